/*
 * Claims a card reward from card/v1 draw_reward for a given card type and converts the returned
 * list into UserCardRewardInfo objects, falling back to an empty list when the reply holds no
 * list.
 */
package com.velvabex.zww.data.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velvabex.zwsrv.app.model.UserCardRewardInfo;
import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiveRewardRequest extends BaseRequest<List<UserCardRewardInfo>> {
    /**
     * These constants have the same names and values as PayRequest's billing types. The
     * constructor's type is sent here under the key card_type.
     */
    public static final int BILLING_TYPE_CHARGE = 1;    // 充值
    public static final int BILLING_TYPE_CARD = 2;  // 卡
    public static final int BILLING_TYPE_NEW_USER_GIFT = 3;    // 新手礼包
    public static final int BILLING_TYPE_CHARGE_FIRST_TIME = 4;    //首次充值礼包

    int mType;

    public ReceiveRewardRequest(int type, Response.Listener<List<UserCardRewardInfo>> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        mType = type;
    }

    @Override
    protected void setHeaderParams(Map params) {

    }

    @Override
    protected Map<String, Object> getPostParams() {
        Map<String, Object> map = new HashMap<>();
        // mType is sent as is, with no check against the constants above.
        map.put("card_type", mType);
        return map;
    }

    @Override
    protected String getModule() {
        return "card/v1";
    }

    @Override
    protected String getPath() {
        return "draw_reward";
    }

    @Override
    protected List<UserCardRewardInfo> parseJson(String json) {
        String listJson = getListJson(json);
        List<UserCardRewardInfo> rewardInfoList;
        // A null or empty list string gives an empty ArrayList rather than null, so listeners can
        // iterate the result directly.
        if (!TextUtils.isEmpty(listJson)) {
            rewardInfoList = Jsons.fromJson(listJson, new TypeToken<List<UserCardRewardInfo>>() {
            }.getType());
        } else {
            rewardInfoList = new ArrayList<UserCardRewardInfo>();
        }
        return rewardInfoList;
    }
}
