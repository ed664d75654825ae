/*
 * Fetches the list of charge options from charge/v1 list_charge and turns it into CoinInfo
 * objects; it sends no body parameters and adds no headers.
 */
package com.velvabex.zww.data.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velvabex.zwsrv.app.model.CoinInfo;
import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.volley.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetCoinsRequest extends BaseRequest<List<CoinInfo>> {
    public GetCoinsRequest(Response.Listener<List<CoinInfo>> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
    }

    @Override
    protected void setHeaderParams(Map params) {

    }

    @Override
    protected Map<String, Object> getPostParams() {
        // Returns null rather than an empty map, because the request carries no parameters of its
        // own.
        return null;
    }

    @Override
    protected String getModule() {
        return "charge/v1";
    }

    @Override
    protected String getPath() {
        return "list_charge";
    }

    @Override
    protected List<CoinInfo> parseJson(String json) {
        List<CoinInfo> coinList;
        String listJson = getListJson(json);
        // A null or empty list string gives an empty ArrayList, so a reply without a list reaches
        // the listener as an empty list instead of null.
        if (!TextUtils.isEmpty(listJson)) {
            coinList = Jsons.fromJson(listJson, new TypeToken<List<CoinInfo>>() {
            }.getType());
        } else {
            coinList = new ArrayList<CoinInfo>();
        }
        return coinList;
    }
}
