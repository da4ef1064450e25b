package com.talviren.ssczlib.entity;

/** A bank one can add a card of. */
public class BankNameAndCode {
    public String bankName;
    public String bankCode;

    public BankNameAndCode(String bankName, String bankCode) {
        this.bankName = bankName;
        this.bankCode = bankCode;
    }
}
