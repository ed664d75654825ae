/*
 * A Fresco image view that also carries the GamePlayerInfo of the player it shows, so code holding
 * the view can read back which player it was given.
 */
package com.velvabex.zww.biz.room;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velvabex.zwsrv.app.model.GamePlayerInfo;

/**
 * An avatar in the room's user row that remembers whose it is.
 */
public class GamePlayerView extends SimpleDraweeView {
    /**
     * Null until setGamePlayerInfo is called.
     */
    private GamePlayerInfo mGamePlayerInfo;

    public GamePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGamePlayerInfo(GamePlayerInfo gamePlayerInfo) {
        mGamePlayerInfo = gamePlayerInfo;
    }

    public GamePlayerInfo getGamePlayerInfo() {
        return mGamePlayerInfo;
    }
}
