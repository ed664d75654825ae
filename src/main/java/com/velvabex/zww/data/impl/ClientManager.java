/*
 * Loads platform configuration for a logged-in user and derives the sign-in image URLs from it.
 * init resets the lists and calls syncData, which fetches the PlatConfig list through
 * ServiceManager. On success it refills platConfigList and calls getSignInConfig. That method
 * reads the "domain" field of the first config named "kSignin" as a URL and fetches it with
 * OkHttp. It then fills three parallel lists of image URLs and posts EventSignInConfig; the
 * getters return the live lists, so callers see later refills.
 */
package com.velvabex.zww.data.impl;

import android.text.TextUtils;

import com.velvabex.zwsrv.app.model.PlatConfig;
import com.velvabex.zww.MyApplication;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.eventbus.EventSignInConfig;
import com.velvabex.zww.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientManager {
    private List<PlatConfig> platConfigList;
    private List<String> signedUrl;
    private List<String> signNotUrl;
    private List<String> awardUrl;
    private static ClientManager instance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Set after the first PlatConfig reply, so a later syncData fetches nothing until init resets
     * it.
     */
    private boolean syncDataDone;
    /**
     * Stored and returned as given; nothing else in this class reads it.
     */
    private long shipping_max_storage_expired;

    public static ClientManager getInstance() {
        if (instance == null) {
            instance = new ClientManager();
        }
        return instance;

    }

    /**
     * Must run before any getter or getSignInConfig, since the lists are null until created here.
     */
    public void init() {
        platConfigList = new ArrayList<>();
        signNotUrl = new ArrayList<>();
        signedUrl = new ArrayList<>();
        awardUrl = new ArrayList<>();
        syncDataDone = false;
        syncData();
    }

    public List<PlatConfig> getPlatConfigList() {
        return platConfigList;
    }

    private void syncData() {
        // When not logged in nothing is fetched and syncDataDone stays false.
        if (AccountManager.getInstance().isLogin() && !syncDataDone) {
            ServiceManager.getInstance().getPlatConfig(new DefaultCallback<List<PlatConfig>>(MyApplication.getContext()) {
                @Override
                protected void onDataSuccess(List<PlatConfig> data) {
                    if (data != null) {
                        platConfigList.clear();
                        platConfigList.addAll(data);
                        getSignInConfig();
                    }
                    // Set even for a null reply, so that also ends syncing until the next init.
                    syncDataDone = true;
                }
            });
        }
    }

    /**
     * Clearing first means readers see empty lists while the request is in flight.
     */
    public void getSignInConfig() {
        signedUrl.clear();
        signNotUrl.clear();
        awardUrl.clear();
        // A separate client with a 5-second read timeout, built for this one request.
        OkHttpClient signInClient = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        String url = "";
        // Only the first "kSignin" entry counts; if its value is not valid JSON, url stays empty
        // and no request is sent.
        for (PlatConfig config : ClientManager.getInstance().getPlatConfigList()) {
            if (!config.getName().equals("kSignin")) continue;
            try {
                JSONObject obj = new JSONObject(config.getValue());
                // optString returns "" for a missing domain, which also skips the request.
                url = obj.optString("domain");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        }
        if (!TextUtils.isEmpty(url)) {
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            Call call = signInClient.newCall(request);
            // enqueue delivers these callbacks on OkHttp's background thread, so EventSignInConfig
            // is posted from that thread, not the main one.
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // A body that is not JSON, or has no "list" array, throws JSONException.
                        // The catch below handles it, no lists are changed and no event is posted.
                        JSONObject object = new JSONObject(response.body().string());
                        JSONArray array = object.getJSONArray("list");
                        // optString yields "" for a missing field, so index i in all three lists
                        // refers to the same entry. The home screen's start fetches twice and both
                        // replies land in the same lists, so each reply refills them whole.
                        synchronized (ClientManager.this) {
                            awardUrl.clear();
                            signNotUrl.clear();
                            signedUrl.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject entry = array.getJSONObject(i);
                                awardUrl.add(entry.optString("rewardImageUrl"));
                                signNotUrl.add(entry.optString("signNormalUrl"));
                                signedUrl.add(entry.optString("signedUrl"));
                            }
                        }
                        EventBus.getDefault().post(new EventSignInConfig());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure only logs, leaving the lists as cleared.
                    LogUtil.d("ClientManager", "getSignInConfig json failure");
                }
            });
        }
    }

    public List<String> getSignNotUrl() {
        return signNotUrl;
    }

    public List<String> getSignedUrl() {
        return signedUrl;
    }

    public List<String> getAwardUrl() {
        return awardUrl;
    }

    public void setShipping_max_storage_expired(long shipping_max_storage_expired) {
        this.shipping_max_storage_expired = shipping_max_storage_expired;
    }

    public long getShipping_max_storage_expired() {
        return shipping_max_storage_expired;
    }
}
