// Stand-in for the ZEGO live-room SDK's conversation message entity; the stand-in sends none.
package com.zego.zegoliveroom.entity;

public class ZegoConversationMessage {
}
