/*
 * Shows the user's invitation code, invitation counts and a QR code image, and lets the user share
 * a snapshot of the card. popDialog is the entry point: from a BaseActivity it shows a HUD and
 * finds the QR image URL among the platform config entries, using the cached list or fetching one
 * when the cache is empty. popWithData then gets the bitmap on a background task and posts back to
 * the main thread to show the dialog and hide the HUD. Inside the dialog, the share button opens a
 * bottom popup whose two options capture the card view as a bitmap and pass it to WeixinManager.
 */
package com.velvabex.zww.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvabex.zwsrv.app.model.PlatConfig;
import com.velvabex.zwsrv.app.model.UserInfo;
import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.data.impl.ClientManager;
import com.velvabex.zww.data.impl.ServiceManager;
import com.velvabex.zww.util.CommonUtils;
import com.velvabex.zww.util.Handlers;
import com.velvabex.zww.util.ToastUtil;
import com.velvabex.zww.util.thread.task.AsyncTask;
import com.yinuo.wawaji.R;
import com.yinuo.wawaji.wxapi.WeixinManager;

import java.util.List;
import java.util.Locale;

public class InviteDialog extends Dialog {
    private final Context mContext;

    private int mCountOfPeople;
    private int mCountOfCoins;
    @BindView(R.id.total_people)
    TextView mTotalPeople;

    @BindView(R.id.total_coins)
    TextView mTotalCoins;

    @BindView(R.id.area_of_share)
    RelativeLayout mAreaOfShare;

    @BindView(R.id.invite_qrcode)
    ImageView mQRCode;

    @BindView(R.id.invite_mycode)
    TextView mMyCode;

    /**
     * The bitmap obtained by popWithData; onCreate sets it into mQRCode.
     */
    private Bitmap mQRImage;

    public InviteDialog(@NonNull Context context, Bitmap qrcode) {
        super(context, R.style.share_dialog);
        mContext = context;
        mQRImage = qrcode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_invite);

        ButterKnife.bind(this);

        // Values come from AccountManager when the dialog is built. Without user info, the code
        // and counts keep their layout defaults, but the QR image is still set below.
        UserInfo userInfo = AccountManager.getInstance().getUserinfo();
        if (userInfo != null) {
            mMyCode.setText(userInfo.getInvitationCode());
            mTotalPeople.setText(String.format(Locale.CHINESE, "%d", userInfo.getInvitationCount()));
            mTotalCoins.setText(String.format(Locale.CHINESE, "%d", userInfo.getInvitationCoin()));
        }

        mQRCode.setImageBitmap(mQRImage);
    }

    @OnClick(R.id.btn_close)
    void onBtnClose() {
        if (isShowing()) {
            dismiss();
        }
    }

    @OnClick(R.id.btn_share)
    void onBtnShare() {
        // The popup takes the width of dialog_bg and is anchored to it, so dialog_bg must already
        // be laid out. The share button can only be tapped once the dialog is showing, so that
        // holds here.
        final View bg = findViewById(R.id.dialog_bg);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_wx_share_menu, null, false);
        LinearLayout btnShareFriend = (LinearLayout) view.findViewById(R.id.share_to_friend);
        LinearLayout btnShareTimeline = (LinearLayout) view.findViewById(R.id.share_to_timeline);

        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        // The final true makes the popup focusable, so it takes touches and the back key while it
        // is open.
        final PopupWindow popWindow = new PopupWindow(view,
                bg.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(R.style.ani_pop);
        popWindow.setTouchable(true);
        // Returning false lets every touch through to the popup's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // A non-null background lets a touch outside the popup dismiss it.
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.showAtLocation(bg, Gravity.BOTTOM, 0, 0);

        btnShareFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The friend option passes true and the timeline option passes false. The popup
                // closes whether or not a bitmap was captured.
                Bitmap bitmap = getShareBitmap();
                if (bitmap != null) {
                    WeixinManager.getInstance().shareImage(mContext, true, bitmap);
                }
                popWindow.dismiss();
            }
        });

        btnShareTimeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = getShareBitmap();
                if (bitmap != null) {
                    WeixinManager.getInstance().shareImage(mContext, false, bitmap);
                }
                popWindow.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    /**
     * Does nothing unless context is a BaseActivity, since the HUD and every later cast need one.
     * The HUD shown here is hidden when no entry matches, on a fetch error, after getbitmap
     * returns null, or once the dialog is shown.
     */
    public static void popDialog(final Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showHUD("");
        } else {
            return;
        }
        // A non-empty cached list is used as it is; only an empty one triggers a fetch. A cached
        // list without the URL entry is therefore not refreshed here.
        List<PlatConfig> list = ClientManager.getInstance().getPlatConfigList();
        if (list.size() > 0) {
            // As with a fetched list, only the first matching entry is used; if none matches, the
            // HUD is simply hidden.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getName().equals("kPrefsAppQRCodeImageUrl")) {
                    popWithData(context, list.get(i).getValue());
                    return;
                }
            }
            ((BaseActivity) context).dismissHUD();
        } else {
            ServiceManager.getInstance().getPlatConfig(new DefaultCallback<List<PlatConfig>>(context) {
                @Override
                protected void onDataSuccess(List<PlatConfig> data) {
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getName().equals("kPrefsAppQRCodeImageUrl")) {
                            popWithData(context, data.get(i).getValue());
                            return;
                        }
                    }
                    ((BaseActivity) context).dismissHUD();
                }

                @Override
                public void onException(int code, String reason) {
                    // The base handler runs first; after it, the HUD is hidden and a toast is
                    // shown.
                    super.onException(code, reason);
                    ((BaseActivity) context).dismissHUD();
                    ToastUtil.show(context, "数据加载失败");
                }
            });
        }
    }

    /**
     * Calls CommonUtils.getbitmap with the URL on an AsyncTask thread. All dialog, toast and HUD
     * work is posted back to the main thread through Handlers.postMain.
     */
    private static void popWithData(final Context context, final String qrcodeurl) {
        AsyncTask.start(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = CommonUtils.getbitmap(qrcodeurl);
                // A null bitmap takes the failure path: a toast, the HUD hidden, and no dialog.
                if (bitmap != null) {
                    Handlers.postMain(new Runnable() {
                        @Override
                        public void run() {
                            // The cast to BaseActivity below holds because popDialog only gets
                            // this far with a BaseActivity. A page the user has left gets no
                            // dialog; its HUD goes when it is destroyed.
                            if (context != null && !((BaseActivity) context).isFinishing()) {
                                InviteDialog dialog = new InviteDialog(context, bitmap);
                                dialog.show();
                                ((BaseActivity) context).dismissHUD();
                            }
                        }
                    });
                } else {
                    Handlers.postMain(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null) {
                                Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                                ((BaseActivity) context).dismissHUD();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Captures the card view as it is drawn, so a share includes the filled-in code, counts and QR
     * image. The result may be null, which both share handlers check before sharing.
     */
    private Bitmap getShareBitmap() {
        View card = findViewById(R.id.invite_dialog_bg);
        card.setDrawingCacheEnabled(true);
        return card.getDrawingCache();
    }
}
