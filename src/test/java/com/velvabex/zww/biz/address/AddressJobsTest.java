/*
 * Drives the app's address screens and doll shipping as a user taps them, against the game server
 * the base class starts for each test. Each test signs in, usually waits for the area table, and
 * seeds addresses through AddressManager or dolls by winning games in room 1. Robolectric does not
 * start the screens by itself, so the test builds each started activity from the intent the
 * previous screen sent, and passes picker results back with receiveResult. Outcomes are checked on
 * three sides: the rows and texts on screen, the latest toast, and what the server or the local
 * database returns. The helpers at the end read rows in two ways, either freshly made by the
 * adapter or as the screen shows them, and tap a row only after checking that a finger could reach
 * it.
 */
package com.velvabex.zww.biz.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvabex.zwsrv.app.model.AreaModel;
import com.velvabex.zwsrv.app.model.GameInfo;
import com.velvabex.zwsrv.app.model.UserAddress;
import com.velvabex.zww.ServerTest;
import com.velvabex.zww.biz.my.BabyDetailActivity;
import com.velvabex.zww.data.db.DatabaseManager;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.data.impl.AddressManager;
import com.velvabex.zww.data.impl.GameManager;
import com.velvabex.zww.data.impl.ServiceManager;
import com.velvabex.zww.dialog.ShipmentsDialog;
import com.yinuo.wawaji.R;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddressJobsTest extends ServerTest {

    @Test
    public void addressBookShowsCacheThenServerAndTapMakesDefault() {
        signIn();
        loadAreas();
        UserAddress zhang = addAddress("Zhang");
        UserAddress li = addAddress("Li");
        // the cache predates Li (added on another phone)
        DatabaseManager.getInstance().getAddressManager().refresh(Collections.singletonList(zhang));

        // Only create() runs here, so the single row checked next comes from the local cache. The
        // server's list of two is awaited only after start, resume and visible.
        ActivityController<AddressManagerActivity> c = Robolectric.buildActivity(AddressManagerActivity.class).create();
        ListView list = c.get().findViewById(R.id.listview);
        assertEquals("the cache at once", 1, list.getAdapter().getCount());
        c.start().resume().visible();
        waitFor("the server's list", () -> list.getAdapter().getCount() == 2);
        // The book is expected to list the default address first. Before the tap that is Zhang,
        // whose area codes from addAddress show as the province, city and district names.
        assertEquals("default first", "Zhang", item(list, 0).getConsignee());
        assertEquals(1, item(list, 0).getIsDefault());
        assertTrue(text(row(list, 0), R.id.address_detail).startsWith("广东省 广州市 天河区 "));

        // Tapping Li's row makes Li the default. The wait lasts until Li moves to the top. The
        // checks that follow compare the flags, the default badge on each row, the server's list
        // and the local database, which must all agree.
        tapRow(list, 1);
        waitFor("Li made the default", () -> item(list, 0).getAddressId() == li.getAddressId());
        assertEquals(1, item(list, 0).getIsDefault());
        assertEquals(0, item(list, 1).getIsDefault());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.address_default).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.address_default).getVisibility());
        assertEquals(li.getAddressId(), defaultOf(serverAddresses()).getAddressId());
        assertEquals(li.getAddressId(), defaultOf(DatabaseManager.getInstance().getAddressManager().query()).getAddressId());
    }

    @Test
    public void addAddressPicksAreaAndAppearsInTheBook() {
        signIn();
        loadAreas();
        // setup() runs the full lifecycle. The book stays open while the form is used, so its list
        // must show the new row later without being rebuilt.
        AddressManagerActivity book = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        ListView list = book.findViewById(R.id.listview);
        click(book.findViewById(R.id.add));
        // The form is built from the intent the add button started; until then it exists only as
        // that recorded intent.
        AddressEditActivity form = Robolectric.buildActivity(AddressEditActivity.class,
                shadowOf(book).getNextStartedActivity()).setup().get();
        assertEquals("新增收货地址", text(form.findViewById(android.R.id.content), R.id.title));
        ((EditText) form.findViewById(R.id.name)).setText("Wang");
        ((EditText) form.findViewById(R.id.mobile)).setText("13912345678");

        click(form.findViewById(R.id.province));
        // The province field starts the area picker for a result. The test keeps this intent so it
        // can hand the picker's result back to the form by hand.
        ShadowActivity.IntentForResult pickIntent = shadowOf(form).getNextStartedActivityForResult();
        PickAreaActivity pick = Robolectric.buildActivity(PickAreaActivity.class, pickIntent.intent).setup().get();
        ListView areas = pick.findViewById(R.id.listview);
        TextView title = pick.findViewById(R.id.title);
        // Each step holds the title to wait for and the name to tap. One picker activity walks
        // from province to city to district, changing its title and list at each step.
        String[][] steps = {{"选择省份", "浙江省"}, {"选择城市", "杭州市"}, {"选择区县", "西湖区"}};
        for (String[] step : steps) {
            waitFor(step[0], () -> title.getText().toString().equals(step[0]));
            // This is a linear search for the row with the wanted name. There is no bound, so a
            // name missing from the table runs past the adapter's end and throws.
            int i = 0;
            while (!((AreaModel) areas.getAdapter().getItem(i)).getfName().equals(step[1])) {
                i++;
            }
            tapRow(areas, i);
        }
        // After the district tap the picker finishes itself with its result set.
        assertTrue(pick.isFinishing());
        shadowOf(form).receiveResult(pickIntent.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("浙江省 杭州市 西湖区", text(form.findViewById(android.R.id.content), R.id.province).trim());

        ((EditText) form.findViewById(R.id.address_detail)).setText("8 Lake Road");
        ((EditText) form.findViewById(R.id.remark)).setText("after 6pm");
        click(form.findViewById(R.id.save));
        waitFor("the save", form::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        waitFor("the new row in the open book", () -> list.getAdapter().getCount() == 1);
        assertEquals("浙江省 杭州市 西湖区 8 Lake Road", text(row(list, 0), R.id.address_detail));
        UserAddress saved = serverAddresses().get(0);
        // The server stores the codes of the three picked names, not the names, together with the
        // typed fields.
        assertEquals("Wang 13912345678 330000 330100 330106 after 6pm", saved.getConsignee() + " " + saved.getMobile()
                + " " + saved.getProvince() + " " + saved.getCity() + " " + saved.getDistrict() + " " + saved.getRemarks());
    }

    @Test
    public void formChecksStopTheSave() {
        signIn();
        AddressEditActivity form = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
        // These are parallel arrays. At step i, fields[i] gets values[i] (0 means nothing is
        // typed), save is tapped, and messages[i] must be the latest toast. Fields stay filled, so
        // each step uncovers the next failing check. With everything empty the address is
        // reported, then the name, then the mobile. "23800000000" and the ten-digit number both
        // fail the format check. A valid mobile still fails, because no area was picked.
        int[] fields = {0, R.id.address_detail, R.id.name, R.id.mobile, R.id.mobile, R.id.mobile};
        String[] values = {null, "1 Road", "Zhao", "23800000000", "1380000000", "13800000000"};
        String[] messages = {"地址不能为空", "姓名不能为空", "手机号不能为空", "手机号格式错误", "手机号格式错误", "地区不能为空"};
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] != 0) {
                ((EditText) form.findViewById(fields[i])).setText(values[i]);
            }
            click(form.findViewById(R.id.save));
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());
        }
        // None of the six taps may have reached the server.
        assertTrue("nothing saved", serverAddresses().isEmpty());
    }

    @Test
    public void editButtonOpensFilledFormAndSavingChangesTheRow() {
        signIn();
        loadAreas();
        UserAddress zhang = addAddress("Zhang");
        AddressManagerActivity book = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        ListView list = book.findViewById(R.id.listview);
        waitFor("the book", () -> list.getAdapter().getCount() == 1);

        // shownRow is used instead of row so the tap hits the view on screen, which has the
        // button's listener attached.
        click(shownRow(list, 0), R.id.edit);
        AddressEditActivity form = Robolectric.buildActivity(AddressEditActivity.class,
                shadowOf(book).getNextStartedActivity()).setup().get();
        View content = form.findViewById(android.R.id.content);
        // The form arrives filled with the saved address, with its area codes turned back into
        // names.
        assertEquals("Zhang|13800000000|广东省 广州市 天河区|1 Road|door", text(content, R.id.name) + "|"
                + text(content, R.id.mobile) + "|" + text(content, R.id.province) + "|"
                + text(content, R.id.address_detail) + "|" + text(content, R.id.remark));

        ((EditText) form.findViewById(R.id.name)).setText("Zhang San");
        ((EditText) form.findViewById(R.id.address_detail)).setText("2 Road");
        click(form.findViewById(R.id.save));
        waitFor("the save", form::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        waitFor("the changed row", () -> item(list, 0).getConsignee().equals("Zhang San"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("广东省 广州市 天河区 2 Road", text(row(list, 0), R.id.address_detail));
        List<UserAddress> onServer = serverAddresses();
        assertEquals(1, onServer.size());
        // Saving an edited address keeps its id, so the server still holds one address rather than
        // two.
        assertEquals(zhang.getAddressId(), onServer.get(0).getAddressId());
        assertEquals("Zhang San 2 Road 440106", onServer.get(0).getConsignee() + " " + onServer.get(0).getAddress()
                + " " + onServer.get(0).getDistrict());
    }

    @Test
    public void shipDollsFreeAtTwoThenOneForPointsToAPickedAddress() throws Exception {
        int userId = signIn().getUserId();
        loadAreas();
        addAddress("Zhang");
        addAddress("Li");
        // Each winning game leaves one doll in storage, so three dolls can be shipped.
        for (int i = 0; i < 3; i++) {
            playRoom1(true);
        }
        // The account must report 30 points before shipping. Later, the one-doll shipment must
        // leave 20.
        accountWithPoints(30);
        Reply<List<GameInfo>> games = new Reply<>();
        GameManager.getInstance().getGameList(userId, games);
        // The first entry of the game list is taken as the newest doll, the one whose detail
        // screen is opened.
        GameInfo newest = games.data().get(0);

        // "my dolls" → the newest doll's detail → 申请发货
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), BabyDetailActivity.class);
        detailIntent.putExtra("data", newest);
        BabyDetailActivity detail = Robolectric.buildActivity(BabyDetailActivity.class, detailIntent).setup().get();
        View detailView = detail.findViewById(android.R.id.content);
        assertEquals("寄存中", text(detailView, R.id.baby_status));
        click(detail.findViewById(R.id.request));
        AddressRequestActivity ship = Robolectric.buildActivity(AddressRequestActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView dolls = ship.findViewById(R.id.listview);
        View shipView = ship.findViewById(android.R.id.content);
        // The shipping screen lists the three stored dolls and fills in the default address,
        // Zhang.
        waitFor("the deliverable dolls", () -> dolls.getAdapter().getCount() == 3);
        assertEquals("Zhang", text(shipView, R.id.address_name));

        click(ship.findViewById(R.id.save));
        assertEquals("您还未选择娃娃", ShadowToast.getTextOfLatestToast());
        tapRow(dolls, 0);
        // The postage line shows the rule. One doll costs 10 points, with the note that two ship
        // free. Selecting all three is free, and unticking the third leaves two, still free.
        assertEquals("合计：1 邮费：(2个包邮) 10积分", postage(shipView));
        click(ship.findViewById(R.id.select_all));
        assertEquals("合计：3 邮费： 包邮", postage(shipView));
        tapRow(dolls, 2);
        assertEquals("合计：2 邮费： 包邮", postage(shipView));
        // Confirming ships two dolls. The detail screen, still open underneath, must now show the
        // changed status.
        confirmShipment(ship);
        assertEquals("a shipped doll's detail", "未发货", text(detailView, R.id.baby_status));

        // This shipping screen is built without an intent. It lists only the one doll that was not
        // shipped.
        ship = Robolectric.buildActivity(AddressRequestActivity.class).setup().get();
        ListView left = ship.findViewById(R.id.listview);
        shipView = ship.findViewById(android.R.id.content);
        waitFor("the last doll", () -> left.getAdapter().getCount() == 1);
        tapRow(left, 0);
        assertEquals("合计：1 邮费：(2个包邮) 10积分", postage(shipView));
        // Tapping the address opens the address picker for a result.
        click(ship.findViewById(R.id.address_address));
        ShadowActivity.IntentForResult selectIntent = shadowOf(ship).getNextStartedActivityForResult();
        AddressSelectActivity select = Robolectric.buildActivity(AddressSelectActivity.class, selectIntent.intent).setup().get();
        ListView addresses = select.findViewById(R.id.listview);
        waitFor("the addresses", () -> addresses.getAdapter().getCount() == 2);
        click(shownRow(addresses, 1).findViewById(R.id.edit));
        AddressEditActivity form = Robolectric.buildActivity(AddressEditActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.name)).setText("Li Si");
        click(form.findViewById(R.id.save));
        // The edit is saved from inside the picker, whose row must show the new name without the
        // picker being rebuilt.
        waitFor("the edited address in the picker", () -> text(shownRow(addresses, 1), R.id.address_name).equals("Li Si"));
        tapRow(addresses, 1);
        // The picker's result is handed back by hand; the shipping screen then shows the picked
        // address.
        shadowOf(ship).receiveResult(selectIntent.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("Li Si", text(shipView, R.id.address_name));
        // For a single doll, the dialog's fee line states the 10-point charge.
        assertEquals("只发1个娃娃需要支付10积分作为邮费", confirmShipment(ship));
        accountWithPoints(20);

        Reply<List<GameInfo>> after = new Reply<>();
        GameManager.getInstance().getGameList(userId, after);
        // Every game in the list must now be marked delivered, the first two and the last one
        // alike.
        for (GameInfo g : after.data()) {
            assertEquals("doll " + g.getGameId() + " shipped", 1, g.getIsDelivery());
        }
    }

    @Test
    public void shipChecksAddressAndPoints() throws Exception {
        int userId = signIn().getUserId();
        loadAreas();
        playRoom1(true);
        Reply<Void> spend = new Reply<>();
        // Spending points on coins brings the account to 0 points, as the wait below requires.
        ServiceManager.getInstance().pointBuyCoin(spend);
        spend.data();
        accountWithPoints(0);

        AddressRequestActivity ship = Robolectric.buildActivity(AddressRequestActivity.class).setup().get();
        ListView dolls = ship.findViewById(R.id.listview);
        waitFor("the doll", () -> dolls.getAdapter().getCount() == 1);
        tapRow(dolls, 0);
        // With no address saved, the save tap is stopped before any points check.
        click(ship.findViewById(R.id.save));
        assertEquals("请先设置收货地址", ShadowToast.getTextOfLatestToast());
        waitForRequests(); // the screen's address fetch (empty) lands before the new address

        addAddress("Zhang");
        ship = Robolectric.buildActivity(AddressRequestActivity.class).setup().get();
        ListView again = ship.findViewById(R.id.listview);
        waitFor("the doll", () -> again.getAdapter().getCount() == 1);
        tapRow(again, 0);
        click(ship.findViewById(R.id.save));
        // With an address but no points, one doll is refused with a toast, and no shipments dialog
        // opens.
        assertEquals("积分不足，2个包邮，再抓1个", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShipmentsDialog);
    }

    // ---- helpers

    private static void loadAreas() {
        // init() starts loading the area table. The wait polls until province 440000 has cities,
        // which the address names depend on.
        AddressManager.getInstance().init();
        waitFor("the area table", () -> !AddressManager.getInstance().getAddress(440000, 0, 0).isEmpty());
    }

    private static List<UserAddress> serverAddresses() {
        Reply<List<UserAddress>> list = new Reply<>();
        AddressManager.getInstance().getAddressList(list);
        return list.data();
    }

    private static UserAddress defaultOf(List<UserAddress> list) {
        for (UserAddress a : list) {
            if (a.getIsDefault() == 1) {
                return a;
            }
        }
        return null;
    }

    private static void accountWithPoints(int points) {
        AccountManager.getInstance().updateAccountInfo();
        // The account info can be null until the reply arrives, so it is checked before the
        // points.
        waitFor(points + " points", () -> AccountManager.getInstance().getAccountInfo() != null
                && AccountManager.getInstance().getAccountInfo().getAvailablePoints() == points);
    }

    /** Shows the shipments dialog with 申请发货, confirms it, waits for the screen to close; the dialog's fee line. */
    private static String confirmShipment(AddressRequestActivity ship) {
        click(ship.findViewById(R.id.save));
        // The cast takes the latest dialog to be the shipments dialog; any other dialog fails with
        // a ClassCastException.
        ShipmentsDialog dialog = (ShipmentsDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The fee text is read from the dialog's window by way of the confirm button's root view.
        String fee = text(dialog.findViewById(R.id.confirm).getRootView(), R.id.text_2);
        click(dialog.findViewById(R.id.confirm));
        waitFor("the delivery", ship::isFinishing);
        return fee;
    }

    private static String postage(View screen) {
        return text(screen, R.id.count) + " " + text(screen, R.id.text_of_postage) + " " + text(screen, R.id.cost);
    }

    private static UserAddress item(ListView list, int position) {
        return (UserAddress) list.getAdapter().getItem(position);
    }

    /** The row view the list's adapter makes for position. */
    private static View row(ListView list, int position) {
        // The adapter is given no view to reuse, so it builds a fresh view that shows the current
        // data. This view is not on screen, and tapping it reaches no listener.
        return list.getAdapter().getView(position, null, list);
    }

    /** The list's row at the position as the screen shows it, scrolled into view as a finger would. */
    private static View shownRow(ListView list, int position) {
        idle();
        // A row outside the visible range is scrolled to with setSelection. Child views are
        // indexed from the first visible position, not from the start of the list.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            idle();
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " is not on the screen", row);
        return row;
    }

    private static void tapRow(ListView list, int position) {
        assertTappable(shownRow(list, position));
        // The item click goes through the list, the same as a tap on a row, and only after the
        // on-screen row has passed the reachability check.
        shadowOf(list).performItemClick(position);
        idle();
    }
}
