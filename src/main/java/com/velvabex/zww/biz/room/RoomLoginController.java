package com.velvabex.zww.biz.room;

import android.content.Context;

import com.velvabex.zwsrv.app.model.GameRoomStatusDetailInfo;
import com.velvabex.zwsrv.app.model.RoomInfo;
import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.ZegoApiManager;
import com.velvabex.zww.data.impl.GameManager;
import com.velvabex.zww.util.ToastUtil;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;

/**
 * Enters a room: fetches it, joins its live room as audience, and opens RoomActivity with the
 * room's camera streams and the machine user that publishes them.
 */
public class RoomLoginController {
    /** The live-room SDK's audience role. */
    private static final int ROLE_AUDIENCE = 2;

    public static void login(final Context context, final int roomId) {
        showHUD(context, true);
        GameManager.getInstance().getRoomDetail(roomId, new DefaultCallback<RoomInfo>(context) {
            @Override
            protected void onDataSuccess(RoomInfo room) {
                loginLiveRoom(context, room);
            }

            @Override
            public void onException(int code, String reason) {
                super.onException(code, reason);
                showHUD(context, false);
            }
        });
    }

    private static void loginLiveRoom(final Context context, final RoomInfo room) {
        String liveRoomId = ZegoApiManager.getInstance().getRoomId(room.getRoomId());
        boolean started = ZegoApiManager.getInstance().getZegoLiveRoom().loginRoom(liveRoomId, ROLE_AUDIENCE, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList) {
                showHUD(context, false);
                if (errorCode != 0 || streamList == null || streamList.length == 0) {
                    ToastUtil.show(context, "进入房间失败");
                    return;
                }
                ArrayList<String> streamIdList = new ArrayList<>();
                for (ZegoStreamInfo stream : streamList) {
                    streamIdList.add(stream.streamID);
                }
                // PlayFragment asks the machine for the room's state as soon as it opens.
                RoomActivity.startActivity(context, room, new GameRoomStatusDetailInfo(), streamIdList,
                        streamList[0].userID, streamList[0].userName);
            }
        });
        if (!started) {
            showHUD(context, false);
            ToastUtil.show(context, "进入房间失败");
        }
    }

    private static void showHUD(Context context, boolean show) {
        if (context instanceof BaseActivity) {
            if (show) {
                ((BaseActivity) context).showHUD(null);
            } else {
                ((BaseActivity) context).dismissHUD();
            }
        }
    }
}
