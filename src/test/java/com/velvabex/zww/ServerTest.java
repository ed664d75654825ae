package com.velvabex.zww;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.velvabex.zwsrv.app.model.Command;
import com.velvabex.zwsrv.app.model.UserAddress;
import com.velvabex.zwsrv.app.model.UserAddressEditInfo;
import com.velvabex.zwsrv.app.model.UserInfo;
import com.velvabex.zww.data.ApiCallback;
import com.velvabex.zww.data.UrlConstants;
import com.velvabex.zww.data.ZegoApiManager;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.data.impl.AddressManager;
import com.velvabex.zww.data.impl.LocalStorageManager;
import com.velvabex.zww.data.impl.ServiceManager;
import com.velvabex.zww.util.AESCoder;
import com.velvabex.zww.volley.toolbox.Volley;
import com.yinuo.wawaji.wxapi.WeixinManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /** Signs in "tester" as a user who has opened the home screen on this phone before: no welcome reward is asked for. */
    protected static UserInfo signInReturning() {
        UserInfo user = signIn();
        LocalStorageManager.getInstance().getSharedPreferences().edit()
                .putBoolean("FIRST_OPEN_APP_" + user.getUserId(), false).apply();
        return user;
    }

    /** Loads the signed-in user's account, as the home screen does. */
    protected static void loadAccount() {
        ServiceManager.getInstance().getAccount();
        waitFor("the account", () -> AccountManager.getInstance().getAccountInfo() != null);
    }

    /** The signed-in user saves an address (Guangzhou, Tianhe, "1 Road", remark "door") through the app. */
    protected static UserAddress addAddress(String consignee) {
        UserAddressEditInfo edit = new UserAddressEditInfo();
        edit.setConsignee(consignee);
        edit.setMobile("13800000000");
        edit.setProvince(440000);
        edit.setCity(440100);
        edit.setDistrict(440106);
        edit.setAddress("1 Road");
        edit.setRemarks("door");
        Reply<UserAddress> saved = new Reply<>();
        AddressManager.getInstance().addAddress(edit, saved);
        return saved.data();
    }

    // ---- the screen, as a user sees and taps it

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** The view with the id in an activity, a dialog or a view. */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V find(Object parent, int id) {
        View v = parent instanceof Activity ? ((Activity) parent).findViewById(id)
                : parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((View) parent).findViewById(id);
        assertNotNull("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), v);
        return (V) v;
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(Object parent, int id) {
        return text(find(parent, id));
    }

    /**
     * Fails unless a finger can reach the view: shown, and laid out with a width and a height. The
     * main looper runs first, so a window that has just opened (a dialog, a popup) is laid out as
     * on a phone.
     */
    protected static void assertTappable(View view) {
        idle();
        String name = view.getId() == View.NO_ID ? view.toString()
                : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " is " + view.getWidth() + "x" + view.getHeight() + " px", view.getWidth() > 0 && view.getHeight() > 0);
    }

    /** Taps the view as a finger does, then runs the main looper (ButterKnife's debounce re-arms there). */
    protected static void click(View view) {
        assertTappable(view);
        assertTrue(view.performClick());
        idle();
    }

    protected static void click(Object parent, int id) {
        click(find(parent, id));
    }

    /** Waits for the next started activity, which must be of the type. */
    protected static Intent started(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        waitFor(type.getSimpleName(), () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Taps the view with the id and builds the screen it starts, which must be of the type. */
    protected static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        click(from, id);
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /**
     * Records each request the app hands to WeChat's API; the real API still gets it (and, with
     * WeChat not installed here, refuses it).
     */
    protected static List<BaseReq> weChatRequests() {
        List<BaseReq> sent = new ArrayList<>();
        IWXAPI real = WeixinManager.getInstance().getWxApi();
        try {
            Field f = WeixinManager.class.getDeclaredField("mWxApi");
            f.setAccessible(true);
            f.set(WeixinManager.getInstance(), Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("sendReq")) {
                            sent.add((BaseReq) args[0]);
                        }
                        return method.invoke(real, args);
                    }));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return sent;
    }

    // ---- players over the live-room service

    /**
     * The signed-in user pays a game in room 1 and plays it over the live-room service, as its app
     * would elsewhere: the claw to the doll at (1, 1) and grab to catch it, or grab at once to miss.
     * Returns the game id.
     */
    protected int playRoom1(boolean win) {
        UserInfo me = AccountManager.getInstance().getUserinfo();
        Player player = new Player(AccountManager.getInstance().getToken(), me.getUserId(), me.getNickName());
        player.enter(1);
        int gameId = player.play(1);
        if (win) {
            player.command(Command.CMD_MOVE_RIGHT, "{}");
            player.command(Command.CMD_MOVE_FORWARD, "{}");
        }
        player.grabAndLeaveMachine();
        player.zego("logout_room", "user_id", player.zegoId);
        return gameId;
    }

    /** A player with its app elsewhere: it drives the game server and the live-room service over HTTP. */
    protected final class Player {
        public final String token, zegoId, nick;
        public final int userId;
        private String room, session;

        /** A new user, signed in with the test login under the name. */
        public Player(String name) {
            this(post("auth/v1/authorize", null, "identifier", name, "credential", "password", "authtype", "0",
                    "app_channel", "test"));
        }

        private Player(JSONObject login) {
            this(login.optString("token"), login.optJSONObject("user").optInt("userId"),
                    login.optJSONObject("user").optString("nickName"));
        }

        Player(String token, int userId, String nick) {
            this.token = token;
            this.userId = userId;
            this.nick = nick;
            zegoId = "zww_user_" + userId;
        }

        public void enter(int roomId) {
            room = "zww_room_" + roomId;
            zego("login_room", "user_id", zegoId, "user_name", nick);
        }

        public void say(String text) {
            zego("send_room_message", "from_user_id", zegoId, "from_user_name", nick, "type", "1", "category", "1",
                    "priority", "2", "content", text);
        }

        /** Pays a game, applies and confirms it when the machine is ready; returns the game id. */
        public int play(int roomId) {
            int gameId = post("room/v1/pay_game", token, "room_id", String.valueOf(roomId), "is_in_unlimit", "0")
                    .optJSONObject("game_info").optInt("gameId");
            command(Command.CMD_APPLY, "{}");
            session = await(Command.CMD_GAME_READY_NOTIFICATION).optString("sessionId");
            command(Command.CMD_GAME_CONFIRM, "{\"confirm\":1,\"gameId\":" + gameId + "}");
            await(Command.CMD_GAME_CONFIRM_RESPONSE);
            return gameId;
        }

        /** Grabs where the claw is, waits for the result and gives the machine up. */
        public void grabAndLeaveMachine() {
            command(Command.CMD_GRAB, "{}");
            await(Command.CMD_GAME_RESULT_NOTIFICATION);
            command(Command.CMD_GAME_RESULT_REPLY, "{\"continuePlay\":0}");
        }

        /** The room's state as the server tells this player. */
        public JSONObject roomState() {
            command(Command.CMD_GET_GAME_ROOM_INFO, "{}");
            return await(Command.CMD_GET_GAME_ROOM_INFO_RESPONSE).optJSONObject("data").optJSONObject("statusDetailInfo");
        }

        void command(int cmd, String data) {
            zego("send_custom_command", "from_user_id", zegoId, "to_user_ids", "zww_machine_" + room.substring(9),
                    "content", "{\"cmd\":" + cmd + ",\"sessionId\":\"" + (session == null ? "" : session) + "\",\"data\":" + data + "}");
        }

        /** Polls until the machine sends the command numbered cmd. */
        JSONObject await(int cmd) {
            for (int n = 0; n < 100; n++) {
                JSONArray list = zego("poll", "user_id", zegoId).optJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject d = list.optJSONObject(i);
                    JSONObject c = d.optString("kind").equals("command") ? decrypt(d.optString("content")) : null;
                    if (c != null && c.optInt("cmd") == cmd) {
                        return c;
                    }
                }
                LockSupport.parkNanos(50_000_000L);
            }
            throw new AssertionError("no command " + cmd);
        }

        private JSONObject zego(String path, String... params) {
            return post("zego/v1/" + path + "?room_id=" + room, null, params);
        }
    }

    private static JSONObject decrypt(String content) {
        try {
            return new JSONObject(AESCoder.decrypt(content, UrlConstants.CMD_SECRET_KEY));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private JSONObject post(String path, String token, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path).post(form.build());
        if (token != null) {
            request.header("token", token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JSONObject body = new JSONObject(response.body().string());
            assertEquals(body.toString(), 0, body.getInt("code"));
            return body;
        } catch (Exception e) {
            throw new AssertionError(e);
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
