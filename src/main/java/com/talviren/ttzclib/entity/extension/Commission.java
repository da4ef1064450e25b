/*
 * Holds one commission row: a date and two amounts, all kept as strings, so any formatting or
 * arithmetic is left to callers. Every field stays null until set.
 */
package com.talviren.ttzclib.entity.extension;

public class Commission {
    private String date;
    private  String yjAmount1;
    private String yjAmount2;

    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getYjAmount1() {
        return yjAmount1;
    }

    public void setYjAmount1(String yjAmount1) {
        this.yjAmount1 = yjAmount1;
    }

    public String getYjAmount2() {
        return yjAmount2;
    }

    public void setYjAmount2(String yjAmount2) {
        this.yjAmount2 = yjAmount2;
    }


}
