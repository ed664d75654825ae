package com.velvabex.zww;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velvabex.zwsrv.app.model.UserInfo;
import com.velvabex.zww.data.ApiCallback;
import com.velvabex.zww.data.UrlConstants;
import com.velvabex.zww.data.ZegoApiManager;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.data.impl.ServiceManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.GameServer;

/**
 * Base of the tests: the app (TestMyApplication) against a stand-in game server started on a free
 * port for each test. After each test the app's singletons are dropped, so the next test starts
 * like a freshly started app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /** Classes whose static instance (a field of the class's own type) outlives a test. */
    private static final String[] SINGLETONS = {
            "com.velvabex.zww.data.impl.AccountManager", "com.velvabex.zww.data.impl.ClientManager",
            "com.velvabex.zww.data.impl.GameManager", "com.velvabex.zww.data.impl.ServiceManager",
            "com.velvabex.zww.data.impl.AddressManager", "com.velvabex.zww.data.impl.LocalStorageManager",
            "com.velvabex.zww.data.ZegoApiManager", "com.velvabex.zww.data.db.DatabaseManager",
            "com.velvabex.zww.data.db.DbHelper", "com.velvabex.zww.util.SharePrefsManager",
            "com.velvabex.zww.util.SoundUtils", "com.velvabex.zww.volley.toolbox.Volley",
            "com.velvabex.zww.biz.okhttp.OkHttpClientManager", "com.yinuo.wawaji.wxapi.WeixinManager",
            "org.greenrobot.eventbus.EventBus"};

    protected GameServer server;

    @Before
    public void startServer() {
        assertNotNull("MyApplication's main-process branch did not run", MyApplication.getContext());
        server = GameServer.start(0);
        System.setProperty(UrlConstants.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() throws Exception {
        try {
            ZegoApiManager.getInstance().getZegoLiveRoom().unInitSDK();
            server.stop();
            // Replies still in flight (failing fast now) reach this test's objects, not the next test.
            long now = System.currentTimeMillis(), quiet = now, end = now + 2000;
            while (now - quiet < 100 && now < end) {
                if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                    shadowOf(Looper.getMainLooper()).idle();
                    quiet = now;
                }
                Thread.sleep(10);
                now = System.currentTimeMillis();
            }
        } finally {
            System.clearProperty(UrlConstants.SERVER_PROPERTY);
            for (String name : SINGLETONS) {
                Class<?> c = Class.forName(name);
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        }
    }

    /** Runs the main looper until cond holds; fails naming what after about 5 s. */
    protected static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in through the app's test login (a new identifier makes a new user with 100 coins). */
    protected static UserInfo signIn(String identifier) {
        Reply<Void> reply = new Reply<>();
        ServiceManager.getInstance().login(identifier, "password", "username", reply);
        reply.data();
        return AccountManager.getInstance().getUserinfo();
    }

    protected static UserInfo signIn() {
        return signIn("tester");
    }

    /** An ApiCallback that keeps what it gets; data() and code() wait for it. */
    public static class Reply<T> implements ApiCallback<T> {
        private volatile boolean done, failed;
        private T data;
        private int code;
        private String reason;

        @Override
        public void onProgress(Object id, int progress) {
        }

        @Override
        public void onDataReceived(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onException(int code, String reason) {
            this.code = code;
            this.reason = reason;
            failed = true;
            done = true;
        }

        /** The data; fails if the call reported an error. */
        public T data() {
            waitFor("a reply", () -> done);
            if (failed) {
                fail("error " + code + ": " + reason);
            }
            return data;
        }

        /** The error code; fails if the call succeeded. */
        public int code() {
            waitFor("an error", () -> done);
            if (!failed) {
                fail("succeeded with " + data);
            }
            return code;
        }
    }
}
