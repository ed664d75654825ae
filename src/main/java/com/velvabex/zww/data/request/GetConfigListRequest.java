/*
 * Fetches config/v1 list_configs for the module name given at construction, sent as the module
 * post field, and maps the reply's list to ConfigInfo entries, empty when there is none.
 */
package com.velvabex.zww.data.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velvabex.zwsrv.app.model.ConfigInfo;
import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the configs of one module (e.g. "home"). The list is never null.
 */
public class GetConfigListRequest extends BaseRequest<List<ConfigInfo>> {
    /**
     * Kept as given, including null; a null name is put into the map unchanged.
     */
    private String configModule;

    public GetConfigListRequest(String module, Response.Listener<List<ConfigInfo>> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        configModule = module;
    }

    @Override
    protected void setHeaderParams(Map<String, String> params) {

    }

    @Override
    protected Map<String, Object> getPostParams() {
        // A new map is built on each call, so repeated calls return independent maps with the
        // single module entry.
        Map<String, Object> map = new HashMap<>();
        map.put("module", configModule);
        return map;
    }

    @Override
    protected String getModule() {
        return "config/v1";
    }

    @Override
    protected String getPath() {
        return "list_configs";
    }

    @Override
    protected List<ConfigInfo> parseJson(String json) {
        String listJson = getListJson(json);
        List<ConfigInfo> configList;
        // 没有 list 时给空列表
        if (!TextUtils.isEmpty(listJson)) {
            // Runs only for a non-empty list string from getListJson; otherwise an empty ArrayList
            // is returned, so callers can iterate without a null check.
            configList = Jsons.fromJson(listJson, new TypeToken<List<ConfigInfo>>() {
            }.getType());
        } else {
            configList = new ArrayList<ConfigInfo>();
        }
        return configList;
    }
}
