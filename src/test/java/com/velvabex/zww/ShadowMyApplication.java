package com.velvabex.zww;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * The host's part of the process table: on a phone /proc/<pid>/cmdline names the app's main
 * process, under Robolectric it holds the JVM's command line. This answers what the phone does.
 */
@Implements(className = "com.velvabex.zww.MyApplication", isInAndroidSdk = false)
public class ShadowMyApplication extends ShadowApplication {

    @Implementation
    public static String getProcessName(int pid) {
        return RuntimeEnvironment.getApplication().getPackageName();
    }
}
