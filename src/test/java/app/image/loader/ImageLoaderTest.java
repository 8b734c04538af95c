package app.image.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    /** What an ad view hears for one image. */
    private static class Heard implements ImageLoader.LoadListener {
        Bitmap bitmap;
        String error;

        @Override
        public void onFailure2(String url, String message) {
            error = message;
        }

        @Override
        public void onSuccess(String url, Bitmap loaded) {
            bitmap = loaded;
        }

        boolean await() throws InterruptedException {
            for (int i = 0; i < 500 && bitmap == null && error == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return bitmap != null || error != null;
        }
    }

    @Test
    public void anImageOnDiskIsHandedToTheAdView() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ad-image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = "http://127.0.0.1:1/ad-image.png";
        ImageLoader loader = ImageLoader.getShared();
        loader.pathCache.put(url, file.getAbsolutePath());

        Heard heard = new Heard();
        loader.fetchBitmap(RuntimeEnvironment.getApplication(), url, heard);
        heard.await();

        assertNotNull(heard.bitmap);
        assertEquals(40, heard.bitmap.getWidth());
    }

    @Test
    public void aCachedPathWhoseFileIsGoneIsAFailure() throws Exception {
        String url = "http://127.0.0.1:1/gone.png";
        ImageLoader loader = ImageLoader.getShared();
        loader.pathCache.put(url, new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getAbsolutePath());

        Heard heard = new Heard();
        loader.loadFromCache(url, heard);
        heard.await();

        assertNotNull(heard.error);
    }
}
