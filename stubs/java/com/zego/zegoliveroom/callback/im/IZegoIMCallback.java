// Stand-in for the ZEGO live-room SDK's IM callback. The stand-in only calls onRecvRoomMessage,
// with the chat lines the stand-in server delivers to this user.
package com.zego.zegoliveroom.callback.im;

import com.zego.zegoliveroom.entity.ZegoConversationMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoUserState;

public interface IZegoIMCallback {
    void onUserUpdate(ZegoUserState[] userStates, int type);

    void onRecvRoomMessage(String roomID, ZegoRoomMessage[] messages);

    void onRecvConversationMessage(String roomID, String conversationID, ZegoConversationMessage message);

    void onUpdateOnlineCount(String roomID, int onlineCount);
}
