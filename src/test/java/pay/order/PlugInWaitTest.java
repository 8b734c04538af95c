package pay.order;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.di.AppContextHelper;
import app.launch.AdManager;
import app.util.MmkvStore;

import com.extension.plugin.api.ExtensionPlugin;
import com.pay.vivo.VivoPayChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A pay plug-in of pay type 107 (as ShellApplication is) holds back channel 107 until it says it is ready. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own, so that no other test has initialized PayManager yet
@Config(application = android.app.Application.class, instrumentedPackages = {"com.extension.plugin.api"})
public class PlugInWaitTest {
    public static class PayPlugIn107 extends ExtensionPlugin {
        @Override
        public int getPayType() {
            return 107;
        }
    }

    @Test
    public void channel107WaitsForItsPlugInToBeReady() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHelper.getInstance().attachApplication(app);
        MmkvStore.init(app);
        AdManager.getInstance().applicationOnCreate(app);
        PayManager manager = PayManager.getManager();
        manager.initCommon(app);
        PayManager.pluginClassNames.add(VivoPayChannel.class.getName());
        PayManager.extensionClassNames.add(PayPlugIn107.class.getName());

        manager.applicationAttachBaseContext(app, app);
        manager.init(app);
        assertFalse(manager.getPayChannel(107).isInited());

        manager.applicationOnCreate(app);
        assertFalse(manager.getPayChannel(107).isInited());
        manager.extensionPlugins.get(0).onInitFinish();
        assertTrue(manager.getPayChannel(107).isInited());
    }
}
