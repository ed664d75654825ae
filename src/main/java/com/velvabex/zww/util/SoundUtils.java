/*
 * Plays sounds through MediaPlayer from a lazily made singleton. Each one-shot effect gets its own
 * player that frees itself when done, while background music uses the single looping player in
 * mBgmPlayer, which each playBGM call releases before replacing.
 */
package com.velvabex.zww.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.velvabex.zww.MyApplication;

import java.io.IOException;

/**
 * 音效（res/raw 里的短音）和循环播放的背景音乐；读不到的音乐文件只记日志
 */
public class SoundUtils {

    private static final String TAG = "SoundUtils";
    private static SoundUtils sInstance;

    /**
     * The only background player; it is null when nothing is playing and after releaseBGM.
     */
    private MediaPlayer mBgmPlayer;

    public static SoundUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SoundUtils();
        }
        return sInstance;
    }

    /**
     * 播放一次短音效，播完释放
     */
    public void playSound(int rawRes) {
        MediaPlayer player = MediaPlayer.create(MyApplication.getContext(), rawRes);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releasing in the completion callback frees each effect's player once it ends,
                // since only this local code holds it.
                mp.release();
            }
        });
        player.start();
    }

    /**
     * 循环播放文件里的背景音乐
     */
    public void playBGM(String path) {
        releaseBGM();
        try {
            MediaPlayer player = new MediaPlayer();
            // Stored before setDataSource so that the catch block's releaseBGM can free a player
            // that failed to load.
            mBgmPlayer = player;
            player.setDataSource(path);
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (IOException e) {
            LogUtil.d(TAG, "playBGM failed: " + e);
            releaseBGM();
        }
    }

    /**
     * 循环播放 res/raw 里的背景音乐
     */
    public void playBGM(Context context, int rawRes) {
        releaseBGM();
        mBgmPlayer = MediaPlayer.create(context, rawRes);
        if (mBgmPlayer != null) {
            mBgmPlayer.setLooping(true);
            mBgmPlayer.start();
        }
    }

    public void releaseBGM() {
        if (mBgmPlayer != null) {
            mBgmPlayer.release();
            mBgmPlayer = null;
        }
    }
}
