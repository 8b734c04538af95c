package com.vivo.ad.view.gif;

import java.util.ArrayList;
import java.util.List;

/** What GifDecoder.parse reads from a GIF: its size, colour table, loop count and frames; status 0 = ok, 1 = bad data, 2 = no data. */
public class GifHeader {

    public int status = 0;
    public int frameCount = 0;
    public GifFrame currentFrame;
    public final List<GifFrame> frames = new ArrayList<>();
    public int[] gct;
    public boolean gctFlag;
    public int gctSize;
    public int bgIndex;
    public int bgColor;
    public int pixelAspect;
    public int width;
    public int height;
    public int loopCount = -1;
}
