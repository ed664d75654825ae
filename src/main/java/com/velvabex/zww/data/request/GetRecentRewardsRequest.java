/*
 * Fetches recent game rewards from game/v1 get_recent_rewards without any parameters and converts
 * the list into GameRewardInfo objects.
 */
package com.velvabex.zww.data.request;

import com.google.gson.reflect.TypeToken;
import com.velvabex.zwsrv.app.model.GameRewardInfo;
import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.volley.Response;

import java.util.List;
import java.util.Map;

public class GetRecentRewardsRequest extends BaseRequest<List<GameRewardInfo>> {

    public GetRecentRewardsRequest(Response.Listener<List<GameRewardInfo>> listener, Response.ErrorListener errorListener) {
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
        return "game/v1";
    }

    @Override
    protected String getPath() {
        return "get_recent_rewards";
    }

    @Override
    protected List<GameRewardInfo> parseJson(String json) {
        // Unlike the requests that fall back to an empty list, this one returns null when the list
        // is missing or anything is thrown while reading it. Every Throwable is caught and only
        // logged, so listeners must handle null.
        List<GameRewardInfo> gameRewardInfos = null;
        try {
            String listJson = getListJson(json);
            gameRewardInfos = Jsons.fromJson(listJson, new TypeToken<List<GameRewardInfo>>() {
            }.getType());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return gameRewardInfos;
    }
}
