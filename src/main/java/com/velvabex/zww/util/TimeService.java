/*
 * onBind returns null, so the service cannot be bound; it overrides no other lifecycle method.
 */
package com.velvabex.zww.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * MainActivity 启动的后台服务；没有谁向它取数据，所以它什么也不做
 */
public class TimeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
