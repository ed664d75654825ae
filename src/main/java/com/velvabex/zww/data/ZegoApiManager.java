/*
 * Lazily created holder of the single ZegoLiveRoom, plus the naming rules that map the app's room
 * and user ids to live-room ids.
 */
package com.velvabex.zww.data;

import com.velvabex.zww.data.impl.AccountManager;
import com.zego.zegoliveroom.ZegoLiveRoom;

/**
 * <pre>
 *     desc   : 直播房间 SDK（视频流、房间指令、聊天）
 * </pre>
 */
public class ZegoApiManager {

    private static ZegoApiManager sInstance;

    private final ZegoLiveRoom mZegoLiveRoom = new ZegoLiveRoom();

    public static ZegoApiManager getInstance() {
        if (sInstance == null) {
            sInstance = new ZegoApiManager();
        }
        return sInstance;
    }

    /**
     * 以当前登录用户初始化 SDK（启动时已登录，或刚登录成功）
     */
    public void initSDK() {
        // The user is set before initSDK, so the SDK starts with the identity of the account
        // logged in at call time.
        ZegoLiveRoom.setUser(getUserId(), getUsername());
        mZegoLiveRoom.initSDK();
    }

    public ZegoLiveRoom getZegoLiveRoom() {
        return mZegoLiveRoom;
    }

    /**
     * 房间 12 的直播房间 id 为 "zww_room_12"
     */
    public String getRoomId(int roomId) {
        return "zww_room_" + roomId;
    }

    /**
     * 用户 345 的直播用户 id 为 "zww_user_345"：以下划线分隔，最后一段为用户 id
     */
    public String getUserId() {
        return "zww_user_" + AccountManager.getInstance().getUserId();
    }

    public String getUsername() {
        return AccountManager.getInstance().getUserName();
    }
}
