package com.velvabex.zwsrv.app.model;

/**
 * A doll won in a room: the winner's nickname and avatar, and the time in epoch milliseconds.
 */
public class GameRewardInfo {
    private String nickName;
    private String avatar;
    private long time;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
