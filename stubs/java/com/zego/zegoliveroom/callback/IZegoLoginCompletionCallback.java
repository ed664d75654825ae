// Stand-in for the ZEGO live-room SDK's room-login callback: the room's streams as the stand-in
// server lists them, on the main thread.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoLoginCompletionCallback {
    /** errorCode 0 = logged in; streamList is empty on failure */
    void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList);
}
