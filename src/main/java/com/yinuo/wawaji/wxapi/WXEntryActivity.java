/*
 * An invisible callback activity. It hands the incoming intent to the API from WeixinManager,
 * whose handler calls onResp, and then finishes at once. onNewIntent does the same for an intent
 * delivered to an existing instance.
 */
package com.yinuo.wawaji.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.velvabex.zww.eventbus.EventWeixinAuth;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调的入口：把登录（type 2，带 code）和支付（type 1）的结果以 EventWeixinAuth 发出，然后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeixinManager.getInstance().getWxApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intent);
        WeixinManager.getInstance().getWxApi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Login is recognised by its response class and also carries the auth code; payment is
        // recognised by its command type; any other response posts no event.
        if (resp instanceof SendAuth.Resp) {
            EventBus.getDefault().post(new EventWeixinAuth(2, WeixinManager.toEventCode(resp), ((SendAuth.Resp) resp).code));
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new EventWeixinAuth(1, WeixinManager.toEventCode(resp), null));
        }
        // 分享的结果不处理
    }
}
