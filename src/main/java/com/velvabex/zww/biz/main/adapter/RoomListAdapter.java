package com.velvabex.zww.biz.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velvabex.zwsrv.app.model.RoomInfo;
import com.yinuo.wawaji.R;

import java.util.List;

/**
 * The home grid: the header view in row 0, then one tile per room. A tile's tag is its RoomInfo,
 * and its click goes to the listener.
 */
public class RoomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROOM = 1;

    private Context mContext;
    private List<RoomInfo> mList;
    private View mHeader;
    private View.OnClickListener mListener;

    public RoomListAdapter(Context context, List<RoomInfo> list, View header, View.OnClickListener listener) {
        mContext = context;
        mList = list;
        mHeader = header;
        mListener = listener;
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_ROOM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(mHeader) {
            };
        }
        return new RoomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_room, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RoomViewHolder) {
            ((RoomViewHolder) holder).bind(mList.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;
    }

    class RoomViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView name;
        TextView cost;

        RoomViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.room_image);
            name = (TextView) itemView.findViewById(R.id.room_name);
            cost = (TextView) itemView.findViewById(R.id.room_cost);
            itemView.setOnClickListener(mListener);
        }

        void bind(RoomInfo room) {
            itemView.setTag(room);
            if (!TextUtils.isEmpty(room.getImageUrl())) {
                image.setImageURI(room.getImageUrl());
            }
            name.setText(room.getName());
            cost.setText(room.getRoomCost() + "币/次");
        }
    }
}
