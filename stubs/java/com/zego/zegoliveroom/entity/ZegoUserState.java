// Stand-in for the ZEGO live-room SDK's user-state entity; the stand-in reports none.
package com.zego.zegoliveroom.entity;

public class ZegoUserState {
}
