package com.vivo.ad.view.gif;

/** One frame of a GIF as GifDecoder reads it: position and size, local colour table, disposal, transparency, delay (ms). */
public class GifFrame {

    public int ix;
    public int iy;
    public int iw;
    public int ih;
    public boolean interlace;
    public boolean transparency;
    public int dispose;
    public int transIndex;
    public int delay;
    public int bufferFrameStart;
    public int[] lct;
}
