/*
 * Posts nothing to signin/v1 signin and reads the integer under data in the reply as the result.
 */
package com.velvabex.zww.data.request;

import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.volley.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in for today; the listener gets the day number (1..7).
 */
public class SignInRequest extends BaseRequest<Integer> {

    public SignInRequest(Response.Listener<Integer> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
    }

    @Override
    protected void setHeaderParams(Map<String, String> params) {

    }

    @Override
    protected Map<String, Object> getPostParams() {
        return null;
    }

    @Override
    protected String getModule() {
        return "signin/v1";
    }

    @Override
    protected String getPath() {
        return "signin";
    }

    @Override
    protected Integer parseJson(String json) {
        // 回复里的 "data"，没有时为 0
        int data = 0;
        try {
            // optInt gives 0 for a missing data key and truncates decimals, so {"data":3} gives 3
            // and {} gives 0; a malformed reply is printed and also gives 0, which falls outside
            // the 1..7 range the class comment states.
            data = new JSONObject(json).optInt("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
