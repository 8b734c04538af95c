package com.vivo.ad.view.gif;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GifDecoderTest {

    /** A 2x1 GIF89a with a two-colour table and two frames, the second one delayed 50 (x 10 ms), looping for ever. */
    static byte[] twoFrameGif() {
        int[] b = {
                'G', 'I', 'F', '8', '9', 'a', 2, 0, 1, 0, 0x80, 0, 0,
                0xff, 0, 0, 0, 0xff, 0,
                0x21, 0xff, 11, 'N', 'E', 'T', 'S', 'C', 'A', 'P', 'E', '2', '.', '0', 3, 1, 0, 0, 0,
                0x21, 0xf9, 4, 0, 10, 0, 0, 0,
                0x2c, 0, 0, 0, 0, 2, 0, 1, 0, 0, 2, 2, 0x04, 0x0a, 0,
                0x21, 0xf9, 4, 0x05, 50, 0, 1, 0,
                0x2c, 0, 0, 0, 0, 2, 0, 1, 0, 0, 2, 2, 0x04, 0x0a, 0,
                0x3b};
        byte[] data = new byte[b.length];
        for (int i = 0; i < b.length; i++) {
            data[i] = (byte) b[i];
        }
        return data;
    }

    @Test
    public void parsesSizeColoursAndFrames() {
        GifHeader header = new GifDecoder().setData(twoFrameGif()).parse();
        assertEquals(0, header.status);
        assertEquals(2, header.width);
        assertEquals(1, header.height);
        assertEquals(0xffff0000, header.gct[0]);
        assertEquals(2, header.frameCount);
        assertEquals(100, header.frames.get(0).delay);
        assertEquals(500, header.frames.get(1).delay);
        assertEquals(1, header.frames.get(1).dispose);
        assertEquals(true, header.frames.get(1).transparency);
        assertEquals(2, header.frames.get(1).iw);
    }

    @Test
    public void cutDataAndNoDataAreErrors() {
        byte[] gif = twoFrameGif();
        byte[] cut = java.util.Arrays.copyOf(gif, 30);
        assertEquals(1, new GifDecoder().setData(cut).parse().status);
        assertEquals(2, new GifDecoder().setData(null).parse().status);
    }
}
