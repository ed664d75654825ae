/*
 * Claims a registration reward for the logged-in user through lobby/v1 draw_register_reward and
 * reports the coin count from the reply's data field as an Integer.
 */
package com.velvabex.zww.data.request;

import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDrawRegisterReward extends BaseRequest<Integer> {
    private int userId;

    public GetDrawRegisterReward(Response.Listener<Integer> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        // The user id is read once from AccountManager, at construction, so a later account change
        // does not alter a request that is already built.
        userId = AccountManager.getInstance().getUserId();
    }

    @Override
    protected void setHeaderParams(Map<String, String> params) {

    }

    @Override
    protected Map<String, Object> getPostParams() {
        Map<String, Object> map = new HashMap<>();
        // The id is sent as a string under the key ids.
        map.put("ids", String.valueOf(userId));
        return map;
    }

    @Override
    protected String getModule() {
        return "lobby/v1";
    }

    @Override
    protected String getPath() {
        return "draw_register_reward";
    }

    @Override
    protected Integer parseJson(String json) {
        // Starts at 0, so a reply that cannot be parsed yields 0 coins; optInt also returns 0 when
        // data is missing or not numeric.
        int rewardCoins = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);

            rewardCoins = jsonObject.optInt("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rewardCoins;
    }
}
