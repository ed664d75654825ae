/*
 * The single entry point to the WeChat open SDK. getWxApi lazily creates and registers one IWXAPI
 * under APP_ID, and login, pay and shareImage each build a request and send it through that API.
 * Replies arrive later in the callback activities, which use toEventCode to map the SDK's error
 * code.
 */
package com.yinuo.wawaji.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvabex.zwsrv.app.model.PayInfo;
import com.velvabex.zww.MyApplication;

import java.io.ByteArrayOutputStream;

/**
 * <pre>
 *     desc   : 微信登录、支付、分享；结果由 WXEntryActivity / WXPayEntryActivity 以 EventWeixinAuth 发出
 * </pre>
 */
public class WeixinManager {

    /** 微信开放平台的应用 id（占位） */
    public static final String APP_ID = "wx0000000000000000";
    /** 分享缩略图的边长上限 */
    private static final int THUMB_SIZE = 150;

    private static WeixinManager sInstance;
    /**
     * Null until the first getWxApi call; every later call reuses it.
     */
    private IWXAPI mWxApi;

    public static WeixinManager getInstance() {
        if (sInstance == null) {
            sInstance = new WeixinManager();
        }
        return sInstance;
    }

    /**
     * 创建并向微信注册 API
     */
    public IWXAPI getWxApi() {
        if (mWxApi == null) {
            // Uses the application context so the API holds no activity; the true argument turns
            // on the SDK's signature check.
            mWxApi = WXAPIFactory.createWXAPI(MyApplication.getContext(), APP_ID, true);
            mWxApi.registerApp(APP_ID);
        }
        return mWxApi;
    }

    /**
     * 微信授权登录，结果为 EventWeixinAuth type 2
     */
    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wawaji_login";
        getWxApi().sendReq(req);
    }

    /**
     * 微信支付，结果为 EventWeixinAuth type 1
     */
    public void pay(PayInfo.PayParams params) {
        PayReq req = new PayReq();
        // Each field is copied unchanged, because the sign value covers the other fields and any
        // change would break it.
        req.appId = params.getAppId();
        req.partnerId = params.getPartnerId();
        req.prepayId = params.getPrepayId();
        req.packageValue = params.getPackageValue();
        req.nonceStr = params.getNonceStr();
        req.timeStamp = params.getTimeStamp();
        req.sign = params.getSign();
        getWxApi().sendReq(req);
    }

    /**
     * 分享图片给好友（toFriend）或朋友圈
     */
    public void shareImage(Context context, boolean toFriend, Bitmap bitmap) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // Shrinks the longer side to at most 150 px and never enlarges: 600x300 gives 0.25 and a
        // 150x75 thumbnail, while 100x80 keeps 1.0.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // max(1, …) keeps each side at least one pixel: 3000x10 scales by 0.05 to 150x0.5, and the
        // 0.5 casts to 0, so it becomes 1.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        msg.thumbData = out.toByteArray();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based transaction id that tags this share request.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = toFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        getWxApi().sendReq(req);
    }

    /**
     * 微信的结果码换成 EventWeixinAuth 的：0 成功，1 用户取消，-1 失败
     */
    static int toEventCode(BaseResp resp) {
        // Any code other than OK and user-cancel, such as auth denied, maps to -1.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            return 0;
        }
        return resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 1 : -1;
    }
}
