/*
 * Describes one purchasable coin package as a mutable bean whose int fields read 0 when not set.
 */
package com.velvabex.zwsrv.app.model;

/**
 * A recharge package; rmb is in fen (hundredths of a yuan).
 */
public class CoinInfo {
    private int chargeId;
    private int basicCoins;
    /**
     * Stored apart from basicCoins; no field here holds their sum, so a total has to be added up,
     * for example 60 + 6 = 66.
     */
    private int extraCoins;
    /**
     * Whole fen avoid floating point. For example, 600 is 6.00 yuan, and dividing by 100 gives the
     * yuan.
     */
    private int rmb;
    /**
     * An int flag of its own; nothing here links it to AccountInfo's chargeFirstTime.
     */
    private int chargeFristTime;
    /**
     * The two corner marks are independent ints, each reading 0 when not set.
     */
    private int leftCornerMark;
    private int rightCornerMark;

    public int getChargeId() {
        return chargeId;
    }

    public void setChargeId(int chargeId) {
        this.chargeId = chargeId;
    }

    public int getBasicCoins() {
        return basicCoins;
    }

    public void setBasicCoins(int basicCoins) {
        this.basicCoins = basicCoins;
    }

    public int getExtraCoins() {
        return extraCoins;
    }

    public void setExtraCoins(int extraCoins) {
        this.extraCoins = extraCoins;
    }

    public int getRmb() {
        return rmb;
    }

    public void setRmb(int rmb) {
        this.rmb = rmb;
    }

    public int getChargeFristTime() {
        return chargeFristTime;
    }

    public void setChargeFristTime(int chargeFristTime) {
        this.chargeFristTime = chargeFristTime;
    }

    public int getLeftCornerMark() {
        return leftCornerMark;
    }

    public void setLeftCornerMark(int leftCornerMark) {
        this.leftCornerMark = leftCornerMark;
    }

    public int getRightCornerMark() {
        return rightCornerMark;
    }

    public void setRightCornerMark(int rightCornerMark) {
        this.rightCornerMark = rightCornerMark;
    }
}
