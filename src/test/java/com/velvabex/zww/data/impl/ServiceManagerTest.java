package com.velvabex.zww.data.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.velvabex.zwsrv.app.model.UserAddress;
import com.velvabex.zww.ServerTest;
import com.velvabex.zww.data.db.DatabaseManager;

import java.util.List;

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
        assertEquals(1, (int) day.data());

        Reply<Integer> after = new Reply<>();
        ServiceManager.getInstance().getSignInStatus(after);
        assertEquals(-1, (int) after.data());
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
}
