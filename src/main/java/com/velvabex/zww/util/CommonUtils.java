/*
 * Small helpers used across the app: status-bar colour, dp-to-pixel conversion, a blocking image
 * download over one shared OkHttp client, and copying text to the clipboard through the
 * application context.
 */
package com.velvabex.zww.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.WindowManager;

import com.velvabex.zww.MyApplication;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CommonUtils {

    /**
     * One client serves every download, so its connection pool and threads are shared instead of
     * being built per call.
     */
    private static final OkHttpClient sClient = new OkHttpClient();

    /**
     * 设置状态栏颜色
     */
    public static void setColor(Activity activity, int color) {
        // The translucent-status flag must be cleared and the system-bar-backgrounds flag set, or
        // setStatusBarColor has no visible effect.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5; 10 dp at 2.75 is 27.5, giving 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 下载图片（阻塞，不要在主线程调用），失败返回 null
     */
    public static Bitmap getbitmap(String url) {
        try {
            Request request = new Request.Builder().url(url).build();
            // try-with-resources closes the response, and with it the body stream, after decoding;
            // a non-2xx status or a missing body returns null without decoding.
            try (Response response = sClient.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                return BitmapFactory.decodeStream(response.body().byteStream());
            }
        } catch (Exception e) {
            LogUtil.d("CommonUtils", "getbitmap failed: " + e);
            return null;
        }
    }

    /**
     * 复制文字到剪贴板
     */
    public static void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
