/*
 * Requests one room from room/v1 get_room by its id and passes the reply text through unparsed,
 * leaving the listener to pick the room out of it.
 */
package com.velvabex.zww.data.request;

import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches one room; the raw reply (a "list" with that room) goes to the listener.
 */
public class RoomDetailRequest extends BaseRequest<String> {
    /**
     * Held as a long, so it is boxed into room_id as a Long.
     */
    private long roomId;

    public RoomDetailRequest(long id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        roomId = id;
    }

    @Override
    protected void setHeaderParams(Map<String, String> params) {

    }

    @Override
    protected Map<String, Object> getPostParams() {
        // A fresh map per call with only room_id.
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", roomId);
        return map;
    }

    @Override
    protected String getModule() {
        return "room/v1";
    }

    @Override
    protected String getPath() {
        return "get_room";
    }

    @Override
    protected String parseJson(String json) {
        // 整段回复交给监听器自己解析
        return json;
    }
}
