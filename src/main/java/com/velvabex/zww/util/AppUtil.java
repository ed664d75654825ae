/*
 * Reads facts about the installed package. syncIsDebug copies the manifest's debuggable bit into
 * sDebug, which LogUtil checks before every log, so it must run before logs are expected.
 * getPackageVersionCode asks PackageManager for this package's version code.
 */
package com.velvabex.zww.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtil {

    /** 可调试的构建（debuggable）为 true，LogUtil 据此输出日志 */
    static boolean sDebug;

    /**
     * 按应用是否可调试同步调试开关
     */
    public static void syncIsDebug(Context context) {
        sDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 当前安装包的版本号，读不到时为 0
     */
    public static int getPackageVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
