// Stand-in for the Umeng push SDK: there is no push service here, so registration always
// reports failure (on the main thread) and nothing is ever pushed.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", "no push service on this device");
            }
        });
    }

    public void onAppStart() {
    }
}
