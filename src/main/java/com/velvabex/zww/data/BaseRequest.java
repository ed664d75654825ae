/*
 * Base for game-server calls on the app's Volley-style Request. Subclasses name the module and
 * path, add headers and form fields, and turn a successful body into T. getUrl, getHeaders and
 * getParams assemble the call. parseResponse checks the reply's code before handing the unchanged
 * body to parseJson.
 */
package com.velvabex.zww.data;

import android.text.TextUtils;

import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.volley.Request;
import com.velvabex.zww.volley.Response;
import com.velvabex.zww.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏服务器的请求：POST 到 <服务器>/<module>/<path>，带登录 token 的请求头。
 * 回复 {"code":0,"msg":"…", …}；code 非 0 时交给 ErrorListener，否则整段回复交给 parseJson。
 */
public abstract class BaseRequest<T> extends Request<T> {

    protected BaseRequest(Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
    }

    /** 添加额外的请求头 */
    protected abstract void setHeaderParams(Map<String, String> params);

    /** 表单参数，可为 null */
    protected abstract Map<String, Object> getPostParams();

    protected abstract String getModule();

    protected abstract String getPath();

    /** 在后台线程解析整段回复 */
    protected abstract T parseJson(String json);

    /**
     * 回复里 "list" 数组的文本，没有时返回 null
     */
    protected String getListJson(String json) {
        try {
            JSONArray list = new JSONObject(json).optJSONArray("list");
            // Returns null both when "list" is absent and when it is not an array, since
            // optJSONArray gives null either way; invalid JSON also yields null.
            return list == null ? null : list.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String getUrl() {
        // For module game and path list, this is the server base followed by game/list, because
        // getServerUrl ends in a slash.
        return UrlConstants.getServerUrl() + getModule() + "/" + getPath();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        String token = AccountManager.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("token", token);
        }
        // Subclass headers are added after the token, so a subclass can overwrite the token
        // header.
        setHeaderParams(headers);
        return headers;
    }

    @Override
    public Map<String, Object> getParams() {
        return getPostParams();
    }

    @Override
    public T parseResponse(String body) throws VolleyError {
        int code;
        String msg;
        try {
            JSONObject obj = new JSONObject(body);
            // A reply with no code is read as -1 and is therefore reported as an error.
            code = obj.optInt("code", -1);
            msg = obj.optString("msg");
        } catch (JSONException e) {
            throw new VolleyError(-1, "解析失败");
        }
        if (code != 0) {
            throw new VolleyError(code, msg);
        }
        return parseJson(body);
    }
}
