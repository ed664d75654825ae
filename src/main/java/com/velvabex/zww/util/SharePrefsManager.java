/*
 * A lazily created singleton over the SharedPreferences that LocalStorageManager owns. Strings are
 * read and written directly, and any object is stored as its Gson JSON under a key and read back
 * by class. Every write uses apply, so it is visible in memory at once and reaches disk in the
 * background.
 */
package com.velvabex.zww.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velvabex.zww.data.impl.LocalStorageManager;

/**
 * 基于 LocalStorageManager 的 SharedPreferences：字符串，以及以 JSON 保存的对象
 */
public class SharePrefsManager {

    private static SharePrefsManager sInstance;

    public static SharePrefsManager getInstance() {
        if (sInstance == null) {
            sInstance = new SharePrefsManager();
        }
        return sInstance;
    }

    /**
     * Fetched on every call instead of cached, so this class always uses whatever preferences
     * LocalStorageManager currently returns.
     */
    private SharedPreferences prefs() {
        return LocalStorageManager.getInstance().getSharedPreferences();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void setBean(String key, Object bean) {
        putString(key, Jsons.toJson(bean));
    }

    /**
     * 没有保存时返回 null
     */
    public <T> T getBean(String key, Class<T> clazz) {
        // The default is null so that an absent key and a stored empty string both reach the
        // isEmpty check and yield null.
        String json = getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return Jsons.fromJson(json, clazz);
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public void clear() {
        prefs().edit().clear().apply();
    }
}
