package com.velvabex.zww.biz.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velvabex.zwsrv.app.model.Command;
import com.velvabex.zwsrv.app.model.GameInfo;
import com.velvabex.zww.ServerTest;
import com.velvabex.zww.biz.bill.RechargeDialog;
import com.velvabex.zww.biz.main.MainActivity;
import com.velvabex.zww.biz.my.MyBabyActivity;
import com.velvabex.zww.data.UrlConstants;
import com.velvabex.zww.data.ZegoStream;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.data.impl.ClientManager;
import com.velvabex.zww.data.impl.GameManager;
import com.velvabex.zww.data.impl.ServiceManager;
import com.velvabex.zww.util.AESCoder;
import com.yinuo.wawaji.R;
import com.yinuo.wawaji.wxapi.WeixinManager;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class RoomJobsTest extends ServerTest {

    private ActivityController<RoomActivity> controller;
    private RoomActivity room;
    private PlayFragment play;

    @Test
    public void enterRoomFromHome() {
        Player other = new Player("other");
        other.enter(1);
        other.say("hello");
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rooms = main.findViewById(R.id.recyclerView);
        waitFor("the room list", () -> rooms.findViewHolderForAdapterPosition(1) != null);
        rooms.findViewHolderForAdapterPosition(1).itemView.performClick();
        open(main);

        waitFor("the room's chat lines", () -> text(R.id.message5).equals(other.nick + ": hello"));
        assertEquals("本次:10币 余额:100币 2人", text(R.id.current_pay) + " " + text(R.id.left_pay) + " " + text(R.id.tv_room_user_count));
        assertTrue(visible(R.id.avatar2) && visible(R.id.avatar3) && visible(R.id.start_btn));
        assertEquals(2, play.mListStream.size());
        assertTrue("the first stream plays", play.mListStream.get(0).isPlaySuccess());

        ViewPager pager = room.findViewById(R.id.view_pager);
        swipeUp(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("小熊", ((TextView) room.findViewById(R.id.room_name)).getText().toString());
        pressBack();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(room.isFinishing());
    }

    @Test
    public void switchCameraBetweenTheTwoStreams() {
        signIn();
        enterRoom(1);
        // the streams' list starts with the second camera (on textureview2)
        ZegoStream shown = play.mListStream.get(0), other = play.mListStream.get(1);
        click(R.id.ibtn_switch_camera);
        assertTrue(other.isPlaySuccess() && !shown.isPlaySuccess());
        assertTrue(visible(R.id.textureview1) && !visible(R.id.textureview2));
        click(R.id.ibtn_switch_camera);
        assertTrue(shown.isPlaySuccess() && !other.isPlaySuccess());
        assertTrue(visible(R.id.textureview2) && !visible(R.id.textureview1));
    }

    @Test
    public void startDirectlyPaysAndPlays() {
        signIn();
        enterRoom(1);
        start();
        assertEquals(90, coins());
        assertEquals("余额:90币", text(R.id.left_pay));
        assertTrue(visible(R.id.play_left) && visible(R.id.play_up) && visible(R.id.play_down) && visible(R.id.play_right));
        assertEquals("30s", text(R.id.left_time_lbl));
        idleFor(10);
        int left = Integer.parseInt(text(R.id.left_time_lbl).replace("s", ""));
        assertTrue(left + "s left", left == 19 || left == 20);
    }

    @Test
    public void queueWhileAnotherPlaysThenConfirm() {
        GamePlayConfirmDialog ask = queueUntilReady(true);
        idleFor(3);
        assertEquals("确认(7s)", ((TextView) ask.findViewById(R.id.confirm_btn)).getText().toString());
        click(ask, R.id.confirm_btn);
        waitFor("the game", () -> visible(R.id.grab_btn) && visible(R.id.left_time_lbl));
        assertEquals(90, coins());
    }

    @Test
    public void unansweredConfirmGivesThePlaceUp() {
        GamePlayConfirmDialog ask = queueUntilReady(false);
        idleFor(10);
        assertFalse(ask.isShowing());
        waitFor("the machine free", () -> visible(R.id.start_btn));
        assertEquals(100, coins());
    }

    /** Queues ("预约") behind another player (leaving the queue once first) until the machine is ready. */
    private GamePlayConfirmDialog queueUntilReady(boolean leaveOnce) {
        Player other = new Player("other");
        other.enter(1);
        other.play(1);
        signIn();
        enterRoom(1);
        assertEquals("前面1人", text(R.id.apply_btn_text_lbl));
        queue();
        if (leaveOnce) {
            click(R.id.cancel_apply_btn);
            waitFor("the place left", () -> visible(R.id.apply_btn));
            queue();
        }
        other.grabAndLeaveMachine();
        return dialog(GamePlayConfirmDialog.class);
    }

    @Test
    public void padsSteerTheClawToAWinThatShowsInMyDolls() {
        int me = signIn().getUserId();
        enterRoom(1);
        start();
        hold(R.id.play_right);
        hold(R.id.play_up);
        click(R.id.grab_btn);
        GameResultSuccessDialog win = dialog(GameResultSuccessDialog.class);
        String countdown = text(R.id.left_time_lbl);
        for (int id : new int[]{R.id.doll_image_view, R.id.play_btn_share, R.id.play_btn_again, R.id.close_btn}) {
            assertEquals(View.VISIBLE, win.findViewById(id).getVisibility());
        }
        idleFor(4);
        assertEquals("6s", win.tvTimer.getText().toString());
        assertEquals("the game's countdown stopped with the result", countdown, text(R.id.left_time_lbl));
        click(win, R.id.close_btn);
        waitFor("the machine free", () -> visible(R.id.start_btn));

        Reply<List<GameInfo>> dolls = new Reply<>();
        GameManager.getInstance().getGameList(me, dolls);
        assertEquals(1, dolls.data().size());
        assertEquals(1, dolls.data().get(0).getResult());
    }

    @Test
    public void countdownGrabsByItselfAndAgainReplays() {
        signIn();
        enterRoom(1);
        start();
        idleFor(31);
        GameResultFailedDialog lost = dialog(GameResultFailedDialog.class);
        idleFor(2);
        assertEquals("再来把(8s)", ((TextView) lost.findViewById(R.id.again_btn)).getText().toString());
        click(lost, R.id.again_btn);
        waitFor("the next game", () -> visible(R.id.grab_btn)
                && coins() == 80);
        assertEquals("30s", text(R.id.left_time_lbl));
    }

    @Test
    public void tooFewCoinsForStartOrAgainOpenRecharge() {
        signIn();
        for (int i = 0; i < 2; i++) {
            Reply<GameInfo> paid = new Reply<>();
            GameManager.getInstance().payGame(3, 0, paid);
            paid.data();
        }
        enterRoom(3);
        assertEquals("余额:40币", text(R.id.left_pay));
        start();
        click(R.id.grab_btn);
        click(dialog(GameResultFailedDialog.class), R.id.again_btn);
        RechargeDialog recharge = dialog(RechargeDialog.class);
        assertEquals("娃娃币不足，请充值", ShadowToast.getTextOfLatestToast());
        recharge.dismiss();
        ShadowToast.reset();
        waitFor("the machine free", () -> visible(R.id.start_btn));
        click(R.id.start_btn);
        dialog(RechargeDialog.class);
        assertEquals("娃娃币不足，请充值", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatLines() {
        Player other = new Player("other");
        other.enter(1);
        other.say("你好");
        String me = signIn().getNickName();
        enterRoom(1);
        waitFor("the room's chat lines", () -> text(R.id.message5).equals(other.nick + ": 你好"));
        click(R.id.message);
        assertTrue(visible(R.id.chat_layout));
        TextView box = room.findViewById(R.id.chat_edittext);
        String line = "一二三四五六七八九十一二三四五六七八九十一二三四五";
        box.setText(line + "六");
        click(R.id.send);
        assertEquals("最多只能输入25个字符", ShadowToast.getTextOfLatestToast());
        box.setText(line);
        click(R.id.send);
        waitFor("my line", () -> text(R.id.message5).equals(me + ": " + line));
        assertEquals(other.nick + ": 你好", text(R.id.message4));
        other.say("再见");
        waitFor("their line", () -> text(R.id.message5).equals(other.nick + ": 再见"));
        assertEquals(me + ": " + line, text(R.id.message4));
    }

    @Test
    public void othersGamesAndTheirDolls() {
        Player other = new Player("other");
        other.enter(1);
        signIn();
        enterRoom(1);
        click(R.id.avatar2);
        Intent dolls = shadowOf(room).getNextStartedActivity();
        assertEquals(MyBabyActivity.class.getName(), dolls.getComponent().getClassName());
        assertEquals(other.userId, dolls.getIntExtra("userId", 0));

        other.play(1);
        other.grabAndLeaveMachine();
        GameResultTextView barrage = room.findViewById(R.id.game_result_text_view);
        waitFor("the barrage line", () -> barrage.getChildCount() == 1);
        assertEquals("\"" + other.nick + "\"抓取失败", ((TextView) barrage.getChildAt(0)).getText().toString());
    }

    @Test
    public void shareAWinHandsTheShareImageToWeChat() throws Exception {
        signIn();
        Bitmap[] shared = new Bitmap[1];
        Field instance = WeixinManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, new WeixinManager() {
            @Override
            public void shareImage(android.content.Context context, boolean toFriend, Bitmap bitmap) {
                shared[0] = bitmap;
            }
        });
        enterRoom(1);
        File image = new File(room.getFilesDir(), "share.png");
        waitFor("the share image", image::exists);
        start();
        hold(R.id.play_right);
        hold(R.id.play_up);
        click(R.id.grab_btn);
        click(dialog(GameResultSuccessDialog.class), R.id.play_btn_share);
        assertNotNull(shared[0]);
        assertEquals(image.getAbsolutePath(), shadowOf(shared[0]).getCreatedFromPath());
    }

    @Test
    public void backClosesTheChatThenLeavesTheRoom() {
        List<ShadowMediaPlayer> music = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> music.add(shadow));
        Player other = new Player("other");
        other.enter(1);
        String me = "zww_user_" + signIn().getUserId();
        enterRoom(1);
        assertEquals(ShadowMediaPlayer.State.STARTED, music.get(0).getState());
        click(R.id.message);
        pressBack();
        assertFalse(visible(R.id.chat_layout));
        assertFalse(room.isFinishing());
        pressBack();
        assertTrue(room.isFinishing());
        for (ZegoStream stream : play.mListStream) {
            assertFalse(stream.isPlaySuccess());
        }
        assertEquals(ShadowMediaPlayer.State.END, music.get(0).getState());
        waitFor("the server's audience without me", () -> !other.roomState().optJSONArray("users").toString().contains(me));
    }

    @Test
    public void fiveMinutesInTheBackgroundLeaveTheRoom() {
        signIn();
        enterRoom(1);
        controller.pause().stop();
        idleFor(299);
        assertFalse(room.isFinishing());
        idleFor(2);
        assertTrue(room.isFinishing());
    }

    private void swipeUp(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, h = v.getHeight();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h * 0.8f, 0));
        for (int i = 1; i <= 3; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i < 3 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x, h * (0.8f - i * 0.2f), 0));
        }
        idleFor(1);
    }

    private void pressBack() {
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    // ---- helpers

    /** Enters room N as the home screen's room tile does, with the account and config the home screen loads. */
    private void enterRoom(int roomId) {
        ClientManager.getInstance().init();
        ServiceManager.getInstance().getAccount();
        waitFor("the account and config", () -> AccountManager.getInstance().getAccountInfo() != null
                && !ClientManager.getInstance().getPlatConfigList().isEmpty());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RoomLoginController.login(home, roomId);
        open(home);
    }

    private void open(Activity from) {
        waitFor("the room to open", () -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(RoomActivity.class.getName());
        });
        controller = Robolectric.buildActivity(RoomActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        room = controller.get();
        play = (PlayFragment) room.getSupportFragmentManager().getFragments().get(0);
        waitFor("the room's state", () -> !text(R.id.tv_room_user_count).equals("0人"));
    }

    /** Taps start and waits until the game runs. */
    private void start() {
        click(R.id.start_btn);
        waitFor("the game", () -> visible(R.id.grab_btn) && visible(R.id.left_time_lbl));
    }

    /** Taps "预约" and waits for the place in the queue ("前面N人"). */
    private void queue() {
        click(R.id.apply_btn);
        waitFor("a place in the queue", () -> visible(R.id.cancel_apply_btn));
        assertEquals("前面1人", text(R.id.cancel_apply_btn_text_lbl));
    }

    /** Presses a direction pad and lets it go. */
    private void hold(int pad) {
        View v = room.findViewById(pad);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private static int coins() {
        return AccountManager.getInstance().getAccountInfo().getAvailableCoins();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a little more than the seconds pass: a countdown's next tick is armed after the last one ran. */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 500));
    }

    private void click(int id) {
        room.findViewById(id).performClick();
        idle();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    private boolean visible(int id) {
        return room.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static <T extends Dialog> T dialog(Class<T> type) {
        Dialog[] found = new Dialog[1];
        waitFor(type.getSimpleName(), () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d) && d.isShowing()) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Another player, with its app elsewhere: it drives the game server and live-room service over HTTP. */
    private final class Player {
        final String token, zegoId, nick;
        final int userId;
        String room, session;

        Player(String name) {
            JSONObject r = post("auth/v1/authorize", null, "identifier", name, "credential", "password", "authtype", "0",
                    "app_channel", "test");
            token = r.optString("token");
            userId = r.optJSONObject("user").optInt("userId");
            nick = r.optJSONObject("user").optString("nickName");
            zegoId = "zww_user_" + userId;
        }

        void enter(int roomId) {
            room = "zww_room_" + roomId;
            zego("login_room", "user_id", zegoId, "user_name", nick);
        }

        void say(String text) {
            zego("send_room_message", "from_user_id", zegoId, "from_user_name", nick, "type", "1", "category", "1",
                    "priority", "2", "content", text);
        }

        /** Pays a game, applies and confirms it when the machine is ready. */
        void play(int roomId) {
            int gameId = post("room/v1/pay_game", token, "room_id", String.valueOf(roomId), "is_in_unlimit", "0")
                    .optJSONObject("game_info").optInt("gameId");
            command(Command.CMD_APPLY, "{}");
            session = await(Command.CMD_GAME_READY_NOTIFICATION).optString("sessionId");
            command(Command.CMD_GAME_CONFIRM, "{\"confirm\":1,\"gameId\":" + gameId + "}");
            await(Command.CMD_GAME_CONFIRM_RESPONSE);
        }

        /** Grabs (the claw at its start misses) and gives the machine up. */
        void grabAndLeaveMachine() {
            command(Command.CMD_GRAB, "{}");
            await(Command.CMD_GAME_RESULT_NOTIFICATION);
            command(Command.CMD_GAME_RESULT_REPLY, "{\"continuePlay\":0}");
        }

        /** The room's state as the server tells this player. */
        JSONObject roomState() {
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
}
