package app.floatmenu;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

// The game's background music: one looping MediaPlayer on an asset file, paused and resumed by the music switch.
public class FeeInfo {
    private static FeeInfo instance;
    private final Context context;
    private MediaPlayer player;
    private boolean mIsPaused;

    private FeeInfo(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FeeInfo getInstance(Context context) {
        if (instance == null) {
            instance = new FeeInfo(context);
        }
        return instance;
    }

    public synchronized void playBackgroundMusic(String assetName, boolean loop) {
        release();
        try (AssetFileDescriptor fd = context.getAssets().openFd(assetName)) {
            player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setLooping(loop);
            player.prepare();
            player.start();
            mIsPaused = false;
        } catch (IOException | RuntimeException e) {
            release();
        }
    }

    public synchronized void pauseBackgroundMusic() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        mIsPaused = true;
    }

    public synchronized void resumeBackgroundMusic() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
        mIsPaused = false;
    }

    public synchronized boolean ismIsPaused() {
        return mIsPaused;
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
