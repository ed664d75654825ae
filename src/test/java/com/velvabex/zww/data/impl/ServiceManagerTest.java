/*
 * Runs ServiceManager and ClientManager calls against the test server and checks their replies or
 * the state they leave behind. The sign-in test depends on call order: it reads the status, signs
 * in, then reads the status again. The address test depends on a second sign-in switching the
 * address cache to that user's own database file. The last test swaps in its own default
 * uncaught-exception handler so crashes on background threads are recorded, and puts the old
 * handler back in finally.
 */
package com.velvabex.zww.data.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.velvabex.zwsrv.app.model.PlatConfig;
import com.velvabex.zwsrv.app.model.UserAddress;
import com.velvabex.zww.MyApplication;
import com.velvabex.zww.ServerTest;
import com.velvabex.zww.data.db.DatabaseManager;
import com.velvabex.zww.data.db.DbHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class ServiceManagerTest extends ServerTest {

    @Test
    public void signInStatusTurnsNegativeOnceSignedInToday() {
        signIn();
        Reply<Integer> before = new Reply<>();
        ServiceManager.getInstance().getSignInStatus(before);
        assertTrue("a new user may sign in", before.data() >= 0);

        Reply<Integer> day = new Reply<>();
        ServiceManager.getInstance().signIn(day);
        // A fresh user's first sign-in is expected to reply 1.
        assertEquals(1, (int) day.data());

        Reply<Integer> after = new Reply<>();
        ServiceManager.getInstance().getSignInStatus(after);
        // Once today's sign-in is done, the status reply is expected to be -1 rather than a value
        // of 0 or more.
        assertEquals(-1, (int) after.data());
    }

    @Test
    public void addressCacheIsPerUser() {
        int first = signIn("first").getUserId();
        addAddress("Li");
        List<UserAddress> cached = DatabaseManager.getInstance().getAddressManager().query();
        assertEquals(1, cached.size());
        assertEquals("Li", cached.get(0).getConsignee());

        int second = signIn("second").getUserId();
        assertNotEquals(first, second);
        // An empty list shows that the first user's "Li" address is not served to the second user.
        assertTrue(DatabaseManager.getInstance().getAddressManager().query().isEmpty());
        assertTrue(MyApplication.getContext().getDatabasePath(DbHelper.DATABASE_NAME + second).exists());
    }

    @Test
    public void signInImagesReplyWithoutListCrashesNothing() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on any thread go into crashes instead of passing unnoticed.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            ClientManager.getInstance().init();
            PlatConfig signIn = new PlatConfig();
            signIn.setName("kSignin");
            // no "list": without a token this path answers {"code":401,"msg":"未登录"}
            signIn.setValue("{\"domain\":\"" + server.baseUrl() + "signin/v1/get_signin\"}");
            ClientManager.getInstance().getPlatConfigList().add(signIn);
            ClientManager.getInstance().getSignInConfig();
            // The config reply is handled asynchronously, so the test waits before checking for
            // crashes.
            Thread.sleep(1000);
            // Comparing against "[]" puts any recorded exceptions in the failure message.
            assertEquals("[]", crashes.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
