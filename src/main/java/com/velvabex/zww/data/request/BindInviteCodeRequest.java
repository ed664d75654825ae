/*
 * Posts one code under the invite_code key to module user/v1, path bind_invite_code, and turns the
 * reply's data field into an Integer for the listener.
 */
package com.velvabex.zww.data.request;

import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds an invite code; the listener gets the invitor's user id.
 */
public class BindInviteCodeRequest extends BaseRequest<Integer> {
    private String code;

    public BindInviteCodeRequest(String code, Response.Listener<Integer> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        this.code = code;
    }

    /**
     * Adds no headers of its own.
     */
    @Override
    protected void setHeaderParams(Map<String, String> params) {

    }

    @Override
    protected Map<String, Object> getPostParams() {
        Map<String, Object> map = new HashMap<>();
        // The code is sent as given; no trimming or empty check happens here.
        map.put("invite_code", code);
        return map;
    }

    @Override
    protected String getModule() {
        return "user/v1";
    }

    @Override
    protected String getPath() {
        return "bind_invite_code";
    }

    @Override
    protected Integer parseJson(String json) {
        // 回复里的 "data"，没有时为 0
        int data = 0;
        try {
            // optInt also gives 0 for a non-numeric data value, and unparsable JSON falls through
            // to 0 as well, so 0 covers every failure.
            data = new JSONObject(json).optInt("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
