/*
 * Sends a room id together with the isInUnlimit value to room/v1 pay_game and hands the untouched
 * reply string to the listener. Both values are fixed at construction.
 */
package com.velvabex.zww.data.request;

import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays for a game in a room; the raw reply (with "game_info") goes to the listener.
 */
public class RoomPayGameRequest extends BaseRequest<String> {
    private int roomId;
    /**
     * An int passed unchanged as is_in_unlimit, with no check on its value.
     */
    private int isInUnlimit;

    public RoomPayGameRequest(int roomId, int isInUnlimit, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        this.roomId = roomId;
        this.isInUnlimit = isInUnlimit;
    }

    @Override
    protected void setHeaderParams(Map<String, String> params) {

    }

    @Override
    protected Map<String, Object> getPostParams() {
        // Both entries are written into a new map on each call; no other fields are added.
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", roomId);
        map.put("is_in_unlimit", isInUnlimit);
        return map;
    }

    @Override
    protected String getModule() {
        return "room/v1";
    }

    @Override
    protected String getPath() {
        return "pay_game";
    }

    @Override
    protected String parseJson(String json) {
        // 整段回复交给监听器自己解析
        return json;
    }
}
