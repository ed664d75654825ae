/*
 * Turns a Request into an OkHttp form POST and runs it asynchronously on the singleton's shared
 * client. OkHttp's callback thread checks the status, reads the body and calls parseResponse. The
 * result, or a VolleyError built from any failure, is then posted to the main-looper handler, so
 * listeners never run on the network thread.
 */
package com.velvabex.zww.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.velvabex.zww.util.LogUtil;
import com.velvabex.zww.volley.Request;
import com.velvabex.zww.volley.VolleyError;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 请求队列：传输交给 OkHttp，回复在 OkHttp 的线程里解析，结果和错误回到主线程
 */
public class Volley {

    private static final String TAG = "Volley";
    private static Volley sInstance;

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * synchronized so that concurrent first calls build only one instance and one client.
     */
    public static synchronized Volley getInstance() {
        if (sInstance == null) {
            sInstance = new Volley();
        }
        return sInstance;
    }

    public <T> void addHttpRequest(final Request<T> request) {
        // 地址、请求头和参数在调用线程里取
        FormBody.Builder form = new FormBody.Builder();
        Map<String, Object> params = request.getParams();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Each value is sent as its String.valueOf text, so a null value is sent as "null"
                // and a number in its decimal form.
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(request.getUrl())
                .post(form.build());
        for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
            // header replaces any earlier value under the same name instead of adding a second
            // one.
            builder.header(entry.getKey(), entry.getValue());
        }

        mClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(request, new VolleyError(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Thrown inside the try so that a non-2xx status goes through the same
                        // VolleyError catch and the same close as a parse failure.
                        throw new VolleyError(-1, "HTTP " + response.code());
                    }
                    // Parsing runs here on OkHttp's thread, so parseResponse must not touch views;
                    // only delivery is posted to the main thread.
                    final T result = request.parseResponse(response.body().string());
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.deliverResponse(result);
                        }
                    });
                } catch (VolleyError e) {
                    deliverError(request, e);
                } catch (IOException e) {
                    deliverError(request, new VolleyError(-1, String.valueOf(e.getMessage())));
                } catch (Exception e) {
                    LogUtil.d(TAG, request.getUrl() + " failed: " + e);
                    deliverError(request, new VolleyError(-1, "解析失败"));
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Posted so that errors, like results, reach listeners on the main thread whichever thread
     * found them.
     */
    private void deliverError(final Request<?> request, final VolleyError error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                request.deliverError(error);
            }
        });
    }
}
