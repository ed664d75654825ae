package com.velvabex.zww.data.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velvabex.zwsrv.app.model.AccountLogInfo;
import com.velvabex.zwsrv.app.model.NoticeInfo;
import com.velvabex.zwsrv.app.model.UserAddress;
import com.velvabex.zwsrv.app.model.UserAddressEditInfo;
import com.velvabex.zwsrv.app.model.UserInfo;
import com.velvabex.zww.ServerTest;
import com.velvabex.zww.data.UrlConstants;
import com.velvabex.zww.data.db.DatabaseManager;
import com.velvabex.zww.data.request.RequestDeliveryRequest;
import com.velvabex.zww.util.SharePrefsManager;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ServiceManagerTest extends ServerTest {

    @Test
    public void errorRepliesReachOnExceptionWithTheirCode() {
        Reply<List<NoticeInfo>> signedOut = new Reply<>();
        ServiceManager.getInstance().getNoticeList(signedOut);
        assertEquals(401, signedOut.code());

        signIn();
        Reply<Integer> invite = new Reply<>();
        ServiceManager.getInstance().inputInviteCode("NOSUCHCODE", invite);
        assertEquals(1008, invite.code());
        assertEquals(0, AccountManager.getInstance().getUserinfo().getInvitorId());

        System.setProperty(UrlConstants.SERVER_PROPERTY, "http://127.0.0.1:1/");
        Reply<Integer> unreachable = new Reply<>();
        ServiceManager.getInstance().pointToCoin(unreachable);
        assertEquals(-1, unreachable.code());
    }

    @Test
    public void emptyListReachesCallbackAsEmptyList() {
        signIn();
        Reply<List<AccountLogInfo>> recharges = new Reply<>();
        ServiceManager.getInstance().getRechangeList(recharges);
        assertEquals(Collections.emptyList(), recharges.data());
    }

    @Test
    public void loginStoresTokenAndUserBeforeCallback() {
        final UserInfo[] atCallback = new UserInfo[1];
        Reply<Void> login = new Reply<Void>() {
            @Override
            public void onDataReceived(Void data) {
                atCallback[0] = AccountManager.getInstance().isLogin() ? AccountManager.getInstance().getUserinfo() : null;
                super.onDataReceived(data);
            }
        };
        ServiceManager.getInstance().login("alice", "password", "username", login);
        login.data();
        assertNotNull("signed in with a user when the callback ran", atCallback[0]);
        assertTrue(atCallback[0].getUserId() > 0);
        assertEquals(AccountManager.getInstance().getToken(), SharePrefsManager.getInstance().getString(AccountManager.PREF_TOKEN));

        // the stored token is sent: a signed-in call succeeds
        Reply<List<NoticeInfo>> notices = new Reply<>();
        ServiceManager.getInstance().getNoticeList(notices);
        assertTrue(notices.data().size() > 0);

        Reply<Void> wrong = new Reply<>();
        ServiceManager.getInstance().login("alice", "other", "username", wrong);
        assertEquals(1002, wrong.code());
    }

    @Test
    public void signInStatusTurnsNegativeOnceSignedInToday() {
        signIn();
        Reply<Integer> before = new Reply<>();
        ServiceManager.getInstance().getSignInStatus(before);
        assertTrue("a new user may sign in", before.data() >= 0);

        Reply<Integer> day = new Reply<>();
        ServiceManager.getInstance().signIn(day);
        assertEquals(1, (int) day.data());

        Reply<Integer> after = new Reply<>();
        ServiceManager.getInstance().getSignInStatus(after);
        assertEquals(-1, (int) after.data());
    }

    @Test
    public void deliveryPaidInCoinsLowersCachedCoins() throws Exception {
        signIn();
        UserAddress address = addAddress("Zhang");
        int gameId = playRoom1(true);

        ServiceManager.getInstance().getAccount();
        waitFor("the account", () -> AccountManager.getInstance().getAccountInfo() != null);
        int before = AccountManager.getInstance().getAccountInfo().getAvailableCoins();

        Reply<Void> delivery = new Reply<>();
        GameManager.getInstance().requestDelivery(Collections.singletonList(gameId), address.getAddressId(),
                RequestDeliveryRequest.SHIPPING_PAY_WAY_COINS, delivery);
        delivery.data();
        // one doll ships for 10 coins (free from two dolls on)
        assertEquals(before - 10, AccountManager.getInstance().getAccountInfo().getAvailableCoins());
    }

    @Test
    public void addressCacheIsPerUser() {
        int first = signIn("first").getUserId();
        addAddress("Li");
        List<UserAddress> cached = DatabaseManager.getInstance().getAddressManager().query();
        assertEquals(1, cached.size());
        assertEquals("Li", cached.get(0).getConsignee());

        assertNotEquals(first, signIn("second").getUserId());
        assertTrue(DatabaseManager.getInstance().getAddressManager().query().isEmpty());
    }

    private static UserAddress addAddress(String consignee) {
        UserAddressEditInfo edit = new UserAddressEditInfo();
        edit.setConsignee(consignee);
        edit.setMobile("13800000000");
        edit.setProvince(440000);
        edit.setCity(440100);
        edit.setDistrict(440106);
        edit.setAddress("1 Road");
        Reply<UserAddress> saved = new Reply<>();
        AddressManager.getInstance().addAddress(edit, saved);
        return saved.data();
    }
}
