package com.velvabex.zww;

import com.facebook.soloader.SoLoader;

/**
 * The application Robolectric runs in tests (picked up by name): SoLoader finds no native
 * library folder on the host, so Fresco is started in SoLoader's test mode.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
