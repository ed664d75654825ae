/*
 * One shared OkHttpClient downloads a URL into the app's files directory and reports the saved
 * path, or the failed request with its exception, through a ResultCallback. downloadFile builds
 * the request and the target file on the caller's thread, then enqueues the call. OkHttp runs the
 * Callback on its own thread, and the body is copied to disk there. Success and every caught
 * failure are posted to mMainHandler, so ResultCallback methods run on the main looper.
 */
package com.velvabex.zww.biz.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.velvabex.zww.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载：存到应用的 files 目录，结果在主线程回调
 */
public class OkHttpClientManager {

    private static OkHttpClientManager sInstance;

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that two threads asking at once cannot create two managers, each with its
     * own client.
     */
    public static synchronized OkHttpClientManager getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpClientManager();
        }
        return sInstance;
    }

    public abstract static class ResultCallback {
        /** path: 下载好的文件 */
        public abstract void onResponse(String path);

        public abstract void onFailure(Request request, Exception e);
    }

    /**
     * 下载 url，文件名取地址的最后一段，已有的同名文件被覆盖
     */
    public void downloadFile(String url, final ResultCallback callback) {
        final Request request = new Request.Builder().url(url).build();
        // The last path segment names the file: for a path /a/b/game.apk, pathSize is 3 and index
        // 2 gives game.apk.
        String name = request.url().pathSegments().get(request.url().pathSize() - 1);
        final File file = new File(MyApplication.getContext().getFilesDir(), name);

        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(callback, request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an IOException, so it takes the same catch and
                        // failure path as a read or write error.
                        throw new IOException("HTTP " + response.code());
                    }
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        // Closed in finally so the file handle is released even when reading the
                        // body throws midway.
                        out.close();
                    }
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file.getAbsolutePath());
                        }
                    });
                } catch (IOException e) {
                    postFailure(callback, request, e);
                } finally {
                    // Closing the response releases the body and its connection, both on success
                    // and on every caught failure.
                    response.close();
                }
            }
        });
    }

    private void postFailure(final ResultCallback callback, final Request request, final Exception e) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(request, e);
            }
        });
    }
}
