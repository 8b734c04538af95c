// Stand-in for an ad network SDK's express ad size (app.ads.sdk): width and height in layout terms.
package app.ads.sdk.ads.nativead;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
