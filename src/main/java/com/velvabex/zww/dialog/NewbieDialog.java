/*
 * Offers a newcomer gift with a close button and a recharge button. A recharge tap, from a
 * BaseActivity only, shows a HUD, asks ServiceManager for a payment, passes the returned
 * parameters to WeixinManager and then closes the dialog. On an error, only the HUD is hidden and
 * the dialog stays open.
 */
package com.velvabex.zww.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvabex.zwsrv.app.model.PayInfo;
import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.impl.ServiceManager;
import com.yinuo.wawaji.R;
import com.yinuo.wawaji.wxapi.WeixinManager;

public class NewbieDialog extends Dialog {
    private final Context mContext;

    public NewbieDialog(@NonNull Context context) {
        super(context, R.style.share_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_newbie_gift);

        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_close)
    void onBtnClose() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * From any other context the tap does nothing. The two numeric arguments go to pay exactly as
     * written.
     */
    @OnClick(R.id.btn_newbie_recharge)
    void onBtnRechargeNow() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showHUD("");
            ServiceManager.getInstance().pay(3, 3000, new DefaultCallback<PayInfo>(mContext) {
                @Override
                protected void onDataSuccess(PayInfo data) {
                    // The payment is started before the HUD is hidden and the dialog dismissed.
                    WeixinManager.getInstance().pay(data.getPayParams());
                    ((BaseActivity) mContext).dismissHUD();
                    NewbieDialog.this.dismiss();
                }

                @Override
                public void onException(int code, String reason) {
                    super.onException(code, reason);
                    ((BaseActivity) mContext).dismissHUD();
                }
            });
        }
    }
}
