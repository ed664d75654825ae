/*
 * One request class serves four log kinds: the type given to the constructor picks both the module
 * and the path, and the reply's list is mapped to AccountLogInfo entries. No post fields are sent.
 */
package com.velvabex.zww.data.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velvabex.zwsrv.app.model.AccountLogInfo;
import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.volley.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists account log entries of one kind: coin bill, recharges, points earned or points spent.
 * The list is never null.
 */
public class GetAccountLogRequest extends BaseRequest<List<AccountLogInfo>> {
    public static final int TYPE_BILL = 0;          // 账单
    public static final int TYPE_RECHARGE = 1;      // 充值记录
    public static final int TYPE_POINT_EARNED = 2;  // 积分获取
    public static final int TYPE_POINT_SPENT = 3;   // 积分消耗

    /**
     * Expected to be one of the TYPE_ constants; it is never checked, and both switches fall to
     * their default for anything else.
     */
    private int mType;

    public GetAccountLogRequest(int type, Response.Listener<List<AccountLogInfo>> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        mType = type;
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
        // Earned and spent points share point/v1 through the default branch; an unknown type such
        // as 7 also lands here.
        switch (mType) {
            case TYPE_BILL:
                return "account/v1";
            case TYPE_RECHARGE:
                return "charge/v1";
            default:
                return "point/v1";
        }
    }

    @Override
    protected String getPath() {
        // Example: TYPE_RECHARGE (1) pairs charge/v1 with list_recharge, while TYPE_POINT_EARNED
        // (2) pairs point/v1 with list_point_earned; any value outside 0 to 2, including -1,
        // becomes list_point_spent.
        switch (mType) {
            case TYPE_BILL:
                return "list_account_log";
            case TYPE_RECHARGE:
                return "list_recharge";
            case TYPE_POINT_EARNED:
                return "list_point_earned";
            default:
                return "list_point_spent";
        }
    }

    @Override
    protected List<AccountLogInfo> parseJson(String json) {
        String listJson = getListJson(json);
        List<AccountLogInfo> logList;
        // 没有 list 时给空列表
        if (!TextUtils.isEmpty(listJson)) {
            // The anonymous TypeToken subclass captures List<AccountLogInfo> as a Type, which a
            // plain class literal cannot express because of erasure.
            logList = Jsons.fromJson(listJson, new TypeToken<List<AccountLogInfo>>() {
            }.getType());
        } else {
            logList = new ArrayList<AccountLogInfo>();
        }
        return logList;
    }
}
