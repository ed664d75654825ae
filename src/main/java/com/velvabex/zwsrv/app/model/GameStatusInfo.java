/*
 * Carries a status update for one game. gameId picks the game, and the five int fields have the
 * same names as GameInfo's exchange, delivery, shipping and sign-in fields.
 */
package com.velvabex.zwsrv.app.model;

/**
 * New exchange and shipping flags of a game.
 */
public class GameStatusInfo {
    /**
     * The key; the other fields apply to the GameInfo with the same gameId.
     */
    private int gameId;
    /**
     * Each flag reads 0 when absent, so an update that leaves one out cannot be told apart from
     * one that sets it to 0.
     */
    private int isExchange;
    private int exchangeStatus;
    private int isDelivery;
    private int shippingStatus;
    private int signinStatus;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getIsExchange() {
        return isExchange;
    }

    public void setIsExchange(int isExchange) {
        this.isExchange = isExchange;
    }

    public int getExchangeStatus() {
        return exchangeStatus;
    }

    public void setExchangeStatus(int exchangeStatus) {
        this.exchangeStatus = exchangeStatus;
    }

    public int getIsDelivery() {
        return isDelivery;
    }

    public void setIsDelivery(int isDelivery) {
        this.isDelivery = isDelivery;
    }

    public int getShippingStatus() {
        return shippingStatus;
    }

    public void setShippingStatus(int shippingStatus) {
        this.shippingStatus = shippingStatus;
    }

    public int getSigninStatus() {
        return signinStatus;
    }

    public void setSigninStatus(int signinStatus) {
        this.signinStatus = signinStatus;
    }
}
