/*
 * Exchange screen that converts points into coins. onCreate shows the current available points and
 * asks ServiceManager.pointToCoin how many coins they are worth, storing the answer in mCoinNum.
 * Tapping change is refused while that number is 0. Otherwise the user confirms in a
 * GameCommonDialog, pointBuyCoin runs with a HUD shown, and the screen closes on success.
 */
package com.velvabex.zww.biz.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.data.impl.ServiceManager;
import com.velvabex.zww.dialog.GameCommonDialog;
import com.velvabex.zww.util.ToastUtil;
import com.yinuo.wawaji.R;

/**
 * 积分兑换娃娃币页面
 */
public class PointRechangeActivity extends BaseActivity {
    @BindView(R.id.input_count)
    TextView mCountView;

    @BindView(R.id.point)
    TextView mPointView;

    /**
     * Stays 0 until pointToCoin answers, so a tap on change before the reply is treated as having
     * too few points.
     */
    private int mCoinNum;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PointRechangeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();

        if (null != AccountManager.getInstance().getAccountInfo()) {
            mPointView.setText(AccountManager.getInstance().getAccountInfo().getAvailablePoints() + "");
        }

        ServiceManager.getInstance().pointToCoin(new DefaultCallback<Integer>(this) {
            @Override
            protected void onDataSuccess(Integer data) {
                // The text shows the exchangeable count; a reply of 5 gives 您可兑换5个娃娃币.
                mCoinNum = (int) data;
                mCountView.setText("您可兑换" + data + "个娃娃币");
            }
        });
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_pointrechange;
    }

    @OnClick(R.id.change)
    void change() {
        // A zero count shows the not-enough-points toast and opens no dialog.
        if (mCoinNum == 0) {
            ToastUtil.show(this, "积分不足");
            return;
        }
        GameCommonDialog dialog = new GameCommonDialog(this, new GameCommonDialog.Listener() {
            @Override
            public void onConfirm() {
                showHUD(null);
                ServiceManager.getInstance().pointBuyCoin(new DefaultCallback<Void>(PointRechangeActivity.this) {
                    @Override
                    protected void onDataSuccess(Void data) {
                        dismissHUD();
                        ToastUtil.show(PointRechangeActivity.this, "兑换成功");

                        // Finishing returns to the previous screen; when that is MyPointActivity,
                        // its onResume refreshes the point text.
                        finish();
                    }

                    @Override
                    public void onException(int code, String reason) {
                        super.onException(code, reason);
                        // On failure only the HUD is hidden; the screen stays open and mCoinNum
                        // keeps its value.
                        dismissHUD();
                    }
                });
            }

            // Cancelling sends no request.
            @Override
            public void onCancel() {

            }
        });
        dialog.setMessage("确认兑换娃娃币？");
        dialog.setShowCancel();
        dialog.show();
    }
}
