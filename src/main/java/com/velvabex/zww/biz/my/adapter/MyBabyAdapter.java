package com.velvabex.zww.biz.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velvabex.zwsrv.app.model.GameInfo;
import com.velvabex.zww.biz.my.BabyDetailActivity;
import com.velvabex.zww.util.TimeUtil;
import com.yinuo.wawaji.R;

import java.util.Date;
import java.util.List;

/**
 * One tile per doll won. A tap opens the doll's detail (exchange, shipping), so only one's own
 * dolls open; another user's are shown only.
 */
public class MyBabyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<GameInfo> mList;
    private boolean mIsOthers;

    public MyBabyAdapter(Context context, List<GameInfo> list, boolean isOthers) {
        mContext = context;
        mList = list;
        mIsOthers = isOthers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mybaby, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bind(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView name;
        TextView time;
        TextView status;

        ItemViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            status = (TextView) itemView.findViewById(R.id.baby_status);
        }

        void bind(final GameInfo gameInfo) {
            if (!TextUtils.isEmpty(gameInfo.getImageUrl())) {
                image.setImageURI(gameInfo.getImageUrl());
            } else {
                image.setImageURI((String) null);
            }
            name.setText(gameInfo.getName());
            time.setText(TimeUtil.sSimpleDateFormat.format(new Date(gameInfo.getEndTime())));
            status.setText(BabyDetailActivity.getStatusText(gameInfo));
            if (!mIsOthers) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BabyDetailActivity.startActivity(mContext, gameInfo);
                    }
                });
            }
        }
    }
}
