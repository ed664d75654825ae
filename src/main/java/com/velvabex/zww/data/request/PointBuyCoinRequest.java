/*
 * Posts to point/v1 point_to_coin with no fields and reports nothing back: parseJson always
 * returns null.
 */
package com.velvabex.zww.data.request;

import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.volley.Response;

import java.util.Map;

/**
 * Trades the user's points for coins.
 */
public class PointBuyCoinRequest extends BaseRequest<Void> {

    public PointBuyCoinRequest(Response.Listener<Void> listener, Response.ErrorListener errorListener) {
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
        return "point/v1";
    }

    @Override
    protected String getPath() {
        return "point_to_coin";
    }

    /**
     * The reply body is ignored, even when it holds data; the Void result is always null and
     * carries no coin amount.
     */
    @Override
    protected Void parseJson(String json) {
        return null;
    }
}
