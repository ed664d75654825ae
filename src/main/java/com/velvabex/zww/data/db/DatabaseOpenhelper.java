/*
 * Opens the address cache through greenDAO and, on upgrade, drops USER_ADDRESS and recreates it
 * empty rather than migrating rows.
 */
package com.velvabex.zww.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velvabex.zww.data.db.generator.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库只存缓存，升级时删表重建
 */
class DatabaseOpenhelper extends DaoMaster.OpenHelper {

    public DatabaseOpenhelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        // Must run after the drop, because table creation here uses no IF NOT EXISTS.
        onCreate(db);
    }
}
