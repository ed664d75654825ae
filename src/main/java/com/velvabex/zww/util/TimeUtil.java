/*
 * Shared date pattern for list timestamps, to the minute, in the China locale.
 */
package com.velvabex.zww.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 列表里显示的时间格式
 */
public class TimeUtil {

    /**
     * SimpleDateFormat is not thread-safe, so use this one shared instance from one thread only.
     */
    public static final SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
}
