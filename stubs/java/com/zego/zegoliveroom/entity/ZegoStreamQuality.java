// Stand-in for the ZEGO live-room SDK's stream quality entity (0 excellent .. 3 congested).
package com.zego.zegoliveroom.entity;

public class ZegoStreamQuality {
    public int quality;
}
