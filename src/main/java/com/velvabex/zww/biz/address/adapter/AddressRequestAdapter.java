package com.velvabex.zww.biz.address.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velvabex.zwsrv.app.model.GameInfo;
import com.velvabex.zww.util.TimeUtil;
import com.velvabex.zww.widget.adapter.MyBaseAdapter;
import com.velvabex.zww.widget.adapter.ViewHolder;
import com.yinuo.wawaji.R;

import java.util.Date;
import java.util.List;

/**
 * One row per deliverable doll; the check box shows whether it is selected. The ListView's row
 * click toggles the selection.
 */
public class AddressRequestAdapter extends MyBaseAdapter<GameInfo> {
    private List<GameInfo> mSelectedList;

    public AddressRequestAdapter(Context context, List<GameInfo> list, List<GameInfo> selectedList) {
        super(context, list);
        mSelectedList = selectedList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_address_request, null);
        }
        GameInfo gameInfo = mList.get(position);
        CheckBox check = ViewHolder.get(convertView, R.id.check);
        check.setChecked(mSelectedList.contains(gameInfo));
        SimpleDraweeView image = ViewHolder.get(convertView, R.id.image);
        if (!TextUtils.isEmpty(gameInfo.getImageUrl())) {
            image.setImageURI(gameInfo.getImageUrl());
        }
        TextView name = ViewHolder.get(convertView, R.id.name);
        name.setText(gameInfo.getName());
        TextView time = ViewHolder.get(convertView, R.id.time);
        time.setText(TimeUtil.sSimpleDateFormat.format(new Date(gameInfo.getEndTime())));
        return convertView;
    }
}
