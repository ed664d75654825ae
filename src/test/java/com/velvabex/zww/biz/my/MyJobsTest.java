/*
 * Robolectric tests of the "my" page and the screens it opens, run against the ServerTest server.
 * Games played in room 1 through playRoom1 create the dolls, game records, balance changes and
 * notices that each screen is then checked against. myPage() loads the client config and the
 * account the way the home screen does before MyActivity opens. Opened screens are built from the
 * intent the previous activity started, using open() or the next started activity. Direct manager
 * calls hand a Reply and read it with data() so each step finishes before the next. Fresco images
 * are checked through the controller's text, since no image request runs under Robolectric.
 */
package com.velvabex.zww.biz.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velvabex.zwsrv.app.model.GameInfo;
import com.velvabex.zwsrv.app.model.PayInfo;
import com.velvabex.zwsrv.app.model.PlatConfig;
import com.velvabex.zwsrv.app.model.UserAddress;
import com.velvabex.zwsrv.app.model.UserInfo;
import com.velvabex.zww.ServerTest;
import com.velvabex.zww.biz.address.AddressManagerActivity;
import com.velvabex.zww.biz.address.AddressRequestActivity;
import com.velvabex.zww.biz.bill.BillActivity;
import com.velvabex.zww.biz.bill.MyPointActivity;
import com.velvabex.zww.biz.bill.RechargeDialog;
import com.velvabex.zww.biz.message.MessageActivity;
import com.velvabex.zww.biz.message.ServiceActivity;
import com.velvabex.zww.biz.my.dialog.InputCodeDialog;
import com.velvabex.zww.biz.my.dialog.InputCodeDialogTip;
import com.velvabex.zww.biz.my.dialog.RechangeDialog;
import com.velvabex.zww.biz.setting.SettingActivity;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.data.impl.ClientManager;
import com.velvabex.zww.data.impl.GameManager;
import com.velvabex.zww.data.impl.ServiceManager;
import com.velvabex.zww.data.request.RequestDeliveryRequest;
import com.velvabex.zww.dialog.InviteDialog;
import com.velvabex.zww.util.thread.task.AsyncTask;
import com.yinuo.wawaji.R;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyJobsTest extends ServerTest {
    /**
     * TIME matches a four-digit year, then two-digit month, day, hour and minute, separated as
     * "-", " " and ":".
     */
    private static final String TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d";

    @Test
    public void myPageShowsTheAccountAndEachRowOpensItsScreen() throws Exception {
        UserInfo user = signIn();
        MyActivity my = myPage();
        assertEquals(user.getNickName(), text(my, R.id.name));
        assertEquals("ID:" + user.getUserId(), text(my, R.id.userId));
        // A new account starts with 100 coins.
        assertEquals("100币", text(my, R.id.count));
        assertTrue(shows(my, R.id.avatar, user.getAvatar()));
        // With the avatar cleared, a newly built my page must fall back to the bundled ic_avatar
        // drawable. The page built first keeps its old avatar.
        AccountManager.getInstance().getUserinfo().setAvatar("");
        ImageView bundled = Robolectric.buildActivity(MyActivity.class).setup().get().findViewById(R.id.avatar);
        assertEquals(R.drawable.ic_avatar, shadowOf(bundled.getDrawable()).getCreatedFromResId());

        // A lost game in room 1 costs 10 coins. After getAccount reloads the account, the shown
        // count drops from 100 to 90.
        playRoom1(false);
        ServiceManager.getInstance().getAccount();
        waitFor("the balance after a game", () -> text(my, R.id.count).equals("90币"));

        // Each row pairs a tapped view id with the activity or dialog it must open. The two
        // recharge entries and the two invite entries each open a dialog instead of an activity.
        Object[][] rows = {{R.id.my_manager, AddressManagerActivity.class}, {R.id.bill, BillActivity.class},
                {R.id.my_baby, MyBabyActivity.class}, {R.id.my_point, MyPointActivity.class},
                {R.id.message, MessageActivity.class}, {R.id.setting, SettingActivity.class},
                {R.id.user_service, ServiceActivity.class}, {R.id.item_recharge, RechargeDialog.class},
                {R.id.btn_recharge, RechargeDialog.class}, {R.id.input_invite_code, InputCodeDialog.class},
                {R.id.my_invite_code, InviteDialog.class}};
        for (Object[] row : rows) {
            click(my, (int) row[0]);
            final Class<?> opens = (Class<?>) row[1];
            // A dialog is found as the latest dialog and dismissed, so the next row's dialog
            // becomes the latest. getNextStartedActivity takes the started intent off the queue,
            // so each row sees only its own start.
            if (Dialog.class.isAssignableFrom(opens)) {
                waitFor(opens.getSimpleName(), () -> opens.isInstance(ShadowDialog.getLatestDialog())
                        && ShadowDialog.getLatestDialog().isShowing());
                ShadowDialog.getLatestDialog().dismiss();
            } else {
                assertEquals(opens.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void myDollsShowTheWonDollsAndReloadOnReturn() throws Exception {
        // The friend wins a doll first so that another user's list can be shown later. The user
        // under test then wins once and loses once, so exactly one doll is expected.
        UserInfo friend = signIn("friend");
        playRoom1(true);
        UserInfo user = signIn();
        playRoom1(true);
        playRoom1(false);

        MyActivity my = myPage();
        click(my, R.id.my_baby);
        // The intent that the my page started is replayed into the dolls screen, so the screen
        // gets the same extras it would in the app.
        ActivityController<MyBabyActivity> dolls = Robolectric.buildActivity(MyBabyActivity.class,
                shadowOf(my).getNextStartedActivity()).setup();
        RecyclerView grid = dolls.get().findViewById(R.id.recyclerView);
        waitFor("one doll", () -> grid.getChildCount() == 1 && text(dolls.get(), R.id.crab_count).equals("1")
                && text(dolls.get(), R.id.name).equals(user.getNickName()));
        assertEquals("小熊", text(grid.getChildAt(0), R.id.name));
        assertEquals(user.getNickName(), text(dolls.get(), R.id.name));
        assertEquals("ID: " + user.getUserId(), text(dolls.get(), R.id.myid));
        assertEquals(View.VISIBLE, dolls.get().findViewById(R.id.game_record).getVisibility());

        playRoom1(true);
        // Going back through stop and restart to resume must reload the list, so the win played
        // while the screen was in the background raises the count from 1 to 2.
        dolls.pause().stop().restart().start().resume();
        waitFor("two dolls", () -> grid.getAdapter().getItemCount() == 2 && text(dolls.get(), R.id.crab_count).equals("2"));

        // Opening the friend's dolls by user id switches the screen to the other-user mode. The
        // title changes, the game record link hides, and rows get no click listener.
        Intent other = new Intent(my, MyBabyActivity.class).putExtra("userId", friend.getUserId());
        MyBabyActivity theirs = Robolectric.buildActivity(MyBabyActivity.class, other).setup().get();
        RecyclerView theirGrid = theirs.findViewById(R.id.recyclerView);
        waitFor("the friend's doll", () -> theirGrid.getChildCount() == 1 && text(theirs, R.id.name).equals(friend.getNickName()));
        assertFalse("another user's doll opens no detail", theirGrid.getChildAt(0).hasOnClickListeners());
        assertEquals("Ta的娃娃", text(theirs, R.id.titleView));
        assertEquals(View.GONE, theirs.findViewById(R.id.game_record).getVisibility());
    }

    @Test
    public void dollDetailTradesTheDollForCoinsOrAsksForDelivery() throws Exception {
        signIn();
        // playRoom1 returns the game id, which the detail screen shows as the doll's id.
        int gameId = playRoom1(true);
        MyBabyActivity dolls = open(myPage(), R.id.my_baby, MyBabyActivity.class);
        RecyclerView grid = dolls.findViewById(R.id.recyclerView);
        waitFor("the doll", () -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1);
        click(grid.getChildAt(0));
        BabyDetailActivity detail = Robolectric.buildActivity(BabyDetailActivity.class,
                shadowOf(dolls).getNextStartedActivity()).setup().get();
        assertTrue(shows(detail, R.id.image, "/files/doll1.png"));
        assertEquals("小熊", text(detail, R.id.name));
        assertTrue(text(detail, R.id.time).matches(TIME));
        assertEquals(String.valueOf(gameId), text(detail, R.id.baby_id));
        assertEquals("寄存中", text(detail, R.id.baby_status));
        assertEquals("娃娃寄存30天后，将只能兑换娃娃币", text(detail, R.id.notice_text));

        // The request button starts AddressRequestActivity to ask for delivery.
        click(detail, R.id.request);
        assertEquals(AddressRequestActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // One 10-coin game left 90 coins. Trading the doll adds 8, so 90 + 8 = 98 once the
        // exchange has gone through.
        assertEquals(90, AccountManager.getInstance().getAccountInfo().getAvailableCoins());
        click(detail, R.id.change_point);
        // The trade first asks for confirmation in a RechangeDialog, and only its confirm button
        // sends the exchange.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof RechangeDialog);
        click(confirm.findViewById(R.id.confirm));
        waitFor("the exchange", () -> text(detail, R.id.baby_status).equals("已兑换")
                && AccountManager.getInstance().getAccountInfo().getAvailableCoins() == 98);
        // After the trade the exchange section hides, and a freshly opened dolls list shows the
        // same doll with the traded status.
        assertEquals(View.GONE, detail.findViewById(R.id.point_layout).getVisibility());
        RecyclerView tiles = open(myPage(), R.id.my_baby, MyBabyActivity.class).findViewById(R.id.recyclerView);
        waitFor("the traded doll's tile", () -> tiles.getChildCount() == 1
                && ((TextView) tiles.getChildAt(0).findViewById(R.id.baby_status)).getText().toString().equals("已兑换"));
    }

    @Test
    public void dollDetailStateFollowsTheGameFlags() {
        // GameInfo objects are built by hand and passed as the "data" extra, so each status comes
        // only from these flags and not from a server game.
        signIn();
        // isExchange, exchangeStatus, isDelivery, shippingStatus, signinStatus, storage left → state
        Object[][] states = {{0, 0, 0, 0, 0, 1000L, "寄存中"}, {0, 0, 0, 0, 0, 0L, "寄存已超期"},
                {0, 0, 1, 1, 0, 0L, "邮寄中"}, {0, 0, 1, 0, 1, 0L, "已签收"}, {1, 1, 0, 0, 0, 0L, "已兑换"}};
        for (Object[] s : states) {
            GameInfo game = new GameInfo();
            game.setIsExchange((int) s[0]);
            game.setExchangeStatus((int) s[1]);
            game.setIsDelivery((int) s[2]);
            game.setShippingStatus((int) s[3]);
            game.setSigninStatus((int) s[4]);
            game.setStorageExpiredTime((long) s[5]);
            Intent intent = new Intent().putExtra("data", game);
            BabyDetailActivity detail = Robolectric.buildActivity(BabyDetailActivity.class, intent).setup().get();
            assertEquals(s[6], text(detail, R.id.baby_status));
            boolean stored = s[6].equals("寄存中");
            // isShown needs the view and every ancestor to be visible, so only the stored state
            // may offer the dispatch buttons.
            assertEquals(s[6] + " ships", stored, detail.findViewById(R.id.request_dispatch_layout).isShown());
        }
    }

    @Test
    public void gameRecordsListEveryGameWithItsMark() throws Exception {
        signIn();
        playRoom1(true);
        // One win and then one loss. The list shows the newest game first, so row 0 carries the
        // failure mark and row 1 the caught mark.
        playRoom1(false);
        MyBabyActivity dolls = open(myPage(), R.id.my_baby, MyBabyActivity.class);
        GameListActivity records = open(dolls, R.id.game_record, GameListActivity.class);
        ListView list = records.findViewById(R.id.listview);
        waitFor("two games", () -> list.getAdapter().getCount() == 2);
        int[] marks = {R.drawable.caught_failure, R.drawable.caught};
        for (int i = 0; i < 2; i++) {
            // Passing a null convertView makes the adapter build a fresh row for each position.
            View row = list.getAdapter().getView(i, null, list);
            assertTrue(text(row, R.id.time).matches(TIME));
            ImageView mark = row.findViewById(R.id.result);
            assertEquals(marks[i], shadowOf(mark.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void inviteCodeBindsOnceAndAWrongCodeMayBeRetried() {
        String code = signIn("friend").getInvitationCode();
        // The friend's code is taken first, then signIn switches to the account that binds it.
        signIn();
        MyActivity my = myPage();
        click(my, R.id.input_invite_code);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InputCodeDialog);
        TextView input = dialog.findViewById(R.id.invite_code);
        View bind = dialog.findViewById(R.id.bind);

        // An unknown code must be refused with a toast, while the dialog stays open and the bind
        // button stays enabled for another try.
        input.setText("NOSUCHCODE");
        click(bind);
        waitFor("the refusal", () -> "邀请码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertTrue(bind.isEnabled());

        input.setText(code);
        click(bind);
        waitFor("the bind", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()) && !dialog.isShowing());
        // Binding a valid code is rewarded with 20 coins, so the reloaded count goes from 100 to
        // 120.
        waitFor("the reloaded account", () -> text(my, R.id.count).equals("120币"));

        click(my, R.id.input_invite_code);
        // Once a code is bound, the same entry opens the tip dialog instead of the input dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof InputCodeDialogTip);
    }

    @Test
    public void messagesShowTheNoticesWithTheIconOfTheirType() throws Exception {
        String code = signIn("friend").getInvitationCode();
        signIn(); // welcome: system notice
        int gameId = playRoom1(true); // caught: system notice
        Reply<PayInfo> order = new Reply<>(); // an order (never paid): recharge notice
        // Each data() call takes the reply before the next step runs, so the five notices are
        // created in a known order.
        ServiceManager.getInstance().pay(1, 1, order);
        order.data();
        Reply<Integer> bound = new Reply<>(); // share notice
        ServiceManager.getInstance().inputInviteCode(code, bound);
        bound.data();
        UserAddress address = addAddress("Li");
        Reply<Void> shipped = new Reply<>(); // delivery notice
        // The doll won above is sent to the new address and paid for with points, which creates
        // the delivery notice.
        GameManager.getInstance().requestDelivery(Collections.singletonList(gameId), address.getAddressId(),
                RequestDeliveryRequest.SHIPPING_PAY_WAY_POINTS, shipped);
        shipped.data();

        MessageActivity messages = open(myPage(), R.id.message, MessageActivity.class);
        ListView list = messages.findViewById(R.id.listview);
        // The list shows the newest notice first: delivery, share, recharge, caught, welcome. The
        // last two are both system notices and share the same icon.
        waitFor("the notices", () -> list.getAdapter().getCount() == 5);
        int[] icons = {R.drawable.fahuo, R.drawable.fenxiang, R.drawable.chognzhi, R.drawable.xitong, R.drawable.xitong};
        String[] starts = {"1个娃娃已申请发货", "绑定邀请码成功", "充值订单", "恭喜你", "欢迎"};
        for (int i = 0; i < icons.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertTrue(text(row, R.id.bill_text).startsWith(starts[i]));
            ImageView icon = row.findViewById(R.id.message_icon);
            // The expected text start is passed as the assertion message, so a failure names the
            // row.
            assertEquals(starts[i], icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void customerServiceShowsTheWeChatIdAndCopiesIt() {
        signIn();
        ServiceActivity service = open(myPage(), R.id.user_service, ServiceActivity.class);
        ImageView qr = service.findViewById(R.id.invite_code);
        // Both the service WeChat id and its QR image come from the service config, so the test
        // waits for both before copying.
        waitFor("the service config", () -> text(service, R.id.weixin_id).equals("wawaji_service") && qr.getDrawable() != null);
        click(service, R.id.copy);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The copy button must put the exact id on the clipboard as the first item of the primary
        // clip.
        ClipboardManager clipboard = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wawaji_service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void inviteDialogHudEndsWithoutQrCodeAndNoDialogOpensOnALeftPage() throws Exception {
        signIn();
        MyActivity my = myPage();
        // The app's own AsyncTask class keeps its executor in a private static field. Reading it
        // lets the test see active and completed task counts.
        Field f = AsyncTask.class.getDeclaredField("sExecutor");
        f.setAccessible(true);
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) f.get(null);
        List<PlatConfig> config = ClientManager.getInstance().getPlatConfigList();
        waitFor("the config", () -> !config.isEmpty());
        // With the QR url entry removed from the config, the invite tap must still take its
        // loading HUD down.
        PlatConfig qr = config.stream().filter(c -> c.getName().equals("kPrefsAppQRCodeImageUrl")).findFirst().get();
        config.remove(qr);
        click(my, R.id.my_invite_code);
        waitFor("the HUD to go", () -> !ShadowDialog.getLatestDialog().isShowing());

        String url = qr.getValue();
        // A url that cannot load must end with the failure toast, a hidden HUD and no task still
        // running.
        qr.setValue(url + ".missing");
        config.add(qr);
        click(my, R.id.my_invite_code);
        waitFor("the failure toast", () -> "加载失败".equals(ShadowToast.getTextOfLatestToast())
                && !ShadowDialog.getLatestDialog().isShowing() && tasks.getActiveCount() == 0);

        qr.setValue(url);
        // The completed count is saved before the third load. Finishing the page while the image
        // loads must not lead to an InviteDialog once the task completes.
        long done = tasks.getCompletedTaskCount();
        find(my, R.id.my_invite_code).performClick();
        my.finish(); // the user leaves while the image loads
        waitFor("the image", () -> tasks.getCompletedTaskCount() > done);
        assertFalse(ShadowDialog.getLatestDialog() instanceof InviteDialog);
    }

    private static MyActivity myPage() {
        ClientManager.getInstance().init(); // as the home screen does before the my page opens
        // loadAccount is called so that MyActivity finds an account when it is built.
        loadAccount();
        return Robolectric.buildActivity(MyActivity.class).setup().get();
    }

    /** Whether the image view was given the url (Fresco sends no request under Robolectric). */
    private static boolean shows(Activity activity, int id, String url) {
        // The controller's text contains the url it was given, so a plain substring check shows
        // which image was assigned.
        return String.valueOf(((SimpleDraweeView) activity.findViewById(id)).getController()).contains(url);
    }
}
