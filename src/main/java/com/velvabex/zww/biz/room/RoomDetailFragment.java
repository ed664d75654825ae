/*
 * Builds the room detail page from the RoomInfo held by the RoomActivity given to newInstance. It
 * then asks GameManager for the room's reward list and shows it in a ListView through
 * RewardAdapter. mList is handed to the adapter once and is refilled in place when the reward
 * request succeeds, after which the adapter is notified. When the request fails, DefaultCallback
 * toasts the reason and the list stays empty.
 */
package com.velvabex.zww.biz.room;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velvabex.zwsrv.app.model.GameRewardInfo;
import com.velvabex.zwsrv.app.model.RoomInfo;
import com.velvabex.zww.biz.BaseFragment;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.impl.GameManager;
import com.velvabex.zww.util.TimeUtil;
import com.velvabex.zww.widget.adapter.MyBaseAdapter;
import com.velvabex.zww.widget.adapter.ViewHolder;
import com.yinuo.wawaji.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Page 1 of the room: the room itself and who caught its dolls lately.
 */
public class RoomDetailFragment extends BaseFragment {
    private RoomActivity mRoomActivity;
    private List<GameRewardInfo> mList = new ArrayList<>();
    private RewardAdapter mAdapter;

    /**
     * onCreateView reads the room from the activity stored here, so the fragment has to be built
     * through this method for mRoom to be reachable.
     */
    public static RoomDetailFragment newInstance(RoomActivity roomActivity) {
        RoomDetailFragment fragment = new RoomDetailFragment();
        fragment.mRoomActivity = roomActivity;
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_detail, container, false);
        RoomInfo room = mRoomActivity.mRoom;
        ((TextView) view.findViewById(R.id.room_name)).setText(room.getName());
        // The image is set only for a non-empty URL; otherwise room_image keeps what the layout
        // gives it.
        if (!TextUtils.isEmpty(room.getImageUrl())) {
            ((SimpleDraweeView) view.findViewById(R.id.room_image)).setImageURI(room.getImageUrl());
        }
        ((TextView) view.findViewById(R.id.room_cost)).setText(room.getRoomCost() + "币/次");
        mAdapter = new RewardAdapter(getActivity(), mList);
        ((ListView) view.findViewById(R.id.listview)).setAdapter(mAdapter);

        GameManager.getInstance().getRoomRewardList(room.getRoomId(), new DefaultCallback<List<GameRewardInfo>>(getActivity()) {
            @Override
            protected void onDataSuccess(List<GameRewardInfo> data) {
                // Clearing before adding replaces the old rows, and a null result leaves the list
                // empty instead of failing.
                mList.clear();
                if (data != null) {
                    mList.addAll(data);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    private static class RewardAdapter extends MyBaseAdapter<GameRewardInfo> {

        RewardAdapter(Context context, List<GameRewardInfo> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_room_reward, null);
            }
            GameRewardInfo reward = mList.get(position);
            SimpleDraweeView avatar = ViewHolder.get(convertView, R.id.avatar);
            // The avatar is loaded only for a non-empty URL.
            if (!TextUtils.isEmpty(reward.getAvatar())) {
                avatar.setImageURI(reward.getAvatar());
            }
            TextView name = ViewHolder.get(convertView, R.id.name);
            name.setText(reward.getNickName());
            TextView time = ViewHolder.get(convertView, R.id.time);
            // getTime is read as milliseconds since the epoch, which is what Date(long) expects,
            // and is formatted with the shared TimeUtil format.
            time.setText(TimeUtil.sSimpleDateFormat.format(new Date(reward.getTime())));
            return convertView;
        }
    }
}
