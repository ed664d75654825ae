/*
 * Fetches the current user's cards from card/v1 get_user_card, sending no parameters of its own,
 * and turns the list part of the reply into UserCardInfo objects.
 */
package com.velvabex.zww.data.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velvabex.zwsrv.app.model.UserCardInfo;
import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.volley.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetUserCardRequest extends BaseRequest<List<UserCardInfo>> {
    public GetUserCardRequest(Response.Listener<List<UserCardInfo>> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
    }

    @Override
    protected void setHeaderParams(Map params) {

    }

    @Override
    protected Map<String, Object> getPostParams() {
        return null;
    }

    @Override
    protected String getModule() {
        return "card/v1";
    }

    @Override
    protected String getPath() {
        return "get_user_card";
    }

    @Override
    protected List<UserCardInfo> parseJson(String json) {
        String listJson = getListJson(json);
        List<UserCardInfo> userCardInfoList;
        // TextUtils.isEmpty covers both null and empty, so a reply without a list gives an empty
        // ArrayList. Exceptions from getListJson or Gson are not caught here and reach the caller
        // of parseJson.
        if (!TextUtils.isEmpty(listJson)) {
            userCardInfoList = Jsons.fromJson(listJson, new TypeToken<List<UserCardInfo>>() {
            }.getType());
        } else {
            userCardInfoList = new ArrayList<UserCardInfo>();
        }
        return userCardInfoList;
    }
}
