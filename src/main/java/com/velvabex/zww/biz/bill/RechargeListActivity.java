/*
 * Lists the account's recharge records. onCreate attaches a BillAdapter over mList, built with the
 * two-argument constructor, and then fetches the records from ServiceManager.getRechangeList and
 * appends them. No error handler is overridden, so failures go to DefaultCallback's own handling.
 */
package com.velvabex.zww.biz.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import butterknife.BindView;

import com.velvabex.zwsrv.app.model.AccountLogInfo;
import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.biz.bill.adapter.BillAdapter;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.impl.ServiceManager;
import com.yinuo.wawaji.R;

import java.util.ArrayList;
import java.util.List;

public class RechargeListActivity extends BaseActivity {

    @BindView(R.id.listview)
    ListView mListView;

    private BillAdapter mAdapter;

    /**
     * The same list instance the adapter reads; rows appear after addAll and notifyDataSetChanged.
     */
    private List<AccountLogInfo> mList = new ArrayList<>();

    public final static  void startActivity(Context context) {
        Intent intent = new Intent(context, RechargeListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            initBack();
            // Unlike BillActivity, this passes no extra int argument to BillAdapter.
            mAdapter = new BillAdapter(this,mList);
            mListView.setAdapter(mAdapter);
            initData();

    }

    private void initData() {
        ServiceManager.getInstance().getRechangeList(new DefaultCallback<List<AccountLogInfo>>(RechargeListActivity.this) {
            @Override
            protected void onDataSuccess(List<AccountLogInfo> data) {
                // A null reply leaves the list empty.
                if(data!=null){
                    mList.addAll(data);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_rechargelist;
    }


}
