/*
 * Plays the game_win sound and shows a doll image from the given URL, or a built-in icon when the
 * URL is empty, along with share, again and close buttons and a 10-second countdown in tvTimer.
 * Once a second a delayed message reaches onTimer through MessageHandler, and when the count hits
 * zero the dialog closes the same way as with the close button. Share reports onShare, again
 * reports onAgain(true), and close or timeout report onAgain(false); each then dismisses the
 * dialog, which drops pending ticks.
 */
package com.velvabex.zww.biz.room;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velvabex.zww.util.SoundUtils;
import com.yinuo.wawaji.R;

public class GameResultSuccessDialog extends Dialog {

    @BindView(R.id.doll_image_view)
    public SimpleDraweeView dollImageView;

    @BindView(R.id.tv_timer)
    public TextView tvTimer;

    private int leftTime = 10;

    private Handler mHandler = new Handler(new MessageHandler());
    Listener listener;
    private String imageUrl;
    private Context mContext;

    /**
     * The image URL is the first argument, and it is read only in onCreate.
     */
    public GameResultSuccessDialog( String imageUrl, Context context,Listener listener) {
        super(context, R.style.share_dialog);
        this.listener = listener;
        this.imageUrl = imageUrl;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_game_result_success);
        ButterKnife.bind(this);
        SoundUtils.getInstance().playSound(R.raw.game_win);
        setCancelable(false);
        mHandler.sendEmptyMessageDelayed(MessageHandler.MSG_PLAY_TIMER, 1000);
        tvTimer.setText("10s");
        if (!TextUtils.isEmpty(imageUrl)) {
            dollImageView.setImageURI(imageUrl);
        } else {
            dollImageView.setImageResource(R.drawable.play_result_success_icon);
        }
    }

    private void setQRCodeWithUrl(String qrcodeurl) {
    }


    @OnClick(R.id.play_btn_share)
    public void shareClick() {
        // Share reports only onShare, and onAgain is not called on this path.
        if (listener != null) {
            listener.onShare();
        }
        dismiss();
    }

    @OnClick(R.id.play_btn_again)
    public void againClick() {
        if (listener != null) {
            listener.onAgain(true);
        }
        dismiss();
    }

    @OnClick(R.id.close_btn)
    public void onCancel() {
        if (listener != null) {
            listener.onAgain(false);
        }
        dismiss();
    }


    // Counts down once a second; closes automatically when time runs out
    void onTimer() {
        leftTime--;
        // With leftTime starting at 10, tvTimer reads 9s after one second, and the tenth tick
        // closes the dialog through onCancel.
        if (leftTime <= 0) {
            onCancel();
        } else {
            tvTimer.setText(leftTime + "s");
            mHandler.sendEmptyMessageDelayed(MessageHandler.MSG_PLAY_TIMER, 1000);
        }
    }

    @Override
    public void dismiss() {
        // Clearing the queued ticks stops onTimer from calling onCancel, and with it the listener,
        // after the dialog is gone.
        super.dismiss();
        mHandler.removeMessages(MessageHandler.MSG_PLAY_TIMER);
    }


    private class MessageHandler implements Handler.Callback {
        public static final int MSG_PLAY_TIMER = 0x100;

        @Override
        public boolean handleMessage(Message message) {
            boolean handle = false;
            switch (message.what) {
                case MSG_PLAY_TIMER: {
                    onTimer();
                    handle = true;
                }
                break;
            }
            return handle;
        }
    }


    public interface Listener {

        void onShare();

        void onAgain(boolean isAgain);
    }

}
