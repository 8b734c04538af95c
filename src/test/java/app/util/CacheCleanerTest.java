package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Clearing the app's data (the remote config's restart dialog does it) empties its cache and files folders, nested
// folders too, and the folders it is handed.
@RunWith(RobolectricTestRunner.class)
public class CacheCleanerTest {

    @Test
    public void clearAllEmptiesCacheFilesAndGivenFolders() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File cached = new File(context.getCacheDir(), "img/cover.png");
        File saved = new File(context.getFilesDir(), "save.dat");
        File other = new File(context.getDir("extra", Context.MODE_PRIVATE), "a/b.txt");
        for (File f : new File[]{cached, saved, other}) {
            f.getParentFile().mkdirs();
            assertTrue(f.createNewFile());
        }

        CacheCleaner.clearAll(context, context.getDir("extra", Context.MODE_PRIVATE).getPath());

        assertFalse(cached.exists());
        assertFalse(cached.getParentFile().exists());
        assertFalse(saved.exists());
        assertFalse(other.exists());
    }
}
