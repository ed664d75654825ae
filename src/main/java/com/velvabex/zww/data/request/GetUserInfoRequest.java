/*
 * Posts a user id to user/v1 get_user_info and maps the reply's user object onto a UserInfo. The
 * listener receives null when that object is missing or the reply cannot be parsed.
 */
package com.velvabex.zww.data.request;

import com.velvabex.zwsrv.app.model.UserInfo;
import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a user's profile.
 */
public class GetUserInfoRequest extends BaseRequest<UserInfo> {
    /**
     * Stored once and boxed into the user_id field on every getPostParams call.
     */
    private int userId;

    public GetUserInfoRequest(int userId, Response.Listener<UserInfo> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        this.userId = userId;
    }

    @Override
    protected void setHeaderParams(Map<String, String> params) {

    }

    @Override
    protected Map<String, Object> getPostParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        return map;
    }

    @Override
    protected String getModule() {
        return "user/v1";
    }

    @Override
    protected String getPath() {
        return "get_user_info";
    }

    @Override
    protected UserInfo parseJson(String json) {
        // 取回复里的 "user"，没有或无法解析时为 null
        UserInfo userInfo = null;
        try {
            // Only an object under user is mapped; a user value that is a string or array makes
            // optJSONObject return null. A JSONException from malformed text is printed and also
            // ends in null.
            JSONObject obj = new JSONObject(json).optJSONObject("user");
            if (obj != null) {
                userInfo = Jsons.fromJson(obj.toString(), UserInfo.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfo;
    }
}
