/*
 * Robolectric tests of the home screen, run against the server that the ServerTest base sets up.
 * Each test signs in through the base class, builds MainActivity (usually through openHome), then
 * taps views and checks what the screen shows, which activities it starts, which dialogs it shows
 * and what it sends to WeChat. The start-up dialogs (welcome reward, daily sign-in, card rewards,
 * invite) must appear one at a time. The rest wait in the activity's private mDialogQueue, which
 * queue() reads by reflection. The helpers at the bottom count showing dialogs but skip plain
 * Dialog instances, which serve as the loading HUD, and they read the latest popup window for the
 * more menu and the share menu.
 */
package com.velvabex.zww.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.velvabex.zwsrv.app.model.RoomInfo;
import com.velvabex.zwsrv.app.model.UserCardInfo;
import com.velvabex.zwsrv.app.model.UserInfo;
import com.velvabex.zww.ServerTest;
import com.velvabex.zww.biz.bill.RechargeDialog;
import com.velvabex.zww.biz.login.LoginActivity;
import com.velvabex.zww.biz.my.MyActivity;
import com.velvabex.zww.biz.my.MyBabyActivity;
import com.velvabex.zww.biz.room.RoomActivity;
import com.velvabex.zww.biz.setting.SettingActivity;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.dialog.InviteDialog;
import com.velvabex.zww.dialog.NewbieDialog;
import com.velvabex.zww.dialog.RewardDialog;
import com.yinuo.wawaji.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Queue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.TestPayments;

public class MainJobsTest extends ServerTest {

    @Test
    public void roomGridUnderBannerEntersRoomAndGoesBackToTop() throws Exception {
        // win() runs first so that a won game in room 1 exists for the notice flipper to show. win
        // signs in its own user, so the signIn() after it switches the session to the account
        // under test.
        win();
        signIn();
        MainActivity main = openHome();
        View banner = main.findViewById(R.id.main_header_page);
        // The banner keeps a 750:300 shape across the screen width, computed with integer
        // division. For example, a 480 px wide screen gives 480 * 300 / 750 = 192 px.
        assertEquals(main.getResources().getDisplayMetrics().widthPixels * 300 / 750, banner.getLayoutParams().height);
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // The banner sits inside the grid's first item, so adapter position 0 is the header and
        // the room tiles start at position 1.
        assertSame(banner, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main_header_page));
        waitFor("the notices", () -> ((ViewFlipper) main.findViewById(R.id.notice_flipper)).getChildCount() == 1);
        // Position 1 is room 1's tile, whose RoomInfo carries room id 1 into the started
        // RoomActivity.
        View tile = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("小熊", text(tile, R.id.room_name));

        click(tile);
        assertEquals(1, ((RoomInfo) started(RoomActivity.class).getSerializableExtra("roomInfo")).getRoomId());

        // Scrolling 300 px down is enough to show both the go-to-top button and the title. Tapping
        // the button must bring the offset back to 0 and hide both again.
        grid.scrollBy(0, 300);
        View goTop = main.findViewById(R.id.go_to_top);
        assertEquals(View.VISIBLE, goTop.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.title).getVisibility());
        click(goTop);
        assertEquals(0, grid.computeVerticalScrollOffset());
        assertEquals(View.GONE, goTop.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.title).getVisibility());
    }

    @Test
    public void noticeAvatarOpensWinnersDollsAndTextOrDollEntersRoom() throws Exception {
        int winner = win();
        signIn();
        MainActivity main = openHome();
        ViewFlipper notices = main.findViewById(R.id.notice_flipper);
        waitFor("the notice", () -> notices.getChildCount() == 1);
        waitForRequests(); // the start loads the notices twice, each reply putting in new views
        View notice = notices.getChildAt(0);
        // The notice names the doll won in room 1 by win() above.
        assertTrue(text(notice, R.id.notice_text).contains("抓到了【小熊】"));

        // Each part of a notice has its own target. The avatar opens the winner's dolls by user
        // id, while the text and the doll image both enter the room.
        click(notice.findViewById(R.id.headimg));
        assertEquals(winner, started(MyBabyActivity.class).getIntExtra("userId", 0));
        click(notice.findViewById(R.id.notice_text));
        started(RoomActivity.class);
        click(notice.findViewById(R.id.dollimg));
        started(RoomActivity.class);
    }

    @Test
    public void newbieGiftCountsDownOpensDialogAndOrdersUnpaid() throws Exception {
        // A returning user is used here, so the welcome reward that a fresh signIn() shows first
        // (see startupDialogsShowOneAtATime) does not cover the home screen.
        signInReturning();
        MainActivity main = openHome();
        View badge = main.findViewById(R.id.newbie_gift);
        TextView timer = main.findViewById(R.id.newbie_time);
        // seconds() turns the mm:ss text into a number, so a value above 3500 means the countdown
        // started from close to an hour. The idle of 3600 seconds below is what ends it.
        waitFor("the countdown", () -> seconds(timer) > 3500);
        waitForRequests(); // each account reply restarts the countdown from the server's seconds
        assertEquals(View.VISIBLE, badge.getVisibility());
        int before = seconds(timer);
        // After five seconds of simulated time the shown value must have dropped, which proves the
        // countdown ticks and is not only set once.
        idle(Duration.ofSeconds(5));
        assertTrue(seconds(timer) < before);

        // The request list is taken before the tap so the PayReq that the dialog sends is
        // collected into it.
        List<BaseReq> wechat = weChatRequests();
        click(badge);
        NewbieDialog dialog = showing(NewbieDialog.class);
        click(dialog.findViewById(R.id.btn_newbie_recharge));
        waitFor("the order handed to WeChat", () -> !dialog.isShowing());
        // The order reaches WeChat with the server's prepay id but is never paid, so the balance
        // stays at the starting 100 coins.
        assertEquals("standin_prepay_1", ((PayReq) wechat.get(0)).prepayId);
        assertEquals(100, AccountManager.getInstance().getAccountInfo().getAvailableCoins());

        // After another full hour the countdown has run out and the badge hides.
        idle(Duration.ofSeconds(3600));
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void dailySignInShowsDaysOpensAwardAndRefreshesAccount() throws Exception {
        signInReturning();
        MainActivity main = openHome();
        SignInDialog signIn = shows(SignInDialog.class);
        // Before signing, the dialog shows zero signed days and the sign-in button text.
        assertEquals("已连续签到0天", text(signIn, R.id.signInCount));
        assertEquals("签到", text(signIn, R.id.btn_sign_in));
        click(signIn.findViewById(R.id.btn_sign_in));
        SignInAwardDialog award = shows(SignInAwardDialog.class);
        // Day one's award takes the balance from 100 to 105 coins, which is a gain of 5.
        waitFor("the account with day 1's coins", () -> AccountManager.getInstance().getAccountInfo().getAvailableCoins() == 105);
        click(award.findViewById(R.id.btn_confirm));
        // The invite dialog was queued behind sign-in, so it shows once the award closes. It is
        // closed here so that the direct popDialog call below opens the only dialog.
        close(shows(InviteDialog.class), R.id.btn_close);

        // The start-up check offers the dialog only while today is unsigned; the dialog's own entry
        // shows a signed day.
        SignInDialog.popDialog(main);
        signIn = shows(SignInDialog.class);
        // Reopened after signing, the dialog shows one signed day, and its button shows the signed
        // text and no longer takes taps.
        assertEquals("已连续签到1天", text(signIn, R.id.signInCount));
        assertEquals("已签到", text(signIn, R.id.btn_sign_in));
        assertFalse(signIn.findViewById(R.id.btn_sign_in).isClickable());
    }

    @Test
    public void weekAndMonthCardRewardsAreReceived() throws Exception {
        int user = signInReturning().getUserId();
        // Both cards are given before the home screen opens, so its start-up checks find them and
        // queue a reward dialog for each.
        TestPayments.giveCard(server, user, UserCardInfo.CARD_WEEK);
        TestPayments.giveCard(server, user, UserCardInfo.CARD_MONTH);
        openHome();
        close(shows(SignInDialog.class), R.id.btn_close);
        // Each entry is "card name:coins". For example, "周卡:10" splits into the title word and 10
        // coins. The week card's dialog is expected before the month card's.
        for (String card : new String[]{"周卡:10", "月卡:20"}) {
            RewardDialog dialog = shows(RewardDialog.class);
            assertEquals("尊敬的" + card.split(":")[0] + "用户", text(dialog, R.id.reward_title));
            assertEquals("你今天可领取 " + card.split(":")[1] + " 娃娃币", text(dialog, R.id.reward_detail));
            close(dialog, R.id.btn_receive);
            assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void inviteDialogIsQueuedAndSharesTheCardToWeChat() throws Exception {
        UserInfo user = signInReturning();
        openHome();
        close(shows(SignInDialog.class), R.id.btn_close);
        // The invite dialog was queued behind the sign-in dialog and shows once that one closes. A
        // fresh account has invited nobody and earned nothing from invites, hence the two zeros.
        InviteDialog invite = shows(InviteDialog.class);
        assertEquals(user.getInvitationCode(), text(invite, R.id.invite_mycode));
        assertEquals("0", text(invite, R.id.total_people));
        assertEquals("0", text(invite, R.id.total_coins));
        assertNotNull(((ImageView) invite.findViewById(R.id.invite_qrcode)).getDrawable());

        List<BaseReq> wechat = weChatRequests();
        // Each round opens the share popup again and then taps one target, so exactly two requests
        // are sent, friend first and then timeline.
        for (int button : new int[]{R.id.share_to_friend, R.id.share_to_timeline}) {
            click(invite.findViewById(R.id.btn_share));
            click(latestPopup().findViewById(button));
        }
        assertEquals(2, wechat.size());
        for (int i = 0; i < 2; i++) {
            SendMessageToWX.Req req = (SendMessageToWX.Req) wechat.get(i);
            // Request 0 must go to a chat session and request 1 to the timeline, and both must
            // carry the invite card as non-empty image bytes.
            assertEquals(i == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline, req.scene);
            assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
        }
    }

    @Test
    public void myButtonAndMoreMenuOpenMyPageDollsInviteAndRecharge() throws Exception {
        signIn();
        MainActivity main = openHome();
        // The account reply is awaited before any tap, so the menu and the pages it opens see a
        // loaded account.
        waitFor("the account", () -> AccountManager.getInstance().getAccountInfo() != null);
        click(main, R.id.main_left);
        started(MyActivity.class);
        click(main.findViewById(R.id.main_right));
        assertEquals(View.VISIBLE, latestPopup().findViewById(R.id.recharge_extra).getVisibility());
        click(latestPopup().findViewById(R.id.more_mydoll));
        // The dolls entry in the more menu passes user id 0. The default of -1 tells an explicit 0
        // apart from a missing extra.
        assertEquals(0, started(MyBabyActivity.class).getIntExtra("userId", -1));

        click(main.findViewById(R.id.main_right));
        click(latestPopup().findViewById(R.id.more_invite));
        // The invite dialog appears only after a wait, while the recharge dialog is already
        // showing right after the tap.
        waitFor("the invite dialog", () -> showing(InviteDialog.class) != null);
        click(main.findViewById(R.id.main_right));
        click(latestPopup().findViewById(R.id.more_recharge));
        assertNotNull(showing(RechargeDialog.class));
    }

    @Test
    public void startupDialogsShowOneAtATime() throws Exception {
        signIn();
        MainActivity main = openHome();
        // A fresh signIn() puts the 50-coin welcome reward first. The sign-in and invite dialogs
        // then wait behind it.
        RewardDialog welcome = shows(RewardDialog.class);
        assertEquals("欢迎来咔哇机", text(welcome, R.id.reward_title));
        assertEquals("送你 50 娃娃币，请笑纳！", text(welcome, R.id.reward_detail));
        // The welcome dialog must not be closed before both later dialogs are in the queue, or the
        // order checked below would not be the start-up order.
        waitFor("sign-in and invite queued", () -> queue(main).size() == 2);
        close(welcome, R.id.btn_receive);
        close(shows(SignInDialog.class), R.id.btn_close);
        close(shows(InviteDialog.class), R.id.btn_close);
        assertEquals(0, queue(main).size());
    }

    @Test
    public void signOutReturnsToLogin() throws Exception {
        signInReturning();
        // The controller is kept so that the intent started by logout can later be delivered to
        // this same instance.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The home screen settles first: sign-in dialog shown, invite dialog queued behind it.
        waitFor("the startup dialogs", () -> queue(main.get()).size() == 1);
        // MainActivity must be declared singleTop, so the MainActivity start that logout triggers
        // reaches the existing instance through newIntent instead of a new activity.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, main.get().getPackageManager()
                .getActivityInfo(main.get().getComponentName(), 0).launchMode);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Logout in settings clears the login and starts MainActivity. Handing that intent to the
        // live home screen must start LoginActivity and finish the home screen.
        click(setting.findViewById(R.id.logout));
        assertFalse(AccountManager.getInstance().isLogin());
        main.newIntent(started(MainActivity.class));
        started(LoginActivity.class);
        assertTrue(main.get().isFinishing());
    }

    // ---- helpers

    private static MainActivity openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // Four adapter items are the banner header at position 0 plus the room tiles. Waiting for
        // them means the room list reply has been applied.
        waitFor("the rooms", () -> grid.getAdapter().getItemCount() == 4);
        return main;
    }

    /** The seconds that a mm:ss text shows. */
    private static int seconds(TextView mmss) {
        // For example, "05:30" splits into 5 and 30, giving 5 * 60 + 30 = 330. A text without a
        // colon throws an exception here.
        String[] parts = mmss.getText().toString().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** Taps the button and waits until the dialog has closed. */
    private static void close(Dialog dialog, int button) {
        click(dialog.findViewById(button));
        waitFor("the dialog to close", () -> !dialog.isShowing());
    }

    /** A showing dialog of the type, or null (the HUD, a plain Dialog, is left out). */
    private static <T extends Dialog> T showing(Class<T> type) {
        // getShownDialogs keeps every dialog shown so far, including dismissed ones, so isShowing
        // is needed to find the current one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only instances whose class is exactly Dialog are skipped. Any subclass, including
            // the type asked for, still counts.
            if (d.isShowing() && type.isInstance(d) && d.getClass() != Dialog.class) {
                return type.cast(d);
            }
        }
        return null;
    }

    /** Waits for a dialog of the type and checks that it is the only one showing. */
    private static <T extends Dialog> T shows(Class<T> type) {
        waitFor(type.getSimpleName(), () -> showing(type) != null);
        // After the wait, exactly one non-HUD dialog may be showing. This catches a second
        // start-up dialog opened over the first.
        int count = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            count += d.isShowing() && d.getClass() != Dialog.class ? 1 : 0;
        }
        assertEquals("dialogs showing", 1, count);
        return showing(type);
    }

    private static View latestPopup() {
        // The latest popup window is the one opened by the last tap, so this must be called after
        // the tap that opens the menu.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    private static Queue<?> queue(MainActivity main) {
        try {
            // The private queue field is read by name, so renaming mDialogQueue turns every queue
            // check into an AssertionError.
            Field f = MainActivity.class.getDeclaredField("mDialogQueue");
            f.setAccessible(true);
            return (Queue<?>) f.get(main);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A new user pays a game in room 1 and wins it over the live-room service; returns the user id. */
    private int win() throws Exception {
        // The winner signs in under a fixed name and plays room 1 with a win. Its id is returned
        // because the caller's next signIn replaces this session.
        int id = signIn("winner").getUserId();
        playRoom1(true);
        return id;
    }
}
