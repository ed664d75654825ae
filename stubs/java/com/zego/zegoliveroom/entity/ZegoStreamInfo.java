// Stand-in for the ZEGO live-room SDK's stream entity: one camera stream of a room and the user
// (the claw machine) that publishes it.
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {
    public String streamID;
    public String userID;
    public String userName;
}
