/*
 * Only a holder for the two callback interfaces that a Request passes its outcome to.
 */
package com.velvabex.zww.volley;

/**
 * 请求结果的回调接口
 */
public class Response {

    /** 成功结果，在主线程回调 */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** 失败，在主线程回调 */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
