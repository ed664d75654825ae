/*
 * Pairs one stream id with the TextureView it is drawn into and tracks its play state, starting at
 * Idle. Play and stop go through the shared ZegoLiveRoom. isPlaySuccess is true only once
 * PlaySuccess has been set.
 */
package com.velvabex.zww.data;

import android.view.TextureView;
import android.view.View;

import com.velvabex.zww.util.LogUtil;

/**
 * 一路视频流：通过直播 SDK 播放到自己的 TextureView 上，记录播放状态
 */
public class ZegoStream {

    /**
     * 播放状态；stateStrings 按这个顺序给出前三个状态（加载中、播放中、失败）的说明
     */
    public enum StreamState {
        PlayRequest, PlaySuccess, PlayFail, Idle, PlayStop
    }

    private static final String TAG = "ZegoStream";

    private final String mStreamID;
    private final TextureView mView;
    private final String[] mStateStrings;
    private StreamState mState = StreamState.Idle;

    public ZegoStream(String streamID, TextureView view, String[] stateStrings) {
        mStreamID = streamID;
        mView = view;
        mStateStrings = stateStrings;
    }

    public String getStreamID() {
        return mStreamID;
    }

    /**
     * 开始播放；结果由 SDK 的 onPlayStateUpdate 经 setStreamSate 设置
     *
     * @param mode 播放方式，目前只有 0（默认）
     */
    public void playStream(int mode) {
        // The state becomes PlayRequest before the SDK call, so isPlaySuccess is false while the
        // play is pending.
        setStreamSate(StreamState.PlayRequest);
        ZegoApiManager.getInstance().getZegoLiveRoom().startPlayingStream(mStreamID, mView);
    }

    public void stopPlayStream() {
        ZegoApiManager.getInstance().getZegoLiveRoom().stopPlayingStream(mStreamID);
        setStreamSate(StreamState.PlayStop);
    }

    public boolean isPlaySuccess() {
        return mState == StreamState.PlaySuccess;
    }

    public void setStreamSate(StreamState state) {
        mState = state;
        // The ordinal indexes stateStrings. With three strings, PlayFail (ordinal 2) logs the
        // third one, while Idle (3) and PlayStop (4) fall back to their names, as every state does
        // with a null array.
        int i = state.ordinal();
        LogUtil.d(TAG, mStreamID + " " + (mStateStrings != null && i < mStateStrings.length ? mStateStrings[i] : state.name()));
    }

    public void show() {
        mView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // INVISIBLE rather than GONE keeps the view's space in the layout.
        mView.setVisibility(View.INVISIBLE);
    }
}
