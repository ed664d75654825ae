/*
 * Fetches the catch history from lobby/v1 get_catch_history with no parameters and converts it
 * into SuccessHistoryInfo objects.
 */
package com.velvabex.zww.data.request;

import com.google.gson.reflect.TypeToken;
import com.velvabex.zwsrv.app.model.SuccessHistoryInfo;
import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.volley.Response;

import java.util.List;
import java.util.Map;

public class GetSuccessHistoryRequest extends BaseRequest<List<SuccessHistoryInfo>> {

    public GetSuccessHistoryRequest(Response.Listener<List<SuccessHistoryInfo>> listener, Response.ErrorListener errorListener) {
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
        return "lobby/v1";
    }

    @Override
    protected String getPath() {
        return "get_catch_history";
    }

    @Override
    protected List<SuccessHistoryInfo> parseJson(String json) {
        // The result is null whenever the list cannot be read, because every Throwable from
        // getListJson or the Gson conversion is caught and only logged. There is no empty-list
        // fallback here, so listeners must check for null.
        List<SuccessHistoryInfo> successHistoryInfos = null;
        try {
            String listJson = getListJson(json);
            successHistoryInfos = Jsons.fromJson(listJson, new TypeToken<List<SuccessHistoryInfo>>() {
            }.getType());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return successHistoryInfos;
    }
}
