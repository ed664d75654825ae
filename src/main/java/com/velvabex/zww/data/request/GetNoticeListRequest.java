/*
 * Retrieves notices from notice/v1 list_notices without any post fields, reads the list portion of
 * the reply through getListJson and turns it into NoticeInfo objects.
 */
package com.velvabex.zww.data.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velvabex.zwsrv.app.model.NoticeInfo;
import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.volley.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the notices. The list is never null.
 */
public class GetNoticeListRequest extends BaseRequest<List<NoticeInfo>> {

    public GetNoticeListRequest(Response.Listener<List<NoticeInfo>> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
    }

    @Override
    protected void setHeaderParams(Map<String, String> params) {

    }

    /**
     * Returns null, so the class contributes no post fields of its own.
     */
    @Override
    protected Map<String, Object> getPostParams() {
        return null;
    }

    @Override
    protected String getModule() {
        return "notice/v1";
    }

    @Override
    protected String getPath() {
        return "list_notices";
    }

    @Override
    protected List<NoticeInfo> parseJson(String json) {
        String listJson = getListJson(json);
        List<NoticeInfo> noticeList;
        // 没有 list 时给空列表
        if (!TextUtils.isEmpty(listJson)) {
            // Only reached for non-empty list text; when getListJson gives null or "" the else
            // branch creates an empty ArrayList instead, so an empty notice board and a missing
            // list look the same to the listener.
            noticeList = Jsons.fromJson(listJson, new TypeToken<List<NoticeInfo>>() {
            }.getType());
        } else {
            noticeList = new ArrayList<NoticeInfo>();
        }
        return noticeList;
    }
}
