// Stand-in for the channel's ExoPlayer fork (com.vivo.google.android.exoplayer3), not on Maven Central:
// only the player-type constants VideoPlayerView names.
package com.vivo.google.android.exoplayer3.extend;

public class VideoConstant {

    public enum PlayerType {
        EXO,
        MEDIA
    }
}
