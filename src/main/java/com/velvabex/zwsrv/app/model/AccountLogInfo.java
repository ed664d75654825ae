/*
 * Carries one log entry as a mutable bean; each field is set on its own, and nothing checks the
 * fields against one another.
 */
package com.velvabex.zwsrv.app.model;

/**
 * One line of a coin or point log; timestamp in epoch milliseconds.
 */
public class AccountLogInfo {
    /**
     * A signed int, so the entry keeps whatever sign it was given.
     */
    private int changedNum;
    /**
     * A long is needed because epoch milliseconds pass int's limit of 2,147,483,647 after only
     * about 24.8 days.
     */
    private long timestamp;
    /**
     * A free-form string; no set of allowed types is defined here.
     */
    private String changedType;
    private String changedDesc;
    private String imageUrl;

    public int getChangedNum() {
        return changedNum;
    }

    public void setChangedNum(int changedNum) {
        this.changedNum = changedNum;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getChangedType() {
        return changedType;
    }

    public void setChangedType(String changedType) {
        this.changedType = changedType;
    }

    public String getChangedDesc() {
        return changedDesc;
    }

    public void setChangedDesc(String changedDesc) {
        this.changedDesc = changedDesc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
