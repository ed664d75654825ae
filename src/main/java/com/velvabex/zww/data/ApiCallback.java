package com.velvabex.zww.data;

/**
 * 接口调用的回调，在主线程调用
 */
public interface ApiCallback<T> {

    void onProgress(Object id, int progress);

    void onDataReceived(T data);

    /** code: 服务器回复的非 0 code，或 -1（网络、解析失败） */
    void onException(int code, String reason);
}
