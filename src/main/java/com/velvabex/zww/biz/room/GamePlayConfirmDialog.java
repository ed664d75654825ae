/*
 * Asks the player to confirm, counting down from 10 seconds and treating a timeout as a cancel.
 * onCreate starts the countdown by posting a delayed timer message, and MessageHandler passes each
 * message to onTimer, which posts the next one until time runs out. Both buttons and the timeout
 * call Listener.onConfirm with true or false and then dismiss, which removes any pending timer
 * message.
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

import com.yinuo.wawaji.R;

public class GamePlayConfirmDialog extends Dialog {


    @BindView(R.id.confirm_btn)
    TextView confirmBtn;

    private int leftTime = 10;

    /**
     * Handler(Callback) binds to the looper of the thread that builds the dialog, so every tick
     * runs on that thread.
     */
    private Handler mHandler = new Handler(new MessageHandler());
    Listener listener;
    public GamePlayConfirmDialog(@NonNull Context context, Listener listener) {
        super(context, R.style.share_dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_game_play_confirm);
        ButterKnife.bind(this);
        // Back presses and outside touches cannot close the dialog, so it closes only through the
        // buttons, the timeout or a direct dismiss call.
        setCancelable(false);
        mHandler.sendEmptyMessageDelayed(MessageHandler.MSG_PLAY_TIMER, 1000);
        confirmBtn.setText("确认(10s)");
    }

    @OnClick(R.id.confirm_btn)
    void confirmClick() {
        if (listener != null) {
            listener.onConfirm(true);
        }
        dismiss();
    }

    @OnClick(R.id.cancel_btn)
    void onCancel() {
        if (listener != null) {
            listener.onConfirm(false);
        }
        dismiss();
    }


    // Counts down once a second; cancels automatically when time runs out
    void onTimer()
    {
        leftTime--;
        // Ticks arrive at 1 s through 10 s. At 1 s the label reads 9s, and at 10 s leftTime
        // reaches 0 and onCancel reports false.
        if (leftTime <= 0)
        {
            onCancel();
        }
        else
        {
            confirmBtn.setText("确认(" + leftTime + "s)");
            mHandler.sendEmptyMessageDelayed(MessageHandler.MSG_PLAY_TIMER, 1000);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing the pending ticks stops onTimer from running, and possibly calling onCancel
        // again, after the dialog has closed.
        mHandler.removeMessages(MessageHandler.MSG_PLAY_TIMER);
    }


    private class MessageHandler implements Handler.Callback
    {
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
        void onConfirm(boolean isConfirm);
    }

}
