/*
 * Holds one private-mode SharedPreferences file opened by init. getSharedPreferences returns null
 * until init has been called with a Context.
 */
package com.velvabex.zww.data.impl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <pre>
 *     desc   : 本地存储接口封装
 * </pre>
 */
public class LocalStorageManager {

    private static LocalStorageManager instance;
    /**
     * Static, so the context given to init is kept for the life of the process.
     */
    private static Context mContext;
    private SharedPreferences mSharedPreferences;

    public static LocalStorageManager getInstance() {
        if (instance == null) {
            instance = new LocalStorageManager();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // Calling init again reopens the same file and replaces the stored context.
        mSharedPreferences = mContext.getSharedPreferences("KAWAJI", Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }
}
