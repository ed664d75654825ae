/*
 * Binds each GameInfo in the list to a row of item_gamelist, showing the game's name, image, end
 * time and a result icon. getView reuses the convertView the list passes in and inflates only when
 * it is null, so every field must be set on each call or values from an earlier row would stay
 * visible.
 */
package com.velvabex.zww.biz.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velvabex.zwsrv.app.model.GameInfo;
import com.velvabex.zww.util.TimeUtil;
import com.velvabex.zww.widget.adapter.MyBaseAdapter;
import com.velvabex.zww.widget.adapter.ViewHolder;
import com.yinuo.wawaji.R;

import java.util.Date;
import java.util.List;

public class GameListAdapter extends MyBaseAdapter<GameInfo> {

    public GameListAdapter(Context context, List<GameInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_gamelist, null);
        }
        GameInfo gameListVo = mList.get(position);
        TextView name = ViewHolder.get(convertView, R.id.name);
        name.setText(gameListVo.getName());

        SimpleDraweeView img = ViewHolder.get(convertView, R.id.image);
        // A null or empty URL clears what a recycled row showed.
        if (!TextUtils.isEmpty(gameListVo.getImageUrl())) {
            img.setImageURI(gameListVo.getImageUrl());
        } else {
            img.setImageURI((String) null);
        }

        TextView time = ViewHolder.get(convertView, R.id.time);
        // getEndTime is passed to new Date, so it is read as milliseconds since the epoch before
        // the shared formatter turns it into text.
        time.setText(TimeUtil.sSimpleDateFormat.format(new Date(gameListVo.getEndTime())));

        ImageView result = ViewHolder.get(convertView, R.id.result);
        // Only a result of exactly 1 shows the caught icon; 0, a negative number or any other
        // value shows caught_failure.
        if (gameListVo.getResult() == 1) {
            result.setImageResource(R.drawable.caught);
        } else {
            result.setImageResource(R.drawable.caught_failure);
        }

        return convertView;
    }
}
