/*
 * Read-only record of one success entry: who (user id, nickname, icon), in which room (id, name,
 * icon) and when. It has only getters, and the text fields start as empty strings rather than
 * null.
 */
package com.velvabex.zwsrv.app.model;

public class SuccessHistoryInfo {
    private int userId;
    private String nickName = "";
    private String userIcon = "";
    private int roomId;
    private String roomName = "";
    private String roomIcon = "";
    private long timestamp;

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomIcon() {
        return roomIcon;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
