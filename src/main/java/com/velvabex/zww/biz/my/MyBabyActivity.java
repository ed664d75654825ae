/*
 * Shows one user's won items ("babies") in a two-column grid, with a header for avatar, name, ID
 * and successful-grab count. A user ID of 0 means the signed-in user; any other ID switches to a
 * read-only view of someone else. loadData starts the user-info, user-count and game-list requests
 * together. Their callbacks fill shared fields that initView draws from, and a countdown in
 * mLoadDataCount hides the progress HUD. EventGameStatus events update matching games in place,
 * and every resume after the first clears the list and reloads it.
 */
package com.velvabex.zww.biz.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velvabex.zwsrv.app.model.GameInfo;
import com.velvabex.zwsrv.app.model.GameStatusInfo;
import com.velvabex.zwsrv.app.model.UserCount;
import com.velvabex.zwsrv.app.model.UserInfo;
import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.biz.my.adapter.MyBabyAdapter;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.data.impl.GameManager;
import com.velvabex.zww.data.impl.ServiceManager;
import com.velvabex.zww.eventbus.BaseEvent;
import com.velvabex.zww.eventbus.EventGameStatus;
import com.velvabex.zww.util.ToastUtil;
import com.velvabex.zww.widget.SpaceItemDecoration;
import com.yinuo.wawaji.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBabyActivity extends BaseActivity {

    @BindView(R.id.avatar)
    SimpleDraweeView mAvatatView;

    @BindView(R.id.name)
    TextView mNameView;

    @BindView(R.id.myid)
    TextView mIdView;

    @BindView(R.id.crab_count)
    TextView mCountView;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.grab_layout)
    View mGrabLayout;

    @BindView(R.id.line)
    View mLineView;

    @BindView(R.id.game_record)
    TextView mGameRecordBtn;

    @BindView(R.id.titleView)
    TextView mTitleView;

    /**
     * The adapter is given mlist itself, so adding to, clearing or editing this list followed by
     * notifyDataSetChanged is how the grid changes.
     */
    MyBabyAdapter mAdapter;
    List<GameInfo> mlist = new ArrayList<>();

    /**
     * Lets onResume skip the first resume, because onCreate has already started a load.
     */
    private boolean isFirstActivity = true; //是否是第一次进入Activity

    /**
     * True only when a nonzero ID that differs from the signed-in user's ID was passed in.
     */
    private boolean mIsOthers = false;

    private int mUserId;

    private UserInfo mUserInfo;

    private UserCount mUserCount;

    /**
     * Number of replies still expected before the HUD is dismissed; loadData resets it and
     * loadDataDone counts it down.
     */
    private int mLoadDataCount = 0;

    /**
     * Opens the page for the signed-in user by passing 0.
     */
    public static final void startActivity(Context context) {
        startActivity(context, 0);
    }

    public static final void startActivity(Context context, int userId) {
        Intent intent = new Intent(context, MyBabyActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBack();

        mUserId = getIntent().getIntExtra("userId", 0);
        // Zero is replaced with the current account's ID, so mUserId is never 0 after this point
        // and clickRecord always passes a real ID. A nonzero ID equal to the user's own still
        // counts as their own page.
        if (mUserId == 0) {
            mUserId = AccountManager.getInstance().getUserId();
        } else {
            int uid = AccountManager.getInstance().getUserId();
            if (uid != mUserId) {
                mGameRecordBtn.setVisibility(View.GONE);
                mIsOthers = true;
            }
        }

        mAdapter = new MyBabyAdapter(this, mlist, mIsOthers);
        // Two columns, with a 1-unit dimension spacing added between items.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dimen_1)));
        mRecyclerView.setAdapter(mAdapter);

        if (mIsOthers) {
            mTitleView.setText("Ta的娃娃");
        }

        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isFirstActivity) {
            isFirstActivity = false;
        } else {
            // The list is cleared and the adapter notified before reloading, so old items are not
            // shown while new ones load and new items are not appended to old ones.
            mlist.clear();
            mAdapter.notifyDataSetChanged();
            loadData();
        }
    }

    private void loadData() {
        showHUD("");

        // Only the user-count and game-list callbacks call loadDataDone, so the count starts at 2
        // even though the user-info request is also sent.
        mLoadDataCount = 2;

        // The user-info reply only stores the data and redraws the header; it does not take part
        // in the HUD countdown.
        ServiceManager.getInstance().getUserInfo(mUserId, new DefaultCallback<UserInfo>(this) {
            @Override
            protected void onDataSuccess(UserInfo data) {
                mUserInfo = data;
                initView();
            }
        });

        AccountManager.getInstance().updateUserCount();

        ServiceManager.getInstance().getUserCount(mUserId, new DefaultCallback<UserCount>(this) {


            @Override
            protected void onDataSuccess(UserCount data) {
                mUserCount = data;
                // The user info and the user count may arrive in either order; each reply redraws
                // the header with what has arrived.
                initView();
                loadDataDone();
            }


            @Override
            public void onException(int code, String reason) {
                // On failure the avatar and divider line are hidden, a load-failure toast is
                // shown, and the countdown still goes down so the HUD can close.
                super.onException(code, reason);
                loadDataDone();
                mAvatatView.setVisibility(View.GONE);
                ToastUtil.show(MyBabyActivity.this, "数据加载失败");
                mLineView.setVisibility(View.GONE);
            }
        });

        GameManager.getInstance().getGameList(mUserId, new DefaultCallback<List<GameInfo>>(this) {
            @Override
            protected void onDataSuccess(List<GameInfo> data) {
                // A null or empty list leaves mlist unchanged, but the reply is still counted.
                if (null != data && data.size() > 0) {
                    mlist.addAll(data);
                    mAdapter.notifyDataSetChanged();
                }

                loadDataDone();
            }


            @Override
            public void onException(int code, String reason) {
                super.onException(code, reason);
                loadDataDone();
                ToastUtil.show(MyBabyActivity.this, "数据加载失败");
            }
        });
    }

    /**
     * Each section is drawn only when its data has arrived, so it is safe to call after either
     * reply. The grab-count layout becomes visible only once a UserCount is stored.
     */
    private void initView() {
        if (null != mUserInfo) {
            if (!TextUtils.isEmpty(mUserInfo.getAvatar())) {
                mAvatatView.setImageURI(mUserInfo.getAvatar());
            } else {
                mAvatatView.setImageResource(R.drawable.ic_avatar);
            }

            mNameView.setText(mUserInfo.getNickName());
            // Unlike MyActivity, the prefix here has a space after the colon, e.g. "ID: 1024".
            mIdView.setText("ID: " + mUserInfo.getUserId());
        }

        if (null != mUserCount) {
            mGrabLayout.setVisibility(View.VISIBLE);
            mCountView.setText(String.valueOf(mUserCount.getSuccessGrabs()));
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Each status entry is matched by game ID against every item in mlist, and all five status
        // fields are copied onto each match. Entries with no matching game are skipped. The grid
        // is refreshed once after all entries, and not at all if the event's list is null.
        if (event instanceof EventGameStatus) {
            EventGameStatus gameStatus = (EventGameStatus) event;
            if (null != gameStatus.list) {
                for (GameStatusInfo statusInfo : gameStatus.list) {
                    for (GameInfo gameInfo : mlist) {
                        if (statusInfo.getGameId() == gameInfo.getGameId()) {
                            gameInfo.setExchangeStatus(statusInfo.getExchangeStatus());
                            gameInfo.setShippingStatus(statusInfo.getShippingStatus());
                            gameInfo.setSigninStatus(statusInfo.getSigninStatus());
                            gameInfo.setIsExchange(statusInfo.getIsExchange());
                            gameInfo.setIsDelivery(statusInfo.getIsDelivery());
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick(R.id.game_record)
    void clickRecord() {
        // Passes the resolved ID, so the record screen receives the current account's ID for a
        // user's own page.
        GameListActivity.startActivity(this, mUserId);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_mybaby;
    }

    /**
     * Example: loadData sets 2; the count reply brings it to 1 and the game-list reply to 0, which
     * dismisses the HUD. The order of the two replies does not matter.
     */
    private void loadDataDone() {
        mLoadDataCount--;
        if (mLoadDataCount == 0) {
            dismissHUD();
        }
    }
}
