/*
 * Runs the home screen: a two-column room grid under a header with a banner carousel and a flipper
 * of recent catches, a title bar that fades in as the list scrolls, and a countdown badge for the
 * newbie gift. Data reloads through loadData on creation and on every resume. Startup dialogs
 * share one FIFO queue and the mHasDialogShown flag. The register reward is queued from onCreate.
 * The sign-in config event starts checkSignIn, then checkCardWeekAndMonth, then checkInviteStatus,
 * and each step starts the next on success or failure, so their dialogs queue in that order. A
 * logout event comes back through onNewIntent and opens the login screen.
 */
package com.velvabex.zww.biz.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velvabex.zwsrv.app.model.AccountInfo;
import com.velvabex.zwsrv.app.model.ConfigInfo;
import com.velvabex.zwsrv.app.model.PlatConfig;
import com.velvabex.zwsrv.app.model.RedirectInfo;
import com.velvabex.zwsrv.app.model.RoomInfo;
import com.velvabex.zwsrv.app.model.SuccessHistoryInfo;
import com.velvabex.zwsrv.app.model.UserCardInfo;
import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.biz.bill.RechargeDialog;
import com.velvabex.zww.biz.login.LoginActivity;
import com.velvabex.zww.biz.main.adapter.BannerLoopPagerAdapter;
import com.velvabex.zww.biz.main.adapter.RoomListAdapter;
import com.velvabex.zww.biz.my.MyActivity;
import com.velvabex.zww.biz.my.MyBabyActivity;
import com.velvabex.zww.biz.room.RoomLoginController;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.data.impl.AddressManager;
import com.velvabex.zww.data.impl.ClientManager;
import com.velvabex.zww.data.impl.GameManager;
import com.velvabex.zww.data.impl.LocalStorageManager;
import com.velvabex.zww.data.impl.ServiceManager;
import com.velvabex.zww.dialog.InviteDialog;
import com.velvabex.zww.dialog.NewbieDialog;
import com.velvabex.zww.dialog.RewardDialog;
import com.velvabex.zww.eventbus.BaseEvent;
import com.velvabex.zww.eventbus.EventAccountChange;
import com.velvabex.zww.eventbus.EventLogout;
import com.velvabex.zww.eventbus.EventSignInConfig;
import com.velvabex.zww.util.CommonUtils;
import com.velvabex.zww.util.Handlers;
import com.velvabex.zww.util.LogUtil;
import com.velvabex.zww.util.TimeService;
import com.velvabex.zww.util.thread.task.AsyncTask;
import com.velvabex.zww.volley.Response;
import com.velvabex.zww.volley.VolleyError;
import com.velvabex.zww.widget.rollviewpager.RollPagerView;
import com.umeng.message.PushAgent;
import com.yinuo.wawaji.R;
import com.yuyh.library.EasyGuide;
import com.yuyh.library.support.OnStateChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * newRegister > 0 marks a new registration, which suppresses the automatic sign-in, card and
     * invite dialogs.
     */
    public static void startActivityFromWXLogin(Context context, int newRegister) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("newRegister", newRegister);
        context.startActivity(intent);
    }

    @BindView(R.id.main_title)
    View mTitleLayout;
    @BindView(R.id.title)
    View mTitleView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.go_to_top)
    ImageView mGoTop;
    @BindView(R.id.main_left)
    View mLeftView;
    @BindView(R.id.main_right)
    ImageView mRightView;
    @BindView(R.id.newbie_gift)
    RelativeLayout mNewbieGift;
    @BindView(R.id.newbie_time)
    TextView mNewbieTimer;

    /**
     * Holds the header view at the positions reported by isHeader. The span lookup reads this
     * field, so it is assigned before the adapter is attached and before any layout pass.
     */
    RoomListAdapter mRoomListAdapter;

    /**
     * Backing list shared with the adapter. Refreshes clear and refill this same instance and then
     * notify, so the adapter never needs a new list.
     */
    private List<RoomInfo> mRoomList = new ArrayList<RoomInfo>();
    private GridLayoutManager manager;
    /**
     * Running sum of the vertical scroll deltas reported to the listener, used as the distance
     * from the top. The go-to-top button resets it to 0 by hand.
     */
    private int totalDy = 0;
    /**
     * Banner height in pixels, set when the home banner config arrives. It stays 0 until then.
     */
    private int bannerHeight = 0;

    private ViewFlipper mViewFlipper;
    RollPagerView mRollPagerView;
    BannerLoopPagerAdapter mLoopAdapter;

    /**
     * Latest sign-in dialog. A new status result dismisses the previous one before a replacement
     * is queued.
     */
    SignInDialog mSignInDialog;

    /**
     * True while a dialog taken from mDialogQueue is showing. Each offer calls popAndShowDialog
     * only when this is false, so queued dialogs appear one at a time.
     */
    private boolean mHasDialogShown = false;
    private boolean mIsNewRegister = false;
    /**
     * Makes sure the sign-in, card and invite chain starts automatically at most once per
     * instance.
     */
    private boolean mHasAutoPopSingIn = false;
    /**
     * True from onCreate until the first onPause.
     */
    private boolean mIsNewActiviy = false;

    /**
     * FIFO of pending dialogs, filled by the register reward, sign-in, card and invite steps.
     */
    private Queue<Dialog> mDialogQueue = new LinkedList<>();
    private EasyGuide easyGuide;
    /**
     * Countdown behind the newbie gift badge. Each start replaces it, and onDestroy cancels it.
     */
    private CountDownTimer mNewbieCountDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIsNewActiviy = true;

        SharedPreferences sp = LocalStorageManager.getInstance().getSharedPreferences();
        // Today is packed as year*10000 + month*100 + day, where Calendar.MONTH counts from zero.
        // For example, year Y, month index 2 and day 5 give Y*10000 + 205, and any later day
        // compares greater.
        long lasttime = sp.getLong(getString(R.string.LAST_LOGIN_TIME), 0);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        long nowtime = year * 10000 + month * 100 + day;
        // Only moves forward: a stored value that is already larger is kept.
        if (nowtime > lasttime) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(getString(R.string.LAST_LOGIN_TIME), nowtime);
            editor.apply();
        }

        PushAgent.getInstance(this).onAppStart();

        // Starts TimeService on each creation. When the service is already running, startService
        // delivers another start command instead of creating a second instance.
        Intent service = new Intent(this, TimeService.class);
        this.startService(service);

        //初始化标题
        mTitleLayout.setAlpha(0f);
        // The title bar starts fully transparent and the go-to-top button hidden. The scroll
        // listener reveals both.
        mGoTop.setVisibility(View.GONE);

        //初始化房间列表
        manager = new GridLayoutManager(this, 2);

        // Header rows fill both columns and each room card takes one.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mRoomListAdapter.isHeader(position) ? manager.getSpanCount() : 1;
            }
        });

        mRecyclerView.setLayoutManager(manager);

        //列表header控件
        View header = View.inflate(this, R.layout.main_header, null);

        // Header parts are looked up in the inflated header before it is handed to the room
        // adapter.
        mViewFlipper = (ViewFlipper) header.findViewById(R.id.notice_flipper);

        if (mViewFlipper != null) {
            mViewFlipper.setInAnimation(this, R.anim.slide_in_bottom);
            mViewFlipper.setOutAnimation(this, R.anim.slide_out_top);
        }

        mRollPagerView = (RollPagerView) header.findViewById(R.id.main_header_page);
        // The banner adapter starts empty, and loadData fills it from the home config.
        mLoopAdapter = new BannerLoopPagerAdapter(mRollPagerView, this);
        mRollPagerView.setAdapter(mLoopAdapter);

        mRoomListAdapter = new RoomListAdapter(this, mRoomList, header, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each room card carries its RoomInfo as the view tag. A tap logs into that room
                // id through RoomLoginController.
                RoomInfo roomInfo = (RoomInfo) v.getTag();
                RoomLoginController.login(MainActivity.this, roomInfo.getRoomId());
            }
        });

        mRecyclerView.setAdapter(mRoomListAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The fade distance is the banner height minus the title height. For example, a
                // 432px banner and a 132px title give 300, so totalDy 150 gives alpha 0.5, and 300
                // or more shows the full title and the go-to-top button. While bannerHeight is
                // still 0 the distance is negative, so any totalDy from 0 up takes the first
                // branch.
                int height = bannerHeight - getResources().getDimensionPixelSize(R.dimen.title_height);
                totalDy += dy;
                if (totalDy >= height) {
                    mTitleLayout.setBackgroundColor(getResources().getColor(R.color.title_background));
                    mTitleLayout.setAlpha(1);
                    mTitleView.setVisibility(View.VISIBLE);
                    mGoTop.setVisibility(View.VISIBLE);
                } else if (totalDy <= 0) {
                    mTitleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    mTitleView.setVisibility(View.GONE);
                    mGoTop.setVisibility(View.GONE);
                } else {
                    mTitleLayout.setBackgroundColor(getResources().getColor(R.color.title_background));
                    float alpha = (float) totalDy / height;
                    mTitleLayout.setAlpha(alpha);
                }
            }
        });

        //加载数据
        loadData();

        mNewbieGift.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The account fetch waits for the badge's first layout pass. The listener removes
                // itself first, so it runs once per creation. A null account changes nothing, and
                // errors are ignored.
                mNewbieGift.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ServiceManager.getInstance().getAccount(new Response.Listener<AccountInfo>() {
                    @Override
                    public void onResponse(AccountInfo response) {
                        if (response != null) {
                            startNewbieTimer(response.getNewUserGiftSeconds());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
            }
        });

        // Any positive newRegister extra marks a new registration. That keeps the sign-in event
        // from starting the sign-in, card and invite dialogs.
        if (getIntent().getIntExtra("newRegister", 0) > 0) {
            mIsNewRegister = true;
        }

        // Only applies while the user's register reward value is 0. The key is per user id, for
        // example "FIRST_OPEN_APP_42". It defaults to true, so a missing key counts as the first
        // opening.
        if (AccountManager.getInstance().getUserinfo().getRegisterReward() == 0) {
            String key = String.format(Locale.CHINESE, "FIRST_OPEN_APP_%d", AccountManager.getInstance().getUserinfo().getUserId());
            if (sp.getBoolean(key, true)) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(key, false);
                editor.apply();
                ServiceManager.getInstance().getRegisterReward(new DefaultCallback<Integer>(MainActivity.this) {
                    @Override
                    protected void onDataSuccess(Integer data) {
                        // Only a positive amount queues a dialog. It shows at once when no queued
                        // dialog is currently showing.
                        if (data > 0) {
                            RewardDialog dialog = new RewardDialog(MainActivity.this,
                                    "欢迎来咔哇机", String.format("送你 %d 娃娃币，请笑纳！", data), RewardDialog.TYPE_NEW_REGISTER_REWARD);
                            mDialogQueue.offer(dialog);
                            if (!mHasDialogShown)
                                popAndShowDialog();
                        }
                    }
                });
            }

            // This write runs on every pass and keeps the key false, so only the first creation for
            // a user requests the reward.
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, false);
            editor.apply();
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Relaunches this activity with CLEAR_TOP and the isLogout extra. When that intent reaches
        // onNewIntent, it is turned into the login screen.
        if (event instanceof EventLogout) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isLogout", true);
            startActivity(intent);
        } else if (event instanceof EventSignInConfig) {
            // The sign-in, card and invite chain pops on its own at most once per instance. It
            // only runs before the first onPause and never for a new registration.
            if (!mHasAutoPopSingIn && mIsNewActiviy && !mIsNewRegister) {
                checkSignIn();
                mHasAutoPopSingIn = true;
            }
        } else if (event instanceof EventAccountChange) {
            // An account info change restarts the gift countdown from the account info held by
            // AccountManager.
            if (((EventAccountChange) event).type == "accountinfo") {
                checkNewbieGift();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents carrying isLogout act here. This screen finishes right after opening login.
        if (intent.getBooleanExtra("isLogout", false)) {
            LoginActivity.startActivity(this);
            finish();
        }
    }

    protected void loadData() {
        // Only the room list callback dismisses the loading indicator, on success or failure. The
        // banner and history requests never touch it.
        showHUD("");

        GameManager.getInstance().getListConfigs("home", new DefaultCallback<List<ConfigInfo>>(MainActivity.this) {
            @Override
            protected void onDataSuccess(List<ConfigInfo> data) {
                // Only the first config of type banner is used. Its height is in a 750-unit-wide
                // design and is scaled to the screen width: 1080px wide with height 300 gives
                // 432px. The layout and bannerHeight get the same value, so the scroll fade
                // matches the banner.
                for (ConfigInfo config : data) {
                    if (!config.type.equals("banner"))
                        continue;

                    int bannerPixelHeight = (int) (getResources().getDisplayMetrics().widthPixels * config.height / 750f);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRollPagerView.getLayoutParams();
                    layoutParams.height = bannerPixelHeight;
                    mRollPagerView.setLayoutParams(layoutParams);
                    bannerHeight = bannerPixelHeight;

                    List<RedirectInfo> list = new ArrayList<>();
                    // Hands the adapter a new list holding the config entries rather than
                    // config.data itself.
                    list.addAll(config.data);
                    mLoopAdapter.setData(list);
                    break;
                }
            }
        });

        GameManager.getInstance().getSuccessHistory(new DefaultCallback<List<SuccessHistoryInfo>>(MainActivity.this) {
            @Override
            protected void onDataSuccess(List<SuccessHistoryInfo> data) {
                if (data != null && data.size() > 0) {
                    // Each load rebuilds the flipper: flipping stops, the old children are
                    // removed, one notice view is added per record, and flipping restarts.
                    if (mViewFlipper.isFlipping()) {
                        mViewFlipper.stopFlipping();
                    }

                    mViewFlipper.removeAllViews();
                    mViewFlipper.setVisibility(View.VISIBLE);

                    for (final SuccessHistoryInfo info : data) {
                        View view = getLayoutInflater().inflate(R.layout.notice_model, null);

                        // The avatar opens the catcher's doll page by user id. The text and the
                        // doll image both enter that room.
                        final SimpleDraweeView headimg = (SimpleDraweeView) view.findViewById(R.id.headimg);
                        headimg.setImageURI(info.getUserIcon());
                        headimg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MyBabyActivity.startActivity(MainActivity.this, info.getUserId());
                            }
                        });

                        TextView notice = (TextView) view.findViewById(R.id.notice_text);
                        String text = String.format(Locale.CHINESE, "哇哦！【%s】抓到了【%s】，太厉害了，恭喜TA。",
                                info.getNickName(), info.getRoomName());
                        notice.setText(text);
                        notice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                RoomLoginController.login(MainActivity.this, info.getRoomId());
                            }
                        });

                        SimpleDraweeView dollimg = (SimpleDraweeView) view.findViewById(R.id.dollimg);
                        dollimg.setImageURI(info.getRoomIcon());
                        dollimg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                RoomLoginController.login(MainActivity.this, info.getRoomId());
                            }
                        });

                        mViewFlipper.addView(view);
                    }

                    mViewFlipper.startFlipping();
                } else {
                    // Null or empty history hides the flipper. A failed request below does the
                    // same.
                    if (mViewFlipper.isFlipping()) {
                        mViewFlipper.stopFlipping();
                    }
                    mViewFlipper.removeAllViews();
                    mViewFlipper.setVisibility(View.GONE);
                }
            }

            @Override
            public void onException(int code, String reason) {
                super.onException(code, reason);
                if (mViewFlipper.isFlipping()) {
                    mViewFlipper.stopFlipping();
                }
                mViewFlipper.removeAllViews();
                mViewFlipper.setVisibility(View.GONE);
            }
        });

        GameManager.getInstance().getRoomList(new DefaultCallback<List<RoomInfo>>(this) {
            @Override
            protected void onDataSuccess(List<RoomInfo> data) {
                // The list is cleared even when data is null, so a null result shows an empty
                // grid.
                mRoomList.clear();
                if (data != null)
                    mRoomList.addAll(data);
                hideRefreshLayout();
                mRoomListAdapter.notifyDataSetChanged();
                dismissHUD();
            }

            @Override
            public void onException(int code, String reason) {
                super.onException(code, reason);
                hideRefreshLayout();
                dismissHUD();
            }
        });

        // No callback is passed for these two refreshes here.
        ServiceManager.getInstance().getAccount();
        ServiceManager.getInstance().getUserCount();

        AddressManager.getInstance().init();
        ClientManager.getInstance().init();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume. Since onCreate also calls loadData, the first start loads
        // twice.
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After the first pause, later sign-in config events no longer start the dialog chain.
        mIsNewActiviy = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A CountDownTimer keeps ticking after the activity is gone unless cancelled.
        if (mNewbieCountDownTimer != null) {
            mNewbieCountDownTimer.cancel();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void dismissHUD() {
        super.dismissHUD();
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_main;
    }

    @OnClick(R.id.main_my)
    void clickMy() {
        MyActivity.startActivity(this);
    }

    @OnClick(R.id.main_more)
    void clickMore() {
        showMore();
    }

    @OnClick(R.id.go_to_top)
    void clickGoTop() {
        mRecyclerView.scrollToPosition(0);
        // totalDy is reset by hand to match the jump, and the title is hidden the same way the
        // scroll listener does at the top.
        totalDy = 0;
        mTitleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTitleView.setVisibility(View.GONE);
        mGoTop.setVisibility(View.GONE);
    }

    @OnClick(R.id.newbie_gift)
    void onClickNewbieGift() {
        NewbieDialog dialog = new NewbieDialog(this);
        dialog.show();
    }

    private void hideRefreshLayout() {

    }

    private void checkSignIn() {
        LogUtil.d(TAG, "checkSignIn");
        ServiceManager.getInstance().getSignInStatus(new DefaultCallback<Integer>(MainActivity.this) {
            @Override
            protected void onDataSuccess(Integer data) {
                // A negative status skips the sign-in dialog. Every result and every failure moves
                // on to the card check, so the chain always continues.
                if (data >= 0) {
                    if (mSignInDialog != null) {
                        mSignInDialog.dismiss();
                    }
                    mSignInDialog = new SignInDialog(mContext, data);
                    mDialogQueue.offer(mSignInDialog);
                    if (!mHasDialogShown)
                        popAndShowDialog();
                }

                checkCardWeekAndMonth();
            }

            @Override
            public void onException(int code, String reason) {
                super.onException(code, reason);

                checkCardWeekAndMonth();
            }
        });
    }

    public void popAndShowDialog() {
        // Clearing the flag first means an empty queue leaves it false, so the next offer shows
        // straight away.
        mHasDialogShown = false;
        if (!mDialogQueue.isEmpty()) {
            Dialog dialog = mDialogQueue.poll();
            if (dialog != null) {
                dialog.show();
                mHasDialogShown = true;
            }
        }
    }

    private void showMore() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_main_more, null, false);
        RelativeLayout btnMyDoll = (RelativeLayout) view.findViewById(R.id.more_mydoll);
        RelativeLayout btnInvite = (RelativeLayout) view.findViewById(R.id.more_invite);
        RelativeLayout btnRecharge = (RelativeLayout) view.findViewById(R.id.more_recharge);

        // The recharge extra badge is visible only while the first-charge time is 0. Otherwise it
        // is INVISIBLE and keeps its space.
        if (AccountManager.getInstance().getAccountInfo().getChargeFirstTime() == 0) {
            view.findViewById(R.id.recharge_extra).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.recharge_extra).setVisibility(View.INVISIBLE);
        }

        // The popup is focusable, so together with the transparent background set below it closes
        // on outside touches.
        final PopupWindow popWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(R.style.ani_pop);
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //要为popWindow设置一个背景才有效
        // Dropped below the more icon, shifted up 10px.
        popWindow.showAsDropDown(mRightView, 0, -10);

        // Each option opens its target and then closes the popup.
        btnMyDoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBabyActivity.startActivity(MainActivity.this);
                popWindow.dismiss();
            }
        });

        btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteDialog.popDialog(MainActivity.this);
                popWindow.dismiss();
            }
        });

        btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeDialog dialog = new RechargeDialog(MainActivity.this);
                dialog.show();
                popWindow.dismiss();
            }
        });
    }

    private void startNewbieTimer(long durationInSecond) {
        // A positive duration shows the badge and replaces any running timer. Zero or negative
        // makes the badge INVISIBLE and stops the timer.
        if (durationInSecond > 0) {
            if (mNewbieGift != null) {
                mNewbieGift.setVisibility(View.VISIBLE);

                if (mNewbieCountDownTimer != null) {
                    mNewbieCountDownTimer.cancel();
                }

                mNewbieCountDownTimer = new CountDownTimer(durationInSecond * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Formats the time as minutes:seconds. For example, 125000 ms left gives
                        // sec 125 and "02:05". Minutes are not capped, so 3700 s shows "61:40".
                        long sec = millisUntilFinished / 1000;
                        mNewbieTimer.setText(String.format("%02d:%02d", (int) (sec / 60), sec % 60));
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown ends, the badge is removed with GONE rather than
                        // INVISIBLE.
                        mNewbieGift.setVisibility(View.GONE);
                    }
                };
                mNewbieCountDownTimer.start();
            }
        } else {
            if (mNewbieGift != null) {
                mNewbieGift.setVisibility(View.INVISIBLE);

                if (mNewbieCountDownTimer != null) {
                    mNewbieCountDownTimer.cancel();
                }
            }
        }
    }

    public void checkAndShowGuide() {
    }

    private void showNewbieGuide(View view) {
        int[] loc = new int[2];
        // A null target returns before anything is shown. Otherwise its screen position anchors
        // the tip.
        if (view != null) {
            view.getLocationOnScreen(loc);
        } else {
            return;
        }
        // Only one guide is shown at a time, so a showing guide is dismissed before the new one is
        // built.
        if (easyGuide != null && easyGuide.isShowing()) {
            easyGuide.dismiss();
        }
        View tipsview = createTipsView();
        // The tip is placed at the target's horizontal center and 70dp above its top edge.
        easyGuide = new EasyGuide.Builder(this)
                .addHightArea(view, 1)
                .addView(tipsview, loc[0] + view.getWidth() / 2, loc[1] - CommonUtils.dip2px(this, 70),
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
                .dismissAnyWhere(false).performViewClick(true).build();

        easyGuide.setOnStateChangedListener(new OnStateChangedListener() {
            @Override
            public void onShow() {
                //引导显示收标记记录
                SharedPreferences sp = LocalStorageManager.getInstance().getSharedPreferences();
                // Records that the guide was shown. commit writes synchronously, unlike the apply
                // calls elsewhere.
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(MainActivity.this.getString(R.string.GUIDE_ENTER_ROOM), true);
                editor.commit();
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onHeightlightViewClick(View view) {
                Log.i("TAG", "点击了view：" + view.getId());
            }
        });

        easyGuide.show();
    }

    private View createTipsView() {
        View view = LayoutInflater.from(this).inflate(R.layout.tips_view, null);
        TextView tipsText = (TextView) view.findViewById(R.id.tips_text);
        tipsText.setText("点这里进入房间");
        return view;
    }

    private void checkNewbieGift() {
        // Reads the seconds from AccountManager's account info, with no network request.
        int sec = AccountManager.getInstance().getAccountInfo().getNewUserGiftSeconds();
        startNewbieTimer(sec);
    }

    private void checkCardWeekAndMonth() {
        LogUtil.d(TAG, "checkCardWeekAndMonth");
        ServiceManager.getInstance().getUserCards(new DefaultCallback<List<UserCardInfo>>(MainActivity.this) {
            @Override
            protected void onDataSuccess(List<UserCardInfo> data) {
                if (data != null && data.size() > 0) {
                    int coinsOfWeek = 0;
                    int coinsOfMonth = 0;

                    for (UserCardInfo info : data) {
                        // Only cards with remainSeconds at or below zero count, and their coins
                        // are summed per type. For example, two week cards of 10 and 20 coins give
                        // one week dialog for 30. Other card types are ignored.
                        if (info.getRemainSeconds() <= 0) {
                            if (info.getCardType() == UserCardInfo.CARD_WEEK) {
                                coinsOfWeek += info.getCoins();
                            } else if (info.getCardType() == UserCardInfo.CARD_MONTH) {
                                coinsOfMonth += info.getCoins();
                            }
                        }
                    }

                    if (coinsOfWeek > 0) {
                        String desc = String.format(Locale.CHINESE, "你今天可领取 %d 娃娃币", coinsOfWeek);
                        RewardDialog dialogWeek = new RewardDialog(MainActivity.this, "尊敬的周卡用户", desc, RewardDialog.TYPE_CARD_WEEK_REWARD);
                        mDialogQueue.offer(dialogWeek);
                    }

                    if (coinsOfMonth > 0) {
                        String desc = String.format(Locale.CHINESE, "你今天可领取 %d 娃娃币", coinsOfMonth);
                        RewardDialog dialogMonth = new RewardDialog(MainActivity.this, "尊敬的月卡用户", desc, RewardDialog.TYPE_CARD_MONTH_REWARD);
                        mDialogQueue.offer(dialogMonth);
                    }
                }
                // Runs even when no card dialog was added, so a dialog still queued from an
                // earlier step can show here.
                if (!mHasDialogShown)
                    popAndShowDialog();
                checkInviteStatus();
            }

            @Override
            public void onException(int code, String reason) {
                super.onException(code, reason);

                checkInviteStatus();
            }
        });
    }

    private void checkInviteStatus() {
        LogUtil.d(TAG, "checkInviteStatus");
        // The invite dialog applies only below 10 invitations. It uses ClientManager's platform
        // config list when that list is non-empty, and fetches the config otherwise.
        if (AccountManager.getInstance().getUserinfo().getInvitationCount() < 10) {
            final List<PlatConfig> list = ClientManager.getInstance().getPlatConfigList();
            if(list.size() > 0){
                for(int i=0;i<list.size();i++){
                    // Each matching entry downloads its bitmap on a background thread. The dialog
                    // is built and queued on the main thread through Handlers.postMain. A null
                    // bitmap queues nothing.
                    if(list.get(i).getName().equals("kPrefsAppQRCodeImageUrl")){
                        final String url = list.get(i).getValue();
                        AsyncTask.start(new Runnable() {
                            @Override
                            public void run() {
                                final Bitmap bitmap = CommonUtils.getbitmap(url);
                                if (bitmap != null) {
                                    Handlers.postMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            InviteDialog dialog = new InviteDialog(MainActivity.this, bitmap);
                                            mDialogQueue.offer(dialog);
                                            if (!mHasDialogShown)
                                                popAndShowDialog();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }else{
                // The fetched list is searched the same way but is not stored here.
                ServiceManager.getInstance().getPlatConfig(new DefaultCallback<List<PlatConfig>>(this) {
                    @Override
                    protected void onDataSuccess(List<PlatConfig> data) {
                        for(int i=0;i<data.size();i++){
                            if(data.get(i).getName().equals("kPrefsAppQRCodeImageUrl")){
                                final String url = data.get(i).getValue();
                                AsyncTask.start(new Runnable() {
                                    @Override
                                    public void run() {
                                        final Bitmap bitmap = CommonUtils.getbitmap(url);
                                        if (bitmap != null) {
                                            Handlers.postMain(new Runnable() {
                                                @Override
                                                public void run() {
                                                    InviteDialog dialog = new InviteDialog(MainActivity.this, bitmap);
                                                    mDialogQueue.offer(dialog);
                                                    if (!mHasDialogShown)
                                                        popAndShowDialog();
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }
    }
}
