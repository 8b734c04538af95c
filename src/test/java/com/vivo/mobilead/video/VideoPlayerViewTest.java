package com.vivo.mobilead.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.vivo.ad.model.AdModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {

    @Test
    public void playingToTheEndReportsStartThenCompletion() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        VideoPlayerView player = new VideoPlayerView(activity);
        player.setMediaCallback(new VideoPlaybackListener() {
            @Override public void onVideoPrepared() { events.add("prepared"); }
            @Override public void onVideoStart() { events.add("start"); }
            @Override public void onVideoPause() { events.add("pause"); }
            @Override public void onVideoResume() { events.add("resume"); }
            @Override public void onVideoCompletion() { events.add("completion"); }
            @Override public void onVideoProgress(long position, long duration) { }
            @Override public void onVideoError(int what, int extra, String message) { events.add("error"); }
        });
        player.setData(new AdModel());
        player.play();
        for (int i = 0; i < 50 && !events.contains("completion"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("start", events.get(0));
        assertEquals("completion", events.get(events.size() - 1));
        assertFalse(player.isPlaying());
    }
}
