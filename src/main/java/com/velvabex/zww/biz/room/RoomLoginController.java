/*
 * Each step starts the next from its callback: getRoomDetail, then loginLiveRoom, then
 * requestRoomState. Only a matching reply from the machine opens RoomActivity. The HUD is shown
 * once at the start of login. It is dismissed on each failure branch handled here and just before
 * RoomActivity opens, so it stays up while the machine has not answered. requestRoomState replaces
 * the room callback of the single shared ZegoLiveRoom and clears it again after the answer.
 */
package com.velvabex.zww.biz.room;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velvabex.zwsrv.app.model.Command;
import com.velvabex.zwsrv.app.model.RoomInfo;
import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.UrlConstants;
import com.velvabex.zww.data.ZegoApiManager;
import com.velvabex.zww.data.impl.GameManager;
import com.velvabex.zww.util.AESCoder;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.util.LogUtil;
import com.velvabex.zww.util.ToastUtil;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUser;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Enters a room: fetches it, joins its live room as audience, asks the machine for the room's
 * state, and opens RoomActivity with that state, the room's camera streams and the machine user
 * that publishes them.
 */
public class RoomLoginController {
    private static final String TAG = "RoomLoginController";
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
                // super shows the reason as a toast, and then the HUD is dismissed.
                super.onException(code, reason);
                showHUD(context, false);
            }
        });
    }

    private static void loginLiveRoom(final Context context, final RoomInfo room) {
        String liveRoomId = ZegoApiManager.getInstance().getRoomId(room.getRoomId());
        // Joins as audience under the live-room id derived from the room id. The completion can
        // arrive later, while a false return means the login never started and is handled below.
        boolean started = ZegoApiManager.getInstance().getZegoLiveRoom().loginRoom(liveRoomId, ROLE_AUDIENCE, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList) {
                // A room with no streams counts as a failure: there is nothing to watch and no
                // machine user to address.
                if (errorCode != 0 || streamList == null || streamList.length == 0) {
                    showHUD(context, false);
                    ToastUtil.show(context, "进入房间失败");
                    return;
                }
                ArrayList<String> streamIdList = new ArrayList<>();
                for (ZegoStreamInfo stream : streamList) {
                    streamIdList.add(stream.streamID);
                }
                // The user who published the first stream is taken as the machine, and the
                // room-state request goes to that user only.
                ZegoUser machine = new ZegoUser();
                machine.userID = streamList[0].userID;
                machine.userName = streamList[0].userName;
                requestRoomState(context, room, streamIdList, machine);
            }
        });
        if (!started) {
            showHUD(context, false);
            ToastUtil.show(context, "进入房间失败");
        }
    }

    /**
     * Sends CommandGetGameRoomInfo to the machine and opens RoomActivity with the room state of its
     * answer (command 4401), so that PlayFragment can resume one's own running game.
     */
    private static void requestRoomState(final Context context, final RoomInfo room, final ArrayList<String> streamIdList,
                                         final ZegoUser machine) {
        final ZegoLiveRoom liveRoom = ZegoApiManager.getInstance().getZegoLiveRoom();
        // The callback is installed before the command is sent, so a fast reply cannot arrive with
        // no listener to take it.
        liveRoom.setZegoRoomCallback(new IZegoRoomCallback() {
            @Override
            public void onKickOut(int reason, String roomID) {
            }

            @Override
            public void onDisconnect(int errorCode, String roomID) {
            }

            @Override
            public void onReconnect(int errorCode, String roomID) {
            }

            @Override
            public void onTempBroken(int errorCode, String roomID) {
            }

            @Override
            public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomID) {
            }

            @Override
            public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomID) {
            }

            @Override
            public void onRecvCustomCommand(String fromUserID, String fromUserName, String content, String roomID) {
                // Messages from anyone but the machine, and empty ones, are ignored, and the
                // callback keeps waiting.
                if (!machine.userID.equals(fromUserID) || TextUtils.isEmpty(content)) {
                    return;
                }
                try {
                    // The content is decrypted with the shared room-command key and checked by its
                    // cmd field; replies with any other cmd are skipped.
                    String json = AESCoder.decrypt(content, UrlConstants.CMD_SECRET_KEY);
                    if (new JSONObject(json).optInt("cmd") != Command.CMD_GET_GAME_ROOM_INFO_RESPONSE) {
                        return;
                    }
                    Command.CommandGetGameRoomInfoResponse response = new Gson().fromJson(json, Command.CommandGetGameRoomInfoResponse.class);
                    // Cleared first so that a later reply cannot open a second RoomActivity.
                    liveRoom.setZegoRoomCallback(null);
                    showHUD(context, false);
                    RoomActivity.startActivity(context, room, response.getData().getStatusDetailInfo(), streamIdList,
                            machine.userID, machine.userName);
                } catch (Exception e) {
                    // A reply that fails to decrypt or parse is only logged, and the callback
                    // stays installed for a further answer.
                    LogUtil.d(TAG, "room state: " + e);
                }
            }
        });
        // Sent to the machine user alone; its answer comes back through onRecvCustomCommand above.
        liveRoom.sendCustomCommand(new ZegoUser[]{machine}, Jsons.toJson(new Command.CommandGetGameRoomInfo()), null);
    }

    private static void showHUD(Context context, boolean show) {
        // Only a BaseActivity has a HUD. For any other context, showing and hiding are skipped, so
        // login still runs but shows no progress.
        if (context instanceof BaseActivity) {
            if (show) {
                ((BaseActivity) context).showHUD(null);
            } else {
                ((BaseActivity) context).dismissHUD();
            }
        }
    }
}
