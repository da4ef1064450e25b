/*
 * Gson model for a JSON object whose bankItems array holds objects of string values keyed by
 * upper-case codes; each key becomes one String field of BankItemsBean with a getter and setter.
 * Keys absent from the JSON leave their field null, and the class does no checking or conversion
 * of the values.
 */
package com.talviren.ssczlib.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BankItems {

    /**
     * Null when the JSON has no bankItems key; an empty array gives an empty list.
     */
    private List<BankItemsBean> bankItems;

    /**
     * Returns the stored list itself, so changes made to it are seen by this object.
     */
    public List<BankItemsBean> getBankItems() {
        return bankItems;
    }

    public void setBankItems(List<BankItemsBean> bankItems) {
        this.bankItems = bankItems;
    }

    /**
     * Each element of the bankItems array becomes one instance; it is static, so it needs no
     * enclosing BankItems object.
     */
    public static class BankItemsBean {

        /**
         * With Gson's default field naming, each JSON key must match its field name exactly,
         * including case, for the value to be filled in.
         */
        private String ABC;
        private String BOC;
        private String BOCOM;
        private String CCB;
        private String ICBC;
        private String PSBC;
        private String CMBC;
        private String SPDB;
        private String CEBBANK;
        private String ECITIC;
        private String PINGAN;
        private String CMBCS;
        private String HXB;
        private String CGB;
        private String BCCB;
        private String BOS;
        private String BRCB;
        private String CIB;
        private String SRCB;
        /**
         * The key "-1" is not a valid Java identifier, so this annotation binds it to
         * extraBankCode, and serializing writes it back under "-1".
         */
        @SerializedName("-1")
        private String extraBankCode;
        private String RCB;
        private String JINZHOU;
        private String RCC;

        /**
         * These getters and setters only read and write the matching field, with no conversion or
         * checks, so a missing key reads back as null.
         */
        public String getABC() {
            return ABC;
        }

        public void setABC(String ABC) {
            this.ABC = ABC;
        }

        public String getBOC() {
            return BOC;
        }

        public void setBOC(String BOC) {
            this.BOC = BOC;
        }

        public String getBOCOM() {
            return BOCOM;
        }

        public void setBOCOM(String BOCOM) {
            this.BOCOM = BOCOM;
        }

        public String getCCB() {
            return CCB;
        }

        public void setCCB(String CCB) {
            this.CCB = CCB;
        }

        public String getICBC() {
            return ICBC;
        }

        public void setICBC(String ICBC) {
            this.ICBC = ICBC;
        }

        public String getPSBC() {
            return PSBC;
        }

        public void setPSBC(String PSBC) {
            this.PSBC = PSBC;
        }

        public String getCMBC() {
            return CMBC;
        }

        public void setCMBC(String CMBC) {
            this.CMBC = CMBC;
        }

        public String getSPDB() {
            return SPDB;
        }

        public void setSPDB(String SPDB) {
            this.SPDB = SPDB;
        }

        public String getCEBBANK() {
            return CEBBANK;
        }

        public void setCEBBANK(String CEBBANK) {
            this.CEBBANK = CEBBANK;
        }

        public String getECITIC() {
            return ECITIC;
        }

        public void setECITIC(String ECITIC) {
            this.ECITIC = ECITIC;
        }

        public String getPINGAN() {
            return PINGAN;
        }

        public void setPINGAN(String PINGAN) {
            this.PINGAN = PINGAN;
        }

        public String getCMBCS() {
            return CMBCS;
        }

        public void setCMBCS(String CMBCS) {
            this.CMBCS = CMBCS;
        }

        public String getHXB() {
            return HXB;
        }

        public void setHXB(String HXB) {
            this.HXB = HXB;
        }

        public String getCGB() {
            return CGB;
        }

        public void setCGB(String CGB) {
            this.CGB = CGB;
        }

        public String getBCCB() {
            return BCCB;
        }

        public void setBCCB(String BCCB) {
            this.BCCB = BCCB;
        }

        public String getBOS() {
            return BOS;
        }

        public void setBOS(String BOS) {
            this.BOS = BOS;
        }

        public String getBRCB() {
            return BRCB;
        }

        public void setBRCB(String BRCB) {
            this.BRCB = BRCB;
        }

        public String getCIB() {
            return CIB;
        }

        public void setCIB(String CIB) {
            this.CIB = CIB;
        }

        public String getSRCB() {
            return SRCB;
        }

        public void setSRCB(String SRCB) {
            this.SRCB = SRCB;
        }

        public String getRCB() {
            return RCB;
        }

        public void setRCB(String RCB) {
            this.RCB = RCB;
        }

        public String getJINZHOU() {
            return JINZHOU;
        }

        public void setJINZHOU(String JINZHOU) {
            this.JINZHOU = JINZHOU;
        }

        public String getRCC() {
            return RCC;
        }

        public void setRCC(String RCC) {
            this.RCC = RCC;
        }

        /**
         * Returns the value read from the JSON key "-1".
         */
        public String getExtraBankCode() {
            return extraBankCode;
        }

        public void setExtraBankCode(String extraBankCode) {
            this.extraBankCode = extraBankCode;
        }
    }
}
