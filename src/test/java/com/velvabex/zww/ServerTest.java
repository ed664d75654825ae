package com.velvabex.zww;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velvabex.zwsrv.app.model.Command;
import com.velvabex.zwsrv.app.model.GameInfo;
import com.velvabex.zwsrv.app.model.UserInfo;
import com.velvabex.zww.data.ApiCallback;
import com.velvabex.zww.data.UrlConstants;
import com.velvabex.zww.data.ZegoApiManager;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.data.impl.GameManager;
import com.velvabex.zww.data.impl.ServiceManager;
import com.velvabex.zww.util.AESCoder;
import com.velvabex.zww.volley.toolbox.Volley;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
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

    /** Waits until no request of the app is in flight and its reply has been delivered. */
    protected static void waitForRequests() {
        try {
            Field f = Volley.class.getDeclaredField("mClient");
            f.setAccessible(true);
            OkHttpClient client = (OkHttpClient) f.get(Volley.getInstance());
            waitFor("the requests", () -> client.dispatcher().runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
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

    /**
     * The signed-in user pays a game in room 1 and plays it over the live-room service: the claw
     * to the doll at (1, 1) and grab to catch it, or grab at once to miss. Returns the game id.
     */
    protected int playRoom1(boolean win) throws Exception {
        Reply<GameInfo> paid = new Reply<>();
        GameManager.getInstance().payGame(1, 0, paid);
        int gameId = paid.data().getGameId();
        String user = "zww_user_" + AccountManager.getInstance().getUserId();
        zego("login_room", "user_id", user, "user_name", "player");
        command(user, "{\"cmd\":" + Command.CMD_APPLY + "}");
        JSONArray list = new JSONObject(zego("poll", "user_id", user)).getJSONArray("list");
        String session = null;
        for (int i = 0; i < list.length() && session == null; i++) {
            String text = AESCoder.decrypt(list.getJSONObject(i).getString("content"), UrlConstants.CMD_SECRET_KEY);
            Matcher m = Pattern.compile("\"sessionId\":\"([^\"]+)\"").matcher(text);
            session = m.find() ? m.group(1) : null;
        }
        assertNotNull("a session from the machine", session);
        command(user, "{\"cmd\":" + Command.CMD_GAME_CONFIRM + ",\"sessionId\":\"" + session
                + "\",\"data\":{\"confirm\":1,\"gameId\":" + gameId + "}}");
        int[] moves = win ? new int[]{Command.CMD_MOVE_RIGHT, Command.CMD_MOVE_FORWARD, Command.CMD_GRAB}
                : new int[]{Command.CMD_GRAB};
        for (int cmd : moves) {
            command(user, "{\"cmd\":" + cmd + ",\"sessionId\":\"" + session + "\"}");
        }
        zego("logout_room", "user_id", user);
        return gameId;
    }

    private void command(String zegoUser, String json) throws Exception {
        zego("send_custom_command", "from_user_id", zegoUser, "to_user_ids", "zww_machine_1", "content", json);
    }

    private String zego(String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("room_id", "zww_room_1");
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(server.baseUrl() + "zego/v1/" + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String body = response.body().string();
            assertEquals(body, 0, new JSONObject(body).getInt("code"));
            return body;
        }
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
