/*
 * Holds the two listeners. Subclasses supply the URL, headers, form parameters and body parsing,
 * and the deliver methods forward only to a listener that is not null, so either listener may be
 * passed as null.
 */
package com.velvabex.zww.volley;

import java.util.Map;

/**
 * 一个表单 POST 请求：地址、请求头、表单参数，以及把回复文本变成结果的方法。
 * 由 toolbox.Volley 发送，结果和错误都在主线程交给监听器。
 */
public abstract class Request<T> {

    private final Response.Listener<T> mListener;
    private final Response.ErrorListener mErrorListener;

    protected Request(Response.Listener<T> listener, Response.ErrorListener errorListener) {
        mListener = listener;
        mErrorListener = errorListener;
    }

    public abstract String getUrl();

    /**
     * Must not return null, because Volley iterates its entries without checking.
     */
    public abstract Map<String, String> getHeaders();

    /** 表单参数，null 表示空表单 */
    public abstract Map<String, Object> getParams();

    /** 在后台线程把回复文本解析成结果；回复表示失败时抛出 VolleyError */
    public abstract T parseResponse(String body) throws VolleyError;

    public void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
