package com.vivo.mobilead.video;

/** What a player tells of its playback: prepared, start, progress, pause, resume, completion, error (and buffering). */
public interface VideoPlaybackListener {

    void onVideoPrepared();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onVideoProgress(long position, long duration);

    void onVideoError(int what, int extra, String message);

    default void onVideoBuffering() {
    }

    default void onBufferingUpdate(int percent) {
    }
}
