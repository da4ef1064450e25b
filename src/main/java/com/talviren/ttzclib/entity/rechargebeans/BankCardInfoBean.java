/*
 * Holds one bank card for a selectable list: bank, holder name and number come from the
 * constructor, and isSelected starts false.
 */
package com.talviren.ttzclib.entity.rechargebeans;

public class BankCardInfoBean {
    public String bankName;
    public String userName;
    public String cardNumber;
    public boolean isSelected;


    public BankCardInfoBean(String bankName, String userName, String cardNumber) {
        this.bankName = bankName;
        this.userName = userName;
        this.cardNumber = cardNumber;
    }
}
