package com.velvabex.zww.biz.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvabex.zwsrv.app.model.UserAddress;
import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.biz.address.adapter.AddressAdapter;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.db.DatabaseManager;
import com.velvabex.zww.data.impl.AddressManager;
import com.velvabex.zww.eventbus.EventUserAddress;
import com.yinuo.wawaji.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user's addresses, cached ones first; a tap returns the address as the result's "address".
 */
public class AddressSelectActivity extends BaseActivity {
    private List<UserAddress> mList = new ArrayList<>();
    private AddressAdapter mAdapter;

    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddressSelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_address_select;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        ListView listView = (ListView) findViewById(R.id.listview);
        setList(DatabaseManager.getInstance().getAddressManager().query());
        mAdapter = new AddressAdapter(this, mList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("address", mList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        AddressManager.getInstance().getAddressList(new DefaultCallback<List<UserAddress>>(this) {
            @Override
            protected void onDataSuccess(List<UserAddress> data) {
                if (data != null) {
                    setList(data);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * An address added or edited meanwhile (BaseActivity registers the screen with EventBus); the
     * cache already holds it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventUserAddress eventUserAddress) {
        setList(DatabaseManager.getInstance().getAddressManager().query());
        mAdapter.notifyDataSetChanged();
    }

    private void setList(List<UserAddress> list) {
        mList.clear();
        mList.addAll(list);
        Collections.sort(mList);
    }
}
