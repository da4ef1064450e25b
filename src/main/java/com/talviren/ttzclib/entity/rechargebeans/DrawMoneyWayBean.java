/*
 * Pairs a withdrawal way label with its selection state, both given at construction.
 */
package com.talviren.ttzclib.entity.rechargebeans;

public class DrawMoneyWayBean {
    public String way;
    public boolean isSelected;

    public DrawMoneyWayBean(String way, boolean isSelected) {
        this.way = way;
        this.isSelected = isSelected;
    }
}
