package com.talviren.ttzclib.entity.rechargebeans;

/** A way to pay: its name, its amount limits and a remark. */
public class BaseRechargeBean {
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
}
