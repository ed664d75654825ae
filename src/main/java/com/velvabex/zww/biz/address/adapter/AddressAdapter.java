package com.velvabex.zww.biz.address.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvabex.zwsrv.app.model.UserAddress;
import com.velvabex.zww.biz.address.AddressEditActivity;
import com.velvabex.zww.data.impl.AddressManager;
import com.velvabex.zww.widget.adapter.MyBaseAdapter;
import com.velvabex.zww.widget.adapter.ViewHolder;
import com.yinuo.wawaji.R;

import java.util.List;

/**
 * One row per address; the default one is marked, and "edit" opens it in AddressEditActivity.
 */
public class AddressAdapter extends MyBaseAdapter<UserAddress> {

    public AddressAdapter(Context context, List<UserAddress> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_address, null);
        }
        final UserAddress address = mList.get(position);
        TextView name = ViewHolder.get(convertView, R.id.address_name);
        name.setText(address.getConsignee());
        TextView phone = ViewHolder.get(convertView, R.id.address_phone);
        phone.setText(address.getMobile());
        TextView detail = ViewHolder.get(convertView, R.id.address_detail);
        detail.setText(AddressManager.getInstance().getAddress(address.getProvince(), address.getCity(), address.getDistrict())
                .concat(" " + address.getAddress()).trim());
        View isDefault = ViewHolder.get(convertView, R.id.address_default);
        isDefault.setVisibility(address.getIsDefault() == 1 ? View.VISIBLE : View.GONE);
        View edit = ViewHolder.get(convertView, R.id.edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressEditActivity.startActivity(mContext, address);
            }
        });
        return convertView;
    }
}
