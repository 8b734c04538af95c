package com.vivo.unionsdk.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.vivo.unionsdk.m.update.PluginRegistry;
import com.vivo.unionsdk.m.update.VersionInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Only a released, newer plug-in whose file and signature check out is loaded. */
@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private VersionInfo version(File file, int status, int versionCode, String digest) {
        VersionInfo info = new VersionInfo();
        info.packageName = "sdk.plugin";
        info.downloadUrl = file.getPath();
        info.status = status;
        info.versionCode = versionCode;
        info.fileName = digest;
        return info;
    }

    @Test
    public void refusesPlugInsThatAreOldUnreleasedOrUnverified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = folder.newFile("plugin.apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0x50, 0x4b, 3, 4});
        }

        assertFalse(PluginLoader.loadPlugin(app, version(file, 1, 4771, null)));
        assertFalse(PluginLoader.loadPlugin(app, version(file, 0, 5000, null)));
        assertFalse(PluginLoader.loadPlugin(app, version(file, 1, 5000, null)));
        assertFalse(PluginLoader.loadPlugin(app, version(file, 1, 5000, "")));
        assertFalse(PluginLoader.loadPlugin(app, null));
        assertNull(PluginRegistry.getInstance(app).getNewestVersion());
    }
}
