// Stand-in for the ZEGO live-room SDK's room (chat) message entity.
package com.zego.zegoliveroom.entity;

public class ZegoRoomMessage {
    public String fromUserID;
    public String fromUserName;
    public int messageType;
    public String content;
}
