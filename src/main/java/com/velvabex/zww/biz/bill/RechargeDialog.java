/*
 * Non-cancelable dialog for buying coins: it shows the available coin balance, lists coin offers
 * in a RecyclerView and offers two card purchases. onCreate inflates and binds the layout before
 * touching any view, wires RechangeAdapter to mList, and then initData fetches the offers and
 * preselects the first one. A card click works only when the dialog was made from a BaseActivity.
 * It then shows that activity's HUD, asks ServiceManager.pay for payment data and hands the result
 * to WeixinManager.
 */
package com.velvabex.zww.biz.bill;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvabex.zwsrv.app.model.CoinInfo;
import com.velvabex.zwsrv.app.model.PayInfo;
import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.biz.bill.adapter.RechangeAdapter;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.data.impl.ServiceManager;
import com.velvabex.zww.util.ToastUtil;
import com.velvabex.zww.widget.LinearLayoutManager;
import com.yinuo.wawaji.R;
import com.yinuo.wawaji.wxapi.WeixinManager;

import java.util.ArrayList;
import java.util.List;

public class RechargeDialog extends Dialog{

    @BindView(R.id.left_money)
    TextView mLeftView;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private CoinInfo mCoinInfo;

    /**
     * The context the dialog was made with. The card handlers act only when it is a BaseActivity.
     */
    private Context mContext;
    private RechangeAdapter mAdapter;
    /**
     * Filled in place by initData; the adapter holds this same list, so additions show after
     * notifyDataSetChanged.
     */
    private List<CoinInfo> mList =new ArrayList<>();

    public RechargeDialog(@NonNull Context context) {
        // Applies the share_dialog style; mContext keeps the context for the adapter, the
        // callbacks and the HUD.
        super(context, R.style.share_dialog);
        mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recharge);
        // Must run after setContentView so the bound views exist, because the steps below use
        // mLeftView and mRecyclerView.
        ButterKnife.bind(this);
        // Back presses and outside touches do not close the dialog, so btn_close is the way out.
        setCancelable(false);
        // With no account info the balance shows "0".
        if (AccountManager.getInstance().getAccountInfo() != null) {
            mLeftView.setText(String.valueOf(AccountManager.getInstance().getAccountInfo().getAvailableCoins()));
        } else {
            mLeftView.setText("0");
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets the dialog itself as well as the shared list.
        mAdapter = new RechangeAdapter(mContext, RechargeDialog.this, mList);
        mRecyclerView.setAdapter(mAdapter);
        initData();
    }

    @Override
    public void dismiss() {
        // Lets super.dismiss run only while the dialog is showing, so a call on a hidden dialog
        // does nothing.
        if (isShowing()) {
            super.dismiss();
        }
    }

    private void initData() {
        ServiceManager.getInstance().getCoinsList(new DefaultCallback<List<CoinInfo>>(mContext) {
            @Override
            protected void onDataSuccess(List<CoinInfo> data) {
                // A null or empty reply leaves the list empty and nothing selected.
                if(data!=null&&data.size()>0){
                    for(CoinInfo coinInfo:data){
                        mList.add(coinInfo);
                    }
                    if(mList.size()>0){
                        // The first offer becomes the current selection, so with three offers the
                        // top one is preselected.
                        mAdapter.setCurrent(mList.get(0));
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onException(int code, String reason) {
                super.onException(code, reason);
                // Shows only a toast; the dialog stays open with an empty list.
                ToastUtil.show(mContext,"数据加载失败");
            }
        });

    }


    @OnClick(R.id.btn_close)
    public void onBtnClose(){
        dismiss();
    }


    @OnClick(R.id.card_weekend)
    public void onCardWeekend(){
        // With any other context the click does nothing, because showing and hiding the HUD needs
        // a BaseActivity.
        if(mContext instanceof BaseActivity){
            ((BaseActivity)mContext).showHUD("");
            // Follows the same flow as onCardMonth; the two calls differ only in the second
            // argument, 1 here and 2 there.
            ServiceManager.getInstance().pay(2, 1, new DefaultCallback<PayInfo>(mContext) {
                @Override
                protected void onDataSuccess(PayInfo data) {
                    // The HUD is hidden after the payment data has been handed to WeixinManager.
                    wxpay(data);
                    ((BaseActivity)mContext).dismissHUD();
                }

                @Override
                public void onException(int code, String reason) {
                    // After the base error handling, the HUD is hidden so it does not stay on
                    // screen.
                    super.onException(code, reason);
                    ((BaseActivity)mContext).dismissHUD();
                }
            });
        }
    }

    @OnClick(R.id.card_month)
    public void onCardMonth(){
        if(mContext instanceof BaseActivity){
            ((BaseActivity)mContext).showHUD("");
            ServiceManager.getInstance().pay(2, 2, new DefaultCallback<PayInfo>(mContext) {
                @Override
                protected void onDataSuccess(PayInfo data) {
                    wxpay(data);
                    ((BaseActivity)mContext).dismissHUD();
                }

                @Override
                public void onException(int code, String reason) {
                    super.onException(code, reason);
                    ((BaseActivity)mContext).dismissHUD();
                }
            });
        }
    }

    private void wxpay(PayInfo data) {
        // Passes only the pay params from the server's PayInfo on to WeixinManager.
        WeixinManager.getInstance().pay(data.getPayParams());
    }
}
