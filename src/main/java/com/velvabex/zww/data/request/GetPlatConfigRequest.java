/*
 * Fetches the platform settings from client/v1 list_plat_config with no fields; the list in the
 * reply becomes PlatConfig objects, and a reply without one becomes an empty list.
 */
package com.velvabex.zww.data.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velvabex.zwsrv.app.model.PlatConfig;
import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.volley.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the platform configs (name/value pairs). The list is never null.
 */
public class GetPlatConfigRequest extends BaseRequest<List<PlatConfig>> {

    public GetPlatConfigRequest(Response.Listener<List<PlatConfig>> listener, Response.ErrorListener errorListener) {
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
        // Unlike GetConfigListRequest, which uses config/v1, this request goes to client/v1.
        return "client/v1";
    }

    @Override
    protected String getPath() {
        return "list_plat_config";
    }

    @Override
    protected List<PlatConfig> parseJson(String json) {
        String listJson = getListJson(json);
        List<PlatConfig> configList;
        // 没有 list 时给空列表
        if (!TextUtils.isEmpty(listJson)) {
            // The TypeToken anonymous subclass preserves List<PlatConfig> as the target type; the
            // else branch guarantees a non-null, empty ArrayList when getListJson finds nothing.
            configList = Jsons.fromJson(listJson, new TypeToken<List<PlatConfig>>() {
            }.getType());
        } else {
            configList = new ArrayList<PlatConfig>();
        }
        return configList;
    }
}
