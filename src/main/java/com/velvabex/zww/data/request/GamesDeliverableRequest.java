/*
 * Requests list_deliverable from game/v1 with no parameters and maps the whole reply, not a nested
 * key, onto one GameDeliverableVo.
 */
package com.velvabex.zww.data.request;

import com.velvabex.zwsrv.app.model.GameDeliverableVo;
import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.volley.Response;

import java.util.Map;

/**
 * Lists the won dolls that can be shipped, with the shipping terms (all at the reply's top level).
 */
public class GamesDeliverableRequest extends BaseRequest<GameDeliverableVo> {

    public GamesDeliverableRequest(Response.Listener<GameDeliverableVo> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
    }

    @Override
    protected void setHeaderParams(Map<String, String> params) {

    }

    /**
     * Returns null instead of an empty map, so this request supplies no post fields.
     */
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
        return "list_deliverable";
    }

    @Override
    protected GameDeliverableVo parseJson(String json) {
        // Unlike the other requests here that read a nested key, the full reply string is handed
        // to the mapper unchanged.
        return Jsons.fromJson(json, GameDeliverableVo.class);
    }
}
