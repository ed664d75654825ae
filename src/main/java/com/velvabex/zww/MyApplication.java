/*
 * Application entry point: it registers UMeng push in every process of the app, then does the rest
 * of setup only in the main process. That setup covers fonts, local storage, Fresco and, for a
 * logged-in account, the Zego SDK. It also counts started activities so it can post
 * ForegroundEvent and BackgroundEvent on the default EventBus. The context it stores is shared
 * through the static getContext.
 */
package com.velvabex.zww;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.velvabex.zww.data.ZegoApiManager;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.data.impl.LocalStorageManager;
import com.velvabex.zww.eventbus.BackgroundEvent;
import com.velvabex.zww.eventbus.ForegroundEvent;
import com.velvabex.zww.util.AppUtil;
import com.velvabex.zww.util.FrescoUtils;
import com.velvabex.zww.util.LogUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    /**
     * Assigned only in the main process during onCreate, so getContext returns null before that
     * and in every other process.
     */
    private static Context sApplicationContext;

    /**
     * Number of activities that are started but not yet stopped, changed only by the lifecycle
     * callbacks below.
     */
    private int mStartedCount = 0;


    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the shouldInit check, so push registration happens in every process, not
        // only the main one.
        registerUMeng();
        // Everything below runs only when this process's name equals the package name, which is
        // the main process.
        if (shouldInit()) {
            sApplicationContext = getApplicationContext();
            FontOverride.setDefaultFont(sApplicationContext, "DEFAULT", "fonts/cuyuan.TTF");
            FontOverride.setDefaultFont(sApplicationContext, "DEFAULT_BOLD", "fonts/cuyuan.TTF");
            FontOverride.setDefaultFont(sApplicationContext, "MONOSPACE", "fonts/cuyuan.TTF");
            FontOverride.setDefaultFont(sApplicationContext, "SERIF", "fonts/cuyuan.TTF");
            FontOverride.setDefaultFont(sApplicationContext, "SANS_SERIF", "fonts/cuyuan.TTF");
            AppUtil.syncIsDebug(this);
            LocalStorageManager.getInstance().init(sApplicationContext);
            Fresco.initialize(this, FrescoUtils.getImagePipelineConfig(this));
            // The Zego SDK is set up at launch only when an account is already logged in.
            if (AccountManager.getInstance().isLogin()) {
                ZegoApiManager.getInstance().initSDK();
            }

            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                public void onActivityStarted(Activity activity) {
                    // When one activity opens another, the new one starts before the old one
                    // stops, so the count goes 1 → 2 → 1 and never reaches 0. Only a start from 0
                    // to 1 posts ForegroundEvent.
                    mStartedCount++;
                    //如果mStartedCount ==1，说明是从后台到前台
                    if (mStartedCount == 1) {
                        //说明从后台回到了前台
                        EventBus.getDefault().post(new ForegroundEvent());
                        System.out.println("onActivityStarted 回到前台");
                    }
                }

                public void onActivityResumed(Activity activity) {
                }

                public void onActivityPaused(Activity activity) {
                }

                public void onActivityStopped(Activity activity) {
                    // The count falls to 0 only when the last visible activity stops, and only
                    // then is BackgroundEvent posted.
                    mStartedCount--;
                    //如果mStartedCount ==0，说明是前台到后台
                    if (mStartedCount == 0) {
                        //说明从前台回到了后台
                        EventBus.getDefault().post(new BackgroundEvent());
                        System.out.println("onActivityStopped 回到后台");
                    }
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

    public static Context getContext() {
        return sApplicationContext;
    }


    /**
     * Returns false when the process name can't be read, because getProcessName then returns null.
     */
    private boolean shouldInit() {
        String mainProcessName = this.getPackageName();
        int pid = android.os.Process.myPid();
        String processName = getProcessName(pid);
        return !TextUtils.isEmpty(processName) && mainProcessName.equals(processName);
    }

    public static String getProcessName(int pid) {
        String name = null;
        try {
            // /proc/<pid>/cmdline holds the command line padded with NUL characters. trim()
            // removes them because it strips every char up to U+0020, leaving only the bare
            // process name.
            File file = new File("/proc/" + pid + "/cmdline");
            BufferedReader reader = new BufferedReader(new FileReader(file));
            name = reader.readLine().trim();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    private void registerUMeng() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "UMENG_APP_KEY_PLACEHOLDER");
        LogUtil.d(TAG, "注册UMengPush");
        final PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setNotificationPlaySound(1);
        // Registration runs asynchronously. Both callbacks only log, so a failure leaves the app
        // running without push.
        pushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                LogUtil.d(TAG, "UMengPush token is " + deviceToken);
            }

            @Override
            public void onFailure(String code, String description) {
                LogUtil.d(TAG, "UMengPush 注册失败");
            }
        });
    }
}
