// Stand-in for the ZEGO live-room SDK's room-message callback: the stand-in server's answer to
// one sent chat line, on the main thread.
package com.zego.zegoliveroom.callback.im;

public interface IZegoRoomMessageCallback {
    /** errorCode 0 = sent */
    void onSendRoomMessage(int errorCode, String roomID, long messageID);
}
