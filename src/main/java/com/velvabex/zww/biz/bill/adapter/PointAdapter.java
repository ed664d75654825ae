/*
 * Fills item_mypoint rows for a points-detail list, reusing convertView and finding children
 * through ViewHolder.get. Each row shows an image, the change description as its name, the
 * formatted timestamp, the change type as a status and the signed amount. The image loads from the
 * record's URL through a Fresco SimpleDraweeView, or falls back to a local coins drawable when no
 * URL is present.
 */
package com.velvabex.zww.biz.bill.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velvabex.zwsrv.app.model.AccountLogInfo;
import com.velvabex.zww.util.TimeUtil;
import com.velvabex.zww.widget.adapter.MyBaseAdapter;
import com.velvabex.zww.widget.adapter.ViewHolder;
import com.yinuo.wawaji.R;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 积分明细列表adapter
 *
 */
public class PointAdapter extends MyBaseAdapter<AccountLogInfo> {
    int pos;
  public PointAdapter(Context context, List<AccountLogInfo> list,int pos) {
    super(context, list);
    this.pos = pos;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (null == convertView) {
      convertView = View.inflate(mContext, R.layout.item_mypoint, null);
    }
    final AccountLogInfo pointVo = mList.get(position);

    SimpleDraweeView image = ViewHolder.get(convertView, R.id.image);
    // TextUtils.isEmpty treats both null and "" as missing. The else branch also resets a recycled
    // row so it does not keep an earlier row's image.
    if (!TextUtils.isEmpty(pointVo.getImageUrl())) {
      image.setImageURI(pointVo.getImageUrl());
    }else{
      image.setImageResource(R.drawable.coins);
    }

    TextView name = ViewHolder.get(convertView, R.id.name);
    name.setText(pointVo.getChangedDesc());


    TextView time = ViewHolder.get(convertView, R.id.time);
    time.setText(TimeUtil.sSimpleDateFormat.format(new Date(pointVo.getTimestamp())));

    TextView status = ViewHolder.get(convertView, R.id.item_status);
    status.setText(pointVo.getChangedType());


    TextView point = ViewHolder.get(convertView, R.id.item_point);
    // The fixed Locale keeps the formatting the same on every device, and %+d forces a sign, e.g.
    // 20 gives "+20" and -10 gives "-10".
    point.setText(String.format(Locale.CHINESE, "%+d", pointVo.getChangedNum()));

    return convertView;
  }
}
