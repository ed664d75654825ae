/*
 * Robolectric tests of the doll machine room, run against the ServerTest server, with Player
 * objects acting as other users who enter, chat and play in the same room. enterRoom and openRoom
 * build RoomActivity from the intent started by RoomLoginController or by the home tile. They set
 * the controller, room and play fields that every other helper reads, so each test must enter a
 * room before using those helpers. Time moves forward only through idleFor, idle and the waits,
 * and that drives the game, confirm and result countdowns. The tests cover paying and starting,
 * queueing, steering the claw and the result dialogs, chat, sharing to WeChat, switching cameras,
 * and leaving by back or by staying too long in the background.
 */
package com.velvabex.zww.biz.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.velvabex.zwsrv.app.model.GameInfo;
import com.velvabex.zww.ServerTest;
import com.velvabex.zww.biz.bill.RechargeDialog;
import com.velvabex.zww.biz.main.MainActivity;
import com.velvabex.zww.biz.my.MyBabyActivity;
import com.velvabex.zww.data.ZegoStream;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.data.impl.ClientManager;
import com.velvabex.zww.data.impl.GameManager;
import com.yinuo.wawaji.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class RoomJobsTest extends ServerTest {

    /**
     * Set by openRoom. Tests use it to step the activity through pause, stop, destroy or recreate.
     */
    private ActivityController<RoomActivity> controller;
    private RoomActivity room;
    /**
     * The room's first fragment. Its mListStream holds the two camera streams.
     */
    private PlayFragment play;

    @Test
    public void enterRoomFromHome() {
        // The other player enters and speaks before this user signs in, so the room shows two
        // people and a chat line on entry.
        Player other = new Player("other");
        other.enter(1);
        other.say("hello");
        signInReturning();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rooms = main.findViewById(R.id.recyclerView);
        waitFor("the room list", () -> rooms.findViewHolderForAdapterPosition(1) != null);
        // The tile at adapter position 1 is room 1. openRoom then builds RoomActivity from the
        // intent that this tap started.
        click(rooms.findViewHolderForAdapterPosition(1).itemView);
        openRoom(main);

        waitFor("the room's chat lines", () -> text(room, R.id.message5).equals(other.nick + ": hello"));
        // A game costs 10 coins, the balance is the starting 100, and the room holds two users:
        // the other player and this one.
        assertEquals("本次:10币 余额:100币 2人", text(room, R.id.current_pay) + " " + text(room, R.id.left_pay) + " " + text(room, R.id.tv_room_user_count));
        assertTrue(visible(R.id.avatar2) && visible(R.id.avatar3) && visible(R.id.start_btn));
        View recharge = room.findViewById(R.id.recharge), badge = room.findViewById(R.id.recharge_extra);
        // The first-charge badge must be shown and share its right edge with the recharge button.
        assertTrue("the first-charge badge on the recharge button", badge.isShown() && badge.getRight() == recharge.getRight());
        click(recharge);
        dialog(RechargeDialog.class).dismiss();
        assertEquals(2, play.mListStream.size());
        assertTrue("the first stream plays", play.mListStream.get(0).isPlaySuccess());

        ViewPager pager = room.findViewById(R.id.view_pager);
        // A fast upward swipe turns the pager to page 1, which shows the room name. Back returns
        // the pager to page 0 instead of leaving the room.
        swipeUp(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("小熊", text(room, R.id.room_name));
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
        // Each tap flips which stream plays and which texture view is visible. A second tap
        // restores the first camera.
        click(room, R.id.ibtn_switch_camera);
        assertTrue(other.isPlaySuccess() && !shown.isPlaySuccess());
        assertTrue(visible(R.id.textureview1) && !visible(R.id.textureview2));
        click(room, R.id.ibtn_switch_camera);
        assertTrue(shown.isPlaySuccess() && !other.isPlaySuccess());
        assertTrue(visible(R.id.textureview2) && !visible(R.id.textureview1));
    }

    @Test
    public void startDirectlyPaysAndPlays() {
        signIn();
        enterRoom(1);
        start();
        // Starting pays 10 coins, so the balance goes from 100 to 90, and the game countdown
        // starts at 30 seconds.
        assertEquals(90, coins());
        assertEquals("余额:90币", text(room, R.id.left_pay));
        assertTrue(visible(R.id.play_left) && visible(R.id.play_up) && visible(R.id.play_down) && visible(R.id.play_right));
        assertEquals("30s", text(room, R.id.left_time_lbl));
        idleFor(10);
        int left = Integer.parseInt(text(room, R.id.left_time_lbl).replace("s", ""));
        // After 10.5 seconds of the 30 the label reads 19 or 20, depending on where the ticks
        // fall.
        assertTrue(left + "s left", left == 19 || left == 20);
    }

    @Test
    public void queueWhileAnotherPlaysThenConfirm() {
        GamePlayConfirmDialog ask = queueUntilReady(true);
        idleFor(3);
        // The confirm countdown shows 7 after 3.5 seconds, so it starts at 10.
        assertEquals("确认(7s)", text(ask, R.id.confirm_btn));
        click(ask, R.id.confirm_btn);
        waitFor("the game", () -> visible(R.id.grab_btn) && visible(R.id.left_time_lbl));
        // Confirming starts the game and pays 10 coins, from 100 to 90.
        assertEquals(90, coins());
    }

    @Test
    public void unansweredConfirmGivesThePlaceUp() {
        GamePlayConfirmDialog ask = queueUntilReady(false);
        // After 10.5 seconds with no answer the confirm dialog closes itself. The place is given
        // up, so no coins are taken and the start button is back.
        idleFor(10);
        assertFalse(ask.isShowing());
        waitFor("the machine free", () -> visible(R.id.start_btn));
        assertEquals(100, coins());
    }

    /** Queues ("预约") behind another player (leaving the queue once first) until the machine is ready. */
    private GamePlayConfirmDialog queueUntilReady(boolean leaveOnce) {
        // The other player is already playing room 1, so this user sees one person ahead and has
        // to queue.
        Player other = new Player("other");
        other.enter(1);
        other.play(1);
        signIn();
        enterRoom(1);
        assertEquals("前面1人", text(room, R.id.apply_btn_text_lbl));
        queue();
        if (leaveOnce) {
            // Leaving the queue once and joining again checks that a place can be given up and
            // taken back.
            click(room, R.id.cancel_apply_btn);
            waitFor("the place left", () -> visible(R.id.apply_btn));
            queue();
        }
        // When the other player grabs and leaves, the machine passes to this user, and the confirm
        // dialog shows.
        other.grabAndLeaveMachine();
        return dialog(GamePlayConfirmDialog.class);
    }

    @Test
    public void padsSteerTheClawToAWinThatShowsInMyDolls() {
        int me = signIn().getUserId();
        enterRoom(1);
        start();
        // The test expects pressing right and then up before the grab to end in a win.
        hold(R.id.play_right);
        hold(R.id.play_up);
        click(room, R.id.grab_btn);
        GameResultSuccessDialog win = dialog(GameResultSuccessDialog.class);
        String countdown = text(room, R.id.left_time_lbl);
        for (int id : new int[]{R.id.doll_image_view, R.id.play_btn_share, R.id.play_btn_again, R.id.close_btn}) {
            assertEquals(View.VISIBLE, win.findViewById(id).getVisibility());
        }
        // The win dialog's timer reads 6 after 4.5 seconds, and the room's game countdown stays
        // where it stopped when the result came.
        idleFor(4);
        assertEquals("6s", win.tvTimer.getText().toString());
        assertEquals("the game's countdown stopped with the result", countdown, text(room, R.id.left_time_lbl));
        click(win, R.id.close_btn);
        waitFor("the machine free", () -> visible(R.id.start_btn));

        // The server's list for this user holds exactly one game, recorded with result 1.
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
        // 31.5 seconds outlast the 30-second countdown, so the claw grabs by itself and the game
        // is lost.
        idleFor(31);
        GameResultFailedDialog lost = dialog(GameResultFailedDialog.class);
        idleFor(2);
        // The again button counts down from 10, so it reads 8 after 2.5 seconds. Tapping it pays
        // another 10 coins, from 90 to 80.
        assertEquals("再来把(8s)", text(lost, R.id.again_btn));
        click(lost, R.id.again_btn);
        waitFor("the next game", () -> visible(R.id.grab_btn)
                && coins() == 80);
        assertEquals("30s", text(room, R.id.left_time_lbl));
    }

    @Test
    public void reenteringDuringOnesGameResumesTheCountdown() {
        signIn();
        enterRoom(1);
        start();
        idleFor(5);
        // Leaving and destroying the room mid-game and then entering again must resume the running
        // game, with its remaining seconds instead of a fresh 30.
        click(room, R.id.back);
        controller.pause().stop().destroy();
        enterRoom(1);
        assertTrue(visible(R.id.grab_btn));
        int left = Integer.parseInt(text(room, R.id.left_time_lbl).replace("s", ""));
        assertTrue(left + "s left", left > 0 && left < 30);
        idleFor(2);
        assertEquals((left - 2) + "s", text(room, R.id.left_time_lbl));
        // Together with the 2 seconds above, left + 1 seconds plus the half seconds have passed,
        // which is past the end of the countdown, so the lost result shows.
        idleFor(left - 1);
        dialog(GameResultFailedDialog.class);
    }

    @Test
    public void tooFewCoinsForStartOrAgainOpenRecharge() {
        signIn();
        for (int i = 0; i < 2; i++) {
            Reply<GameInfo> paid = new Reply<>();
            // Two room 3 games are paid directly. The balance of 40 implies 30 coins each: 100 - 2
            // * 30 = 40. Starting here then leaves 10 coins, which is too few for another game.
            GameManager.getInstance().payGame(3, 0, paid);
            paid.data();
        }
        enterRoom(3);
        assertEquals("余额:40币", text(room, R.id.left_pay));
        start();
        click(room, R.id.grab_btn);
        click(dialog(GameResultFailedDialog.class), R.id.again_btn);
        RechargeDialog recharge = dialog(RechargeDialog.class);
        assertEquals("娃娃币不足，请充值", ShadowToast.getTextOfLatestToast());
        recharge.dismiss();
        // The toast is reset so the next check sees a toast from the start button and not the old
        // one.
        ShadowToast.reset();
        waitFor("the machine free", () -> visible(R.id.start_btn));
        click(room, R.id.start_btn);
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
        waitFor("the room's chat lines", () -> text(room, R.id.message5).equals(other.nick + ": 你好"));
        click(room, R.id.message);
        assertTrue(visible(R.id.chat_layout));
        TextView box = room.findViewById(R.id.chat_edittext);
        // The line has 25 characters. One more makes 26, which the send button refuses with a
        // toast instead of sending.
        String line = "一二三四五六七八九十一二三四五六七八九十一二三四五";
        box.setText(line + "六");
        click(room, R.id.send);
        assertEquals("最多只能输入25个字符", ShadowToast.getTextOfLatestToast());
        box.setText(line);
        click(room, R.id.send);
        // The newest line shows in message5, and the line before it moves up to message4.
        waitFor("my line", () -> text(room, R.id.message5).equals(me + ": " + line));
        assertEquals(other.nick + ": 你好", text(room, R.id.message4));
        other.say("再见");
        waitFor("their line", () -> text(room, R.id.message5).equals(other.nick + ": 再见"));
        assertEquals(me + ": " + line, text(room, R.id.message4));
    }

    @Test
    public void othersGamesAndTheirDolls() {
        Player other = new Player("other");
        other.enter(1);
        signIn();
        enterRoom(1);
        // avatar2 shows the other player, and tapping it opens that player's dolls by user id.
        click(room, R.id.avatar2);
        Intent dolls = shadowOf(room).getNextStartedActivity();
        assertEquals(MyBabyActivity.class.getName(), dolls.getComponent().getClassName());
        assertEquals(other.userId, dolls.getIntExtra("userId", 0));

        other.play(1);
        other.grabAndLeaveMachine();
        GameResultTextView barrage = room.findViewById(R.id.game_result_text_view);
        waitFor("the barrage line", () -> barrage.getChildCount() == 1);
        assertEquals("\"" + other.nick + "\"抓取失败", text(barrage.getChildAt(0)));
    }

    @Test
    public void shareAWinHandsTheShareImageToWeChat() throws Exception {
        signIn();
        List<BaseReq> wechat = weChatRequests();
        enterRoom(1);
        // Entering the room downloads share.png into the files directory. Its width is compared
        // with the image sent to WeChat.
        File image = new File(room.getFilesDir(), "share.png");
        waitFor("the share image", image::exists);
        start();
        hold(R.id.play_right);
        hold(R.id.play_up);
        click(room, R.id.grab_btn);
        click(dialog(GameResultSuccessDialog.class), R.id.play_btn_share);
        SendMessageToWX.Req req = (SendMessageToWX.Req) wechat.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        BufferedImage sent = ImageIO.read(new ByteArrayInputStream(((WXImageObject) req.message.mediaObject).imageData));
        assertEquals("the downloaded share image's width", ImageIO.read(image).getWidth(), sent.getWidth());
    }

    @Test
    public void backClosesTheChatThenLeavesTheRoom() {
        // Every shadow media player created is collected, and the info provider gives each source
        // media info, so the room's music can play and be checked.
        List<ShadowMediaPlayer> music = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> music.add(shadow));
        Player other = new Player("other");
        other.enter(1);
        // This name is searched for in the server's room users list at the end, to check that this
        // user has left.
        String me = "zww_user_" + signIn().getUserId();
        enterRoom(1);
        // The room's first media player, its music, is playing on entry. After leaving it must be
        // at END and no stream may still play.
        assertEquals(ShadowMediaPlayer.State.STARTED, music.get(0).getState());
        click(room, R.id.message);
        pressBack();
        assertFalse(visible(R.id.chat_layout));
        assertFalse(room.isFinishing());
        click(room, R.id.back);
        assertTrue(room.isFinishing());
        for (ZegoStream stream : play.mListStream) {
            assertFalse(stream.isPlaySuccess());
        }
        assertEquals(ShadowMediaPlayer.State.END, music.get(0).getState());
        waitFor("the server's audience without me", () -> !other.roomState().optJSONArray("users").toString().contains(me));
    }

    @Test
    public void recreatedRoomStillTakesBackAndAccountChanges() {
        signIn();
        enterRoom(1);
        // After recreate the controller holds a new activity, so room is read again. That instance
        // must still react to account changes and to back.
        controller.recreate();
        room = controller.get();
        waitFor("the room's state", () -> !text(room, R.id.tv_room_user_count).equals("0人"));
        AccountManager.getInstance().getAccountInfo().setAvailableCoins(70);
        // Setting the account again is what tells the room about the new balance of 70.
        AccountManager.getInstance().setAccountInfo(AccountManager.getInstance().getAccountInfo());
        assertEquals("余额:70币", text(room, R.id.left_pay));
        pressBack();
        assertTrue(room.isFinishing());
    }

    @Test
    public void fiveMinutesInTheBackgroundLeaveTheRoom() {
        signIn();
        enterRoom(1);
        // In the background, 299.5 seconds are not yet enough. Two more seconds, 301.5 in total,
        // pass the five-minute limit of 300 seconds and finish the room.
        controller.pause().stop();
        idleFor(299);
        assertFalse(room.isFinishing());
        idleFor(2);
        assertTrue(room.isFinishing());
    }

    private void swipeUp(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, h = v.getHeight();
        // Down at 80% of the height, then moves to 60% and 40%, then up at 20%, 10 ms apart, which
        // makes a quick upward fling the pager accepts.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h * 0.8f, 0));
        for (int i = 1; i <= 3; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i < 3 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x, h * (0.8f - i * 0.2f), 0));
        }
        idleFor(1);
    }

    private void pressBack() {
        // Back is sent as a down event and an up event, then the looper runs so the handling is
        // done before the checks.
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    // ---- helpers

    /** Enters room N as the home screen's room tile does, with the account and config the home screen loads. */
    private void enterRoom(int roomId) {
        // The home screen's client init, account load and config are repeated so the room login
        // sees the same state. A plain Activity serves as the starting screen.
        ClientManager.getInstance().init();
        loadAccount();
        waitFor("the config", () -> !ClientManager.getInstance().getPlatConfigList().isEmpty());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RoomLoginController.login(home, roomId);
        openRoom(home);
    }

    private void openRoom(Activity from) {
        // peek leaves the intent in place until it is a RoomActivity start. getNextStartedActivity
        // then takes it off for building the room.
        waitFor("the room to open", () -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(RoomActivity.class.getName());
        });
        controller = Robolectric.buildActivity(RoomActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        room = controller.get();
        // The room's first fragment must be the PlayFragment, or this cast fails.
        play = (PlayFragment) room.getSupportFragmentManager().getFragments().get(0);
        // The user count leaves "0人" once the room's state reply has arrived.
        waitFor("the room's state", () -> !text(room, R.id.tv_room_user_count).equals("0人"));
    }

    /** Taps start and waits until the game runs. */
    private void start() {
        click(room, R.id.start_btn);
        waitFor("the game", () -> visible(R.id.grab_btn) && visible(R.id.left_time_lbl));
    }

    /** Taps "预约" and waits for the place in the queue ("前面N人"). */
    private void queue() {
        click(room, R.id.apply_btn);
        waitFor("a place in the queue", () -> visible(R.id.cancel_apply_btn));
        // Every test that queues has exactly one player ahead.
        assertEquals("前面1人", text(room, R.id.cancel_apply_btn_text_lbl));
    }

    /** Presses a direction pad and lets it go. */
    private void hold(int pad) {
        View v = room.findViewById(pad);
        assertTappable(v);
        long t = SystemClock.uptimeMillis();
        // The pad is held from down to up, with the looper run between them so the press is
        // handled before the release 300 ms later.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private static int coins() {
        return AccountManager.getInstance().getAccountInfo().getAvailableCoins();
    }

    /** Lets a little more than the seconds pass: a countdown's next tick is armed after the last one ran. */
    private static void idleFor(int seconds) {
        // The extra 500 ms lets the last tick run. For example, idleFor(10) advances 10,500 ms.
        idle(Duration.ofMillis(seconds * 1000L + 500));
    }

    private boolean visible(int id) {
        return room.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static <T extends Dialog> T dialog(Class<T> type) {
        // The array lets the lambda store its match. If several dialogs of the type are showing,
        // the last one in the shown list is returned.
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
}
