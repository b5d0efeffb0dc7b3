package com.lanvitor.hnc.model.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppRunner;

@RunWith(AppRunner.class)
public class DbHelperTest {

    /** The login is kept under userid/username/password, as the app's login storage does, and delUser drops it. */
    @Test
    public void storesLoginAndDropsItOnLogout() {
        DbHelper db = DbHelper.getInstance(RuntimeEnvironment.getApplication());
        db.put("userid", "7");
        db.put("username", "13800000000");
        db.put("password", "secret1");
        assertEquals("13800000000", db.get("username"));
        assertEquals("secret1", db.get("password"));

        db.delUser();
        assertNull(db.get("username"));
        assertNull(db.get("userid"));
    }

    /** addOneByKey appends to the stored array, and history keys come back in key order. */
    @Test
    public void appendsAndFindsKeysInOrder() {
        DbHelper db = DbHelper.getInstance(RuntimeEnvironment.getApplication());
        db.addOneByKey("words", "a");
        db.addOneByKey("words", "b");
        assertArrayEquals(new Object[]{"a", "b"}, db.getObjectArray("words", String.class));

        db.put("history:200", "y");
        db.put("history:100", "x");
        assertArrayEquals(new String[]{"history:100", "history:200"}, db.findKeys("history:"));
    }
}
