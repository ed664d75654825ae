/*
 * Identifies a user in a room by three separate ids: a String sessionId, a String userID and an
 * int playerUserId. It also holds two display names. The class is Serializable so it can be
 * written out whole.
 */
package com.velvabex.zwsrv.app.model;

import java.io.Serializable;

/**
 * A user in a room, or the player at the machine.
 */
public class GamePlayerInfo implements Serializable {
    /**
     * Strings here have to be compared with equals, not ==, to match the session id of an apply
     * response.
     */
    private String sessionId;
    private String userID;
    private String userName;
    /**
     * Kept separate from userName, and either may be null.
     */
    private String nickName;
    /**
     * An int, while userID is a String, so matching the two needs a conversion.
     */
    private int playerUserId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getPlayerUserId() {
        return playerUserId;
    }

    public void setPlayerUserId(int playerUserId) {
        this.playerUserId = playerUserId;
    }
}
