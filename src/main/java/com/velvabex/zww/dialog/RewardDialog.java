/*
 * Shows a reward notice with a title, detail text and an animated icon. The type code given to the
 * constructor picks the receive button's image and action. The sign-in and new-register types just
 * close, while the week and month card types send a claim to ServiceManager and close with a toast
 * on either result. dismiss is overridden to call popAndShowDialog whenever the context is a
 * MainActivity, so that activity is told each time one of these dialogs closes.
 */
package com.velvabex.zww.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvabex.zwsrv.app.model.UserCardInfo;
import com.velvabex.zwsrv.app.model.UserCardRewardInfo;
import com.velvabex.zww.biz.main.MainActivity;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.impl.ServiceManager;
import com.velvabex.zww.util.ToastUtil;
import com.yinuo.wawaji.R;

import java.util.List;

public class RewardDialog extends Dialog {
    /**
     * Type codes for mType. Any other value leaves the receive button with its layout image and no
     * listener.
     */
    public static final int TYPE_SIGN_IN_REWARD = 1;
    public static final int TYPE_NEW_REGISTER_REWARD = 2;
    public static final int TYPE_CARD_WEEK_REWARD = 3;
    public static final int TYPE_CARD_MONTH_REWARD = 4;

    @BindView(R.id.reward_title)
    TextView mViewTitle;

    @BindView(R.id.reward_detail)
    TextView mViewDetail;

    @BindView(R.id.btn_receive)
    ImageView mBtnReceive;

    private String mTitle;
    private String mDetail;
    private final Context mContext;
    private int mType;

    public RewardDialog(@NonNull Context context, String title, String details, int type) {
        super(context, R.style.share_dialog);
        mContext = context;
        mTitle = title;
        mDetail = details;
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_got_coins);

        ButterKnife.bind(this);

        mViewTitle.setText(mTitle);
        mViewDetail.setText(mDetail);

        // Assumes icon_reward's background is an AnimationDrawable; the cast fails otherwise.
        AnimationDrawable ad = (AnimationDrawable) findViewById(R.id.icon_reward).getBackground();
        ad.start();

        // The sign-in and new-register cases behave the same: a confirm image, and a tap that
        // dismisses only while the dialog is showing.
        switch (mType) {
            case TYPE_SIGN_IN_REWARD:
                mBtnReceive.setImageResource(R.drawable.button_confirm);
                mBtnReceive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                });
                break;
            case TYPE_NEW_REGISTER_REWARD:
                mBtnReceive.setImageResource(R.drawable.button_confirm);
                mBtnReceive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                });
                break;
            case TYPE_CARD_WEEK_REWARD:
                mBtnReceive.setImageResource(R.drawable.button_receive);
                mBtnReceive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowing()) {
                            // One claim per dialog: a second tap before the answer sends nothing.
                            v.setEnabled(false);
                            // Success and error both dismiss the dialog, which also notifies
                            // MainActivity, and they differ only in the toast text.
                            ServiceManager.getInstance().receiveUserCardReward(UserCardInfo.CARD_WEEK, new DefaultCallback<List<UserCardRewardInfo>>(mContext) {
                                @Override
                                protected void onDataSuccess(List<UserCardRewardInfo> data) {
                                    RewardDialog.this.dismiss();
                                    ToastUtil.show(mContext, "领取成功");
                                }

                                @Override
                                public void onException(int code, String reason) {
                                    super.onException(code, reason);
                                    RewardDialog.this.dismiss();
                                    ToastUtil.show(mContext, "领取失败");
                                }
                            });
                        }
                    }
                });
                break;
            case TYPE_CARD_MONTH_REWARD:
                mBtnReceive.setImageResource(R.drawable.button_receive);
                mBtnReceive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowing()) {
                            // One claim per dialog: a second tap before the answer sends nothing.
                            v.setEnabled(false);
                            // The same claim as the week card, but with UserCardInfo.CARD_MONTH.
                            ServiceManager.getInstance().receiveUserCardReward(UserCardInfo.CARD_MONTH, new DefaultCallback<List<UserCardRewardInfo>>(mContext) {
                                @Override
                                protected void onDataSuccess(List<UserCardRewardInfo> data) {
                                    RewardDialog.this.dismiss();
                                    ToastUtil.show(mContext, "领取成功");
                                }

                                @Override
                                public void onException(int code, String reason) {
                                    super.onException(code, reason);
                                    RewardDialog.this.dismiss();
                                    ToastUtil.show(mContext, "领取失败");
                                }
                            });
                        }
                    }
                });
                break;
        }
    }

    @OnClick(R.id.dialog_bg)
    void onBtnClose() {
        if (isShowing()) {
        }
    }

    /**
     * Every close goes through here, including the receive handlers and the card callbacks, so
     * MainActivity hears of each one. super runs first, so the dialog is dismissed before
     * popAndShowDialog runs.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Any other host context gets no notification.
        if (mContext instanceof MainActivity) {
            ((MainActivity) mContext).popAndShowDialog();
        }
    }
}
