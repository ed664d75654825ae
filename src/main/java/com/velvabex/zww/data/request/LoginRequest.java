/*
 * Sends a login code with the app's distribution channel to auth/v1 login_with_wechat and hands
 * the raw reply string to the listener unparsed, so the caller interprets it.
 */
package com.velvabex.zww.data.request;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.velvabex.zww.MyApplication;
import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends BaseRequest<String> {
    String code;

    public LoginRequest(String code, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        this.code = code;
    }

    @Override
    protected void setHeaderParams(Map<String, String> params) {

    }

    @Override
    protected Map<String, Object> getPostParams() {
        // The channel comes from the UMENG_CHANNEL meta-data entry in the manifest. A missing key
        // gives OFFICAL_ANDROID_DEFAULT. Any exception gives error_channel, including the
        // NullPointerException raised when the application has no meta-data bundle.
        String channel;
        try {
            ApplicationInfo app = MyApplication.getContext().getPackageManager()
                    .getApplicationInfo(MyApplication.getContext().getPackageName(), PackageManager.GET_META_DATA);
            channel = app.metaData.getString("UMENG_CHANNEL", "OFFICAL_ANDROID_DEFAULT");
        } catch (Exception e) {
            e.printStackTrace();
            channel = "error_channel";
        }

        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("app_channel", channel);
        return map;
    }

    @Override
    protected String getModule() {
        return "auth/v1";
    }

    @Override
    protected String getPath() {
        return "login_with_wechat";
    }

    @Override
    protected String parseJson(String json) {
        // The body is returned as is, with no JSON parsing, so no parse error can occur here.
        return json;
    }
}
