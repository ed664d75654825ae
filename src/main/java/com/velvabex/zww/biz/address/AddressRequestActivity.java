/*
 * Lets the user choose won items to ship, shows the postage in points, picks the destination
 * address and asks the server for delivery. onCreate wires selection handlers over mList and
 * mSelectedList and loads the deliverable items and shipping rules into mGameDeliverableVo. It
 * then takes an address from the cache, or from the server when the cache is empty. upadteUi
 * recomputes the count and postage after each selection change and stores the points due in
 * mCoins. save checks the address, the selection and the point balance, then shows
 * ShipmentsDialog. confirmShipments sends the chosen game ids, the address id and a pay type
 * derived from mCoins.
 */
package com.velvabex.zww.biz.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvabex.zwsrv.app.model.AccountInfo;
import com.velvabex.zwsrv.app.model.GameDeliverableVo;
import com.velvabex.zwsrv.app.model.GameInfo;
import com.velvabex.zwsrv.app.model.UserAddress;
import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.biz.address.adapter.AddressRequestAdapter;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.db.DatabaseManager;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.data.impl.AddressManager;
import com.velvabex.zww.data.impl.GameManager;
import com.velvabex.zww.dialog.ShipmentsDialog;
import com.velvabex.zww.util.ToastUtil;
import com.yinuo.wawaji.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddressRequestActivity extends BaseActivity {
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AddressRequestActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.listview) ListView mListView;
    @BindView(R.id.bottom) View mBottomView;
    @BindView(R.id.select_all) CheckBox mCheckAllView;
    @BindView(R.id.count) TextView mCountView;
    @BindView(R.id.cost) TextView mCostView;
    @BindView(R.id.address_detail) TextView mDetailText;
    @BindView(R.id.address_phone) TextView mphoneText;
    @BindView(R.id.address_name) TextView mNameText;
    @BindView(R.id.text_of_postage) TextView mTextOfPostage;

    private AddressRequestAdapter mAdapter;
    /**
     * Every deliverable item returned by the server, filled once in onCreate.
     */
    private List<GameInfo> mList = new ArrayList<>();
    /**
     * Items chosen by the user, holding the same GameInfo objects as mList; the adapter gets both
     * lists so it can draw each row's check state.
     */
    private List<GameInfo> mSelectedList = new ArrayList<>();

    @Override
    public int provideLayout() {
        return R.layout.activity_addressrequest;
    }

    /**
     * Shipping rules and items from the server; null until getDeliverable succeeds, and upadteUi
     * does nothing while it is null.
     */
    GameDeliverableVo mGameDeliverableVo;
    /**
     * Destination address, set from the cache, the server list or the picker; save stops with a
     * prompt while it is null.
     */
    UserAddress mUserAddress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        mAdapter = new AddressRequestAdapter(this, mList, mSelectedList);
        mListView.setAdapter(mAdapter);
        mCheckAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all compares list sizes: if any item is unselected it selects every item,
                // otherwise it clears the selection. With 3 items and 2 selected, one tap selects
                // all 3 and a second tap clears them.
                if (mSelectedList.size() < mList.size()) {
                    mSelectedList.clear();
                    mSelectedList.addAll(mList);
                } else {
                    mSelectedList.clear();
                }
                upadteUi();
                mAdapter.notifyDataSetChanged();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GameInfo info = mList.get(position);
                // Toggling a row keeps the select-all box in step: removing any item unchecks it,
                // and adding the last missing item checks it.
                if (mSelectedList.contains(info)) {
                    mSelectedList.remove(info);
                    mCheckAllView.setChecked(false);
                } else {
                    mSelectedList.add(info);
                    if (mSelectedList.size() == mList.size()) {
                        mCheckAllView.setChecked(true);
                    }
                }
                upadteUi();
                mAdapter.notifyDataSetChanged();
            }
        });
        GameManager.getInstance().getDeliverable(new DefaultCallback<GameDeliverableVo>(this) {
            @Override
            protected void onDataSuccess(GameDeliverableVo data) {
                mGameDeliverableVo = data;
                // The rules are stored even when the item list is null, so upadteUi can still show
                // the bottom bar.
                if (data != null && data.getList() != null) {
                    mList.addAll(data.getList());
                    mAdapter.notifyDataSetChanged();
                }
                upadteUi();
            }
        });

        // Cached addresses are used when present; only an empty or missing cache triggers a server
        // request.
        List<UserAddress> addressList = DatabaseManager.getInstance().getAddressManager().query();
        if (addressList == null || addressList.size() == 0) {
            AddressManager.getInstance().getAddressList(new DefaultCallback<List<UserAddress>>(AddressRequestActivity.this) {
                @Override
                protected void onDataSuccess(List<UserAddress> data) {
                    setAddress(data);
                }
            });
        } else {
            setAddress(addressList);
        }
    }

    private void setAddress(List<UserAddress> addressList) {
        // An empty list leaves mUserAddress as it was and shows a prompt in the address text.
        if (addressList == null || addressList.size() == 0) {
            mDetailText.setText("请先设置收货地址");
            return;
        }
        // Defaults to the first entry, and the first address with isDefault 1 replaces it if one
        // exists.
        mUserAddress = addressList.get(0);
        for (UserAddress address : addressList) {
            if (address.getIsDefault() == 1) {
                mUserAddress = address;
                break;
            }
        }
        setAddress();
    }

    private void setAddress() {
        // Reads mUserAddress without a null check; each caller assigns it a non-null value first.
        mDetailText.setText(AddressManager.getInstance().getAddress(mUserAddress.getProvince(), mUserAddress.getCity(), mUserAddress.getDistrict()) + " " + mUserAddress.getAddress());
        mNameText.setText(mUserAddress.getConsignee());
        mphoneText.setText(mUserAddress.getMobile());
    }

    private void upadteUi() {
        if (mGameDeliverableVo != null) {
            mBottomView.setVisibility(View.VISIBLE);
            mCountView.setText("合计：" + mSelectedList.size());
            // A zero free-shipping flag makes postage depend on the count. With a threshold of 3,
            // selecting 3 or more is free and mCoins becomes 0. Selecting 1 or 2 charges the flat
            // getShipping_pay_points amount whatever the count, and selecting none shows 0.
            if (mGameDeliverableVo.getShipping_is_free() == 0) {
                if (mSelectedList.size() >= mGameDeliverableVo.getShipping_free_dolls_num()) {
                    mCostView.setTextColor(getResources().getColor(R.color.text_red));
                    mCostView.setText(getString(R.string.free));
                    mCoins = 0;
                    mTextOfPostage.setText(getString(R.string.cost));
                } else {
                    mTextOfPostage.setText(String.format(Locale.CHINESE, "邮费：(%d个包邮)", mGameDeliverableVo.getShipping_free_dolls_num()));
                    if (mSelectedList.size() == 0) {
                        mCostView.setTextColor(getResources().getColor(R.color.text_red));
                        mCostView.setText("0");
                    } else {
                        mCostView.setTextColor(getResources().getColor(R.color.text_red));
                        mCoins = mGameDeliverableVo.getShipping_pay_points();
                        mCostView.setText(String.valueOf(mCoins) + "积分");
                    }
                }
            } else {
                // Any nonzero flag shows free shipping without working out a charge.
                mCostView.setText(getString(R.string.free));
                mTextOfPostage.setText(getString(R.string.cost));
            }
        }
    }

    @OnClick(R.id.save)
    void save() {
        // Checks run in order: address first, then at least one item, then the point balance.
        if (mUserAddress == null) {
            ToastUtil.show(this, "请先设置收货地址");
            return;
        }
        if (mSelectedList.size() == 0) {
            ToastUtil.show(this, "您还未选择娃娃");
            return;
        }
        if (mCoins > 0) {
        }
        // The balance is checked only when points are due and account info is available. The toast
        // gives the threshold and how many more items reach it; for example, a threshold of 5 with
        // 2 selected reports 3 more.
        if (mCoins > 0) {
            AccountInfo accountfo = AccountManager.getInstance().getAccountInfo();
            if (accountfo != null) {
                int mineCoins = accountfo.getAvailablePoints();
                if (mineCoins < mCoins) {
                    ToastUtil.show(this, String.format(Locale.CHINESE, "积分不足，%d个包邮，再抓%d个", mGameDeliverableVo.getShipping_free_dolls_num(), (mGameDeliverableVo.getShipping_free_dolls_num() - mSelectedList.size())));
                    return;
                }
            }
        }
        // The dialog receives the free-shipping threshold, the points charge and the number of
        // selected items.
        ShipmentsDialog dialog = new ShipmentsDialog(this, mGameDeliverableVo.getShipping_free_dolls_num(), mGameDeliverableVo.getShipping_pay_points(), mSelectedList.size());
        dialog.show();
    }

    /**
     * Points due for postage, set by upadteUi; a positive value makes confirmShipments send pay
     * type 1 instead of 0.
     */
    private int mCoins;

    @OnClick(R.id.address_address)
    void selectAddress() {
        // Request code 123; the chosen address comes back under the "address" key in
        // onActivityResult.
        AddressSelectActivity.startActivity(this, 123);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A null address in the result keeps the current selection.
            UserAddress address = (UserAddress) data.getSerializableExtra("address");
            if (address != null) {
                mUserAddress = address;
                setAddress();
            }
        }
    }

    public void confirmShipments() {
        // Pay type is 1 when postage points are due and 0 otherwise.
        int paytype = 0;
        if (mCoins > 0) {
            paytype = 1;
        }
        List<Integer> list = new ArrayList<>();
        // Only the game ids of the selected items are sent, in selection order.
        for (GameInfo info : mSelectedList) {
            list.add(info.getGameId());
        }
        showHUD(null);
        // On success the screen closes. On failure the base callback handles the error and the HUD
        // is hidden, and the selection stays as it was so the user can try again.
        GameManager.getInstance().requestDelivery(list, mUserAddress.getAddressId(), paytype, new DefaultCallback<Void>(this) {
            @Override
            protected void onDataSuccess(Void data) {
                dismissHUD();
                finish();
            }

            @Override
            public void onException(int exceptionCode, String message) {
                super.onException(exceptionCode, message);
                dismissHUD();
            }
        });
    }
}
