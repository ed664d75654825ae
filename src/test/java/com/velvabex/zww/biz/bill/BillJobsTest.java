/*
 * Drives the recharge, bill, recharge-record and points screens the way a user does, against the
 * server the base class runs, and checks what the screens show and which orders reach WeChat. Each
 * test first builds server-side state through the service and game managers, such as signing in,
 * paying for games and claiming rewards. It then opens the screens from MyActivity and waits for
 * their asynchronous loads before reading any rows. The private helpers flatten list rows into
 * space-joined text and leave out the time views, so the expected strings don't depend on when the
 * test runs.
 */
package com.velvabex.zww.biz.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velvabex.zwsrv.app.model.GameInfo;
import com.velvabex.zwsrv.app.model.PayInfo;
import com.velvabex.zww.ServerTest;
import com.velvabex.zww.biz.my.MyActivity;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.data.impl.GameManager;
import com.velvabex.zww.data.impl.ServiceManager;
import com.velvabex.zww.dialog.GameCommonDialog;
import com.velvabex.zww.util.TimeUtil;
import com.yinuo.wawaji.R;
import com.yinuo.wawaji.wxapi.WXPayEntryActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.TestPayments;

/** Recharge, bills and points, run as a user does against the stand-in server (issue 14). */
public class BillJobsTest extends ServerTest {

    /**
     * Starts from the 100 coins the account shows, places three orders and checks that each
     * reaches WeChat as a PayReq whose prepay id counts up from 1. Coins then change only through
     * the server-side sign-in, so reading 105 proves both that the account reloaded and that none
     * of the three orders added coins.
     */
    @Test
    public void rechargeDialogOrdersAndAPayAnswerReloadsTheAccount() throws Exception {
        signIn();
        loadAccount();
        List<BaseReq> toWeChat = weChatRequests();
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        click(my.findViewById(R.id.item_recharge));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RechargeDialog);
        assertEquals("100", text(dialog, R.id.left_money));
        assertEquals("周卡", text(dialog, R.id.card_weekend));
        assertEquals("月卡", text(dialog, R.id.card_month));
        RecyclerView packages = dialog.findViewById(R.id.recyclerView);
        // The packages load asynchronously, so rows are read only once the adapter holds all five.
        waitFor("the coin packages", () -> packages.getAdapter().getItemCount() == 5);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            rows.add(rowText(row(packages, i)));
        }
        assertEquals("[60币 额外赠送0娃娃币 ¥ 6, 300币 额外赠送30娃娃币 ¥ 30, 680币 额外赠送100娃娃币 ¥ 68, "
                + "1280币 额外赠送300娃娃币 ¥ 128, 10币 首充送20娃娃币 ¥ 1]", rows.toString());
        // Row 1 (300 coins) and row 3 (1280 coins) carry the recommend markers, on opposite sides.
        assertEquals(View.VISIBLE, row(packages, 1).findViewById(R.id.recommend_left).getVisibility());
        assertEquals(View.VISIBLE, row(packages, 3).findViewById(R.id.recommend_right).getVisibility());

        // a plain package, the first-charge one (billing type 4) and the month card
        click(row(packages, 0));
        // Each wait pins the count before the next click, so toWeChat.get(i) lines up with the
        // order the clicks were made in.
        waitFor("order 1 to WeChat", () -> toWeChat.size() == 1);
        click(row(packages, 4));
        waitFor("order 2 to WeChat", () -> toWeChat.size() == 2);
        click(dialog.findViewById(R.id.card_month));
        waitFor("order 3 to WeChat", () -> toWeChat.size() == 3);
        for (int i = 0; i < 3; i++) {
            PayReq order = (PayReq) toWeChat.get(i);
            assertEquals("standin_prepay_" + (i + 1), order.prepayId);
            assertEquals("Sign=WXPay", order.packageValue);
            assertFalse(order.sign.isEmpty());
        }

        // the coins change on the server behind the app's back (daily sign-in, +5); WeChat's answer
        // makes the app reload the account, and no order was credited
        Reply<Integer> day = new Reply<>();
        // Signing in on the server adds coins without the app knowing, so only a reload can make
        // the new total appear.
        ServiceManager.getInstance().signIn(day);
        assertEquals(1, (int) day.data());
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp answer = new PayResp();
        answer.errCode = 0;
        // An errCode of 0 is WeChat's success code, and handing this answer to the entry screen is
        // what sets off the account reload.
        entry.onResp(answer);
        waitFor("the account reloaded", () -> AccountManager.getInstance().getAccountInfo().getAvailableCoins() == 105);
        assertEquals("105币", text(my, R.id.count));
    }

    /**
     * The bill lists newest first: the registration reward +50, the room 1 game -10 and the
     * new-user grant +100, so the balance is 100 - 10 + 50 = 140.
     */
    @Test
    public void billShowsTheAccountLogAndBalance() {
        signIn();
        payGame(1);
        Reply<Integer> reward = new Reply<>();
        ServiceManager.getInstance().getRegisterReward(reward);
        assertEquals(50, (int) reward.data());
        loadAccount();
        // The time is taken before the screen opens, so the row's time can be matched against
        // either end of the load.
        long start = System.currentTimeMillis();
        BillActivity bill = open(Robolectric.buildActivity(MyActivity.class).setup().get(), R.id.bill, BillActivity.class);
        ListView list = bill.findViewById(R.id.listview);
        waitFor("the bill", () -> layout(list).getChildCount() == 3);
        assertEquals("[注册奖励 欢迎新用户 +50, 游戏消费 小熊房间 -10, 新用户 注册赠送 +100]", texts(list).toString());
        String time = text(list.getChildAt(0).findViewById(R.id.bill_time));
        // Either reading is accepted because the clock may move past a unit of the format between
        // start and this check.
        assertTrue(time, time.equals(minute(start)) || time.equals(minute(System.currentTimeMillis())));
        ImageView up = list.getChildAt(0).findViewById(R.id.bill_type), down = list.getChildAt(1).findViewById(R.id.bill_type);
        // Credits get the increase icon and debits the decrease icon; both are identified by the
        // resource id the drawable was created from.
        assertEquals(R.drawable.increase, shadowOf(up.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.decrease, shadowOf(down.getDrawable()).getCreatedFromResId());
        assertEquals("140", text(bill, R.id.balance));
    }

    /**
     * Places orders for two packages but pays only the second, so the records list shows just that
     * one. Its +330 is the second package's 300 coins plus its 30 extra.
     */
    @Test
    public void rechargeRecordsListThePaidOrders() {
        int user = signIn().getUserId();
        for (int chargeId = 1; chargeId <= 2; chargeId++) {
            Reply<PayInfo> order = new Reply<>();
            ServiceManager.getInstance().pay(1, chargeId, order);
            // The reply is read before the loop moves on, so the orders are made one after the
            // other.
            order.data();
        }
        TestPayments.payRecharge(server, user, 2, 2);
        loadAccount();
        BillActivity bill = open(Robolectric.buildActivity(MyActivity.class).setup().get(), R.id.bill, BillActivity.class);
        Activity records = open(bill, R.id.recharge_list, RechargeListActivity.class);
        ListView list = records.findViewById(R.id.listview);
        waitFor("the record", () -> layout(list).getChildCount() == 1);
        assertEquals("[充值 订单2 +330]", texts(list).toString());
        // No toast means the records loaded without an error.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Points come from games: +10 from room 1, then 10 spent for 1 coin, then +20 from room 2,
     * which leaves 10 - 10 + 20 = 20.
     */
    @Test
    public void myPointsShowsPointsAndTheEarnedAndSpentTabs() {
        signIn();
        payGame(1);
        Reply<Void> trade = new Reply<>();
        ServiceManager.getInstance().pointBuyCoin(trade);
        trade.data();
        payGame(2);
        loadAccount();
        MyPointActivity points = open(Robolectric.buildActivity(MyActivity.class).setup().get(), R.id.my_point, MyPointActivity.class);
        assertEquals("20", text(points, R.id.point));
        TabLayout tabs = points.findViewById(R.id.tab_layout);
        waitFor("the tabs", () -> tabs.getTabCount() == 2);
        assertEquals("积分获取", tabs.getTabAt(0).getText().toString());
        assertEquals("积分消耗", tabs.getTabAt(1).getText().toString());
        // Each tab is its own fragment page; page finds them by their pos argument, not by their
        // order in the fragment manager.
        ListView earned = page(points, 0), spent = page(points, 1);
        waitFor("both logs", () -> layout(earned).getChildCount() == 2 && layout(spent).getChildCount() == 1);
        assertEquals("[兔子房间 +20 游戏积分, 小熊房间 +10 游戏积分]", texts(earned).toString());
        assertEquals("[兑换1娃娃币 -10 积分兑换]", texts(spent).toString());
        // Child 0 of the TabLayout is the strip of tab views, so its child 1 is the second tab;
        // clicking it must move the pager to page 1.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        assertEquals(1, ((ViewPager) points.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /**
     * Room 3 earns 30 points, which buy 3 coins at 10 points each. After the trade the points read
     * 0 and the coins 73, which is the balance after paying for the game plus the 3 coins traded.
     */
    @Test
    public void pointsTradeForCoinsAfterConfirmingAndNoneLeftIsRefused() {
        signIn();
        payGame(3);
        loadAccount();
        MyPointActivity points = open(Robolectric.buildActivity(MyActivity.class).setup().get(), R.id.my_point, MyPointActivity.class);
        Activity trade = open(points, R.id.change, PointRechangeActivity.class);
        assertEquals("30", text(trade, R.id.point));
        waitFor("what the points buy", () -> text(trade, R.id.input_count).equals("您可兑换3个娃娃币"));
        click(trade.findViewById(R.id.change));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof GameCommonDialog);
        assertEquals("确认兑换娃娃币？", text(confirm, R.id.tv_dialog_content));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.cancel).getVisibility());
        click(confirm.findViewById(R.id.sure));
        // On success the trade screen closes itself, and the points screen, still open underneath,
        // reloads.
        waitFor("兑换成功", () -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()) && trade.isFinishing());
        waitFor("the points reloaded", () -> text(points, R.id.point).equals("0"));
        assertEquals(73, AccountManager.getInstance().getAccountInfo().getAvailableCoins());

        Activity again = open(points, R.id.change, PointRechangeActivity.class);
        // Lets the reopened screen's requests finish, so the click acts on the balance that screen
        // loaded.
        waitForRequests();
        click(again.findViewById(R.id.change));
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the first confirm, now closed, so no new confirm was shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void screensReportALoadFailure() {
        // signed out: the server refuses the logs
        BillActivity bill = Robolectric.buildActivity(BillActivity.class).setup().get();
        waitFor("the bill's failure", () -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // With nothing loaded, the balance stays 0 and the points header stays hidden.
        assertEquals("0", text(bill, R.id.balance));
        // The toast is cleared so the second wait can't pass on the bill's toast.
        ShadowToast.reset();
        MyPointActivity points = Robolectric.buildActivity(MyPointActivity.class).setup().get();
        waitFor("the points' failure", () -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, points.findViewById(R.id.mypoint).getVisibility());
    }

    // ---- helpers

    private static void payGame(int roomId) {
        // Pays for a game in the room, and reads the reply before returning so the payment is done
        // before the caller goes on.
        Reply<GameInfo> game = new Reply<>();
        GameManager.getInstance().payGame(roomId, 0, game);
        game.data();
    }

    private static <V extends View> V layout(V v) {
        // Idles 20 ms so pending adapter updates and layout passes run before the caller counts or
        // reads children. It returns the same view so calls can be chained.
        idle(Duration.ofMillis(20));
        return v;
    }

    /** The page of the pager whose MyPointFragment has the position. */
    private static ListView page(MyPointActivity a, int pos) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Pages are matched by their pos argument; if no page has it, the AssertionError names
            // the position.
            if (f.getArguments().getInt("pos") == pos) {
                return (ListView) f.getView().findViewById(R.id.listview);
            }
        }
        throw new AssertionError("no page " + pos);
    }

    /** The package row at the position, scrolled into view. */
    private static View row(RecyclerView rows, int pos) {
        // A RecyclerView holds view holders only for rows on screen, so the row is scrolled in and
        // laid out before its holder is looked up.
        rows.scrollToPosition(pos);
        return layout(rows).findViewHolderForAdapterPosition(pos).itemView;
    }

    private static List<String> texts(ViewGroup rows) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            list.add(rowText(rows.getChildAt(i)));
        }
        return list;
    }

    /** The row's texts but its time, joined by spaces. */
    private static String rowText(View row) {
        StringBuilder sb = new StringBuilder();
        collect(row, sb);
        // The trim drops the space collect leaves after the last text.
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        // Walks the row depth first and appends each TextView's text followed by a space, skipping
        // bill_time and time. For example, texts 注册奖励, 欢迎新用户 and +50 become "注册奖励 欢迎新用户 +50" once
        // trimmed.
        if (v instanceof TextView && v.getId() != R.id.bill_time && v.getId() != R.id.time) {
            sb.append(((TextView) v).getText()).append(' ');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private static String minute(long millis) {
        // Uses the app's own shared date format, so the result matches what the bill row shows.
        return TimeUtil.sSimpleDateFormat.format(new Date(millis));
    }
}
