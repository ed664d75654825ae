/*
 * Asks room/v1 list_rooms for all rooms without fields and forwards the reply text unchanged, so
 * parsing the room list is left entirely to the listener.
 */
package com.velvabex.zww.data.request;

import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.volley.Response;

import java.util.Map;

/**
 * Lists the rooms; the raw reply (with its "list") goes to the listener.
 */
public class RoomListRequest extends BaseRequest<String> {

    public RoomListRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
    }

    @Override
    protected void setHeaderParams(Map<String, String> params) {

    }

    /**
     * Null rather than a map: the request carries no filter or paging fields.
     */
    @Override
    protected Map<String, Object> getPostParams() {
        return null;
    }

    @Override
    protected String getModule() {
        return "room/v1";
    }

    @Override
    protected String getPath() {
        return "list_rooms";
    }

    @Override
    protected String parseJson(String json) {
        // 整段回复交给监听器自己解析
        return json;
    }
}
