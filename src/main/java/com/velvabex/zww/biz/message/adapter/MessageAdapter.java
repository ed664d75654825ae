/*
 * Binds each notice to a recycled or newly inflated row: formatted creation time, content text,
 * and an icon picked by the notice type. The items come from MyBaseAdapter's mList, which
 * MessageActivity keeps and appends to.
 */
package com.velvabex.zww.biz.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvabex.zwsrv.app.model.NoticeInfo;
import com.velvabex.zww.util.TimeUtil;
import com.velvabex.zww.widget.adapter.MyBaseAdapter;
import com.velvabex.zww.widget.adapter.ViewHolder;
import com.yinuo.wawaji.R;

import java.util.Date;
import java.util.List;

public class MessageAdapter extends MyBaseAdapter<NoticeInfo> {

    public MessageAdapter(Context context, List<NoticeInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when there is no view to reuse. A reused row has its time, text
        // and icon all overwritten below, so no stale data survives.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_message, null);
        }
        NoticeInfo info = mList.get(position);
        TextView messageTime = ViewHolder.get(convertView, R.id.bill_time);
        // getCreateTime is taken as milliseconds since the epoch, as the Date constructor expects.
        messageTime.setText(TimeUtil.sSimpleDateFormat.format(new Date(info.getCreateTime())));
        TextView message = ViewHolder.get(convertView, R.id.bill_text);
        message.setText(info.getContent());
        ImageView icon = ViewHolder.get(convertView, R.id.message_icon);
        // Types 10, 20, 30 and 40 each have their own drawable; any other value, such as 0 or 50,
        // falls to defaulticon.
        switch (info.getType()) {
            case 10:
                icon.setImageResource(R.drawable.chognzhi);
                break;
            case 20:
                icon.setImageResource(R.drawable.fenxiang);
                break;
            case 30:
                icon.setImageResource(R.drawable.fahuo);
                break;
            case 40:
                icon.setImageResource(R.drawable.xitong);
                break;
            default:
                icon.setImageResource(R.drawable.defaulticon);
                break;
        }
        return convertView;
    }
}
