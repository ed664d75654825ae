/*
 * Writes debug-level logs only while AppUtil.sDebug is set; a null message prints as "null".
 */
package com.velvabex.zww.util;

import android.util.Log;

/**
 * 日志，只在可调试的构建里输出
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (AppUtil.sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
