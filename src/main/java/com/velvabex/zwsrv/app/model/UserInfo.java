/*
 * Holds a user's profile and the invitation figures, all as plain fields with getters and setters.
 * Nothing here checks or links them.
 */
package com.velvabex.zwsrv.app.model;

/**
 * A user's profile; invitorId 0 means no invite code was entered.
 */
public class UserInfo {
    /**
     * An int, while GamePlayerInfo holds userID as a String and playerUserId as an int, so
     * comparing across the two needs a conversion.
     */
    private int userId;
    private String nickName;
    private String avatar;
    private int invitorId;
    /**
     * Reads 0 both when no reward was given and when the field is absent.
     */
    private int registerReward;
    /**
     * This user's own code is a String, apart from invitorId, which is an int.
     */
    private String invitationCode;
    /**
     * invitationCount and invitationCoin are separate counters, and nothing here derives one from
     * the other.
     */
    private int invitationCount;
    private int invitationCoin;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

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

    public int getInvitorId() {
        return invitorId;
    }

    public void setInvitorId(int invitorId) {
        this.invitorId = invitorId;
    }

    public int getRegisterReward() {
        return registerReward;
    }

    public void setRegisterReward(int registerReward) {
        this.registerReward = registerReward;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public int getInvitationCount() {
        return invitationCount;
    }

    public void setInvitationCount(int invitationCount) {
        this.invitationCount = invitationCount;
    }

    public int getInvitationCoin() {
        return invitationCoin;
    }

    public void setInvitationCoin(int invitationCoin) {
        this.invitationCoin = invitationCoin;
    }
}
