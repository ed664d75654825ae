/*
 * Turns account-log entries into rows of the item_bill layout for a list view. It reuses any
 * convertView it is given and finds child views through ViewHolder.get. Each row shows a direction
 * icon, the signed change amount, the formatted timestamp, and the change type joined to its
 * description.
 */
package com.velvabex.zww.biz.bill.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvabex.zwsrv.app.model.AccountLogInfo;
import com.velvabex.zww.util.TimeUtil;
import com.velvabex.zww.widget.adapter.MyBaseAdapter;
import com.velvabex.zww.widget.adapter.ViewHolder;
import com.yinuo.wawaji.R;

import java.util.Date;
import java.util.List;

/**
 * 账单列表adapter
 *
 */
public class BillAdapter extends MyBaseAdapter<AccountLogInfo> {
  public static final int TYPE_RECHARGE_BILL = 1;
  public static final int TYPE_BABY_BILL = 2;

  /**
   * Holds TYPE_RECHARGE_BILL unless the three-argument constructor sets another value.
   */
  private int type = TYPE_RECHARGE_BILL;

  public BillAdapter(Context context, List<AccountLogInfo> list) {
    super(context, list);
  }

  public BillAdapter(Context context, int type, List<AccountLogInfo> list) {
    super(context, list);
    this.type = type;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (null == convertView) {
      convertView = View.inflate(mContext, R.layout.item_bill, null);
    }
    final AccountLogInfo billVo = mList.get(position);
    final ImageView billType = ViewHolder.get(convertView, R.id.bill_type);
    // Only strictly positive changes get the increase icon, so a zero change shows the decrease
    // icon.
    if (billVo.getChangedNum() > 0) {
      billType.setImageResource(R.drawable.increase);
    } else {
      billType.setImageResource(R.drawable.decrease);
    }

    final TextView billCount = ViewHolder.get(convertView, R.id.bill_count);
    // %+d always prints a sign, e.g. 5 gives "+5", -3 gives "-3" and 0 gives "+0".
    billCount.setText(String.format("%+d", billVo.getChangedNum()));

    final TextView time = ViewHolder.get(convertView, R.id.bill_time);
    // The timestamp goes straight into new Date, so it is read as epoch milliseconds.
    time.setText(TimeUtil.sSimpleDateFormat.format(new Date(billVo.getTimestamp())));

    final TextView desc = ViewHolder.get(convertView, R.id.bill_text);
    desc.setText(billVo.getChangedType() + " " + billVo.getChangedDesc());
    return convertView;
  }
}
