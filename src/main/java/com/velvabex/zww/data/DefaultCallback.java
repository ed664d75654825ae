/*
 * Adapts ApiCallback for screens. Data goes straight to onDataSuccess and progress is ignored.
 * Errors are logged and, when a context was given, shown as a toast with the server's reason.
 */
package com.velvabex.zww.data;

import android.content.Context;

import com.velvabex.zww.util.LogUtil;
import com.velvabex.zww.util.ToastUtil;

/**
 * 默认回调：数据交给 onDataSuccess；失败时有 context 就把原因 toast 出来。
 * 子类（多为界面里的匿名类）会直接调用外部类的方法，所以这里只声明下面这几个成员。
 */
public abstract class DefaultCallback<T> implements ApiCallback<T> {

    protected Context mContext;

    public DefaultCallback(Context context) {
        mContext = context;
    }

    protected abstract void onDataSuccess(T data);

    @Override
    public void onProgress(Object id, int progress) {
    }

    @Override
    public void onDataReceived(T data) {
        onDataSuccess(data);
    }

    @Override
    public void onException(int code, String reason) {
        LogUtil.d("DefaultCallback", "error " + code + ": " + reason);
        // A null context still logs the error but shows nothing.
        if (mContext != null) {
            ToastUtil.show(mContext, reason);
        }
    }
}
