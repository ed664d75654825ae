/*
 * Lets the user create a new shipping address or edit an existing one, then sends it to the
 * server. When started with a UserAddress extra under "data", onCreate fills the form from it and
 * rebuilds mSelectModel as area ids in province, city, district order; otherwise only the title
 * changes. Tapping the area field opens PickAreaActivity, and its result replaces both
 * mSelectModel and the area label. saveAddress validates the fields in a fixed order, copies them
 * and up to three area ids into a UserAddressEditInfo, and calls AddressManager.addAddress,
 * closing the screen on success.
 */
package com.velvabex.zww.biz.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvabex.zwsrv.app.model.AreaModel;
import com.velvabex.zwsrv.app.model.UserAddress;
import com.velvabex.zwsrv.app.model.UserAddressEditInfo;
import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.impl.AddressManager;
import com.velvabex.zww.util.ToastUtil;
import com.yinuo.wawaji.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddressEditActivity extends BaseActivity {
    /**
     * Opens the editor prefilled from item; the "data" key must match the key onCreate reads back.
     */
    public static final void startActivity(Context context, UserAddress item) {
        Intent intent = new Intent(context, AddressEditActivity.class);
        intent.putExtra("data", item);
        context.startActivity(intent);
    }

    /**
     * Opens an empty editor for a new address; with no extra, onCreate sees null and shows the add
     * title.
     */
    public static final void startActivity(Context context) {
        Intent intent = new Intent(context, AddressEditActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.title) TextView mTitleView;
    @BindView(R.id.name) EditText mNameView;
    @BindView(R.id.mobile) EditText mMobileView;
    @BindView(R.id.province) TextView mProviceView;
    @BindView(R.id.address_detail) EditText mDetailView;
    @BindView(R.id.remark) EditText mRemarkView;
    /**
     * Chosen areas in province, city, district order, and saveAddress reads indexes 0, 1 and 2 as
     * those levels. It stays null until an area is set, and saveAddress treats null as no region
     * chosen.
     */
    private ArrayList<AreaModel> mSelectModel;

    /**
     * Address being edited, or null in add mode; its id is copied into the save request only when
     * it is non-null.
     */
    private UserAddress mUserAddress;

    @Override
    public int provideLayout() {
        return R.layout.activity_editaddress;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        mUserAddress = (UserAddress) getIntent().getSerializableExtra("data");
        if (mUserAddress != null) {
            mNameView.setText(mUserAddress.getConsignee());
            mMobileView.setText(mUserAddress.getMobile());
            mProviceView.setText(AddressManager.getInstance().getAddress(mUserAddress.getProvince(), mUserAddress.getCity(), mUserAddress.getDistrict()));
            mDetailView.setText(mUserAddress.getAddress());
            mRemarkView.setText(mUserAddress.getRemarks());
            // Only levels with an id above zero are added, so an address with province 5, city 12
            // and district 0 yields a two-element list, and saveAddress leaves district unset.
            mSelectModel = new ArrayList<>();
            if (mUserAddress.getProvince() > 0) {
                mSelectModel.add(new AreaModel(mUserAddress.getProvince()));
            }
            if (mUserAddress.getCity() > 0) {
                mSelectModel.add(new AreaModel(mUserAddress.getCity()));
            }
            if (mUserAddress.getDistrict() > 0) {
                mSelectModel.add(new AreaModel(mUserAddress.getDistrict()));
            }
        } else {
            mTitleView.setText("新增收货地址");
        }
    }

    @OnClick(R.id.province)
    void selectProvice() {
        // The picker's selection comes back through onActivityResult.
        PickAreaActivity.startActivity(this, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The picker returns its selection as a serializable list under "data". Each name is
            // appended with a trailing space, so areas A and B give the label "A B ", which
            // saveAddress trims before checking.
            ArrayList<AreaModel> models = (ArrayList<AreaModel>) data.getSerializableExtra("data");
            String text = "";
            for (int i = 0; i < models.size(); i++) {
                text += models.get(i).getfName() + " ";
            }
            // Replacing the list also discards any ids loaded from the edited address.
            mSelectModel = models;
            mProviceView.setText(text);
        }
    }

    @OnClick(R.id.save)
    void saveAddress() {

        // Checks run in the order detail, name, phone, phone format, region; the first failure
        // shows a toast and returns, so one tap shows at most one message.
        String address = mDetailView.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.show(this, "地址不能为空");
            return;
        }

        String name = mNameView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "姓名不能为空");
            return;
        }

        String phone = mMobileView.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "手机号不能为空");
            return;
        }
        if(!checkPhoneNumber(phone)){
            ToastUtil.show(this, "手机号格式错误");
            return;
        }

        String province = mProviceView.getText().toString().trim();
        // An empty label or a null list blocks the save; an empty but non-null list passes, and
        // then no area id is set.
        if (TextUtils.isEmpty(province) || mSelectModel == null) {
            ToastUtil.show(this, "地区不能为空");
            return;
        }

        String remark = mRemarkView.getText().toString().trim();

        UserAddressEditInfo editInfo = new UserAddressEditInfo();
        // In add mode no address id is put on the request.
        if (mUserAddress != null) {
            editInfo.setAddressId((int) mUserAddress.getAddressId());
        }
        editInfo.setAddress(address);
        editInfo.setMobile(phone);
        editInfo.setRemarks(remark);
        editInfo.setConsignee(name);
        if (mSelectModel.size() > 0) {
            editInfo.setProvince(mSelectModel.get(0).getDistrictId());
        }

        if (mSelectModel.size() > 1) {
            editInfo.setCity(mSelectModel.get(1).getDistrictId());
        }

        if (mSelectModel.size() > 2) {
            editInfo.setDistrict(mSelectModel.get(2).getDistrictId());
        }

        // The HUD stays up until the callback, and both the success and the exception paths
        // dismiss it.
        showHUD(null);
        AddressManager.getInstance().addAddress(editInfo, new DefaultCallback<UserAddress>(this) {
            @Override
            protected void onDataSuccess(UserAddress data) {
                dismissHUD();
                ToastUtil.show(AddressEditActivity.this, "保存成功");
                finish();
            }

            @Override
            public void onException(int exceptionCode, String message) {
                onSaveFailure();
            }
        });
    }

    /**
     * Accepts exactly 11 digits that start with 1: "12345678901" matches, while a 10-digit string
     * or one with a leading "+" does not. The pattern is compiled again on each call.
     */
    public static boolean checkPhoneNumber(String phone){
        String regex="^1[0-9]{10}$";
        Pattern mobile_pattern = Pattern.compile(regex);
        Matcher matcher = mobile_pattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * Shared failure path that shows the failure toast and hides the HUD raised before the
     * request.
     */
    public void onSaveFailure() {
        ToastUtil.show(this, "保存地址失败");
        dismissHUD();
    }
}
