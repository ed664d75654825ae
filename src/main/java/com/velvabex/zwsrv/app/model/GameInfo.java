/*
 * Records one game with its prize and what has since been done with it, using plain int status
 * fields. GameStatusInfo carries the same five status fields keyed by gameId, so an update can be
 * matched to a GameInfo by gameId and copied over field by field. The class is Serializable, so a
 * GameInfo can be written out as a whole.
 */
package com.velvabex.zwsrv.app.model;

import java.io.Serializable;

/**
 * One game played; result 1 means caught, endTime is in epoch milliseconds.
 */
public class GameInfo implements Serializable {
    /**
     * The key that a GameStatusInfo update is matched on.
     */
    private int gameId;
    private String name;
    private String imageUrl;
    /**
     * A long because epoch milliseconds exceed int's range within a month of 1970.
     */
    private long endTime;
    /**
     * Only 1 means caught; 0, which is also the value when unset, and any other value do not.
     */
    private int result;
    /**
     * The exchange offer is kept apart from the isExchange and exchangeStatus flags; nothing here
     * checks them against each other.
     */
    private int exchangeCoins;
    /**
     * These five status ints mirror GameStatusInfo field for field, so a change to one set needs
     * the same change in the other.
     */
    private int isExchange;
    private int exchangeStatus;
    private int isDelivery;
    private int shippingStatus;
    private int signinStatus;
    /**
     * A long like endTime; it reads 0 when the server omits it.
     */
    private long storageExpiredTime;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getExchangeCoins() {
        return exchangeCoins;
    }

    public void setExchangeCoins(int exchangeCoins) {
        this.exchangeCoins = exchangeCoins;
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

    public long getStorageExpiredTime() {
        return storageExpiredTime;
    }

    public void setStorageExpiredTime(long storageExpiredTime) {
        this.storageExpiredTime = storageExpiredTime;
    }
}
