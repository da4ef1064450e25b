/*
 * Holds the account's bound bank cards and the bank types a new card can be of. Each field has
 * only a getter, and nothing here sets one except BankTypeBean's constructor. Of the two nested
 * types, only BankTypeBean is Serializable, so only it can travel as a Serializable extra.
 */
package com.talviren.ttzclib.entity.rechargebeans;

import java.io.Serializable;
import java.util.List;

/** The account's bank cards, and the banks a card can be of. */
public class DrawMoneyOfBankList {
    private List<BankListBean> bankList;
    private List<BankTypeBean> bankType;

    public List<BankListBean> getBankList() {
        return bankList;
    }

    public List<BankTypeBean> getBankType() {
        return bankType;
    }

    /**
     * One bound card: its own id, its bank's id and name, the holder and the account number.
     */
    public static class BankListBean {
        private String id;
        private String bankId;
        private String bankName;
        private String username;
        private String account;

        public String getId() {
            return id;
        }

        public String getBankId() {
            return bankId;
        }

        public String getBankName() {
            return bankName;
        }

        public String getUsername() {
            return username;
        }

        public String getAccount() {
            return account;
        }
    }

    public static class BankTypeBean implements Serializable {
        private String id;
        private String name;
        private boolean isSelected;

        /**
         * This constructor lets a bank type be built locally; isSelected is stored but has no
         * getter here.
         */
        public BankTypeBean(String id, String name, boolean isSelected) {
            this.id = id;
            this.name = name;
            this.isSelected = isSelected;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
