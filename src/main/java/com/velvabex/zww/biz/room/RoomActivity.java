/*
 * Shows a game room as two vertically paged screens: the play fragment on page 0 and the room
 * detail on page 1. The launcher packs room data into Intent extras, onCreate copies them into
 * public fields, and initView builds both fragments with this activity. Back presses and
 * account-change events go to the play fragment. On page 1, the back key first returns to page 0.
 */
package com.velvabex.zww.biz.room;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;

import butterknife.BindView;

import com.velvabex.zwsrv.app.model.GameRoomStatusDetailInfo;
import com.velvabex.zwsrv.app.model.RoomInfo;
import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.eventbus.BaseEvent;
import com.velvabex.zww.eventbus.EventAccountChange;
import com.velvabex.zww.widget.VerticalViewPager;
import com.yinuo.wawaji.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomActivity extends BaseActivity {
    /**
     * Read from the Intent in onCreate. They stay null when the activity is started by the
     * one-argument startActivity, which adds no extras.
     */
    public RoomInfo mRoom;
    public String mUserId;
    public String mUserName;
    public ArrayList<String> mStreamIDList;

    public GameRoomStatusDetailInfo statusDetailInfo;

    @BindView(R.id.view_pager)
    public VerticalViewPager mViewPager;

    /**
     * Index 0 holds the PlayFragment and index 1 the RoomDetailFragment. The adapter's positions
     * and the casts in onBackPressed and onMessageEvent depend on this order.
     */
    private Fragment[] fragments = new Fragment[2];

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RoomActivity.class);
        context.startActivity(intent);
    }
    /**
     * 启动直播房间
     *
     * @param context    上下文
     * @param room       房间信息
     * @param streamList 流 ID 列表
     */
    public static final void startActivity(Context context, RoomInfo room, GameRoomStatusDetailInfo statusDetailInfo, ArrayList<String> streamList, String userId, String userName) {
        // These keys must match the ones onCreate reads. room, statusDetailInfo and streamList go
        // in as Serializable and come back through getSerializableExtra.
        Intent intent = new Intent(context, RoomActivity.class);
        intent.putExtra("roomInfo", room);
        intent.putExtra("statusDetailInfo", statusDetailInfo);
        intent.putExtra("streamIDList", streamList);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // No saved state goes on, so the fragment manager restores no pages: the pager takes the
        // two fragments made in initView, which back and the account events reach.
        super.onCreate(null);
        mRoom = (RoomInfo) getIntent().getSerializableExtra("roomInfo");
        statusDetailInfo = (GameRoomStatusDetailInfo)getIntent().getSerializableExtra("statusDetailInfo");
        mStreamIDList = (ArrayList<String>)getIntent().getSerializableExtra("streamIDList");
        mUserId = getIntent().getStringExtra("userId");
        mUserName = getIntent().getStringExtra("userName");
        initView();
    }

    private void initView() {
        // getItem reads the array by position, so both slots must be filled before the pager first
        // asks for a page.
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        fragments[0] = PlayFragment.newInstance(this);
        fragments[1] = RoomDetailFragment.newInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public int provideLayout() {
        return R.layout.activity_room;
    }

    /**
     * super is not called, so the activity does not finish here. Whether it finishes is left to
     * PlayFragment.back.
     */
    @Override
    public void onBackPressed() {
        ((PlayFragment)fragments[0]).back();
    }

    /**
     * Serves pages straight from fragments, so getCount returns 2.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

    /**
     * Runs on the main thread, so the play fragment can update its coin views directly. Other
     * BaseEvent types are ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof EventAccountChange) {
            ((PlayFragment)fragments[0]).setCoins();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the detail page, the key turns the pager back to page 0 and is not passed to super.
        // On page 0, super handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && mViewPager.getCurrentItem() == 1) {
            mViewPager.setCurrentItem(0);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        // Returns true only if this package's process is running with IMPORTANCE_FOREGROUND. A
        // null list counts as not in the foreground.
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance ==
                    ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
