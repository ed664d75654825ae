/*
 * Read-only card state: its type, the seconds left and a coin amount. CARD_WEEK and CARD_MONTH
 * name the two type codes.
 */
package com.velvabex.zwsrv.app.model;

public class UserCardInfo {
    public static final int CARD_WEEK = 1;
    public static final int CARD_MONTH = 2;

    private int cardType;
    private long remainSeconds;

    private int coins;

    public int getCardType() {
        return cardType;
    }

    public long getRemainSeconds() {
        return remainSeconds;
    }

    public int getCoins() {
        return coins;
    }
}
