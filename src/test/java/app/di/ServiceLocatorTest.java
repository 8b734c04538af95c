package app.di;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {
    @Test
    public void theLocatorLoadsWhenAServiceHasNoImplementationInTheBuild() {
        // nothing implements ResumeCallbacks: the locator's fields still load, that one stays empty
        assertNull(ServiceLocator.resumeCache);
        assertNull(CommandRunner.instance.get(Runnable.class));
    }
}
