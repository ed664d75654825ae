// Stand-in for the ZEGO live-room SDK's user entity.
package com.zego.zegoliveroom.entity;

public class ZegoUser {
    public String userID;
    public String userName;
}
