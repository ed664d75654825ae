// Stand-in for the ZEGO live-room SDK (com.zego.zegoliveroom.ZegoLiveRoom): the live-room service
// and the claw machines' cameras are played by the stand-in server (zego/v1/..., form POST, reply
// envelope {"code":0, ...}, base UrlConstants.getServerUrl()). Room login fetches the room's
// streams; custom commands and room messages are sent on one background thread in order; while in
// a room, a background thread polls zego/v1/poll every ~100 ms. Every callback runs on the main
// thread. No video is decoded: playing a stream reports success at once.
package com.zego.zegoliveroom;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velvabex.zww.data.UrlConstants;
import com.zego.zegoliveroom.callback.IZegoCustomCommandCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUser;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZegoLiveRoom {
    private static final String TAG = "ZegoLiveRoom";
    private static final long POLL_INTERVAL_MS = 100;

    private static String sUserID;
    private static String sUserName;

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Sends login, commands, messages and logout in order; null while not initialised. */
    private ExecutorService mSender;
    /** The room logged into (or being logged into), null outside a room. */
    private volatile String mRoomID;
    /** The running poll thread; replacing or clearing it ends the old one. */
    private volatile Thread mPollThread;

    private IZegoLivePlayerCallback mPlayerCallback;
    private IZegoRoomCallback mRoomCallback;
    private IZegoIMCallback mIMCallback;

    public static boolean setUser(String userID, String userName) {
        sUserID = userID;
        sUserName = userName;
        return true;
    }

    public static boolean setConfig(String config) {
        return true;
    }

    public boolean initSDK() {
        if (mSender == null) {
            mSender = Executors.newSingleThreadExecutor();
        }
        return true;
    }

    /** Leaves the room; requests already queued are still sent. */
    public boolean unInitSDK() {
        logoutRoom();
        if (mSender != null) {
            mSender.shutdown();
            mSender = null;
        }
        return true;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        mPlayerCallback = callback;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        mRoomCallback = callback;
    }

    public void setZegoIMCallback(IZegoIMCallback callback) {
        mIMCallback = callback;
    }

    /**
     * Joins the room's audience on the stand-in server and reports the room's streams. A room
     * logged into before is left first.
     */
    public boolean loginRoom(final String roomID, int role, final IZegoLoginCompletionCallback callback) {
        if (mSender == null) {
            return false;
        }
        logoutRoom();
        mRoomID = roomID;
        final String userID = sUserID;
        mSender.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = post("zego/v1/login_room", "room_id", roomID, "user_id", userID, "user_name", sUserName);
                final int code = codeOf(reply);
                JSONArray list = code == 0 ? reply.optJSONArray("streams") : null;
                final ZegoStreamInfo[] streams = new ZegoStreamInfo[list == null ? 0 : list.length()];
                for (int i = 0; i < streams.length; i++) {
                    JSONObject item = list.optJSONObject(i);
                    streams[i] = new ZegoStreamInfo();
                    streams[i].streamID = item.optString("streamID");
                    streams[i].userID = item.optString("userID");
                    streams[i].userName = item.optString("userName");
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (roomID.equals(mRoomID)) {
                            if (code == 0) {
                                startPolling(roomID, userID);
                            } else {
                                mRoomID = null;
                            }
                        }
                        if (callback != null) {
                            callback.onLoginCompletion(code, streams);
                        }
                    }
                });
            }
        });
        return true;
    }

    public boolean logoutRoom() {
        final String roomID = mRoomID;
        if (roomID == null) {
            return true;
        }
        mRoomID = null;
        mPollThread = null;
        final String userID = sUserID;
        if (mSender != null) {
            mSender.execute(new Runnable() {
                @Override
                public void run() {
                    post("zego/v1/logout_room", "room_id", roomID, "user_id", userID);
                }
            });
        }
        return true;
    }

    /** Nothing is published by this app's users, so there is nothing to stop. */
    public boolean stopPublishing() {
        return true;
    }

    /** Reports the stream as playing at once (directly when called on the main thread). */
    public boolean startPlayingStream(final String streamID, Object view) {
        Runnable report = new Runnable() {
            @Override
            public void run() {
                if (mPlayerCallback != null) {
                    mPlayerCallback.onPlayStateUpdate(0, streamID);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            report.run();
        } else {
            mMainHandler.post(report);
        }
        return true;
    }

    /** No video is decoded, so there is nothing to release. */
    public boolean stopPlayingStream(String streamID) {
        return true;
    }

    public boolean sendCustomCommand(ZegoUser[] toUsers, final String content, final IZegoCustomCommandCallback callback) {
        final String roomID = mRoomID;
        if (mSender == null || roomID == null) {
            return false;
        }
        StringBuilder to = new StringBuilder();
        for (ZegoUser user : toUsers) {
            if (to.length() > 0) {
                to.append(',');
            }
            to.append(user.userID);
        }
        final String toUserIDs = to.toString();
        final String userID = sUserID;
        final String userName = sUserName;
        mSender.execute(new Runnable() {
            @Override
            public void run() {
                final int code = codeOf(post("zego/v1/send_custom_command", "room_id", roomID, "from_user_id", userID,
                        "from_user_name", userName, "to_user_ids", toUserIDs, "content", content));
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSendCustomCommand(code, roomID);
                        }
                    }
                });
            }
        });
        return true;
    }

    public boolean sendRoomMessage(final int type, final int category, final int priority, final String content,
                                   final IZegoRoomMessageCallback callback) {
        final String roomID = mRoomID;
        if (mSender == null || roomID == null) {
            return false;
        }
        final String userID = sUserID;
        final String userName = sUserName;
        mSender.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = post("zego/v1/send_room_message", "room_id", roomID, "from_user_id", userID,
                        "from_user_name", userName, "type", String.valueOf(type), "category", String.valueOf(category),
                        "priority", String.valueOf(priority), "content", content);
                final int code = codeOf(reply);
                final long messageID = code == 0 ? reply.optLong("message_id") : 0;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSendRoomMessage(code, roomID, messageID);
                        }
                    }
                });
            }
        });
        return true;
    }

    private void startPolling(final String roomID, final String userID) {
        Thread thread = new Thread("zego-poll") {
            @Override
            public void run() {
                while (mPollThread == this) {
                    JSONObject reply = post("zego/v1/poll", "room_id", roomID, "user_id", userID);
                    JSONArray list = codeOf(reply) == 0 ? reply.optJSONArray("list") : null;
                    for (int i = 0; list != null && i < list.length(); i++) {
                        deliver(roomID, list.optJSONObject(i));
                    }
                    try {
                        Thread.sleep(POLL_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        thread.setDaemon(true);
        mPollThread = thread;
        thread.start();
    }

    /** Hands one polled delivery to its callback, unless the room was left meanwhile. */
    private void deliver(final String roomID, JSONObject item) {
        final String kind = item.optString("kind");
        final String fromUserID = item.optString("from_user_id");
        final String fromUserName = item.optString("from_user_name");
        final String content = item.optString("content");
        final int type = item.optInt("type");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!roomID.equals(mRoomID)) {
                    return;
                }
                if ("command".equals(kind) && mRoomCallback != null) {
                    mRoomCallback.onRecvCustomCommand(fromUserID, fromUserName, content, roomID);
                } else if ("message".equals(kind) && mIMCallback != null) {
                    ZegoRoomMessage message = new ZegoRoomMessage();
                    message.fromUserID = fromUserID;
                    message.fromUserName = fromUserName;
                    message.messageType = type;
                    message.content = content;
                    mIMCallback.onRecvRoomMessage(roomID, new ZegoRoomMessage[]{message});
                }
            }
        });
    }

    /** Posts the form (name, value, name, value, ...); null when the server cannot be reached. */
    private JSONObject post(String path, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.add(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        Request request = new Request.Builder().url(UrlConstants.getServerUrl() + path).post(form.build()).build();
        try (Response response = mClient.newCall(request).execute()) {
            return new JSONObject(response.body().string());
        } catch (IOException | JSONException e) {
            Log.d(TAG, path + " failed: " + e);
            return null;
        }
    }

    /** The reply's code, -1 when there is no reply. */
    private static int codeOf(JSONObject reply) {
        return reply == null ? -1 : reply.optInt("code", -1);
    }
}
