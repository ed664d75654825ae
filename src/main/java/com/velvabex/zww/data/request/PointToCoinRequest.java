/*
 * Queries point/v1 get_point_to_coin with no fields and returns the integer under data in the
 * reply, falling back to 0.
 */
package com.velvabex.zww.data.request;

import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.volley.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks how many coins the user's points can buy.
 */
public class PointToCoinRequest extends BaseRequest<Integer> {

    public PointToCoinRequest(Response.Listener<Integer> listener, Response.ErrorListener errorListener) {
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
        return "get_point_to_coin";
    }

    @Override
    protected Integer parseJson(String json) {
        // 回复里的 "data"，没有时为 0
        int data = 0;
        try {
            // optInt gives 0 when data is absent and coerces numeric values, so {"data":30} yields
            // 30, {"data":12.7} yields 12 and {} yields 0; a real 0 from the server looks the same
            // as a missing key.
            data = new JSONObject(json).optInt("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
