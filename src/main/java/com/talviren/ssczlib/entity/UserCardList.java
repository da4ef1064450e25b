/*
 * The user's withdrawal cards, each with a card id, bank code, account and card number.
 */
package com.talviren.ssczlib.entity;

import java.util.List;

/** The user's withdrawal cards. */
public class UserCardList {
    public List<CardListBean> cardList;

    public static class CardListBean {
        public int cardid;
        public String bank_code;
        public String bank_account;
        public String bank_cardno;
    }
}
