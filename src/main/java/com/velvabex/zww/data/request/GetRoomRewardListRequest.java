/*
 * Sends the room id to game/v1 get_room_rewards and converts the list in the reply to
 * GameRewardInfo entries. The id is fixed at construction, and a reply without a list yields an
 * empty ArrayList.
 */
package com.velvabex.zww.data.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velvabex.zwsrv.app.model.GameRewardInfo;
import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the recent rewards of one room. The list is never null.
 */
public class GetRoomRewardListRequest extends BaseRequest<List<GameRewardInfo>> {
    /**
     * An int here, though RoomDetailRequest keeps its room id as a long; the value goes into the
     * room_id field as an Integer.
     */
    private int roomId;

    public GetRoomRewardListRequest(int roomId, Response.Listener<List<GameRewardInfo>> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        this.roomId = roomId;
    }

    @Override
    protected void setHeaderParams(Map<String, String> params) {

    }

    @Override
    protected Map<String, Object> getPostParams() {
        // Each call builds a fresh HashMap holding only room_id.
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", roomId);
        return map;
    }

    @Override
    protected String getModule() {
        return "game/v1";
    }

    @Override
    protected String getPath() {
        return "get_room_rewards";
    }

    @Override
    protected List<GameRewardInfo> parseJson(String json) {
        String listJson = getListJson(json);
        List<GameRewardInfo> rewardInfos;
        // 没有 list 时给空列表
        if (!TextUtils.isEmpty(listJson)) {
            // Entered only when getListJson returns non-empty text; the TypeToken supplies the
            // List<GameRewardInfo> element type, and the else branch keeps the result non-null.
            rewardInfos = Jsons.fromJson(listJson, new TypeToken<List<GameRewardInfo>>() {
            }.getType());
        } else {
            rewardInfos = new ArrayList<GameRewardInfo>();
        }
        return rewardInfos;
    }
}
