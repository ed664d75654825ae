/*
 * Drives one claw-machine room screen. It plays up to two live video streams of the machine, shows
 * room chat, viewers and the current player, and runs the apply, ready, pay, confirm, play and
 * result exchange with the room's control peer. Each game command is JSON, encrypted and sent as a
 * live-room custom command to mAuthorUser; replies arrive in onRecvCustomCommand and are
 * dispatched by their cmd field. The handlers share playSessionId, statusDetailInfo, leftGameTime,
 * continuePlay, isStartGameDirectly and two maps that drop repeated notifications. Each handler
 * changes that state and then calls updateViews, which rebuilds every button and panel from it.
 */
package com.velvabex.zww.biz.room;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.velvabex.zwsrv.app.model.AccountInfo;
import com.velvabex.zwsrv.app.model.Command;
import com.velvabex.zwsrv.app.model.GameInfo;
import com.velvabex.zwsrv.app.model.GamePlayerInfo;
import com.velvabex.zwsrv.app.model.GameRoomStatusDetailInfo;
import com.velvabex.zwsrv.app.model.PlatConfig;
import com.velvabex.zwsrv.app.model.RoomChatTextMessage;
import com.velvabex.zwsrv.app.model.RoomInfo;
import com.velvabex.zwsrv.app.model.UserInfo;
import com.velvabex.zww.MyApplication;
import com.velvabex.zww.biz.BaseFragment;
import com.velvabex.zww.biz.bill.RechargeDialog;
import com.velvabex.zww.biz.my.MyBabyActivity;
import com.velvabex.zww.biz.okhttp.OkHttpClientManager;
import com.velvabex.zww.data.ApiCallback;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.UrlConstants;
import com.velvabex.zww.data.ZegoApiManager;
import com.velvabex.zww.data.ZegoStream;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.data.impl.ClientManager;
import com.velvabex.zww.data.impl.GameManager;
import com.velvabex.zww.data.impl.LocalStorageManager;
import com.velvabex.zww.data.impl.ServiceManager;
import com.velvabex.zww.dialog.GameCommonDialog;
import com.velvabex.zww.eventbus.BaseEvent;
import com.velvabex.zww.util.AESCoder;
import com.velvabex.zww.util.CommonUtils;
import com.velvabex.zww.util.Handlers;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.util.LogUtil;
import com.velvabex.zww.util.SharePrefsManager;
import com.velvabex.zww.util.SoundUtils;
import com.velvabex.zww.util.TextureVideoViewOutlineProvider;
import com.velvabex.zww.util.ToastUtil;
import com.velvabex.zww.util.thread.task.AsyncTask;
import com.velvabex.zww.volley.Response;
import com.velvabex.zww.volley.VolleyError;
import com.yinuo.wawaji.R;
import com.yinuo.wawaji.wxapi.WeixinManager;
import com.yuyh.library.EasyGuide;
import com.yuyh.library.support.OnStateChangedListener;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoCustomCommandCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;
import com.zego.zegoliveroom.entity.ZegoConversationMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;
import com.zego.zegoliveroom.entity.ZegoUser;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayFragment extends BaseFragment {
    private static final String TAG = "PlayFragment";

    private static int mDanmakuLine = 4;

    /**
     * Map keys. kApplyCommandKey, kCommandGameReadyNotification and kGameResultReplyCommandKey
     * index responseCommandMap, which holds the last session id already handled for that message.
     * kGameConfirmCommandKey indexes reqCommandMap, which holds the confirm command waiting for
     * its response.
     */
    static final String kApplyCommandKey = "kApplyCommandKey";
    static final String kCancelApplyCommandKey = "kCancelApplyCommandKey";
    static final String kCommandGameReadyNotification = "kCommandGameReadyNotification";
    static final String kGameConfirmCommandKey = "kGameConfirmCommandKey";
    static final String kGameResultReplyCommandKey = "kGameResultReplyCommandKey";
    /**
     * Chat history cap. Each append removes from the front until at most 8 entries remain, and
     * setMessages shows only the newest five of those.
     */
    public static final int kMaxTextMessageListCount = 8;

    /**
     * Latest room status. It starts as the activity's copy and is replaced as a whole by room-info
     * responses and update notifications. Several failure and cancel paths also blank its player's
     * user id and name locally so the screen falls back to the waiting buttons before the server
     * reports a change.
     */
    GameRoomStatusDetailInfo statusDetailInfo;

    @BindView(R.id.grab_btn)
    ImageView mGrabBtn;
    @BindView(R.id.start_btn)
    View mStartBtn;
    @BindView(R.id.apply_btn)
    View mApplyBtn;
    @BindView(R.id.cancel_apply_btn)
    View mCancelApplyBtn;
    @BindView(R.id.apply_btn_text_lbl)
    TextView mApplyBtnTextLbl;
    @BindView(R.id.cancel_apply_btn_text_lbl)
    TextView mCancelApplyBtnTextLbl;
    @BindView(R.id.play_left)
    ImageView mPlayLeftView;
    @BindView(R.id.play_up)
    ImageView mPlayUpView;
    @BindView(R.id.play_down)
    ImageView mPlayDownView;
    @BindView(R.id.play_right)
    ImageView mPlayRightView;
    @BindView(R.id.chat_layout)
    View mChatLayout;
    @BindView(R.id.chat_edittext)
    EditText mChatView;
    @BindView(R.id.send)
    Button mSendBtn;
    @BindView(R.id.apply_layout)
    View mApplyLayout;
    @BindView(R.id.current_pay)
    TextView mCurrentPayView;
    @BindView(R.id.left_pay)
    TextView mLeftPayView;
    @BindView(R.id.tv_room_user_count)
    TextView mTvRoomUserCount;
    @BindView(R.id.game_status_layout)
    View mGameLayout;
    @BindView(R.id.game_name)
    TextView mGameNameView;
    @BindView(R.id.game_avatar)
    SimpleDraweeView mGameAvatarView;
    @BindView(R.id.game_result_text_view)
    GameResultTextView mGameResultTextView;
    @BindView(R.id.message)
    View mMessageView;
    @BindView(R.id.message1)
    TextView mMessageView1;
    @BindView(R.id.message2)
    TextView mMessageView2;
    @BindView(R.id.message3)
    TextView mMessageView3;
    @BindView(R.id.message4)
    TextView mMessageView4;
    @BindView(R.id.message5)
    TextView mMessageView5;
    @BindView(R.id.root)
    ScrollView scrollView;

    @BindView(R.id.avatar1)
    GamePlayerView avatar1;
    @BindView(R.id.avatar2)
    GamePlayerView avatar2;
    @BindView(R.id.avatar3)
    GamePlayerView avatar3;

    @BindView(R.id.textureview1)
    TextureView mTextureView1;
    @BindView(R.id.textureview2)
    TextureView mTextureView2;

    @BindView(R.id.image_of_doll)
    ImageView mImageOfDoll;

    @BindView(R.id.left_time_lbl)
    TextView mLeftTimeLbl;

    @BindView(R.id.rlyt_control_pannel)
    View mRlytControlPannel;

    @BindView(R.id.ibtn_switch_camera)
    View mIbtnSwitchCamera;

    @BindView(R.id.recharge_extra)
    ImageView mRechargeExtra;

    @BindView(R.id.recharge)
    View mRecharge;

    @BindView(R.id.area_of_btn_recharge)
    View mAreaOfRecharge;

    /**
     * The peer that every custom command is addressed to. onRecvCustomCommand accepts custom
     * commands only from this user id. It is built in onCreateView from the activity's user id and
     * name.
     */
    ZegoUser mAuthorUser;

    RoomInfo mRoom;
    SharePrefsManager prefsManager;

    /**
     * Holds zero, one or two streams, built by onCreateView in reverse order of the activity's
     * stream id list. currentVisibleStreamIndex 1 refers to list index 0 and value 2 refers to
     * list index 1.
     */
    List<ZegoStream> mListStream = new ArrayList<>();
    List<ZegoUserState> mUsersChangeList = new ArrayList<>();
    //聊天消息
    List<RoomChatTextMessage> mMessageList = new ArrayList<>();

    ZegoLiveRoom mZegoLiveRoom =ZegoApiManager.getInstance().getZegoLiveRoom();

    private RoomActivity mRoomActivity;

    /**
     * Five-minute background timer started in onPause; it is cancelled by onResume and onDestroy.
     * If it finishes, back() leaves the room.
     */
    private CountDownTimer mPauseCountDownTimer = null;

    /**
     * Reset to 0 in onCreateView so the first onResume after creation skips the replay branch,
     * because startPlay has already started a stream at that point.
     */
    private int mCountOfResume;

    /**
     * Local path of the downloaded share image. It stays null when the download fails or no
     * matching config entry exists, and the share handler then falls back to the bundled share
     * drawable.
     */
    private String successShareFilepath;

    /**
     * While gameResultSuccessDialog is non-null, updateViews hides the controls, prices, chat
     * entry and camera switch. Each dialog listener sets its field back to null when the user
     * picks an option.
     */
    GameResultSuccessDialog gameResultSuccessDialog;
    GameResultFailedDialog gameResultFailedDialog;

    /**
     * 0 until a stream has been shown, 1 when list index 0 is visible, 2 when list index 1 is
     * visible. switchCamera and onResume choose the stream to play from this value.
     */
    int currentVisibleStreamIndex = 0;
    /**
     * When true, a ready notification pays and confirms at once with no dialog. It is set by the
     * start button and by a replay with enough coins. It is cleared by the apply button, by a
     * declined replay and by a replay with too few coins.
     */
    boolean isStartGameDirectly = false;
    /**
     * Wall-clock second at which the current countdown started. onPlayTimer measures the elapsed
     * time against it.
     */
    long playTimestamp;
    /**
     * Seconds of play granted. It is taken from the ready notification, or from the server's
     * remaining time when a game in progress is restored.
     */
    int leftGameTime = 0;
    /**
     * Sent in the result reply and in the next apply. Set to 1 when this user's own result
     * arrives. Reset to 0 when another player's result arrives, when a replay is declined or not
     * affordable, and when the apply or start button is pressed.
     */
    int continuePlay = 0;
    /**
     * Session id of this user's current queue entry or game. Empty means none. It is compared
     * case-insensitively with the server's player session to decide whether this user is the one
     * playing.
     */
    String playSessionId = "";

    boolean mIsPlayingStreamFromUltraSource = false;
    private EasyGuide easyGuide;

    /**
     * 创建依附于房间页面的实例
     */
    public static PlayFragment newInstance(RoomActivity roomActivity) {
        // Only instances made here have mRoomActivity set. onCreateView reads the room, status and
        // stream ids from it, so the reference must be in place before the view is created. The
        // arguments bundle is left empty.
        Bundle bundle = new Bundle();
        PlayFragment fragment = new PlayFragment();
        fragment.mRoomActivity = roomActivity;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * room_<房间id>_<用户id>
     */
    private String spPlaySessionKey() {
        // Example: room id 12 and user id 345 give "room_12_345". The session id is stored under
        // this key so that a user who reopens the same room can be matched to a game that is still
        // running.
        return "room_" + String.valueOf(mRoom.getRoomId())+"_"+String.valueOf(AccountManager.getInstance().getUserinfo().getUserId());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mCountOfResume = 0;
        View view = inflater.inflate(R.layout.fragment_play, null);
        ButterKnife.bind(this, view);
        mRoom = mRoomActivity.mRoom;
        statusDetailInfo = mRoomActivity.statusDetailInfo;

        ArrayList<String> streamIDList = mRoomActivity.mStreamIDList;
        // Example with ids [A, B]: i=1 runs first and adds B bound to mTextureView2 at list index
        // 0, then i=0 adds A bound to mTextureView1 at list index 1. With the single id [A], list
        // index 0 is A on mTextureView1.
        for (int i = streamIDList.size() - 1; i >= 0; i--) {
            mListStream.add(constructStream(i, streamIDList.get(i)));
            LogUtil.d(TAG, "stream list size is " + mListStream.size());
        }

        mAuthorUser = new ZegoUser();
        mAuthorUser.userID = mRoomActivity.mUserId;
        mAuthorUser.userName = mRoomActivity.mUserName;

        //初始化播放会话ID
        prefsManager = SharePrefsManager.getInstance();
        String spKey = spPlaySessionKey();
        // Restores the session saved by handleApplyResponse. If the server's current player
        // carries that same session id, this user is still playing: the countdown resumes from the
        // server's remaining seconds and updateViews will show the controls.
        playSessionId = prefsManager.getString(spKey, "");
        //游戏中
        if(statusDetailInfo.getPlayer()==null || statusDetailInfo.getPlayer().getSessionId() ==null){
        }else if(playSessionId==null){
        }else{
            if(statusDetailInfo.getPlayer().getSessionId().equalsIgnoreCase(playSessionId)){
                //游戏中
                leftGameTime = statusDetailInfo.getPlayerLeftTime();
                startPlayTimer(leftGameTime);
            }
        }

        // The background of room_title must be an AnimationDrawable or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) view.findViewById(R.id.room_title).getBackground();
        animationDrawable.start();

        // View outlines and clipToOutline exist only from API 21, so older devices show square
        // video corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //兼容5.0以上显示圆角视频图层
            mTextureView1.setOutlineProvider(new TextureVideoViewOutlineProvider(15));
            mTextureView1.setClipToOutline(true);
            mTextureView2.setOutlineProvider(new TextureVideoViewOutlineProvider(15));
            mTextureView2.setClipToOutline(true);
        }

        // A chargeFirstTime of 0 shows the extra image on the recharge button; any other value
        // hides it.
        int chargeFirstTime = AccountManager.getInstance().getAccountInfo().getChargeFirstTime();

        if (chargeFirstTime == 0) {
            view.findViewById(R.id.recharge_extra).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.recharge_extra).setVisibility(View.GONE);
        }
        // initViews sizes the video views and hides the avatars before updateViews fills them.
        // startPlay installs the room callbacks before the two requests below are sent, so their
        // responses reach handleRecvCustomCommand.
        initViews();
        updateViews(statusDetailInfo);

        setCoins();
        startPlay();

        //获取游戏房间详细信息
        final Command.CommandGetGameRoomInfo commandGetGameRoomInfo = new Command.CommandGetGameRoomInfo();
        // These two startup requests pass Jsons.toJson output straight to the SDK rather than
        // going through the sendCustomCommand helper, which encrypts. Their replies come back as
        // CMD_GET_GAME_ROOM_INFO_RESPONSE and CMD_ROOM_GET_LATEST_MESSAGE_RESPONSE.
        mZegoLiveRoom.sendCustomCommand( new ZegoUser[]{mAuthorUser},
                Jsons.toJson(commandGetGameRoomInfo), new IZegoCustomCommandCallback() {
                    public void onSendCustomCommand(int errorCode, String roomID) {
                        LogUtil.d(TAG, "errorCode=" + errorCode + " roomID=" + roomID);
                    }
                });

        //获取房间最新的聊天命令
        final Command.CommandRoomGetLatestMessage commandRoomGetLatestMessage = new Command.CommandRoomGetLatestMessage();
        mZegoLiveRoom.sendCustomCommand( new ZegoUser[]{mAuthorUser},
                Jsons.toJson(commandRoomGetLatestMessage), new IZegoCustomCommandCallback() {
                    public void onSendCustomCommand(int errorCode, String roomID) {
                        LogUtil.d(TAG, "errorCode=" + errorCode + " roomID=" + roomID);
                    }
                });

        // The result barrage is given six rows.
        mGameResultTextView.setRowNum(6);

        // Runs once after the first layout: the listener removes itself on the first callback, so
        // later layouts do not reload the doll image.
        view.findViewById(R.id.image_of_doll).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.findViewById(R.id.image_of_doll).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final String url = mRoom.getSuccessImgUrl();
                if (!TextUtils.isEmpty(url)) {
                    // The bitmap is fetched off the main thread and then posted back, because
                    // views may only be touched on the main thread. When the URL is empty or the
                    // fetch returns null, the image stays as the layout set it.
                    AsyncTask.start(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap bitmap = CommonUtils.getbitmap(url);
                            if (null == bitmap) return;
                            Handlers.postMain(new Runnable() {
                                @Override
                                public void run() {
                                    mImageOfDoll.setImageBitmap(bitmap);
                                    mImageOfDoll.setVisibility(View.VISIBLE);
                                    // Scales the doll from 0.9 to 1.1 over 2000 ms while rocking
                                    // it plus and minus 10 degrees; startShakeByViewAnim hides it
                                    // again when the animation ends.
                                    startShakeByViewAnim(mImageOfDoll, .9f, 1.1f, 10, 2000);
                                }
                            });
                        }
                    });
                }
            }
        });

        return view;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(BaseEvent event) {

    }

    /**
     * 初始化显示
     */
    public void setCoins() {
        // Refreshes only the balance label from the cached account; nothing changes when no
        // account is cached.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo != null) {
            mLeftPayView.setText("余额:" + accountInfo.getAvailableCoins() + "币");
        }
    }

    ZegoStream constructStream(int index, String streamID) {
        String[] sateStrings = null;
        TextureView textureView = null;
        // Index 0 gets the first state strings and mTextureView1. Every other index gets the
        // second state strings and mTextureView2.
        if (index == 0) {
            sateStrings = getResources().getStringArray(R.array.video1_state);
            textureView = mTextureView1;
        } else {
            sateStrings = getResources().getStringArray(R.array.video2_state);
            textureView = mTextureView2;
        }
        return new ZegoStream(streamID, textureView, sateStrings);
    }

    @OnClick(R.id.ibtn_switch_camera)
    void switchCamera() {
        // From state 1 this tries list index 1, and from state 0 or 2 it tries list index 0. The
        // switch takes effect only if isPlaySuccess reports true right after playStream. Otherwise
        // the old stream keeps playing and the index is unchanged.
        if (currentVisibleStreamIndex == 1) {
            //切换到2
            if (mListStream.size() > 1) {
                mListStream.get(1).playStream(0);
                if (mListStream.get(1).isPlaySuccess()) {
                    mListStream.get(0).stopPlayStream();
                    mListStream.get(0).hide();
                    mListStream.get(1).show();
                    currentVisibleStreamIndex = 2;
                }
            }
        } else {
            //切换到1
            if (mListStream.size() > 0) {
                mListStream.get(0).playStream(0);
                if (mListStream.get(0).isPlaySuccess()) {
                    if (mListStream.size() > 1) {
                        mListStream.get(1).hide();
                        mListStream.get(1).stopPlayStream();
                    }
                    mListStream.get(0).show();
                    currentVisibleStreamIndex = 1;
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    void initViews() {
        mTvRoomUserCount.setVisibility(View.VISIBLE);
        mTvRoomUserCount.setText("0人");

        avatar1.setVisibility(View.GONE);
        avatar2.setVisibility(View.GONE);
        avatar3.setVisibility(View.GONE);

        //点击头像查看用户信息
        avatar1.setOnClickListener(mAvatarCick);
        avatar2.setOnClickListener(mAvatarCick);
        avatar3.setOnClickListener(mAvatarCick);

        // Both video views get the same height, 4/3 of the screen width minus 30 dp. Example: if
        // the screen is 1080 px and 30 dp comes to 90 px, the height is 990 × 4/3 = 1320 px.
        int w = getResources().getDisplayMetrics().widthPixels;
        float screenWidth = w - CommonUtils.dip2px(getContext(), 30);
        float screenHeight = screenWidth * (4.0f / 3.0f);

        //视频显示高宽比为4：3
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mTextureView1.getLayoutParams();
        layoutParams1.height = (int) screenHeight;
        mTextureView1.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mTextureView2.getLayoutParams();
        layoutParams2.height = (int) screenHeight;
        mTextureView2.setLayoutParams(layoutParams2);

        mCurrentPayView.setText("本次:" + mRoom.getRoomCost() + "币");

        //点击屏幕收起键盘
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clickRoot();
                return true;
            }
        });

        //播放背景音乐
        if (mRoom.getSounds() != null && mRoom.getSounds().size() > 0) {
            // Only the room's first sound is downloaded. If the download fails, or the room has no
            // sounds, the bundled bg_room track plays instead.
            OkHttpClientManager.getInstance().downloadFile(mRoom.getSounds().get(0), new OkHttpClientManager.ResultCallback() {
                @Override
                public void onResponse(String path) {
                    SoundUtils.getInstance().playBGM(path);
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    //游戏加载不到背景音乐,播放默认背景音乐
                    SoundUtils.getInstance().playBGM(getContext(), R.raw.bg_room);
                }
            });
        } else {
            SoundUtils.getInstance().playBGM(getContext(), R.raw.bg_room);
        }

        //下载游戏分享图
        List<PlatConfig> platConfigList = ClientManager.getInstance().getPlatConfigList();
        // Only the first config entry with this name is downloaded; the break stops the search
        // after it. The resulting path is used later when the user shares a won game.
        for (PlatConfig platConfig : platConfigList) {
            if (platConfig.getName().equals("kPrefsShareRoomImageUrl")) {
                OkHttpClientManager.getInstance().downloadFile(platConfig.getValue(), new OkHttpClientManager.ResultCallback() {
                    @Override
                    public void onResponse(String path) {
                        successShareFilepath = path;
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        successShareFilepath = null;
                    }
                });
                break;
            }
        }

    }

    /**
     * Used when the balance is below the room cost. It shows a toast and opens the recharge
     * dialog.
     */
    private void showRechargeDialog() {
        ToastUtil.show(mRoomActivity, "娃娃币不足，请充值");
        RechargeDialog rechargeDialog = new RechargeDialog(mRoomActivity);
        rechargeDialog.show();
    }

    /**
     * Message-only dialog whose listener does nothing on either button.
     */
    private void showDialog(String text) {
        GameCommonDialog dialog = new GameCommonDialog(getContext(), new GameCommonDialog.Listener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
            }
        });

        dialog.setMessage(text).show();
    }

    /**
     * 开始观看视频
     */
    void startPlay() {
        //播放视频回调
        mZegoLiveRoom.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {
            @Override
            public void onPlayStateUpdate(int stateCode, String streamID) {
                // State code 0 marks the stream with the matching id as PlaySuccess, and any other
                // code marks it PlayFail. Only the first stream with that id is updated.
                // isPlaySuccess checks elsewhere read this state.
                LogUtil.d(TAG, "Stream " + streamID + " state update " + stateCode);
                if (stateCode == 0) {
                    for (ZegoStream stream : mListStream) {
                        if (stream.getStreamID().equals(streamID)) {
                            stream.setStreamSate(ZegoStream.StreamState.PlaySuccess);
                            break;
                        }
                    }
                } else {
                    for (ZegoStream stream : mListStream) {
                        if (stream.getStreamID().equals(streamID)) {
                            stream.setStreamSate(ZegoStream.StreamState.PlayFail);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onPlayQualityUpdate(String streamID, ZegoStreamQuality zegoStreamQuality) {
                // Quality levels 0 to 3 are only logged; nothing on screen changes.
                for (ZegoStream stream : mListStream) {
                    if (stream.getStreamID().equals(streamID)) {
                        switch (zegoStreamQuality.quality) {
                            case 0:
                                LogUtil.d(TAG, streamID + " 网络优秀");
                                break;
                            case 1:
                                LogUtil.d(TAG, streamID + " 网络流畅");
                                break;
                            case 2:
                                LogUtil.d(TAG, streamID + " 网络缓慢");
                                break;
                            case 3:
                                LogUtil.d(TAG, streamID + " 网络拥堵");
                                break;
                        }
                        break;
                    }
                }
            }

            @Override
            public void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {

            }

            @Override
            public void onRecvEndJoinLiveCommand(String fromUserID, String fromUserName, String roomID) {

            }

            @Override
            public void onVideoSizeChangedTo(String streamID, int width, int height) {

                // A size report means frames are arriving, so the matching stream is marked
                // successful and shown. This can show a stream whose index differs from
                // currentVisibleStreamIndex.
                for (ZegoStream stream : mListStream) {
                    if (stream.getStreamID().equals(streamID)) {
                        stream.setStreamSate(ZegoStream.StreamState.PlaySuccess);
                        stream.show();
                        break;
                    }
                }
            }
        });

        //房间内服务器指令
        mZegoLiveRoom.setZegoRoomCallback(new IZegoRoomCallback() {
            @Override
            public void onKickOut(int reason, String roomID) {

            }

            @Override
            public void onDisconnect(int errorCode, String roomID) {

            }

            @Override
            public void onReconnect(int errorCode, String roomID) {

            }

            @Override
            public void onTempBroken(int errorCode, String roomID) {

            }

            @Override
            public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomID) {
            }

            @Override
            public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomID) {
                //处理暂时没有
            }

            @Override
            public void onRecvCustomCommand(String fromUserID, String fromUserName, String content, String roomID) {
                //自定义命令

                //先过滤一遍
                if (isFinished() || mAuthorUser == null || !fromUserID.equals(mAuthorUser.userID)
                        || mRoom == null || !ZegoApiManager.getInstance().getRoomId(mRoom.getRoomId()).equals(roomID)) {
                    // Drops a custom command when isFinished() reports true, when it comes from
                    // anyone other than mAuthorUser, or when it is addressed to another room.
                    // Empty content is dropped next. Only commands that pass both checks are
                    // decrypted.
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                /** 处理自定义消息，游戏结果,房间内变动等 */
                handleRecvCustomCommand(content);
            }
        });

        //聊天信息
        mZegoLiveRoom.setZegoIMCallback(new IZegoIMCallback() {
            @Override
            public void onUserUpdate(ZegoUserState[] zegoUserStates, int type) {
                LogUtil.d(TAG, "onUserUpdate===" + type);
            }

            @Override
            public void onRecvRoomMessage(String roomID, ZegoRoomMessage[] messageList) {
                // Plain room IM messages are turned into the same RoomChatTextMessage form as
                // server chat, using the sender's id and name. They share mMessageList and its cap
                // of 8.
                LogUtil.d(TAG, "onRecvRoomMessage===" + roomID);

                if (isFinished()) {
                    return;
                }
                if (messageList != null) {
                    for (ZegoRoomMessage message : messageList) {
                        GamePlayerInfo playerInfo = new GamePlayerInfo();
                        playerInfo.setUserID(message.fromUserID);
                        playerInfo.setUserName(message.fromUserName);
                        RoomChatTextMessage textMessage = new RoomChatTextMessage();
                        textMessage.setType(message.messageType);
                        textMessage.setContent(message.content);
                        textMessage.setPlayer(playerInfo);
                        mMessageList.add(textMessage);
                    }
                }
                while (mMessageList.size() > kMaxTextMessageListCount) {
                    mMessageList.remove(0);
                }
                setMessages();
            }

            @Override
            public void onRecvConversationMessage(String roomID, String conversationID, ZegoConversationMessage zegoConversationMessage) {
                LogUtil.d(TAG, "onRecvConversationMessage===" + roomID);
            }

            @Override
            public void onUpdateOnlineCount(String roomID, int onlineCount) {
                LogUtil.d(TAG, "onUpdateOnlineCount:" + roomID + " " + onlineCount);
            }
        });

        // Asks the SDK to prefer the ultra source for playback in this room; back() sets it to 0
        // again before leaving.
        ZegoLiveRoom.setConfig("prefer_play_ultra_source=1");

        //播放视频1
        if (mListStream.size() > 0 && mListStream.get(0).getStreamID() != null && mListStream.get(0).getStreamID().length() > 0) {
            // The first stream always starts when its id is non-empty. The second starts only if
            // isPlaySuccess on the first is false straight after that call.
            LogUtil.d(TAG, "Play first stream.");
            mListStream.get(0).playStream(0);
        }
        //如果1播放失败才播放2
        if (mListStream.size() > 1 && mListStream.get(1).getStreamID() != null
                && mListStream.get(1).getStreamID().length() > 0 && !mListStream.get(0).isPlaySuccess()) {
            LogUtil.d(TAG, "Play second stream.");
            mListStream.get(1).playStream(0);
        }

        // The first stream that reports success becomes the visible one. If neither does yet,
        // currentVisibleStreamIndex stays 0 and onVideoSizeChangedTo can still show a stream
        // later.
        if (mListStream.size() > 0 && mListStream.get(0).isPlaySuccess()) {
            mListStream.get(0).show();
            currentVisibleStreamIndex = 1;
        } else if (mListStream.size() > 1 && mListStream.get(1).isPlaySuccess()) {
            mListStream.get(1).show();
            currentVisibleStreamIndex = 2;
        }
        //切换镜头按钮布局完成后，检查是否要显示引导框
        mIbtnSwitchCamera.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the switch-camera guide is checked once, after
                // the button has a position on screen.
                mIbtnSwitchCamera.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                checkAndShowSwitchGuide();
            }
        });
    }

    /**
     * Only MSG_PLAY_TIMER is handled. Returning false for any other code passes it on to the
     * Handler's own handling.
     */
    class MessageHandler implements Handler.Callback {

        public static final int MSG_PLAY_TIMER = 0x100;

        @Override
        public boolean handleMessage(Message msg) {
            boolean result = true;
            switch (msg.what) {
                case MSG_PLAY_TIMER:
                    onPlayTimer();
                    break;
                default:
                    result = false;
                    break;
            }
            return result;
        }
    }

    /**
     * Created with the Looper of the thread that constructs the fragment. The countdown ticks run
     * on that thread.
     */
    Handler mHandler = new Handler(new MessageHandler());

    void onPlayTimer() {
        // Any queued tick is removed first, so at most one tick is ever pending even when
        // startPlayTimer has also queued one.
        mHandler.removeMessages(MessageHandler.MSG_PLAY_TIMER);
        long now = System.currentTimeMillis() / 1000;
        // Example: leftGameTime 30 and start second 1000. At second 1010 the label shows "20s" and
        // another tick is queued. At second 1031, 31 > 30, so the claw drops automatically and no
        // further tick is queued, which ends the countdown.
        if (now - playTimestamp > leftGameTime) {
            mLeftTimeLbl.setText("0s");
            //时间到就自动下抓
            doGrab();
            updateViews(statusDetailInfo);
        } else {
            long leftTime = leftGameTime - (now - playTimestamp);
            //继续倒计时
            mLeftTimeLbl.setText(String.valueOf(leftTime) + "s");
            mHandler.sendEmptyMessageDelayed(MessageHandler.MSG_PLAY_TIMER, 1000);
        }
    }

    void startPlayTimer(int leftTime) {
        // A non-positive time queues no tick, but the label still shows the value and the start
        // second is still recorded.
        if (leftTime > 0) {
            mHandler.removeMessages(MessageHandler.MSG_PLAY_TIMER);
            mHandler.sendEmptyMessageDelayed(MessageHandler.MSG_PLAY_TIMER, 1000);
        }
        mLeftTimeLbl.setText(String.valueOf(leftTime) + "s");
        playTimestamp = System.currentTimeMillis() / 1000;
        mLeftTimeLbl.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels only the pending tick; the label keeps its last value.
     */
    void stopPlayTimer() {
        mHandler.removeMessages(MessageHandler.MSG_PLAY_TIMER);
    }

    void handleRecvCustomCommand(String content) {
        try {
            // Every custom command from the control peer is AES-encrypted with the shared command
            // key. A decryption or parse failure ends up in the catch blocks below, which only
            // print the stack trace.
            content = AESCoder.decrypt(content, UrlConstants.CMD_SECRET_KEY);

            JSONObject jsonObject = new JSONObject(content);
            // optInt returns 0 when there is no cmd field. Any cmd value with no case below is
            // ignored.
            int cmdType = jsonObject.optInt("cmd");
            Gson gson = new Gson();
            switch (cmdType) {
                case Command.CMD_ROOM_GET_LATEST_MESSAGE_RESPONSE:
                    Command.CommandRoomGetLatestMessageResponse commandRoomGetLatestMessageResponse = gson.fromJson(content, Command.CommandRoomGetLatestMessageResponse.class);
                    handleRoomGetLatestMessageResponse(commandRoomGetLatestMessageResponse);
                    break;
                case Command.CMD_ROOM_CHAT_MESSAGE:
                    Command.CommandRoomChatMessage commandRoomChatMessage = gson.fromJson(content, Command.CommandRoomChatMessage.class);
                    handleRoomChatMessage(commandRoomChatMessage);
                    break;
                case Command.CMD_GET_GAME_ROOM_INFO_RESPONSE:
                    /** 获得最新的游戏房间信息 */
                    Command.CommandGetGameRoomInfoResponse commandGetGameRoomInfoResponse = gson.fromJson(content, Command.CommandGetGameRoomInfoResponse.class);
                    handleGetGameRoomInfoResponse(commandGetGameRoomInfoResponse);
                    break;
                case Command.CMD_APPLY_RESPONSE:
                    Command.CommandApplyResponse commandApplyResponse = gson.fromJson(content, Command.CommandApplyResponse.class);
                    handleApplyResponse(commandApplyResponse);
                    break;
                case Command.CMD_CANCEL_APPLY_RESPONSE:
                    Command.CommandCancelApplyResponse commandCancelApplyResponse = gson.fromJson(content, Command.CommandCancelApplyResponse.class);
                    handleCancelApplyResponse(commandCancelApplyResponse);
                    break;
                case Command.CMD_GAME_ROOM_UPDATE_NOTIFICATION:
                    /** 游戏房间状态变更推送 */
                    Command.CommandGameRoomUpdateNotification commandGameRoomUpdateNotification = gson.fromJson(content, Command.CommandGameRoomUpdateNotification.class);
                    handleGameRoomUpdateNotification(commandGameRoomUpdateNotification);
                    break;
                case Command.CMD_GAME_READY_NOTIFICATION:
                    Command.CommandGameReadyNotification commandGameReadyNotification = gson.fromJson(content, Command.CommandGameReadyNotification.class);
                    handleGameReadyNotification(commandGameReadyNotification);
                    break;
                case Command.CMD_GAME_CONFIRM_RESPONSE:
                    Command.CommandGameConfirmResponse commandGameConfirmResponse = gson.fromJson(content, Command.CommandGameConfirmResponse.class);
                    handleGameConfirmResponse(commandGameConfirmResponse);
                    break;
                case Command.CMD_GAME_RESULT_NOTIFICATION:
                    /** 游戏结果通知 */
                    Command.CommandGameResultNotification commandGameResultNotification = gson.fromJson(content, Command.CommandGameResultNotification.class);
                    handleGameResultNotification(commandGameResultNotification);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 游戏房间信息更新
     */
    private void handleGameRoomUpdateNotification(Command.CommandGameRoomUpdateNotification commandGameRoomUpdateNotification) {
        // The pushed status replaces statusDetailInfo as a whole, and the screen is then rebuilt
        // from it.
        if (commandGameRoomUpdateNotification != null && commandGameRoomUpdateNotification.getData() != null) {
            Command.CommandRoomUpdateNotificationData data = commandGameRoomUpdateNotification.getData();
            statusDetailInfo = data.getStatusDetailInfo();
            updateViews(statusDetailInfo);
        }
    }

    /**
     * 获取当前房间的所有游戏信息
     */
    private void handleGetGameRoomInfoResponse(Command.CommandGetGameRoomInfoResponse commandGetGameRoomInfoResponse) {
        // Same handling as the update notification, for the reply to the startup room-info
        // request.
        if (commandGetGameRoomInfoResponse != null && commandGetGameRoomInfoResponse.getData() != null) {
            Command.CommandGetGameRoomInfoResponseData data = commandGetGameRoomInfoResponse.getData();
            statusDetailInfo = data.getStatusDetailInfo();
            updateViews(statusDetailInfo);
        }
    }

    /**
     * 最新房间消息响应
     */
    private void handleRoomGetLatestMessageResponse(Command.CommandRoomGetLatestMessageResponse commandRoomGetLatestMessageResponse) {
        if (commandRoomGetLatestMessageResponse != null && commandRoomGetLatestMessageResponse.getData() != null) {
            if (commandRoomGetLatestMessageResponse.getData().getTextMessageList() != null) {
                // The server's list replaces local history, and the oldest entries are then
                // trimmed to the cap of 8.
                mMessageList.clear();
                mMessageList.addAll(commandRoomGetLatestMessageResponse.getData().getTextMessageList());
                while (mMessageList.size() > kMaxTextMessageListCount) {
                    mMessageList.remove(0);
                }
                setMessages();
            }
        }
    }

    /**
     * 房间中接受到新的消息通知
     */
    private void handleRoomChatMessage(Command.CommandRoomChatMessage commandRoomChatMessage) {
        if (commandRoomChatMessage != null && commandRoomChatMessage.getData() != null && commandRoomChatMessage.getData().getTextMessage() != null) {
            // One pushed chat line is appended, and the oldest entries are trimmed to keep at most
            // 8.
            mMessageList.add(commandRoomChatMessage.getData().getTextMessage());
            while (mMessageList.size() > kMaxTextMessageListCount) {
                mMessageList.remove(0);
            }
            setMessages();
        }
    }

    /**
     * 取消游戏
     */
    private void handleCancelApplyResponse(Command.CommandCancelApplyResponse command) {
        // The session is dropped both in memory and in preferences whatever the result, so a later
        // onCreateView will not treat this user as the player.
        dismissHUD();
        //不管成功还是失败都刷新
        playSessionId = "";
        prefsManager.remove(spPlaySessionKey());
        updateViews(statusDetailInfo);
    }

    /**
     * 申请上机
     */
    private void handleApplyResponse(Command.CommandApplyResponse command) {
        Command.CommandApplyResponseData data = command.getData();
        // Apply replies for other users, or replies without a session id, are ignored, and the HUD
        // is left showing for them.
        if (data == null || data.getPlayer() == null
                || data.getPlayer().getUserID() == null
                || data.getSessionId() == null
                || !data.getPlayer().getUserID().equalsIgnoreCase(ZegoApiManager.getInstance().getUserId())) {
            return;
        }
        dismissHUD();
        // Two replies carrying the same session id are handled once. Only result 0 stores the
        // session, first in memory and then under spPlaySessionKey so it survives reopening the
        // room.
        String sessionIdTemp = responseCommandMap.get(kApplyCommandKey);
        if (sessionIdTemp == null || !sessionIdTemp.equalsIgnoreCase(data.getSessionId())) {
            responseCommandMap.put(kApplyCommandKey, data.getSessionId() != null ? data.getSessionId() : "");
            //申请成功,保存会话ID
            if (data.getResult() == 0) {
                playSessionId = data.getSessionId();
                prefsManager.putString(spPlaySessionKey(), data.getSessionId());
                updateViews(statusDetailInfo);
            }
        }
    }

    /**
     * 收到机器就绪通知
     */
    private void handleGameReadyNotification(Command.CommandGameReadyNotification command) {
        // Ready notifications for other sessions are ignored. An empty playSessionId never matches
        // a non-empty session id.
        if (command.getSessionId() == null
                || playSessionId == null
                || !command.getSessionId().equalsIgnoreCase(playSessionId)) {
            return;
        }
        //一般情况下回应，不用处理
        final Command.CommandGameReadyReply commandGameReadyReply = new Command.CommandGameReadyReply(playSessionId);
        // The ready reply is sent for every matching notification, repeated ones included, before
        // the duplicate check below.
        sendCustomCommand(commandGameReadyReply);

        // The first notification for a session starts the confirm flow. Later ones fall through to
        // the else branch, which only resends the confirm already stored.
        String sessionIdTemp = responseCommandMap.get(kCommandGameReadyNotification);
        //可能被调用多次
        if (sessionIdTemp == null || !sessionIdTemp.equalsIgnoreCase(command.getSessionId())) {
            responseCommandMap.put(kCommandGameReadyNotification, command.getSessionId() != null ? command.getSessionId() : "");

            Command.CommandGameReadyNotificationData data = command.getData();
            // A missing data block gives 0 play seconds and 0 for isInLimit; isInLimit is passed
            // to payGame unchanged.
            leftGameTime = data != null ? data.getGameTime() : 0;
            int isInLimit = data != null ? data.getIsInLimit() : 0;

            //默认回复不确认上机
            final Command.CommandGameConfirm commandGameConfirm = new Command.CommandGameConfirm(playSessionId);
            // The command defaults to "not confirmed" with game id 0. Each path below overwrites
            // these values before sending.
            Command.CommandGameConfirmData commandGameConfirmData = new Command.CommandGameConfirmData();
            commandGameConfirmData.setConfirm(0);
            commandGameConfirmData.setGameId(0);
            commandGameConfirm.setData(commandGameConfirmData);

            // Clearing the stored confirm means a repeated ready notification has nothing to
            // resend until one of the paths below stores the new command.
            reqCommandMap.remove(kGameConfirmCommandKey);

            //直接开始游戏
            if (isStartGameDirectly) {
                // Start-button or replay path. The coins are paid at once with no dialog.
                showHUD("");
                payAndStart(mRoom, isInLimit, new PayAndStartCallback() {
                    @Override
                    public void onResult(boolean success, String message, GameInfo gameInfo) {

                        // On success the HUD stays up; handleGameConfirmResponse dismisses it once
                        // the confirm is acknowledged. The command is stored so repeated ready
                        // notifications can resend it.
                        if (success) {
                            commandGameConfirm.getData().setGameId(gameInfo.getGameId());
                            commandGameConfirm.getData().setConfirm(1);
                            sendCustomCommand(commandGameConfirm);
                            reqCommandMap.put(kGameConfirmCommandKey, commandGameConfirm);
                        } else {
                            // When payment fails, a refusal with game id 0 is still sent so the
                            // machine is released. The dialog shows the callback's message, or a
                            // default message when it is null.
                            dismissHUD();
                            showDialog(message == null ? "开始游戏失败" : message);
                            commandGameConfirm.getData().setGameId(0);
                            commandGameConfirm.getData().setConfirm(0);
                            sendCustomCommand(commandGameConfirm);
                            reqCommandMap.put(kGameConfirmCommandKey, commandGameConfirm);

                            //清除当前玩家,返回到等待按钮界面
                            if (playSessionId != null && statusDetailInfo.getPlayer() != null && statusDetailInfo.getPlayer().getSessionId() != null)

                            {
                                // Blanking the player locally makes updateViews hide the player
                                // panel and treat no game as running. It leaves the session fields
                                // alone, so the next server status restores the player.
                                if (playSessionId.equalsIgnoreCase(statusDetailInfo.getPlayer().getSessionId())) {
                                    statusDetailInfo.getPlayer().setUserID("");
                                    statusDetailInfo.getPlayer().setUserName("");
                                }
                            }

                            updateViews(statusDetailInfo);
                        }
                    }
                });
            }
            //显示用户对话询问
            else {

                // When the user taps start in this dialog, the coins are paid and the same success
                // and failure handling as the direct path follows. When the user taps cancel, a
                // refusal is sent and the player is cleared locally.
                final GamePlayConfirmDialog gamePlayConfirmDialog = new GamePlayConfirmDialog(getContext(), new GamePlayConfirmDialog.Listener() {
                    @Override
                    public void onConfirm(boolean isStart) {
                        //如果是确认上机
                        if (isStart) {
                            showHUD("");
                            payAndStart(mRoom, isInLimit, new PayAndStartCallback() {
                                @Override
                                public void onResult(boolean success, String message, GameInfo gameInfo) {

                                    if (success) {
                                        commandGameConfirm.getData().setGameId(gameInfo.getGameId());
                                        commandGameConfirm.getData().setConfirm(1);
                                        sendCustomCommand(commandGameConfirm);
                                        reqCommandMap.put(kGameConfirmCommandKey, commandGameConfirm);
                                    } else {
                                        dismissHUD();
                                        showDialog(message == null ? "确认上机失败" : message);
                                        commandGameConfirm.getData().setGameId(0);
                                        commandGameConfirm.getData().setConfirm(0);
                                        sendCustomCommand(commandGameConfirm);
                                        reqCommandMap.put(kGameConfirmCommandKey, commandGameConfirm);

                                        if (playSessionId != null && statusDetailInfo.getPlayer() != null && statusDetailInfo.getPlayer().getSessionId() != null)

                                        {
                                            if (playSessionId.equalsIgnoreCase(statusDetailInfo.getPlayer().getSessionId())) {
                                                statusDetailInfo.getPlayer().setUserID("");
                                                statusDetailInfo.getPlayer().setUserName("");
                                            }
                                        }
                                        updateViews(statusDetailInfo);
                                    }
                                }
                            });
                        }
                        //如果点击取消
                        else {
                            // Declining sends confirm 0 with game id 0 and stores it for
                            // resending. playSessionId is kept here, unlike in doCancelReplay.
                            dismissHUD();
                            commandGameConfirm.getData().setGameId(0);
                            commandGameConfirm.getData().setConfirm(0);
                            sendCustomCommand(commandGameConfirm);
                            reqCommandMap.put(kGameConfirmCommandKey, commandGameConfirm);

                            //清除当前玩家,返回到等待按钮界面
                            if (playSessionId != null && statusDetailInfo.getPlayer() != null && statusDetailInfo.getPlayer().getSessionId() != null)

                            {
                                if (playSessionId.equalsIgnoreCase(statusDetailInfo.getPlayer().getSessionId())) {
                                    statusDetailInfo.getPlayer().setUserID("");
                                    statusDetailInfo.getPlayer().setUserName("");
                                }
                            }

                            updateViews(statusDetailInfo);
                        }
                    }
                });
                gamePlayConfirmDialog.show();
            }
        } else {
            //重复通知,重新发送已发出的上机确认
            if (playSessionId != null && playSessionId.equalsIgnoreCase(command.getSessionId())
                    && reqCommandMap.get(kGameConfirmCommandKey) != null) {
                // The stored confirm is resent only while this is still this user's session and a
                // confirm has been stored.
                sendCustomCommand(reqCommandMap.get(kGameConfirmCommandKey));
            }
        }
    }

    /**
     * 处理游戏确认响应
     */
    private void handleGameConfirmResponse(Command.CommandGameConfirmResponse commandGameConfirmResponse) {

        // Acts only while a confirm is pending. Removing the pending entry makes any duplicate
        // response that follows a no-op.
        if (reqCommandMap.get(kGameConfirmCommandKey) != null) {
            reqCommandMap.remove(kGameConfirmCommandKey);
            dismissHUD();

            if(commandGameConfirmResponse.getData()!=null) {
                // An error code above 0 means the game cannot start. Otherwise the countdown
                // starts with the seconds from the ready notification.
                if (commandGameConfirmResponse.getData().getErrorCode() > 0) {
                    showDialog("机器可能有故障了，无法开始游戏");
                }else{
                    //显示倒计计时器，活动时间
                    startPlayTimer(leftGameTime);
                }
            }
        }
    }

    /**
     * 处理游戏结果通知
     */
    private void handleGameResultNotification(Command.CommandGameResultNotification notification) {
        // The reply starts at continuePlay 0. Each branch below sets the value it needs before
        // sending.
        final Command.CommandGameResultReply commandGameResultReply = new Command.CommandGameResultReply();
        commandGameResultReply.setData(new Command.CommandGameResultReplyData());
        commandGameResultReply.getData().setContinuePlay(0);

        Command.CommandGameResultNotificationData data = notification.getData();

        //该操作提交太快可能被调用多次
        String sessionIdTemp = responseCommandMap.get(kGameResultReplyCommandKey);
        // Repeated result for a session already handled. Only this user's own game is answered
        // again, with whatever continuePlay value is current at that moment.
        if (sessionIdTemp != null && notification.getSessionId() != null && sessionIdTemp.equalsIgnoreCase(notification.getSessionId())) {
            //重复通知,自己的游戏则重新回复
            if (notification.getSessionId().equalsIgnoreCase(playSessionId)) {
                commandGameResultReply.getData().setContinuePlay(continuePlay);
                sendCustomCommand(commandGameResultReply);
            }
        } else {
            // The first result seen for a session is recorded, then handled as either this user's
            // game or another player's game.
            responseCommandMap.put(kGameResultReplyCommandKey, notification.getSessionId() != null ? notification.getSessionId() : "");
            //是自己的
            if (notification.getSessionId().equalsIgnoreCase(playSessionId)) {
                //停止计算,UI操作
                stopPlayTimer();

                // A continuePlay value of 1 goes out in the immediate reply below. The user's
                // later choice in the result dialog sends a second reply through doReplay or
                // doCancelReplay.
                continuePlay = 1;

                //成功
                if (data.getResult() == 1) {
                    // Any result dialog still open is dismissed before a new one replaces it.
                    if (gameResultSuccessDialog != null) {
                        gameResultSuccessDialog.dismiss();
                    }
                    gameResultSuccessDialog = new GameResultSuccessDialog(mRoom.getSuccessImgUrl(), mRoomActivity, new GameResultSuccessDialog.Listener() {
                        @Override
                        public void onAgain(boolean isContine) {
                            gameResultSuccessDialog = null;
                            if (isContine) {
                                doReplay(commandGameResultReply);
                            } else {
                                doCancelReplay(commandGameResultReply);
                            }
                        }

                        @Override
                        public void onShare() {
                            // Sharing counts as declining a replay. The downloaded share image is
                            // used when it decodes, otherwise the bundled drawable.
                            gameResultSuccessDialog = null;
                            doCancelReplay(commandGameResultReply);
                            if (successShareFilepath != null) {
                                Bitmap bitmap = BitmapFactory.decodeFile(successShareFilepath);
                                if (bitmap != null) {
                                    WeixinManager.getInstance().shareImage(getContext(), false, bitmap);
                                    return;
                                }
                            }
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share);
                            WeixinManager.getInstance().shareImage(MyApplication.getContext(), false, bitmap);
                        }
                    });
                    gameResultSuccessDialog.show();
                }
                //失败
                else {
                    if (gameResultFailedDialog != null) {
                        gameResultFailedDialog.dismiss();
                    }
                    gameResultFailedDialog = new GameResultFailedDialog(getContext(), new GameResultFailedDialog.Listener() {
                        @Override
                        public void onAgain(boolean isContine) {
                            gameResultFailedDialog = null;
                            if (isContine) {
                                doReplay(commandGameResultReply);
                            } else {
                                doCancelReplay(commandGameResultReply);
                            }
                        }
                    });
                    gameResultFailedDialog.show();
                }

                // The success dialog is already assigned at this point, so after a win updateViews
                // hides the controls until the user picks an option.
                updateViews(statusDetailInfo);
                //提交指令
                commandGameResultReply.getData().setContinuePlay(continuePlay);
                // The reply is sent at once so the server has an answer while the dialog is open.
                sendCustomCommand(commandGameResultReply);
            }
            //别人的,显示弹幕
            else {
                // Another player's result is shown as barrage text, with the player's quoted
                // nickname in one color and the outcome text in another.
                continuePlay = 0;

                String username = String.format("\"%s\"", data.getPlayer().getNickName());
                String text = (data.getResult() == 1 ? "抓取成功" : "抓取失败");

                int fontSizePx = getResources().getDimensionPixelSize(R.dimen.barrage_text_size);

                SpannableString spannableString = new SpannableString(username + text);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fff251")), 0, username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#e8e8e8")), username.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mGameResultTextView.addBarrageItemView(getContext(), spannableString, fontSizePx);

                updateViews(statusDetailInfo);
            }
        }
    }

    /**
     * Replay with enough cached coins: isStartGameDirectly makes the next ready notification pay
     * at once, and doApply applies again with continuePlay still at 1. With too few coins the
     * replay is refused and the recharge dialog opens.
     */
    private void doReplay(Command.CommandGameResultReply commandGameResultReply) {
        //再来一局
        if (AccountManager.getInstance().getAccountInfo().getAvailableCoins() >= mRoom.getRoomCost()) {

            //直接开始游戏
            isStartGameDirectly = true;

            updateViews(statusDetailInfo);
            doApply(continuePlay);
        }
        //余额不足
        else {
            // Not enough coins: sends continuePlay 0, clears the local player and in-memory
            // session, then opens the recharge dialog. The session saved under spPlaySessionKey is
            // left as it is.
            isStartGameDirectly = false;
            continuePlay = 0;
            //取消操作
            commandGameResultReply.getData().setContinuePlay(0);
            sendCustomCommand(commandGameResultReply);
            //清除当前玩家,返回到等待按钮界面
            if (playSessionId != null && statusDetailInfo.getPlayer() != null && statusDetailInfo.getPlayer().getSessionId() != null) {
                if (playSessionId.equalsIgnoreCase(statusDetailInfo.getPlayer().getSessionId())) {
                    statusDetailInfo.getPlayer().setUserID("");
                    statusDetailInfo.getPlayer().setUserName("");
                }
            }
            //清空游戏session
            playSessionId = "";
            updateViews(statusDetailInfo);
            //费用不足就显示充值
            showRechargeDialog();
        }
    }

    /**
     * Sends continuePlay 0 and drops the in-memory session so updateViews returns to the waiting
     * buttons. The session saved in preferences is not removed here.
     */
    private void doCancelReplay(Command.CommandGameResultReply commandGameResultReply) {
        isStartGameDirectly = false;
        continuePlay = 0;
        //取消操作
        commandGameResultReply.getData().setContinuePlay(0);
        sendCustomCommand(commandGameResultReply);
        //清除当前玩家,返回到等待按钮界面
        if (playSessionId != null && statusDetailInfo.getPlayer() != null && statusDetailInfo.getPlayer().getSessionId() != null) {
            if (playSessionId.equalsIgnoreCase(statusDetailInfo.getPlayer().getSessionId())) {
                statusDetailInfo.getPlayer().setUserID("");
                statusDetailInfo.getPlayer().setUserName("");
            }
        }
        //清空游戏session
        playSessionId = "";
        updateViews(statusDetailInfo);
    }

    /**
     * 根据房间状态刷新界面
     */
    void updateViews(GameRoomStatusDetailInfo statusDetailInfo) {

        // Rebuilds the whole screen from the status passed in. Each branch sets the visibility of
        // every control it covers, so calling it again with the same status gives the same result.
        mTvRoomUserCount.setText(statusDetailInfo.getTotalCount() + "人");

        // 设置游戏者或结算的用户
        // 玩家或者结算用户名字不为空
        if (statusDetailInfo.getPlayer() != null && (!TextUtils.isEmpty(statusDetailInfo.getPlayer().getUserName()))) {
            mGameLayout.setVisibility(View.VISIBLE);
            setUserInfo(mGameAvatarView, mGameNameView, statusDetailInfo.getPlayer());
        } else {
            mGameLayout.setVisibility(View.GONE);
        }

        // 设置房间用户(不显示当前游戏用户)
        List<GamePlayerInfo> roomUserList = new ArrayList<GamePlayerInfo>();
        // Room avatars exclude the current player. Users with a null id are always kept. When
        // there is no player id, every user is listed.
        if ((statusDetailInfo.getUsers() == null || statusDetailInfo.getUsers().size() <= 0)) {
            // do nothing
        } else if (statusDetailInfo.getPlayer() == null || TextUtils.isEmpty(statusDetailInfo.getPlayer().getUserID())) {
            roomUserList.addAll(statusDetailInfo.getUsers());
        } else {
            for (GamePlayerInfo info : statusDetailInfo.getUsers()) {
                if (info.getUserID() == null || !info.getUserID().equalsIgnoreCase(statusDetailInfo.getPlayer().getUserID()))
                    roomUserList.add(info);
            }

        }
        updateRoomUsers(roomUserList);

        //显示价格
        mCurrentPayView.setText("本次:" + mRoom.getRoomCost() + "币");
        // The balance is read from the cached account, which doApply and payAndStart refresh.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo != null) {
            mLeftPayView.setText("余额:" + accountInfo.getAvailableCoins() + "币");
        }

        //是否正在游戏中(上机成功才算在游戏中)
        boolean isStart = playSessionId != null && statusDetailInfo.getPlayer() != null
                && statusDetailInfo.getPlayer().getSessionId() != null
                && statusDetailInfo.getPlayer().getSessionId().length() > 0
                && playSessionId.equalsIgnoreCase(statusDetailInfo.getPlayer().getSessionId());

        //设置操作提示
        if (isStart) {
            //隐藏消息和费用
            mLeftTimeLbl.setVisibility(View.VISIBLE);
            // This branch runs only when playSessionId matches the server's non-empty player
            // session ignoring case. In it the direction pad, grab button and countdown are shown,
            // and queue, price and chat controls are hidden.
            mMessageView.setVisibility(View.GONE);
            mCurrentPayView.setVisibility(View.GONE);
            mLeftPayView.setVisibility(View.GONE);
            mAreaOfRecharge.setVisibility(View.GONE);
            //上下左右
            mRlytControlPannel.setVisibility(View.VISIBLE);
            mPlayLeftView.setVisibility(View.VISIBLE);
            mPlayUpView.setVisibility(View.VISIBLE);
            mPlayDownView.setVisibility(View.VISIBLE);
            mPlayRightView.setVisibility(View.VISIBLE);
            mGrabBtn.setVisibility(View.VISIBLE);
            //右侧按钮
            mCancelApplyBtn.setVisibility(View.INVISIBLE);
            mApplyBtn.setVisibility(View.INVISIBLE);
            mStartBtn.setVisibility(View.INVISIBLE);
        }
        //不在游戏中
        else {
            // Not playing: the pad is hidden and any open guide overlay is closed, because it may
            // be pointing at a control that is now hidden.
            mLeftTimeLbl.setVisibility(View.GONE);
            //隐藏控制面板
            mRlytControlPannel.setVisibility(View.INVISIBLE);

            if (easyGuide != null && easyGuide.isShowing()) {
                easyGuide.dismiss();
            }

            mPlayLeftView.setVisibility(View.INVISIBLE);
            mPlayUpView.setVisibility(View.INVISIBLE);
            mPlayDownView.setVisibility(View.INVISIBLE);
            mPlayRightView.setVisibility(View.INVISIBLE);
            mGrabBtn.setVisibility(View.INVISIBLE);
            //显示消息和费用
            mMessageView.setVisibility(View.VISIBLE);
            mCurrentPayView.setVisibility(View.VISIBLE);
            mLeftPayView.setVisibility(View.VISIBLE);
            mAreaOfRecharge.setVisibility(View.VISIBLE);

            // A game is counted as running only when a player id is present and the game id is not
            // 0. That running player counts as one more person ahead in the labels below.
            boolean isInGame = false;
            //有玩家且游戏id不为0
            if (statusDetailInfo.getPlayer() != null && !TextUtils.isEmpty(statusDetailInfo.getPlayer().getUserID()) && statusDetailInfo.getGameId() != 0) {
                isInGame = true;
            }

            //如果在排队
            if (statusDetailInfo.getQueueCount() + (isInGame ? 1 : 0) > 0) {
                //自己在队列中
                if (statusDetailInfo.getQueueIndex() >= 0) {
                    // A queue index of 0 or more means this user is queued. Example: index 1 with
                    // a game running gives "前面2人" on the cancel button.
                    mStartBtn.setVisibility(View.INVISIBLE);
                    mApplyBtn.setVisibility(View.INVISIBLE);
                    mCancelApplyBtn.setVisibility(View.VISIBLE);
                    mCancelApplyBtnTextLbl.setText("前面" + (statusDetailInfo.getQueueIndex() + (isInGame ? 1 : 0)) + "人");
                }
                //自己不在队列中,显示预约
                else {
                    // The user is not queued: the reserve button shows the whole queue plus the
                    // running player. Example: 3 queued with a game running gives "前面4人".
                    mStartBtn.setVisibility(View.INVISIBLE);
                    mApplyBtn.setVisibility(View.VISIBLE);
                    mCancelApplyBtn.setVisibility(View.INVISIBLE);
                    mApplyBtnTextLbl.setText("前面" + (statusDetailInfo.getQueueCount() + (isInGame ? 1 : 0)) + "人");
                }
            }
            //没人排队也没人在游戏中
            else {
                // No queue and no game running, so the start button is the only one shown.
                mCancelApplyBtn.setVisibility(View.INVISIBLE);
                mApplyBtn.setVisibility(View.INVISIBLE);
                mStartBtn.setVisibility(View.VISIBLE);
            }
        }

        if (gameResultFailedDialog != null) {
        }

        //镜头间切换可以随时切
        mIbtnSwitchCamera.setVisibility(View.VISIBLE);
        //如果游戏结算
        if (gameResultSuccessDialog != null) {
            // While the win dialog is up, this overrides both branches above and hides every game
            // control and the camera switch.
            mIbtnSwitchCamera.setVisibility(View.GONE);
            mLeftTimeLbl.setVisibility(View.GONE);
            mMessageView.setVisibility(View.GONE);
            mCurrentPayView.setVisibility(View.GONE);
            mLeftPayView.setVisibility(View.GONE);
            mAreaOfRecharge.setVisibility(View.GONE);
            //隐藏控制面板
            mRlytControlPannel.setVisibility(View.INVISIBLE);

            if (easyGuide != null && easyGuide.isShowing()) {
                easyGuide.dismiss();
            }

            mPlayLeftView.setVisibility(View.INVISIBLE);
            mPlayUpView.setVisibility(View.INVISIBLE);
            mPlayDownView.setVisibility(View.INVISIBLE);
            mPlayRightView.setVisibility(View.INVISIBLE);
            mGrabBtn.setVisibility(View.INVISIBLE);
            //右侧按钮
            mCancelApplyBtn.setVisibility(View.INVISIBLE);
            mApplyBtn.setVisibility(View.INVISIBLE);
            mStartBtn.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * 显示房间内其他用户的头像(最多3个)
     */
    private void updateRoomUsers(List<GamePlayerInfo> users) {

        // All three avatars are hidden first, so entries for users no longer listed disappear.
        avatar1.setVisibility(View.GONE);
        avatar2.setVisibility(View.GONE);
        avatar3.setVisibility(View.GONE);

        if (users.size() > 0) {
            for (int i = users.size() - 1; i >= 0; i--) {
                GamePlayerInfo gamerPlayerInfo = users.get(i);

                // The last three users are shown, newest last. With users [A, B, C, D], D goes to
                // avatar3, C to avatar2 and B to avatar1. The loop still visits A, but no branch
                // matches it.
                if (i == users.size() - 1) {
                    avatar3.setVisibility(View.VISIBLE);
                    avatar3.setGamePlayerInfo(gamerPlayerInfo);
                    setUserInfo(avatar3, null, gamerPlayerInfo);
                } else if (i == users.size() - 2) {
                    avatar2.setVisibility(View.VISIBLE);
                    avatar2.setGamePlayerInfo(gamerPlayerInfo);
                    setUserInfo(avatar2, null, gamerPlayerInfo);
                } else if (i == users.size() - 3) {
                    avatar1.setVisibility(View.VISIBLE);
                    avatar1.setGamePlayerInfo(gamerPlayerInfo);
                    setUserInfo(avatar1, null, gamerPlayerInfo);
                }
            }

        }
    }

    /**
     * 设置头像,昵称
     */
    private void setUserInfo(final SimpleDraweeView simpleDraweeView, final TextView name, GamePlayerInfo playerInfo) {

        // Does nothing for an empty user id, so the view keeps its earlier image, name and click
        // handler.
        final String userID = playerInfo.getUserID();
        if (!TextUtils.isEmpty(userID)) {

            //userID以下划线分隔,最后一段为用户id
            String[] buff = userID.split("_");

            // Needs at least three underscore-separated parts, and the last part must parse as an
            // int. Example: "x_y_42" gives 42. This click listener replaces the one initViews set
            // on the avatar views.
            if(buff.length>2) {
                final int uid = Integer.parseInt(buff[buff.length - 1]);
                //点击头像查看用户信息
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MyBabyActivity.startActivity(mRoomActivity, uid);
                    }
                });
                // The avatar and nickname are loaded asynchronously by numeric id. A null result
                // or an error both fall back to the placeholder image and an empty name.
                ServiceManager.getInstance().getUserInfo(uid, new DefaultCallback<UserInfo>(getContext()) {
                    @Override
                    protected void onDataSuccess(UserInfo data) {
                        if (data != null) {
                            if (!TextUtils.isEmpty(data.getAvatar())) {
                                simpleDraweeView.setImageURI(data.getAvatar());
                            } else {
                                simpleDraweeView.setImageResource(R.drawable.chat_picture_holder);
                            }

                            if (name != null) {
                                if (!TextUtils.isEmpty(data.getNickName())) {
                                    name.setText(data.getNickName());
                                } else {
                                    name.setText("");
                                }
                            }

                        }
                        //获取失败显示缺省的用户头像和昵称
                        else {
                            simpleDraweeView.setImageResource(R.drawable.chat_picture_holder);
                            if (name != null) {
                                name.setText("");
                            }
                        }
                    }

                    @Override
                    public void onException(int code, String message) {
                        super.onException(code, message);

                        //获取失败设置默认头像和昵称
                        if (name != null) {
                            name.setText("");
                        }
                        simpleDraweeView.setImageResource(R.drawable.chat_picture_holder);
                    }
                });
            }

        }

    }

    private void setMessages() {
        // Walks from the newest entry back. With 8 entries, indexes 7 to 3 fill mMessageView5 down
        // to mMessageView1, and index 2 breaks out. With fewer than five entries, the leftover
        // views keep their earlier text.
        if (mMessageList.size() > 0) {
            for (int i = mMessageList.size() - 1; i >= 0; i--) {

                // Own and IM lines carry the sender's name as userName; the server's list may carry nickName.
                GamePlayerInfo sender = mMessageList.get(i).getPlayer();
                SpannableString spannableString = getMessageText(TextUtils.isEmpty(sender.getNickName()) ? sender.getUserName() : sender.getNickName(), mMessageList.get(i).getContent());
                if (i == mMessageList.size() - 1) {
                    mMessageView5.setText(spannableString);
                } else if (i == mMessageList.size() - 2) {
                    mMessageView4.setText(spannableString);
                } else if (i == mMessageList.size() - 3) {
                    mMessageView3.setText(spannableString);
                } else if (i == mMessageList.size() - 4) {
                    mMessageView2.setText(spannableString);
                } else if (i == mMessageList.size() - 5) {
                    mMessageView1.setText(spannableString);
                } else {
                    break;
                }
            }

        }
    }

    private SpannableString getMessageText(String name, String desc) {
        // Only the sender's name is colored; the colon and the message text keep the view's
        // default color.
        SpannableString textStr = new SpannableString(name + ": " + desc);
        textStr.setSpan(new ForegroundColorSpan(Color.parseColor("#fff251")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return textStr;
    }

    /**
     * Receives the outcome of payAndStart. gameInfo is non-null only when success is true, and
     * message holds the text shown on failure.
     */
    public interface PayAndStartCallback {
        void onResult(boolean success, String message, GameInfo gameInfo);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any earlier timer is cancelled first, so at most one background timer runs at a time.
        if (mPauseCountDownTimer != null) {
            mPauseCountDownTimer.cancel();
        }
        // 后台倒计时
        mPauseCountDownTimer = new CountDownTimer(1000 * 60 * 5, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                LogUtil.d(TAG, "后台超时，退出房间");
                back();
            }
        };
        // 1000 × 60 × 5 = 300000 ms, that is five minutes, counted in one-second ticks that do
        // nothing.
        mPauseCountDownTimer.start();

        // 进入后台时停止正在播放的流
        for (ZegoStream stream : mListStream) {
            // Only streams that report success are stopped. onResume restarts the visible one.
            if (stream.isPlaySuccess()) {
                stream.stopPlayStream();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if (mPauseCountDownTimer != null) {
            mPauseCountDownTimer.cancel();
        }

        if (mCountOfResume > 0) {
            // 从后台返回时重新播放当前可见的流
            if (currentVisibleStreamIndex == 1 || currentVisibleStreamIndex == 0) {
                // State 0 or 1 replays list index 0. A failed replay hides the stream but leaves
                // currentVisibleStreamIndex unchanged.
                if (mListStream.size() > 0) {
                    mListStream.get(0).playStream(0);
                    if (mListStream.get(0).isPlaySuccess()) {
                        mListStream.get(0).show();
                        currentVisibleStreamIndex = 1;
                    } else {
                        mListStream.get(0).hide();
                    }
                }

            } else {

                // State 2 replays list index 1 when it exists. Otherwise it falls back to list
                // index 0.
                if (mListStream.size() > 1) {
                    mListStream.get(1).playStream(0);
                    if (mListStream.get(1).isPlaySuccess()) {
                        mListStream.get(1).show();
                        currentVisibleStreamIndex = 2;
                    } else {
                        mListStream.get(1).hide();
                    }
                } else if (mListStream.size() > 0) {
                    mListStream.get(0).playStream(0);
                    if (mListStream.get(0).isPlaySuccess()) {
                        mListStream.get(0).show();
                        currentVisibleStreamIndex = 1;
                    } else {
                        mListStream.get(0).hide();
                    }
                }

            }

        }

        mCountOfResume++;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending countdown tick and the background timer so neither fires after the
        // fragment is destroyed.
        mHandler.removeMessages(MessageHandler.MSG_PLAY_TIMER);

        if (mPauseCountDownTimer != null) {
            mPauseCountDownTimer.cancel();
        }

    }

    @OnClick(R.id.title_left)
    public void back() {
        //聊天框打开时先收起
        if (mChatLayout.getVisibility() == View.VISIBLE) {
            // The first press only closes an open chat box; a second press leaves the room.
            clickRoot();
            return;
        }

        // Playback, publishing and the room login are all stopped before the activity finishes.
        ZegoLiveRoom.setConfig("prefer_play_ultra_source=0");
        for (ZegoStream stream : mListStream) {
            stream.stopPlayStream();
        }
        //停止推流
        mZegoLiveRoom.stopPublishing();
        //退出房间
        mZegoLiveRoom.logoutRoom();

        SoundUtils.getInstance().releaseBGM();

        getActivity().finish();
    }

    @OnClick({R.id.recharge, R.id.recharge_extra})
    void rechange() {
        // Opens the recharge dialog without a balance check or toast, unlike showRechargeDialog.
        RechargeDialog rechargeDialog = new RechargeDialog(mRoomActivity);
        rechargeDialog.show();
    }

    /**
     * 弹出输入法
     */
    @OnClick(R.id.message)
    void chat() {
        // The keyboard is requested before focus is set; clickRoot reverses these steps.
        mChatLayout.setVisibility(View.VISIBLE);
        showSoftKeyBoard(getContext(), mChatView);
        mChatView.requestFocus();
    }

    void clickRoot() {
        // Clears any unsent text as well as hiding the keyboard and the chat box.
        hideKeyBoard();
        mChatView.setText("");
        mChatLayout.setVisibility(View.GONE);
    }

    /**
     * 发送消息到房间
     */
    @OnClick(R.id.send)
    void onSend() {

        final String content = mChatView.getText().toString();
        if (content == null || content.length() <= 0) {
            return;
        }
        // Longer messages are refused with a toast and the text is kept. Example: 26 characters
        // shows the toast and nothing is sent.
        if (content.length() > 25) {
            ToastUtil.show(getContext(), "最多只能输入25个字符");
            return;
        }

        // On success the line is added locally, under this user's SDK id and name with type 0,
        // because the sender's own room messages are not shown otherwise.
        mZegoLiveRoom.sendRoomMessage(1,
                1, 2, content, new IZegoRoomMessageCallback() {
                    @Override
                    public void onSendRoomMessage(int errorCode, String roomID, long messageID) {
                        if (errorCode == 0) {
                            RoomChatTextMessage commandRoomChatMessage = new RoomChatTextMessage();
                            commandRoomChatMessage.setContent(content);
                            GamePlayerInfo playerInfo = new GamePlayerInfo();
                            playerInfo.setUserID(ZegoApiManager.getInstance().getUserId());
                            playerInfo.setUserName(ZegoApiManager.getInstance().getUsername());
                            commandRoomChatMessage.setPlayer(playerInfo);
                            commandRoomChatMessage.setType(0);
                            mMessageList.add(commandRoomChatMessage);
                            while (mMessageList.size() > kMaxTextMessageListCount) {
                                mMessageList.remove(0);
                            }
                            setMessages();
                        }
                    }
                });
        // The box is cleared right away. content was captured first, so the send callback still
        // has the text.
        clickRoot();
    }

    /**
     * 申请游戏
     */
    @OnClick(R.id.apply_btn)
    void onApply() {
        // Reserve button. The later ready notification asks for confirmation in a dialog because
        // isStartGameDirectly is false.
        showHUD("");
        isStartGameDirectly = false;
        continuePlay = 0;
        doApply(0);
    }

    /**
     * 取消申请游戏
     */
    @OnClick(R.id.cancel_apply_btn)
    void onCancelApply() {
        // Whatever the result, handleCancelApplyResponse clears the session and dismisses the HUD.
        showHUD("");
        final Command.CommandCancelApply commandCancelApply = new Command.CommandCancelApply();
        sendCustomCommand(commandCancelApply);
    }

    /**
     * 开始直接游戏
     */
    @OnClick(R.id.start_btn)
    void onStartBtn() {
        // Start button. Same as reserve except that the later ready notification pays and confirms
        // at once.
        SoundUtils.getInstance().playSound(R.raw.btn_click);
        showHUD("");
        isStartGameDirectly = true;
        continuePlay = 0;
        doApply(0);
    }

    @OnTouch(R.id.play_left)
    boolean goLeft(View view, MotionEvent event) {
        // Press starts a move and release, cancel or outside ends it. A null session is sent as an
        // empty string.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendCustomCommand(new Command.CommandMoveLeft(playSessionId != null ? playSessionId : ""));
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            sendCustomCommand(new Command.CommandMoveStop(playSessionId != null ? playSessionId : ""));
        }
        // Returning true on ACTION_DOWN is what lets this view receive the UP or CANCEL that sends
        // the stop command.
        return true;
    }

    @OnTouch(R.id.play_right)
    boolean goRight(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendCustomCommand(new Command.CommandMoveRight(playSessionId != null ? playSessionId : ""));
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            sendCustomCommand(new Command.CommandMoveStop(playSessionId != null ? playSessionId : ""));
        }
        return true;
    }

    @OnTouch(R.id.play_up)
    boolean goForward(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendCustomCommand(new Command.CommandMoveForward(playSessionId != null ? playSessionId : ""));
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            sendCustomCommand(new Command.CommandMoveStop(playSessionId != null ? playSessionId : ""));
        }
        return true;
    }

    @OnTouch(R.id.play_down)
    boolean goBack(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendCustomCommand(new Command.CommandMoveBackward(playSessionId != null ? playSessionId : ""));
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            sendCustomCommand(new Command.CommandMoveStop(playSessionId != null ? playSessionId : ""));
        }
        return true;
    }

    @OnClick(R.id.grab_btn)
    void onGrab() {
        SoundUtils.getInstance().playSound(R.raw.btn_click);
        doGrab();
    }

    private void doGrab() {
        // Used by the grab button and by the countdown when time runs out.
        sendCustomCommand(new Command.CommandGrab(playSessionId != null ? playSessionId : ""));
    }

    private void doApply(final int continuePlay) {
        // Refreshes the account before applying, so the coin check uses the server balance.
        // Nothing happens when mAuthorUser is null.
        if (mAuthorUser != null) {
            showHUD(null);

            ServiceManager.getInstance().getAccount(new Response.Listener<AccountInfo>() {
                @Override
                public void onResponse(AccountInfo response) {
                    //刷新完成账号余额，并且检测余额
                    dismissHUD();
                    if (response != null) {
                        AccountManager.getInstance().setAccountInfo(response);
                        // Enough coins means the apply is sent with the current session, which may
                        // be empty, and the given continuePlay. Otherwise the recharge dialog
                        // opens.
                        if (response.getAvailableCoins() >= mRoom.getRoomCost()) {
                            //初始化,不设置配置
                            Command.CommandApplyData commandApplyData = new Command.CommandApplyData();
                            commandApplyData.setContinuePlay(continuePlay);
                            commandApplyData.setConfig("");
                            Command.CommandApply commandApply = new Command.CommandApply(playSessionId != null ? playSessionId : "");
                            commandApply.setData(commandApplyData);

                            // Failure is reported in two ways: a false return when nothing could
                            // be handed to the SDK, or a non-zero error in the SDK's send
                            // callback.
                            boolean sendResult = sendCustomCommand(commandApply, new IZegoCustomCommandCallback() {
                                @Override
                                public void onSendCustomCommand(int error, String roodId) {
                                    if (error != 0) {
                                        showDialog("开始游戏失败,请稍后重试");
                                    }
                                }
                            });

                            if (!sendResult) {
                                showDialog("开始游戏失败,请稍后重试");
                            }

                        } else {
                            showRechargeDialog();
                        }
                    } else {
                        showDialog("开始游戏失败,请稍后重试");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissHUD();
                    showDialog("开始游戏失败,请稍后重试");
                }
            });
        }
    }

    private void payAndStart(final RoomInfo roomInfo, int isInLimit, final PayAndStartCallback payAndStartCallback) {
        // Checks login, refreshes the balance, checks it against the room cost and pays. Every
        // outcome reaches the callback exactly once, with a failure message when it does not
        // succeed.
        if (AccountManager.getInstance().isLogin()) {
            //如果是在登录状态
            ServiceManager.getInstance().getAccount(new Response.Listener<AccountInfo>() {
                @Override
                public void onResponse(AccountInfo response) {
                    if (response != null) {
                        AccountManager.getInstance().setAccountInfo(response);
                        if (response.getAvailableCoins() >= roomInfo.getRoomCost()) {
                            GameManager.getInstance().payGame(roomInfo.getRoomId(), isInLimit, new ApiCallback<GameInfo>() {
                                @Override
                                public void onProgress(Object id, int progress) {

                                }

                                @Override
                                public void onDataReceived(GameInfo gameInfo) {
                                    // The server does not return a new balance here, so the room
                                    // cost is subtracted from the cached balances before they are
                                    // saved.
                                    int availableCoins = AccountManager.getInstance().getAccountInfo().getAvailableCoins();
                                    int coins = AccountManager.getInstance().getAccountInfo().getCoins();
                                    availableCoins -= roomInfo.getRoomCost();
                                    coins -= roomInfo.getRoomCost();

                                    // Each balance is floored at 0. Example: 15 available and cost
                                    // 20 gives 0, not -5.
                                    if (availableCoins < 0) {
                                        availableCoins = 0;
                                    }
                                    if (coins < 0) {
                                        coins = 0;
                                    }
                                    AccountManager.getInstance().getAccountInfo().setAvailableCoins(availableCoins);
                                    AccountManager.getInstance().getAccountInfo().setCoins(coins);
                                    AccountManager.getInstance().setAccountInfo(AccountManager.getInstance().getAccountInfo());
                                    payAndStartCallback.onResult(true, "", gameInfo);
                                }

                                @Override
                                public void onException(int errorCode, String errorMessage) {
                                    payAndStartCallback.onResult(false, "上机失败,请稍后重试", null);
                                }
                            });
                        } else {
                            payAndStartCallback.onResult(false, "没有足够的娃娃币,请充值", null);
                        }
                    } else {
                        payAndStartCallback.onResult(false, "上机失败,请稍后重试", null);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    payAndStartCallback.onResult(false, "请检查网络,上机失败", null);
                }
            });
        }
        //未登录
        else {
            payAndStartCallback.onResult(false, "请先登录,上机失败", null);
        }
    }

    /**
     * 使用默认的日志回调发送加密命令
     */
    private boolean sendCustomCommand(Command.CommandBase commandBase) {
        return sendCustomCommand(commandBase, new IZegoCustomCommandCallback() {
            @Override
            public void onSendCustomCommand(int error, String roodId) {
                LogUtil.d(TAG, "i=" + error + "s=" + roodId);
            }
        });
    }

    /**
     * 能够提供回调的发送消息
     */
    private boolean sendCustomCommand(Command.CommandBase commandBase, IZegoCustomCommandCallback iZegoCustomCommandCallback) {

        boolean result = true;
        // The return value reflects only the null checks. An exception while serializing,
        // encrypting or sending is printed and true is still returned.
        if (mAuthorUser == null || commandBase == null) {
            result = false;
        } else {
            try {
                // The command is serialized and then encrypted with the same key
                // handleRecvCustomCommand uses to decrypt.
                String content = Jsons.toJson(commandBase);
                //加密消息
                content = AESCoder.encrypt(content, UrlConstants.CMD_SECRET_KEY);
                mZegoLiveRoom.sendCustomCommand(new ZegoUser[]{mAuthorUser}, content, iZegoCustomCommandCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void sendDanmaku(SpannableString text) {
        int fontSizePx = getResources().getDimensionPixelSize(R.dimen.barrage_text_size);
        mGameResultTextView.addBarrageItemView(getContext(), text, fontSizePx);
        updateViews(statusDetailInfo);
    }


    /**
     * Any open guide is closed first, so only one overlay shows at a time. The key names both the
     * guide and the preference flag set at the end.
     */
    private void showGuide(View view, String guideText, int guideType, String key) {
        int loc[] = new int[2];
        view.getLocationOnScreen(loc);

        if (easyGuide != null && easyGuide.isShowing()) {
            easyGuide.dismiss();
        }

        int mtype = 0;
        // Only the switch-video key picks the alternate tips layout and a different horizontal
        // position.
        if (key.equals(getString(R.string.GUIDE_GAME_SWITCH_VIDEO))) {
            mtype = 1;
        }

        //创建提示View
        View tipsView = createTipsView(guideText, mtype);

        //设置EasyGuide并显示
        int offx = loc[0] + view.getWidth() / 2;
        // The tip is placed 70 dp above the target and, by default, starts at the target's
        // horizontal center.
        int offy = loc[1] - CommonUtils.dip2px(mRoomActivity, 70);

        if (mtype > 0) {
            // For the switch guide, the tip starts 100 dp left of the target's left edge instead.
            offx = loc[0] - CommonUtils.dip2px(mRoomActivity, 100);
        }

        easyGuide = new EasyGuide.Builder(mRoomActivity)
                .addHightArea(view, guideType)
                .addView(tipsView, offx, offy, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT))
                .performViewClick(true)
                .build();
        easyGuide.setOnStateChangedListener(new OnStateChangedListener() {
            @Override
            public void onShow() {

                // The overlay closes itself if the target is not on screen when it appears.
                if (view.isShown() == false) {
                    easyGuide.dismiss();
                }
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onHeightlightViewClick(View v) {
                LogUtil.d("TAG", "点击了view：" + v.getId());
            }
        });
        easyGuide.show();

        //显示完Guide后标记不再显示
        SharedPreferences sp = LocalStorageManager.getInstance().getSharedPreferences();
        // The flag is written as soon as the guide is shown, so each guide appears at most once
        // per install, whether the user reads it or not.
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, true);
        editor.apply();
    }


    private View createTipsView(String title, int type) {
        View tv;

        // A positive type uses the switch-camera tips layout; 0 uses the plain one.
        if (type > 0) {

            tv = LayoutInflater.from(mRoomActivity).inflate(R.layout.tips_view_switch, null);
            TextView tvs = (TextView) tv.findViewById(R.id.tips_text);
            tvs.setText(title);

        } else {
            tv = LayoutInflater.from(mRoomActivity).inflate(R.layout.tips_view, null);
            TextView tvs = (TextView) tv.findViewById(R.id.tips_text);
            tvs.setText(title);
        }

        return tv;
    }

    private void checkAndShowStartGuide() {
        SharedPreferences sp = LocalStorageManager.getInstance().getSharedPreferences();

        // Shows the start and reserve guide only while its preference flag is unset and the
        // activity has that area.
        boolean flag = sp.getBoolean(this.getResources().getString(R.string.GUIDE_GAME_START), false);

        if (!flag) {
            View group = mRoomActivity.findViewById(R.id.area_of_btn_start);
            if (group != null) {
                showGuide(group, "点击\"开始\"或\"预约\"按钮", 0, getString(R.string.GUIDE_GAME_START));
            }
        }
    }

    private void checkAndShowDirectionGuide() {
        SharedPreferences sp = LocalStorageManager.getInstance().getSharedPreferences();

        // Same once-only check for the direction pad guide.
        boolean flag = sp.getBoolean(this.getResources().getString(R.string.GUIDE_GAME_DIRECTION), false);

        if (!flag) {
            View group = mRoomActivity.findViewById(R.id.btn_group_direction);
            if (group != null) {
                showGuide(group, "点击方向键移动抓钩", 2, getString(R.string.GUIDE_GAME_DIRECTION));
            }
        }
    }

    private void checkAndShowSwitchGuide() {

        SharedPreferences sp = LocalStorageManager.getInstance().getSharedPreferences();
        // Called from startPlay after the switch button's first layout.
        boolean flag = sp.getBoolean(this.getResources().getString(R.string.GUIDE_GAME_SWITCH_VIDEO), false);
        if (!flag) {

            View btnswitch = mRoomActivity.findViewById(R.id.ibtn_switch_camera);
            if (btnswitch != null) {
                showGuide(btnswitch, "点击按钮切换视频源", 2, getString(R.string.GUIDE_GAME_SWITCH_VIDEO));
            }

        }
    }

    private void startShakeByViewAnim(View view, float fromScale, float toScale, float degree, long duration) {
        /**
         * 缩放加左右摇摆的动画,结束后隐藏娃娃图
         */
        if (null == view) {
            return;
        }
        // 缩放渐变
        Animation smallAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale);
        // 绕中心来回旋转
        Animation rotateLargeAnimation = new RotateAnimation(-degree, degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // The scale runs for the full duration. Each swing takes duration/20: 100 ms when the
        // duration is 2000.
        smallAnimation.setDuration(duration);
        rotateLargeAnimation.setDuration(duration / 20);
        rotateLargeAnimation.setRepeatMode(Animation.REVERSE);
        // Ten repeats with REVERSE give 11 swings back and forth, about 1100 ms, well within the
        // 2000 ms scale.
        rotateLargeAnimation.setRepeatCount(10);
        AnimationSet smallAnimationSet = new AnimationSet(false);
        smallAnimationSet.addAnimation(smallAnimation);
        smallAnimationSet.addAnimation(rotateLargeAnimation);

        smallAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //结束后隐藏
                mImageOfDoll.setVisibility(View.INVISIBLE);
            }
        });
        // When the set ends, its listener hides mImageOfDoll no matter which view was passed in.
        view.startAnimation(smallAnimationSet);
    }

    private View.OnClickListener mAvatarCick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Only GamePlayerView instances may use this listener. setUserInfo replaces it on an
            // avatar once that user's id parses.
            GamePlayerView gamePlayerView = (GamePlayerView) view;
            MyBabyActivity.startActivity(getActivity(), gamePlayerView.getGamePlayerInfo().getPlayerUserId());
        }
    };

    /** 异步请求命令 **/
    Map<String, Command.CommandBase> reqCommandMap = new HashMap<>();
    /** 回应命令 **/
    Map<String, String> responseCommandMap = new HashMap<>();

}
