package com.talviren.ttzclib.entity.rechargebeans;

import java.io.Serializable;

/** A way to pay: its name, its amount limits and a remark; the address its payment is posted to; for a transfer, the kind (1 Alipay, 2 WeChat, 3 bank) and the account to pay into. */
public class BaseRechargeBean implements Serializable {
    private int id;
    private String url;
    private int rechType;
    private String account;
    private String name;
    private String bank_name;
    private String branch;
    private String title;
    private String pay_limit;
    private String pay_remark;

    public String getTitle() {
        return title;
    }

    public String getPay_limit() {
        return pay_limit;
    }

    public String getPay_remark() {
        return pay_remark;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getRechType() {
        return rechType;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBranch() {
        return branch;
    }
}
