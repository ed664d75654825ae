/*
 * Hands out a generated DAO session for a SQLite database named per user, and can run a worker
 * thread whose Handler callers post database work to. getDaoSession compares the account's current
 * user id with the id it last opened. When they differ or no session exists, it closes the old
 * helper and opens a new database named with the package-derived prefix plus the user id. recycle
 * drops the session, the helper and the thread together. After that, start or checkThread rebuild
 * the thread and the next getDaoSession rebuilds the session.
 */
package com.velvabex.zww.data.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.velvabex.zww.MyApplication;
import com.velvabex.zww.data.db.generator.DaoMaster;
import com.velvabex.zww.data.db.generator.DaoSession;
import com.velvabex.zww.data.impl.AccountManager;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DbHelper {

    /**
     * Created on the first getInstance call, inside a lock on the class so two threads cannot each
     * build one.
     */
    private static DbHelper instance = null;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private DaoMaster.OpenHelper mOpenHelper;
    /**
     * Each user's database file is this prefix followed by the user id, e.g. the package name plus
     * ".dbname" plus "42".
     */
    public static final String DATABASE_NAME = MyApplication.getContext().getPackageName() + ".dbname";

    private HandlerThread mDbThread;
    private Handler mDBHandler;

    /**
     * Serialises the reopen in getDaoSession so only one thread runs init at a time.
     */
    private Lock lock = new ReentrantLock();

    private DbHelper() {
    }

    public static DbHelper getInstance() {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    instance = new DbHelper();
                }
            }
        }

        return instance;
    }

    // 保存上次使用的数据库用的userId
    private String mUserId;

    public DaoSession getDaoSession() {

        // The numeric id becomes text for comparison with mUserId, e.g. 42 becomes "42", and a
        // switch from "42" to "57" triggers a reopen.
        String userId = String.valueOf(AccountManager.getInstance().getUserId());
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        // 记录当前userId，会话为空或userId变了时按该userId打开数据库
        if (TextUtils.isEmpty(mUserId) || !mUserId.equals(userId) || mDaoSession == null) {
            // The lock keeps two threads from both opening the database, which is why the check
            // is repeated inside it.
            lock.lock();
            if (mDaoSession == null || !userId.equals(mUserId)) {
                mUserId = userId;
                init();
            }
            lock.unlock();
        }

        return mDaoSession;
    }

    /**
     * Creates the worker thread only if none exists; a second call keeps the existing thread and
     * Handler.
     */
    public void start() {
        if (mDbThread == null) {
            mDbThread = new HandlerThread("db-thread");
            mDbThread.start();
            // The Handler is bound to the worker's looper, so runnables posted to it run on the db
            // thread instead of the caller's.
            mDBHandler = new Handler(mDbThread.getLooper());
        }
    }

    private void init() {
        // The previous user's database is closed before the current user's is opened.
        if (mOpenHelper != null) {
            mOpenHelper.close();
        }
        // The helper is kept in a field so the next init or recycle can close this database.
        mOpenHelper = new DatabaseOpenhelper(MyApplication.getContext(), DATABASE_NAME + mUserId, null);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    /**
     * Drops the session, closes the database and stops the worker thread. The next getDaoSession()
     * reopens the database, and start() or checkThread() creates a new thread.
     */
    public void recycle() {

        if (mDaoSession != null) {
            mDaoSession.clear();
            mDaoSession = null;
        }

        if (mOpenHelper != null) {
            mOpenHelper.close();
            mOpenHelper = null;
        }

        if (mDbThread != null) {
            try {
                // Quitting the looper discards messages still queued, so work posted but not yet
                // run is lost.
                mDbThread.quit();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
            mDBHandler = null;
            mDbThread = null;

        }

    }

    /**
     * Creates the thread the same way start does, but reports the prior state: true if a thread
     * already existed, false if one had to be made.
     */
    public boolean checkThread() {
        boolean result = true;
        if (mDbThread == null) {
            mDbThread = new HandlerThread("db-thread");
            mDbThread.start();
            mDBHandler = new Handler(mDbThread.getLooper());
            result = false;
        }
        return result;
    }

    /**
     * Null before start or checkThread has run, and again after recycle.
     */
    public Handler getDBHandler() {
        return mDBHandler;
    }

}
