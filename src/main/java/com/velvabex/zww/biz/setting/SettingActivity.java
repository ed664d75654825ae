/*
 * A settings screen whose logout view is handled in onClick; every other click goes to
 * BaseActivity's onClick.
 */
package com.velvabex.zww.biz.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.eventbus.EventLogout;
import com.yinuo.wawaji.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings: signing out. MainActivity takes EventLogout and goes back to the login screen.
 */
public class SettingActivity extends BaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        // The activity itself is the listener, so onClick dispatches by view id.
        findViewById(R.id.logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.logout) {
            // Account state is cleared before the event is posted, so subscribers see the user
            // already logged out; then the screen finishes.
            AccountManager.getInstance().logout();
            EventBus.getDefault().post(new EventLogout());
            finish();
        } else {
            super.onClick(view);
        }
    }
}
