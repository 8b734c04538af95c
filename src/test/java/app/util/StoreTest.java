package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    @Test
    public void mmkvStoreReadsBackWhatItWrote() {
        Context context = RuntimeEnvironment.getApplication();
        MmkvStore.init(context);

        MmkvStore.putString("channel", "store");
        MmkvStore.putInt("count", 3);
        MmkvStore.putBoolean("shown", true);
        assertEquals("store", MmkvStore.getString("channel", ""));
        assertEquals(3, MmkvStore.getInt("count", 0));
        assertTrue(MmkvStore.getBoolean("shown", false));
        assertEquals(7, MmkvStore.getInt("missing", 7));

        MmkvStore.remove("channel");
        assertNull(MmkvStore.getString("channel", null));
        assertTrue(MmkvStore.getMMKV().contains("count"));
    }

    @Test
    public void prefsStoreKeepsKeysApartByPrefix() {
        PrefsStore.init(RuntimeEnvironment.getApplication());

        PrefsStore.putBoolean2("pay", "agreed", true);
        PrefsStore.putLong2("pay", "last", 42L);
        assertTrue(PrefsStore.getBoolean("pay", "agreed", false));
        assertFalse(PrefsStore.getBoolean("ad", "agreed", false));
        assertEquals(42L, PrefsStore.getLong("pay", "last", 0L));
        assertTrue(PrefsStore.contains("pay", "last"));
    }
}
