/*
 * An exception that carries a public, non-final numeric code alongside the message given to
 * Exception.
 */
package com.velvabex.zww.volley;

/**
 * 请求失败：code 是服务器回复的非 0 code，传输或解析失败时为 -1；getMessage() 是原因
 */
public class VolleyError extends Exception {

    public int code;

    public VolleyError(int code, String message) {
        super(message);
        this.code = code;
    }
}
