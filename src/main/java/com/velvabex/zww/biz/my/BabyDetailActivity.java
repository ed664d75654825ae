/*
 * Detail screen for one won item passed in the intent, showing its image, name, id, end time, coin
 * value and a status line. It offers conversion to coins or a delivery request. setStatus and
 * getStatusText derive the status from the exchange, delivery and storage flags in the same order,
 * and setStatus also hides action layouts that no longer apply. Status events from EventBus patch
 * the held GameInfo and re-run setStatus. A successful coin conversion instead updates the views
 * directly without touching mGameInfo.
 */
package com.velvabex.zww.biz.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velvabex.zwsrv.app.model.GameInfo;
import com.velvabex.zwsrv.app.model.GameStatusInfo;
import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.biz.address.AddressRequestActivity;
import com.velvabex.zww.biz.my.dialog.RechangeDialog;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.data.impl.ClientManager;
import com.velvabex.zww.data.impl.ServiceManager;
import com.velvabex.zww.eventbus.BaseEvent;
import com.velvabex.zww.eventbus.EventGameStatus;
import com.velvabex.zww.util.TimeUtil;
import com.velvabex.zww.util.ToastUtil;
import com.yinuo.wawaji.R;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BabyDetailActivity extends BaseActivity {

    @BindView(R.id.image)
    SimpleDraweeView mImageView;

    @BindView(R.id.name)
    TextView mNameView;

    @BindView(R.id.time)
    TextView mTimeView;

    @BindView(R.id.status)
    ImageView mStatusView;

    @BindView(R.id.count)
    TextView mCountView;

    @BindView(R.id.baby_id)
    TextView mIdView;

    @BindView(R.id.baby_status)
    TextView mBabyStatusView;

    @BindView(R.id.baby_point)
    TextView mBabyPointView;

    @BindView(R.id.point_layout)
    View mPointRechangeLayout;

    @BindView(R.id.request_dispatch_layout)
    View mRequestLayout;

    @BindView(R.id.notice_text)
    TextView mNoticeText;

    /**
     * The GameInfo travels as a Serializable extra under "data", the key onCreate reads back.
     */
    public static final void startActivity(Context context, GameInfo info) {
        Intent intent = new Intent(context, BabyDetailActivity.class);
        intent.putExtra("data", info);
        context.startActivity(intent);
    }

    /**
     * Set in onCreate and later patched by onMessageEvent; setStatus and both click handlers read
     * from it.
     */
    GameInfo mGameInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        // Requires the "data" extra written by startActivity; without it mGameInfo is null and the
        // calls below throw.
        mGameInfo = (GameInfo) getIntent().getSerializableExtra("data");
        if (!TextUtils.isEmpty(mGameInfo.getImageUrl())) {
            mImageView.setImageURI(mGameInfo.getImageUrl());
        }
        mNameView.setText(mGameInfo.getName());
        mIdView.setText(String.valueOf(mGameInfo.getGameId()));
        mTimeView.setText(TimeUtil.sSimpleDateFormat.format(new Date(mGameInfo.getEndTime())));
        // Only a result of exactly 1 shows the status icon; any other value hides it.
        if (mGameInfo.getResult() == 1) {
            mStatusView.setVisibility(View.VISIBLE);
        } else {
            mStatusView.setVisibility(View.GONE);
        }
        mBabyPointView.setText(String.valueOf(mGameInfo.getExchangeCoins()));
        mCountView.setText("1");
        setStatus();

        // The storage limit is divided by 86,400,000, the milliseconds in a day, and the remainder
        // is dropped: 604,800,000 gives 7, while 561,600,000 (6.5 days) gives 6.
        int days = (int) (ClientManager.getInstance().getShipping_max_storage_expired() / (24 * 60 * 60 * 1000));
        mNoticeText.setText(String.format("娃娃寄存%d天后，将只能兑换娃娃币", days));
    }

    /**
     * Only ever hides layouts and never shows them. Exchanged items lose both actions, delivered
     * items lose both, and stored items past expiry lose only the delivery request. An item with
     * the exchange flag set but exchangeStatus not 1 keeps whatever visibility it already had.
     */
    private void setStatus() {
        mBabyStatusView.setText(getStatusText(mGameInfo));
        if (mGameInfo.getIsExchange() == 1) {
            if (mGameInfo.getExchangeStatus() == 1) {
                mRequestLayout.setVisibility(View.GONE);
                mPointRechangeLayout.setVisibility(View.GONE);
            }

        } else if (mGameInfo.getIsDelivery() == 1) {
            mRequestLayout.setVisibility(View.GONE);
            mPointRechangeLayout.setVisibility(View.GONE);
        } else {
            if (mGameInfo.getStorageExpiredTime() <= 0) {
                mRequestLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The status wording of a won item, by the same order as setStatus; the tiles of my dolls
     * show it too.
     */
    public static String getStatusText(GameInfo gameInfo) {
        // The exchange flag outranks delivery: with isExchange 1, exchangeStatus 0 and isDelivery
        // 1, the text is the not-exchanged wording.
        if (gameInfo.getIsExchange() == 1) {
            if (gameInfo.getExchangeStatus() == 1) {
                return "已兑换";
            } else {
                return "未兑换";
            }

        } else if (gameInfo.getIsDelivery() == 1) {
            // Shipping status is checked before sign-in, so an item with both set to 1 reads as in
            // transit.
            if (gameInfo.getShippingStatus() == 1) {
                return "邮寄中";
            } else {
                if (gameInfo.getSigninStatus() == 1) {
                    return "已签收";
                } else {
                    return "未发货";
                }
            }
        } else {
            // A remaining storage time of zero or below counts as expired; only a positive value
            // reads as still stored.
            if (gameInfo.getStorageExpiredTime() <= 0) {
                return "寄存已超期";
            }
            return "寄存中";
        }
    }

    /**
     * Delivered on the main thread, so setStatus can change views directly. Only the first entry
     * whose game id matches is applied. Storage expiry time is not part of the update, so the
     * expired check keeps its old input.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof EventGameStatus) {
            EventGameStatus eventGameStatus = (EventGameStatus) event;
            if (eventGameStatus.list != null) {
                for (GameStatusInfo statusInfo : eventGameStatus.list) {
                    if (statusInfo.getGameId() == mGameInfo.getGameId()) {
                        mGameInfo.setExchangeStatus(statusInfo.getExchangeStatus());
                        mGameInfo.setShippingStatus(statusInfo.getShippingStatus());
                        mGameInfo.setSigninStatus(statusInfo.getSigninStatus());
                        mGameInfo.setIsExchange(statusInfo.getIsExchange());
                        mGameInfo.setIsDelivery(statusInfo.getIsDelivery());
                        setStatus();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_babydetail;
    }

    @OnClick(R.id.change_point)
    void clickRechange() {
        // On confirm the dialog is closed first, then a HUD covers the wawaToCoins request until
        // either callback dismisses it.
        final RechangeDialog dialog = new RechangeDialog(this, mGameInfo.getExchangeCoins());
        dialog.show();
        dialog.setDialogClickListener(new RechangeDialog.OnDialogClickListener() {
            @Override
            public void onSureClickListener() {
                dialog.dismiss();

                showHUD("");
                ServiceManager.getInstance().wawaToCoins(mGameInfo.getGameId(),
                        new DefaultCallback<List<GameStatusInfo>>(BabyDetailActivity.this) {
                            @Override
                            protected void onDataSuccess(List<GameStatusInfo> data) {
                                dismissHUD();
                                // Any non-empty list counts as success and its contents are not
                                // read. mGameInfo keeps its old flags until a status event
                                // arrives.
                                if (data != null && data.size() > 0) {
                                    // 兑换币成功
                                    AccountManager.getInstance().updateAccountInfo();

                                    // Sets the exchanged wording directly, because mGameInfo was
                                    // not updated and setStatus would still derive the old status
                                    // from it.
                                    mBabyStatusView.setText("已兑换");
                                    mRequestLayout.setVisibility(View.GONE);
                                    mPointRechangeLayout.setVisibility(View.GONE);
                                } else {
                                    ToastUtil.show(BabyDetailActivity.this, "兑换失败");
                                }
                            }

                            @Override
                            public void onException(int code, String reason) {
                                super.onException(code, reason);
                                dismissHUD();
                                ToastUtil.show(BabyDetailActivity.this, "兑换失败");
                            }
                        });
            }
        });
    }

    @OnClick(R.id.request)
    void clickRequest() {
        AddressRequestActivity.startActivity(this);
    }

}
