/*
 * Shows the user's shipping addresses, lets the user make one the default, and opens the editor to
 * add more. onCreate first fills the list from the local database cache so rows appear at once,
 * then loadData replaces them with the server's list. The adapter, the item click handler and the
 * event handler all share mList. Every change re-sorts it with UserAddress's natural ordering
 * before notifying the adapter. Address events received by onMessageEvent update a matching entry
 * in place or insert a new one.
 */
package com.velvabex.zww.biz.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvabex.zwsrv.app.model.UserAddress;
import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.biz.address.adapter.AddressAdapter;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.db.DatabaseManager;
import com.velvabex.zww.data.impl.AddressManager;
import com.velvabex.zww.eventbus.EventUserAddress;
import com.velvabex.zww.util.ToastUtil;
import com.yinuo.wawaji.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressManagerActivity extends BaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AddressManagerActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.listview) ListView mListView;

    private AddressAdapter mAdapter;
    /**
     * Backing list given to AddressAdapter; each change to it is followed by notifyDataSetChanged.
     */
    private List<UserAddress> mList = new ArrayList<>();

    @Override
    public int provideLayout() {
        return R.layout.activity_addressmanager;
    }

    @OnClick(R.id.add)
    void clickAdd() {
        AddressEditActivity.startActivity(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        // loadData's callback dismisses this HUD on either outcome.
        showHUD(null);
        // Cached addresses fill the list before the network call returns; a null result leaves it
        // empty.
        List<UserAddress> addressList = DatabaseManager.getInstance().getAddressManager().query();
        if (addressList != null) {
            mList.addAll(addressList);
            Collections.sort(mList);
        }
        mAdapter = new AddressAdapter(this, mList);
        mListView.setAdapter(mAdapter);

        loadData();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                final UserAddress selectAddress = mList.get(position);
                // Tapping the current default does nothing; any other row asks the server to make
                // it the default.
                if (selectAddress.getIsDefault() != 1) {
                    showHUD(null);
                    AddressManager.getInstance().setdefaultAddress(selectAddress.getAddressId(), new DefaultCallback<Void>(AddressManagerActivity.this) {
                        @Override
                        protected void onDataSuccess(Void data) {
                            dismissHUD();
                            // Local flags change only after the server accepts the request. All
                            // flags are cleared and then the tapped one is set, so exactly one
                            // entry has isDefault 1 before the cache is refreshed and the list
                            // re-sorted.
                            for (UserAddress address : mList) {
                                address.setIsDefault(0);
                            }
                            selectAddress.setIsDefault(1);
                            DatabaseManager.getInstance().getAddressManager().refresh(mList);
                            Collections.sort(mList);
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onException(int exceptionCode, String message) {
                            super.onException(exceptionCode, message);
                            dismissHUD();
                        }
                    });
                }
            }
        });
    }

    public void loadData() {
        AddressManager.getInstance().getAddressList(new DefaultCallback<List<UserAddress>>(AddressManagerActivity.this) {
            @Override
            protected void onDataSuccess(List<UserAddress> data) {
                // A null body leaves the cached list as it is.
                if (data != null) {
                    // A non-null server list replaces the cached rows entirely rather than merging
                    // with them.
                    mList.clear();
                    mList.addAll(data);
                    Collections.sort(mList);
                    mAdapter.notifyDataSetChanged();
                }
                dismissHUD();
            }

            @Override
            public void onException(int exceptionCode, String message) {
                super.onException(exceptionCode, message);
                // On failure the cached rows stay on screen, and onNoData only shows a toast and
                // hides the HUD.
                onNoData();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventUserAddress eventUserAddress) {
        if (eventUserAddress.userAddress != null) {
            boolean isEdit = false;
            // Entries are matched by address id. A match is replaced in place; otherwise the
            // address is inserted at index 0, and the sort that follows decides its final
            // position.
            for (int i = 0; i < mList.size(); i++) {
                UserAddress userAddress = mList.get(i);
                if (userAddress.getAddressId() == eventUserAddress.userAddress.getAddressId()) {
                    mList.set(i, eventUserAddress.userAddress);
                    isEdit = true;
                }
            }
            if (!isEdit) {
                mList.add(0, eventUserAddress.userAddress);
            }
            Collections.sort(mList);
            mAdapter.notifyDataSetChanged();
        }
    }


    public void onNoData() {
        ToastUtil.show(this, "数据加载失败");
        dismissHUD();
    }
}
