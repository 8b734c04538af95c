// Stand-in for the native AVIF decoder library (outside code): decodes with android-all's BitmapFactory,
// so it reads what the platform can decode and reports an error otherwise.
package com.tencent.libavif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class AvifDecoder {
    private final byte[] data;
    private Bitmap frame;

    private AvifDecoder(byte[] data) {
        this.data = data;
    }

    public static AvifDecoder fromByteArray(byte[] data) {
        return new AvifDecoder(data);
    }

    /** 0 when the next frame was decoded. */
    public int nextImage() {
        frame = BitmapFactory.decodeByteArray(data, 0, data.length);
        return frame != null ? 0 : 1;
    }

    public String getDiag() {
        return frame != null ? "" : "undecodable image";
    }

    public int getWidth() {
        return frame.getWidth();
    }

    public int getHeight() {
        return frame.getHeight();
    }

    public AvifImage getScaledImage(int width, int height) {
        return new AvifImage(Bitmap.createScaledBitmap(frame, width, height, true));
    }

    public void reset() {
        frame = null;
    }

    public void destroy() {
        frame = null;
    }
}
