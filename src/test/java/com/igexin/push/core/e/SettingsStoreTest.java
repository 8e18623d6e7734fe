/*
 * Checks that loading the push settings from an in-memory database creates the device identity and
 * install key when they are missing. It also checks that the SettingStore setters and its reset
 * write through to the static PushConfig fields. The service is created first so the core and the
 * stores exist before any of them is called.
 */
package com.igexin.push.core.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.storage.SettingStore;
import com.igexin.sdk.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    /**
     * The push database's file name is hidden (""), so the service's database does not open and the stores load
     * nothing from it. On a database that opens, loading the settings makes what is missing: the device's stored
     * identity (at most 62 characters) and the install key; their table and column names are hidden too, so the
     * reads and writes of the items find no table. The setters keep their values in the service's state, and a
     * reset makes a new identity.
     */
    @Test
    public void settingsLoadMakeTheMissingIdentityAndSettersKeepTheirValues() {
        Robolectric.buildService(PushService.class).create();
        // Both fields are cleared first, so the later non-null checks prove the load created them
        // rather than reading values left by another test.
        PushConfig.storedIdentity = null;
        PushConfig.secretKey = null;
        PushCore.Instance.getInstance().openDatabase();
        assertNull(PushConfig.storedIdentity);

        // SQLiteDatabase.create(null) gives a fresh in-memory database, so loadTasks always starts
        // from an empty store.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        SettingsTable.getInstance().loadTasks(db);
        String identity = PushConfig.storedIdentity;
        assertNotNull(identity);
        assertTrue(identity.length() <= 62);
        assertNotNull(PushConfig.secretKey);
        assertNull(SettingsTable.readString(db, 3));

        SettingStore.getInstance().setLimit(3);
        SettingStore.getInstance().setLastDate("d");
        assertEquals(3, PushConfig.dailyCount);
        assertEquals("d", PushConfig.lastDate);
        // The identity was captured before the reset, so the inequality shows that resetState
        // replaced it rather than keeping it.
        SettingStore.resetState();
        assertNotEquals(identity, PushConfig.storedIdentity);
    }
}
