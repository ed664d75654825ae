/*
 * Authorizes with an identifier, a credential and an auth type at auth/v1 authorize, adding the
 * app channel from manifest meta-data. It passes the raw reply string to the listener without
 * parsing it.
 */
package com.velvabex.zww.data.request;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.velvabex.zww.MyApplication;
import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class TestLoginRequest extends BaseRequest<String> {
    /**
     * All three values are stored as given and sent under keys of the same names; no null or
     * format checks are made.
     */
    String identifier, credential, authtype;

    public TestLoginRequest(String identifier, String credential, String authtype, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        this.identifier = identifier;
        this.credential = credential;
        this.authtype = authtype;
    }

    @Override
    protected void setHeaderParams(Map<String, String> params) {

    }

    @Override
    protected Map<String, Object> getPostParams() {
        String channel;
        try {
            ApplicationInfo app = MyApplication.getContext().getPackageManager()
                    .getApplicationInfo(MyApplication.getContext().getPackageName(), PackageManager.GET_META_DATA);
            // The channel falls back to OFFICAL_ANDROID_DEFAULT when the UMENG_CHANNEL key is
            // missing. It becomes error_channel when the lookup throws, for instance when the
            // application has no meta-data bundle.
            channel = app.metaData.getString("UMENG_CHANNEL", "OFFICAL_ANDROID_DEFAULT");
        } catch (Exception e) {
            e.printStackTrace();
            channel = "error_channel";
        }

        Map<String, Object> map = new HashMap<>();
        map.put("identifier", identifier);
        map.put("credential", credential);
        map.put("authtype", authtype);
        map.put("app_channel", channel);
        return map;
    }

    @Override
    protected String getModule() {
        return "auth/v1";
    }

    @Override
    protected String getPath() {
        return "authorize";
    }

    @Override
    protected String parseJson(String json) {
        // The response text is returned unchanged, so any JSON handling happens in the listener.
        return json;
    }
}
