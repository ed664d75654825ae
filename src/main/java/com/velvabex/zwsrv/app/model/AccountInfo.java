/*
 * Holds a snapshot of the account's balances as plain int fields with getters and setters. Nothing
 * here checks or links the values, so any field never set reads 0.
 */
package com.velvabex.zwsrv.app.model;

/**
 * The signed-in user's coins and points. chargeFirstTime 0 means no recharge has been made yet.
 */
public class AccountInfo {
    /**
     * Gift seconds are counted apart from coins and points, and nothing here converts one into
     * another.
     */
    private int newUserGiftSeconds;
    /**
     * availableCoins is stored apart from coins, and nothing here ties the two, so neither can be
     * derived from the other.
     */
    private int availableCoins;
    private int coins;
    private int chargeFirstTime;
    /**
     * A missing value reads 0, the same as a real zero balance.
     */
    private int availablePoints;

    public int getNewUserGiftSeconds() {
        return newUserGiftSeconds;
    }

    public void setNewUserGiftSeconds(int newUserGiftSeconds) {
        this.newUserGiftSeconds = newUserGiftSeconds;
    }

    public int getAvailableCoins() {
        return availableCoins;
    }

    public void setAvailableCoins(int availableCoins) {
        this.availableCoins = availableCoins;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getChargeFirstTime() {
        return chargeFirstTime;
    }

    public void setChargeFirstTime(int chargeFirstTime) {
        this.chargeFirstTime = chargeFirstTime;
    }

    public int getAvailablePoints() {
        return availablePoints;
    }

    public void setAvailablePoints(int availablePoints) {
        this.availablePoints = availablePoints;
    }
}
