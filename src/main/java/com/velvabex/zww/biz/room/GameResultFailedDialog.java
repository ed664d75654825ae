/*
 * Plays the game_lose sound and offers another try with a 10-second countdown that declines on its
 * own when it expires. The countdown posts a delayed message, which MessageHandler routes to
 * onTimer, and onTimer reposts it until the count reaches zero. Each button and the timeout report
 * Listener.onAgain with true or false and then call dismiss, which clears pending ticks.
 */
package com.velvabex.zww.biz.room;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvabex.zww.util.SoundUtils;
import com.yinuo.wawaji.R;

public class GameResultFailedDialog extends Dialog {


    @BindView(R.id.again_btn)
    TextView againBtn;

    private int leftTime = 10;

    private Handler mHandler = new Handler(new MessageHandler());
    Listener listener;
    public GameResultFailedDialog(@NonNull Context context, Listener listener) {
        super(context, R.style.share_dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_game_result_failed);
        ButterKnife.bind(this);
        // The sound starts each time onCreate runs, which happens when the dialog is first shown.
        SoundUtils.getInstance().playSound(R.raw.game_lose);
        setCancelable(false);
        mHandler.sendEmptyMessageDelayed(MessageHandler.MSG_PLAY_TIMER, 1000);
        againBtn.setText("再来把(10s)");
    }

    @OnClick(R.id.again_btn)
    void onAgain() {
        if (listener != null) {
            listener.onAgain(true);
        }
        dismiss();
    }

    @OnClick(R.id.cancel_btn)
    void onCancel() {
        if (listener != null) {
            listener.onAgain(false);
        }
        dismiss();
    }


    // Counts down once a second; cancels automatically when time runs out
    void onTimer()
    {
        leftTime--;
        // Starting from 10, the tenth tick at about 10 s brings leftTime to 0 and calls onCancel,
        // which reports onAgain(false).
        if (leftTime <= 0)
        {
            onCancel();
        }
        else
        {
            againBtn.setText("再来把(" + leftTime + "s)");
            mHandler.sendEmptyMessageDelayed(MessageHandler.MSG_PLAY_TIMER, 1000);
        }
    }

    @Override
    public void dismiss() {
        // The isShowing check makes a repeat dismiss do nothing, for example one that comes after
        // the timeout has already closed the dialog.
        if(isShowing()){
            super.dismiss();
            mHandler.removeMessages(MessageHandler.MSG_PLAY_TIMER);
        }

    }

    private class MessageHandler implements Handler.Callback
    {
        /**
         * This is the timer's message code; handleMessage returns false for any other code, so
         * Handler falls back to its own handling.
         */
        public static final int MSG_PLAY_TIMER = 0x100;
        @Override
        public boolean handleMessage(Message message) {
            boolean handle = false;
            switch (message.what)
            {
                case MSG_PLAY_TIMER:
                {
                    onTimer();
                    handle = true;
                }break;
            }
            return handle;
        }
    }


    public interface Listener {
        void onAgain(boolean isAgain);
    }

}
