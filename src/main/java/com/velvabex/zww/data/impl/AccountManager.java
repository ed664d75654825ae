/*
 * Keeps the signed-in user's token, profile, asset account and counters in memory, backed by
 * SharePrefsManager under four keys. Each getter loads its value from preferences while the field
 * is empty or null. Each setter writes both the field and preferences, and most then post an
 * EventAccountChange naming the key so subscribers can refresh. The update methods ask
 * ServiceManager to fetch fresh data, and for the profile and counts the callbacks feed the
 * setters. logout resets the fields, clears preferences and uninitialises the live-room SDK.
 */
package com.velvabex.zww.data.impl;

import android.text.TextUtils;

import com.velvabex.zwsrv.app.model.AccountInfo;
import com.velvabex.zwsrv.app.model.UserCount;
import com.velvabex.zwsrv.app.model.UserInfo;
import com.velvabex.zww.MyApplication;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.ZegoApiManager;
import com.velvabex.zww.eventbus.BaseEvent;
import com.velvabex.zww.eventbus.EventAccountChange;
import com.velvabex.zww.eventbus.EventWeixinAuth;
import com.velvabex.zww.util.LogUtil;
import com.velvabex.zww.util.SharePrefsManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *     desc   : 用户信息相关（本地保存）
 * </pre>
 */
public class AccountManager {

    /**
     * Created lazily; the constructor registers the instance on the default EventBus so
     * onMessageEvent receives events.
     */
    private static AccountManager sInstance;

    private AccountManager() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void finalize() {
        EventBus.getDefault().unregister(this);
    }

    public static AccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountManager();
        }
        return sInstance;
    }

    private String mToken;
    private AccountInfo mAccountInfo;
    private UserInfo mUserInfo;
    private UserCount mUserCount;

    public static final String PREF_ACCOUNT = "accountinfo";
    public static final String PREF_USERINFO = "userinfo";
    public static final String PREF_TOKEN = "token";
    public static final String PREF_COUNT = "usercount";

    /**
     * Logged in means a non-empty token, either already in memory or read from preferences.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public String getToken() {
        // An empty in-memory token, such as the one logout leaves, is treated as not loaded and
        // read back from preferences.
        if (TextUtils.isEmpty(mToken)) {
            mToken = SharePrefsManager.getInstance().getString(PREF_TOKEN);
        }
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
        SharePrefsManager.getInstance().putString(PREF_TOKEN, token);
    }

    /**
     * Changes only the invitor id of the stored profile. With no profile saved nothing happens,
     * and unlike setUserInfo no change event is posted.
     */
    public void setInviteId(int inviteId) {
        mUserInfo = getUserinfo();
        if (mUserInfo != null) {
            mUserInfo.setInvitorId(inviteId);
            SharePrefsManager.getInstance().setBean(PREF_USERINFO, mUserInfo);
        }
    }

    /**
     * Returns 0 when no profile exists in memory or in preferences.
     */
    public int getUserId() {
        if (checkUserInfo()) {
            return mUserInfo.getUserId();
        }
        return 0;
    }

    /**
     * 保存个人信息
     */
    public void setUserInfo(UserInfo userInfo) {
        // Stores whatever is passed and posts a PREF_USERINFO change event on every call.
        this.mUserInfo = userInfo;
        SharePrefsManager.getInstance().setBean(PREF_USERINFO, userInfo);
        postEventChange(PREF_USERINFO);
    }

    public UserInfo getUserinfo() {
        if (!checkUserInfo()) {
            return null;
        }
        return mUserInfo;
    }

    /**
     * Fetches the profile for getUserId(), which is 0 if none is stored; on success setUserInfo
     * saves it and notifies listeners.
     */
    public void updateUserinfo() {
        ServiceManager.getInstance().getUserInfo(getUserId(),
                new DefaultCallback<UserInfo>(MyApplication.getContext()) {
                    @Override
                    protected void onDataSuccess(UserInfo data) {
                        setUserInfo(data);
                    }
                });
    }

    public String getUserName() {
        if (!checkUserInfo()) {
            return "";
        }
        return mUserInfo.getNickName();
    }

    public String getAvatar() {
        if (!checkUserInfo()) {
            return "";
        }
        return mUserInfo.getAvatar();
    }


    /**
     * 判断当前用户信息是否有效
     */
    private boolean checkUserInfo() {
        // A null result means no profile was saved, so each later call repeats the preferences
        // read until one appears.
        if (mUserInfo == null) {
            mUserInfo = SharePrefsManager.getInstance().getBean(PREF_USERINFO, UserInfo.class);
        }

        return mUserInfo != null;
    }

    /**
     * 更新账户资产信息
     */
    public void setAccountInfo(AccountInfo accountInfo) {
        // A null argument is ignored: nothing is stored and no event is posted, unlike
        // setUserCount.
        if (accountInfo != null) {
            mAccountInfo = accountInfo;
            SharePrefsManager.getInstance().setBean(PREF_ACCOUNT, accountInfo);
            postEventChange(PREF_ACCOUNT);
            LogUtil.d(AccountManager.class.getSimpleName(), "newbie time is " + mAccountInfo.getNewUserGiftSeconds());
        }
    }

    /**
     * 获取账户资产信息
     */
    public AccountInfo getAccountInfo() {
        if (mAccountInfo == null) {
            mAccountInfo = SharePrefsManager.getInstance().getBean(PREF_ACCOUNT, AccountInfo.class);
        }
        return mAccountInfo;
    }

    /**
     * 更新账户资产信息
     */
    public void updateAccountInfo() {
        // Passes no callback, so this method neither stores the reply nor posts an event itself.
        ServiceManager.getInstance().getAccount();
    }

    /**
     * 设置用户计数信息
     */
    public void setUserCount(UserCount userCount) {
        // A null count keeps the previous value, but the change event is posted either way.
        if (userCount != null) {
            mUserCount = userCount;
            SharePrefsManager.getInstance().setBean(PREF_COUNT, mUserCount);
        }
        postEventChange(PREF_COUNT);
    }

    public void updateUserCount() {
        ServiceManager.getInstance().getUserCount(getUserId(),
                new DefaultCallback<UserCount>(MyApplication.getContext()) {
                    @Override
                    protected void onDataSuccess(UserCount data) {
                        setUserCount(data);
                    }
                });
    }

    public UserCount getUserCount() {
        if (mUserCount == null) {
            mUserCount = SharePrefsManager.getInstance().getBean(PREF_COUNT, UserCount.class);
        }

        return mUserCount;
    }

    public void logout() {
        // Fields are reset as well as preferences, so later getters cannot return the previous
        // user's cached values.
        mToken = "";
        mUserInfo = null;
        mAccountInfo = null;
        mUserCount = null;
        SharePrefsManager.getInstance().clear();
        ZegoApiManager.getInstance().getZegoLiveRoom().unInitSDK();
    }

    /**
     * 更新账户数据
     */
    public void updateAccountData() {
        // Starts three independent requests whose replies may arrive in any order.
        updateUserinfo();
        updateUserCount();
        updateAccountInfo();
    }

    /**
     * 发送信息改变的event
     */
    private void postEventChange(String notifyFrom) {
        EventBus.getDefault().post(new EventAccountChange(notifyFrom));
    }

    /**
     * Runs on the main thread. Only a type-1 auth event with errCode 0 refetches the account; all
     * other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof EventWeixinAuth) {
            EventWeixinAuth eventWX = (EventWeixinAuth) event;
            if (eventWX.type == 1) {
                if (eventWX.errCode == 0) {
                    ServiceManager.getInstance().getAccount();
                }
            }
        }
    }
}
