/*
 * Calls list_address in address/v1 without parameters, takes the list part of the reply through
 * the inherited getListJson, and maps it to UserAddress items. An empty list replaces a missing
 * one.
 */
package com.velvabex.zww.data.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velvabex.zwsrv.app.model.UserAddress;
import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.volley.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the user's shipping addresses. The list is never null.
 */
public class GetAddressListRequest extends BaseRequest<List<UserAddress>> {

    public GetAddressListRequest(Response.Listener<List<UserAddress>> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
    }

    @Override
    protected void setHeaderParams(Map<String, String> params) {

    }

    /**
     * No fields are supplied; null is returned rather than an empty map.
     */
    @Override
    protected Map<String, Object> getPostParams() {
        return null;
    }

    @Override
    protected String getModule() {
        return "address/v1";
    }

    @Override
    protected String getPath() {
        return "list_address";
    }

    @Override
    protected List<UserAddress> parseJson(String json) {
        String listJson = getListJson(json);
        List<UserAddress> addressList;
        // 没有 list 时给空列表
        if (!TextUtils.isEmpty(listJson)) {
            addressList = Jsons.fromJson(listJson, new TypeToken<List<UserAddress>>() {
            }.getType());
        } else {
            addressList = new ArrayList<UserAddress>();
        }
        return addressList;
    }
}
