package app.image.decode;

/** The image decoder's AVIF switches and its decode counts. */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    public volatile boolean avifEnabled = true;
    public volatile boolean avifBlocked;
    public volatile int avifDecoded;
    public volatile int avifFailed;
    public volatile int avifNullBitmaps;
    public volatile int imagesDecoded;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public boolean isAvifEnabled() {
        return avifEnabled;
    }

    public boolean isAvifBlocked() {
        return avifBlocked;
    }

    public void onAvifDecodeSuccess() {
        avifDecoded++;
    }

    public void onAvifDecodeFailed() {
        avifFailed++;
    }

    public void onAvifNullBitmap() {
        avifNullBitmaps++;
    }

    public void onImageDecodeSuccess() {
        imagesDecoded++;
    }
}
