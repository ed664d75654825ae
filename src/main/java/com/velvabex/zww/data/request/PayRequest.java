/*
 * Creates a payment order at billing/v1 billing and maps the full reply onto a PayInfo. The caller
 * chooses what is bought through a billing type and an item id. The request adds a fixed payment
 * method and the app's channel read from manifest meta-data.
 */
package com.velvabex.zww.data.request;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.velvabex.zwsrv.app.model.PayInfo;
import com.velvabex.zww.MyApplication;
import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class PayRequest extends BaseRequest<PayInfo> {
    /**
     * Values for the type argument, sent unchanged as billing_type together with the item id as
     * billing_id.
     */
    public static final int BILLING_TYPE_CHARGE = 1;    // 充值
    public static final int BILLING_TYPE_CARD = 2;  // 卡
    public static final int BILLING_TYPE_NEW_USER_GIFT = 3;    // 新手礼包
    public static final int BILLING_TYPE_CHARGE_FIRST_TIME = 4;    //首次充值礼包

    int mType;
    int mId;

    public PayRequest(int type, int id, Response.Listener<PayInfo> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        mType = type;
        mId = id;
    }

    @Override
    protected void setHeaderParams(Map params) {

    }

    @Override
    protected Map<String, Object> getPostParams() {
        // Same channel lookup as in the login requests: UMENG_CHANNEL meta-data,
        // OFFICAL_ANDROID_DEFAULT when the key is absent, and error_channel when the lookup
        // throws.
        String channel;
        try {
            ApplicationInfo app = MyApplication.getContext().getPackageManager()
                    .getApplicationInfo(MyApplication.getContext().getPackageName(), PackageManager.GET_META_DATA);
            channel = app.metaData.getString("UMENG_CHANNEL", "OFFICAL_ANDROID_DEFAULT");
        } catch (Exception e) {
            e.printStackTrace();
            channel = "error_channel";
        }

        Map<String, Object> map = new HashMap<>();
        // The payment method and the pay_on value are fixed; only billing_type, billing_id and
        // channel vary between calls.
        map.put("pay_way", "wxpay");
        map.put("pay_on", 10);
        map.put("billing_type", mType);
        map.put("billing_id", mId);
        map.put("channel", channel);
        return map;
    }

    @Override
    protected String getModule() {
        return "billing/v1";
    }

    @Override
    protected String getPath() {
        return "billing";
    }

    @Override
    protected PayInfo parseJson(String json) {
        // Gson maps the whole reply onto PayInfo, not a list or a data sub-object.
        PayInfo payInfo = Jsons.fromJson(json, PayInfo.class);
        return payInfo;
    }
}
