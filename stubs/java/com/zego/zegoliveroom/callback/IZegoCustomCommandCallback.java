// Stand-in for the ZEGO live-room SDK's custom-command callback: the stand-in server's answer to
// one sent command, on the main thread.
package com.zego.zegoliveroom.callback;

public interface IZegoCustomCommandCallback {
    /** errorCode 0 = sent */
    void onSendCustomCommand(int errorCode, String roomID);
}
