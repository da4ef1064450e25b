package com.talviren.ssczlib.entity;

import java.util.List;

/** A manual transfer: the account to pay into, and the form fields to fill in. */
public class PayManual {
    public PayConfigBean payConfig;
    public List<FormConfigBean> formConfig;

    public static class PayConfigBean {
        public String name;
        public String bankName;
        public String bankBranch;
        public String bankAccount;
        public String bankCard;
        public String remark;
        public String qrCode;
        public String type;
    }

    public static class FormConfigBean {
        public String name;
        public String title;
        public String value;
        public String type;
    }
}
