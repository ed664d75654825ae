/*
 * Startup screen: it shows the splash layout and, after 2000 ms, opens LoginActivity and closes
 * itself. WeixinManager's API object is requested during onCreate as well.
 */
package com.velvabex.zww.biz;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velvabex.zww.biz.login.LoginActivity;
import com.velvabex.zww.util.Handlers;
import com.yinuo.wawaji.R;
import com.yinuo.wawaji.wxapi.WeixinManager;

public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After 2000 ms, open login and close the splash, unless the user has left the splash
        // first.
        Handlers.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Without this check, a user who already left the splash would still be sent to
                // login.
                if (!isFinishing()) {
                    startLogin();
                }
            }
        }, 2000);
        // Called after the delayed task is scheduled, so it runs before the login start.
        WeixinManager.getInstance().getWxApi();
    }

    private void startLogin() {
        LoginActivity.startActivity(this);
        // Finishing removes the splash from the back stack, so Back from login does not return
        // here.
        finish();
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_splash;
    }
}
