/*
 * Loads the area list from address/v1 list_areas with no fields and converts the list in the reply
 * to AreaModel objects; a reply without a list yields an empty, mutable ArrayList.
 */
package com.velvabex.zww.data.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velvabex.zwsrv.app.model.AreaModel;
import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.volley.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists every address area (provinces, cities, districts). The list is never null.
 */
public class GetAreaListRequest extends BaseRequest<List<AreaModel>> {

    public GetAreaListRequest(Response.Listener<List<AreaModel>> listener, Response.ErrorListener errorListener) {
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
        // Shares the address/v1 module with the address list and save requests; only the path
        // differs.
        return "address/v1";
    }

    @Override
    protected String getPath() {
        return "list_areas";
    }

    @Override
    protected List<AreaModel> parseJson(String json) {
        String listJson = getListJson(json);
        List<AreaModel> areaList;
        // 没有 list 时给空列表
        if (!TextUtils.isEmpty(listJson)) {
            // Only reached when getListJson gave non-empty text; the TypeToken carries
            // List<AreaModel> past erasure so each element is built as an AreaModel.
            areaList = Jsons.fromJson(listJson, new TypeToken<List<AreaModel>>() {
            }.getType());
        } else {
            areaList = new ArrayList<AreaModel>();
        }
        return areaList;
    }
}
