package com.velvabex.zww;

import android.content.Context;
import android.graphics.Typeface;

import com.velvabex.zww.util.LogUtil;

import java.lang.reflect.Field;

/**
 * 用 assets 里的字体替换 Typeface 的默认字体
 */
public class FontOverride {

    /**
     * 把 Typeface 的静态字段 staticTypefaceFieldName（如 "DEFAULT"）指向 assetPath 的字体；
     * 设不上的字段（例如系统里是 final）只记日志
     */
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String assetPath) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (Exception e) {
            LogUtil.d("FontOverride", "cannot set " + staticTypefaceFieldName + ": " + e);
        }
    }
}
