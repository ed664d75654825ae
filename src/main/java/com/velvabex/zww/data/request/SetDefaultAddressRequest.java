/*
 * Posts one address id to address/v1 set_default and ignores the reply, so the listener's result
 * is always null.
 */
package com.velvabex.zww.data.request;

import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes one address the default.
 */
public class SetDefaultAddressRequest extends BaseRequest<Void> {
    /**
     * A long, boxed into the address_id field as a Long; no check rejects 0 or negative ids.
     */
    private long addressId;

    public SetDefaultAddressRequest(long addressId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        this.addressId = addressId;
    }

    @Override
    protected void setHeaderParams(Map<String, String> params) {

    }

    @Override
    protected Map<String, Object> getPostParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("address_id", addressId);
        return map;
    }

    @Override
    protected String getModule() {
        return "address/v1";
    }

    @Override
    protected String getPath() {
        return "set_default";
    }

    /**
     * The reply text is not read at all.
     */
    @Override
    protected Void parseJson(String json) {
        return null;
    }
}
