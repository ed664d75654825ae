/*
 * Read-only reward amounts for a card, in coins and points.
 */
package com.velvabex.zwsrv.app.model;

public class UserCardRewardInfo {
    private int coins;
    private int points;

    public int getCoins() {
        return coins;
    }

    public int getPoints() {
        return points;
    }
}
