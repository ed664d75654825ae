/*
 * Shows the account's coin balance above a list of account log entries. onCreate builds the
 * BillAdapter over mList first, and then initData fetches the bill list and appends it, so the
 * adapter always renders the same list instance that is later filled. After a successful load the
 * balance text is read from AccountManager, and it is read again whenever an EventAccountChange
 * arrives on the main thread. A click on recharge_list opens RechargeListActivity.
 */
package com.velvabex.zww.biz.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvabex.zwsrv.app.model.AccountLogInfo;
import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.biz.bill.adapter.BillAdapter;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.data.impl.ServiceManager;
import com.velvabex.zww.eventbus.BaseEvent;
import com.velvabex.zww.eventbus.EventAccountChange;
import com.velvabex.zww.util.ToastUtil;
import com.yinuo.wawaji.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BillActivity extends BaseActivity {

    View view = null;

    @BindView(R.id.balance)
    TextView mBalance;

    @BindView(R.id.listview)
    ListView mListView;

    private BillAdapter mAdapter;

    /**
     * Shared with mAdapter by reference and only ever appended to, never replaced, so
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<AccountLogInfo> mList = new ArrayList<>();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BillActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        // Built before initData, so the callback always finds a non-null adapter; the int 2 is
        // passed to BillAdapter as is, while RechargeListActivity uses the constructor without it.
        mAdapter =new BillAdapter(this,2,mList);
        mListView.setAdapter(mAdapter);
        initData();
    }

    private void initData() {
        ServiceManager.getInstance().getBillList(new DefaultCallback<List<AccountLogInfo>>(this) {
            @Override
            protected void onDataSuccess(List<AccountLogInfo> data) {
                // A null result leaves both the list and the balance text unchanged.
                if(data!=null){
                    mList.addAll(data);
                    mAdapter.notifyDataSetChanged();
                    // Formats the coin count as a plain decimal, so 150 coins show as "150".
                    mBalance.setText(String.format("%d",AccountManager.getInstance().getAccountInfo().getCoins()));
                }
            }

            @Override
            public void onException(int code, String reason) {
                super.onException(code, reason);
                // After the base callback handles the error, this hides any progress HUD and shows
                // the load-failure toast.
                dismissHUD();
                ToastUtil.show(BillActivity.this,"数据加载失败");
            }
        });

    }


    @OnClick(R.id.recharge_list)
    void clickRechargeList() {
        RechargeListActivity.startActivity(this);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_bill;
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Other BaseEvent types also reach this subscriber and are ignored.
        if(event instanceof EventAccountChange){
            mBalance.setText(String.format("%d",AccountManager.getInstance().getAccountInfo().getCoins()));
        }

    }
}
