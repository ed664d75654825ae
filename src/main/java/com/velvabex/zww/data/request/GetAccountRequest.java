/*
 * Posts nothing to account/v1 get_account and reads the reply's account object into an
 * AccountInfo. A missing key or a malformed reply both give null.
 */
package com.velvabex.zww.data.request;

import com.velvabex.zwsrv.app.model.AccountInfo;
import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.volley.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the signed-in user's coins and points.
 */
public class GetAccountRequest extends BaseRequest<AccountInfo> {

    public GetAccountRequest(Response.Listener<AccountInfo> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
    }

    @Override
    protected void setHeaderParams(Map<String, String> params) {

    }

    /**
     * Returns null, so no user id is passed; the class has no field that could choose whose
     * account is read.
     */
    @Override
    protected Map<String, Object> getPostParams() {
        return null;
    }

    @Override
    protected String getModule() {
        return "account/v1";
    }

    @Override
    protected String getPath() {
        return "get_account";
    }

    @Override
    protected AccountInfo parseJson(String json) {
        // 取回复里的 "account"，没有或无法解析时为 null
        AccountInfo accountInfo = null;
        try {
            // optJSONObject returns null both when account is absent and when it is not an object,
            // such as a string; either way accountInfo stays null.
            JSONObject obj = new JSONObject(json).optJSONObject("account");
            if (obj != null) {
                accountInfo = Jsons.fromJson(obj.toString(), AccountInfo.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accountInfo;
    }
}
