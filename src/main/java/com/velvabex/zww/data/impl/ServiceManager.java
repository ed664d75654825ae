/*
 * Wraps each server call in a request object and queues it on the app's Volley queue. Most methods
 * simply adapt an ApiCallback through listener() and errorListener(). The login, account, count,
 * point-exchange and invite calls also store results in AccountManager before calling back, or
 * instead of calling back. Both login paths go through saveLogin, which must succeed before the
 * caller hears of success. The no-argument getAccount and getUserCount are fire-and-forget
 * refreshes that only log failures.
 */
package com.velvabex.zww.data.impl;

import com.velvabex.zwsrv.app.model.AccountInfo;
import com.velvabex.zwsrv.app.model.AccountLogInfo;
import com.velvabex.zwsrv.app.model.CoinInfo;
import com.velvabex.zwsrv.app.model.GameStatusInfo;
import com.velvabex.zwsrv.app.model.NoticeInfo;
import com.velvabex.zwsrv.app.model.PayInfo;
import com.velvabex.zwsrv.app.model.PlatConfig;
import com.velvabex.zwsrv.app.model.UserCardInfo;
import com.velvabex.zwsrv.app.model.UserCardRewardInfo;
import com.velvabex.zwsrv.app.model.UserCount;
import com.velvabex.zwsrv.app.model.UserInfo;
import com.velvabex.zww.data.ApiCallback;
import com.velvabex.zww.data.ZegoApiManager;
import com.velvabex.zww.data.request.BindInviteCodeRequest;
import com.velvabex.zww.data.request.ExchangeCoinsRequest;
import com.velvabex.zww.data.request.GetAccountLogRequest;
import com.velvabex.zww.data.request.GetAccountRequest;
import com.velvabex.zww.data.request.GetCoinsRequest;
import com.velvabex.zww.data.request.GetDrawRegisterReward;
import com.velvabex.zww.data.request.GetNoticeListRequest;
import com.velvabex.zww.data.request.GetPlatConfigRequest;
import com.velvabex.zww.data.request.GetSignInStatus;
import com.velvabex.zww.data.request.GetUserCardRequest;
import com.velvabex.zww.data.request.GetUserCountRequest;
import com.velvabex.zww.data.request.GetUserInfoRequest;
import com.velvabex.zww.data.request.LoginRequest;
import com.velvabex.zww.data.request.PayRequest;
import com.velvabex.zww.data.request.PointBuyCoinRequest;
import com.velvabex.zww.data.request.PointToCoinRequest;
import com.velvabex.zww.data.request.ReceiveRewardRequest;
import com.velvabex.zww.data.request.SignInRequest;
import com.velvabex.zww.data.request.TestLoginRequest;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.util.LogUtil;
import com.velvabex.zww.volley.Response;
import com.velvabex.zww.volley.VolleyError;
import com.velvabex.zww.volley.toolbox.Volley;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 服务器接口（登录、用户、账户、签到、卡、支付、积分、消息）
 * </pre>
 * Every call queues one request; results and errors reach the callback on the main thread, errors
 * with the reply's code (or -1) and message.
 */
public class ServiceManager {

    private static final String TAG = "ServiceManager";
    /**
     * Created lazily by getInstance and shared afterwards.
     */
    private static ServiceManager sInstance;

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        if (sInstance == null) {
            sInstance = new ServiceManager();
        }
        return sInstance;
    }

    /**
     * Passes a success reply straight to the callback with no processing.
     */
    private static <T> Response.Listener<T> listener(final ApiCallback<T> callback) {
        return new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                callback.onDataReceived(response);
            }
        };
    }

    /**
     * Package-private so AddressManager can reuse the same error forwarding.
     */
    static Response.ErrorListener errorListener(final ApiCallback<?> callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError's code field and message go through as they are, so callers see
                // whatever code the request layer set.
                callback.onException(error.code, error.getMessage());
            }
        };
    }

    /**
     * 保存登录回复里的 token 和用户，并为该用户初始化直播 SDK；回复缺少它们时返回 false
     */
    private static boolean saveLogin(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            String token = obj.getString("token");
            UserInfo userInfo = Jsons.fromJson(obj.getJSONObject("user").toString(), UserInfo.class);
            // Both keys are read before anything is stored, so a reply missing either one throws
            // first and leaves AccountManager unchanged.
            AccountManager.getInstance().setToken(token);
            AccountManager.getInstance().setUserInfo(userInfo);
            // Reached only after the token and user are stored, so a failed parse never
            // initializes the SDK.
            ZegoApiManager.getInstance().initSDK();
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void getPlatConfig(ApiCallback<List<PlatConfig>> callback) {
        Volley.getInstance().addHttpRequest(new GetPlatConfigRequest(listener(callback), errorListener(callback)));
    }

    /**
     * 微信登录；回调拿到整段回复（其中 user.newRegister 表示新注册）
     */
    public void login(String code, final ApiCallback<String> callback) {
        Volley.getInstance().addHttpRequest(new LoginRequest(code, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The caller receives the raw reply string only after the login data has been
                // stored.
                if (saveLogin(response)) {
                    callback.onDataReceived(response);
                } else {
                    // -1 with a fixed message marks a reply that arrived but could not be stored.
                    callback.onException(-1, "解析失败");
                }
            }
        }, errorListener(callback)));
    }

    /**
     * 测试登录（白名单设备）
     */
    public void login(String identifier, String credential, String authtype, final ApiCallback<Void> callback) {
        // Stores the login the same way as the other login method, but the caller gets no payload.
        Volley.getInstance().addHttpRequest(new TestLoginRequest(identifier, credential, authtype, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (saveLogin(response)) {
                    callback.onDataReceived(null);
                } else {
                    callback.onException(-1, "解析失败");
                }
            }
        }, errorListener(callback)));
    }

    /**
     * Looks up any user by id and only returns the result; nothing is stored.
     */
    public void getUserInfo(int userId, ApiCallback<UserInfo> callback) {
        Volley.getInstance().addHttpRequest(new GetUserInfoRequest(userId, listener(callback), errorListener(callback)));
    }

    /**
     * 更新账户资产信息，保存到 AccountManager
     */
    public void getAccount() {
        // Fire-and-forget: success overwrites AccountManager's account info and failure is only
        // logged, so callers get no signal either way.
        getAccount(new Response.Listener<AccountInfo>() {
            @Override
            public void onResponse(AccountInfo response) {
                AccountManager.getInstance().setAccountInfo(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.d(TAG, "getAccount failed: " + error.getMessage());
            }
        });
    }

    /**
     * Overload for callers that want their own listeners instead of the AccountManager update.
     */
    public void getAccount(Response.Listener<AccountInfo> listener, Response.ErrorListener errorListener) {
        Volley.getInstance().addHttpRequest(new GetAccountRequest(listener, errorListener));
    }

    /**
     * Count for a given user, returned to the caller rather than stored, unlike the no-argument
     * version below.
     */
    public void getUserCount(int userId, ApiCallback<UserCount> callback) {
        Volley.getInstance().addHttpRequest(new GetUserCountRequest(userId, listener(callback), errorListener(callback)));
    }

    /**
     * 更新当前用户的计数信息，保存到 AccountManager
     */
    public void getUserCount() {
        // Uses the id AccountManager holds at the moment of the call, so it follows the logged-in
        // user.
        Volley.getInstance().addHttpRequest(new GetUserCountRequest(AccountManager.getInstance().getUserId(),
                new Response.Listener<UserCount>() {
                    @Override
                    public void onResponse(UserCount response) {
                        AccountManager.getInstance().setUserCount(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.d(TAG, "getUserCount failed: " + error.getMessage());
                    }
                }));
    }

    public void getRegisterReward(ApiCallback<Integer> callback) {
        Volley.getInstance().addHttpRequest(new GetDrawRegisterReward(listener(callback), errorListener(callback)));
    }

    public void getSignInStatus(ApiCallback<Integer> callback) {
        Volley.getInstance().addHttpRequest(new GetSignInStatus(listener(callback), errorListener(callback)));
    }

    public void signIn(ApiCallback<Integer> callback) {
        Volley.getInstance().addHttpRequest(new SignInRequest(listener(callback), errorListener(callback)));
    }

    public void getUserCards(ApiCallback<List<UserCardInfo>> callback) {
        Volley.getInstance().addHttpRequest(new GetUserCardRequest(listener(callback), errorListener(callback)));
    }

    public void receiveUserCardReward(int cardType, ApiCallback<List<UserCardRewardInfo>> callback) {
        Volley.getInstance().addHttpRequest(new ReceiveRewardRequest(cardType, listener(callback), errorListener(callback)));
    }

    /**
     * 下单；billingType 为 PayRequest.BILLING_TYPE_*
     */
    public void pay(int billingType, int id, ApiCallback<PayInfo> callback) {
        Volley.getInstance().addHttpRequest(new PayRequest(billingType, id, listener(callback), errorListener(callback)));
    }

    public void getCoinsList(ApiCallback<List<CoinInfo>> callback) {
        Volley.getInstance().addHttpRequest(new GetCoinsRequest(listener(callback), errorListener(callback)));
    }

    /**
     * The four log lists differ only in the type constant passed to getAccountLog.
     */
    public void getBillList(ApiCallback<List<AccountLogInfo>> callback) {
        getAccountLog(GetAccountLogRequest.TYPE_BILL, callback);
    }

    public void getRechangeList(ApiCallback<List<AccountLogInfo>> callback) {
        getAccountLog(GetAccountLogRequest.TYPE_RECHARGE, callback);
    }

    public void getPointList(ApiCallback<List<AccountLogInfo>> callback) {
        getAccountLog(GetAccountLogRequest.TYPE_POINT_EARNED, callback);
    }

    public void spendPointList(ApiCallback<List<AccountLogInfo>> callback) {
        getAccountLog(GetAccountLogRequest.TYPE_POINT_SPENT, callback);
    }

    /**
     * Shared by the bill, recharge and point log methods; the result list type is the same for all
     * of them.
     */
    private void getAccountLog(int type, ApiCallback<List<AccountLogInfo>> callback) {
        Volley.getInstance().addHttpRequest(new GetAccountLogRequest(type, listener(callback), errorListener(callback)));
    }

    /**
     * 积分可兑换的币数
     */
    public void pointToCoin(ApiCallback<Integer> callback) {
        Volley.getInstance().addHttpRequest(new PointToCoinRequest(listener(callback), errorListener(callback)));
    }

    /**
     * 用积分兑换币；成功后重新加载账户（积分和币都变了）再回调
     */
    public void pointBuyCoin(final ApiCallback<Void> callback) {
        Volley.getInstance().addHttpRequest(new PointBuyCoinRequest(new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
                // getAccount only queues the reload, so the callback runs before the refreshed
                // account info reaches AccountManager.
                getAccount();
                callback.onDataReceived(response);
            }
        }, errorListener(callback)));
    }

    /**
     * 绑定邀请码；成功时把邀请人 id 记到用户信息里再回调
     */
    public void inputInviteCode(String code, final ApiCallback<Integer> callback) {
        Volley.getInstance().addHttpRequest(new BindInviteCodeRequest(code, new Response.Listener<Integer>() {
            @Override
            public void onResponse(Integer response) {
                // Stored before the callback; BindInviteCodeRequest yields 0 when the reply has no
                // usable data, and that 0 is stored too.
                AccountManager.getInstance().setInviteId(response);
                callback.onDataReceived(response);
            }
        }, errorListener(callback)));
    }

    /**
     * 娃娃兑换成币
     */
    public void wawaToCoins(int gameId, ApiCallback<List<GameStatusInfo>> callback) {
        // The single game id goes into the request, and the callback receives the game's updated
        // status list.
        Volley.getInstance().addHttpRequest(new ExchangeCoinsRequest(gameId, listener(callback), errorListener(callback)));
    }

    public void getNoticeList(ApiCallback<List<NoticeInfo>> callback) {
        Volley.getInstance().addHttpRequest(new GetNoticeListRequest(listener(callback), errorListener(callback)));
    }
}
