/*
 * Sends a user id to user/v1 get_user_count and reads the data object of the reply into a
 * UserCount. Missing, non-object or malformed data gives null.
 */
package com.velvabex.zww.data.request;

import com.velvabex.zwsrv.app.model.UserCount;
import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a user's game counts.
 */
public class GetUserCountRequest extends BaseRequest<UserCount> {
    /**
     * Any int is accepted and sent as user_id without a range check.
     */
    private int userId;

    public GetUserCountRequest(int userId, Response.Listener<UserCount> listener, Response.ErrorListener errorListener) {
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
        return "get_user_count";
    }

    @Override
    protected UserCount parseJson(String json) {
        // 取回复里的 "data"，没有或无法解析时为 null
        UserCount userCount = null;
        try {
            // The key here is data, not the user key that GetUserInfoRequest reads on the same
            // module. optJSONObject yields null when data is absent or, for example, a number,
            // leaving userCount null.
            JSONObject obj = new JSONObject(json).optJSONObject("data");
            if (obj != null) {
                userCount = Jsons.fromJson(obj.toString(), UserCount.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userCount;
    }
}
