/*
 * Asks game/v1 request_delivery to ship a set of games to a saved address with a chosen payment
 * way, and returns the updated game status list. When the reply shows that coins were paid,
 * parsing also subtracts them from the cached AccountInfo held by AccountManager. The local coin
 * balance therefore changes without a fresh account fetch.
 */
package com.velvabex.zww.data.request;

import com.google.gson.reflect.TypeToken;
import com.velvabex.zwsrv.app.model.AccountInfo;
import com.velvabex.zwsrv.app.model.GameStatusInfo;
import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.volley.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestDeliveryRequest extends BaseRequest<List<GameStatusInfo>> {
    /**
     * Payment way codes for the paytype argument, which is sent unchanged as pay_type.
     */
    public static final int SHIPPING_PAY_WAY_FREE = 0;
    public static final int SHIPPING_PAY_WAY_POINTS = 1;
    public static final int SHIPPING_PAY_WAY_COINS = 2;

    List<Integer> ids;
    long address_id;
    int paytype;

    public RequestDeliveryRequest(List<Integer> ids, long address_id, int paytype, Response.Listener<List<GameStatusInfo>> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        this.ids = ids;
        this.address_id = address_id;
        this.paytype = paytype;
    }

    @Override
    protected void setHeaderParams(Map<String, String> params) {

    }

    @Override
    protected Map<String, Object> getPostParams() {
        Map<String, Object> map = new HashMap<>();
        // ids must hold at least one element, because get(0) runs before the loop. For [5, 8, 13]
        // the value sent is 5|8|13.
        String str = String.valueOf(ids.get(0));
        for (int i = 1; i < ids.size(); i++) {
            str += "|" + String.valueOf(ids.get(i));
        }
        map.put("ids", str);
        // address_id is sent as a long and pay_type as an int, both unchanged.
        map.put("address_id", address_id);
        map.put("pay_type", paytype);
        return map;
    }

    @Override
    protected String getModule() {
        return "game/v1";
    }

    @Override
    protected String getPath() {
        return "request_delivery";
    }

    @Override
    protected List<GameStatusInfo> parseJson(String json) {
        // Stays null if the reply is not valid JSON, because the JSONException is swallowed
        // without logging.
        List<GameStatusInfo> list = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.optJSONArray("game_status_list");
            list = Jsons.fromJson(array.toString(), new TypeToken<List<GameStatusInfo>>() {
            }.getType());

            // Deduct the coins paid for shipping from the cached account
            JSONObject order = jsonObject.optJSONObject("delivery_order");
            // optJSONObject returns null when delivery_order is absent, so a reply without an
            // order leaves the account untouched.
            if (order != null) {
                int coinsPaid = order.optInt("coinsPaid");
                // Only a positive coinsPaid changes the account. For example, 500 available coins
                // and coinsPaid 120 leave 380, which is then written back through setAccountInfo.
                if (coinsPaid > 0) {
                    AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
                    if (accountInfo != null) {
                        accountInfo.setAvailableCoins(accountInfo.getAvailableCoins() - coinsPaid);
                        AccountManager.getInstance().setAccountInfo(accountInfo);
                    }
                }
            }
        } catch (JSONException e) {
        }
        return list;
    }
}
