package com.vivo.mobilead.unified.base.template.widget;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.VideoView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.video.VideoPlaybackListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdVideoViewTest {

    @Test
    public void theVideoPlaysItsAddressAndItsEndReachesTheListener() {
        AdVideoView video = new AdVideoView(new VafContext(RuntimeEnvironment.getApplication()), new ViewCache());
        final List<String> events = new ArrayList<>();
        video.setPlaybackListener(new VideoPlaybackListener() {
            @Override public void onVideoPrepared() { events.add("prepared"); }
            @Override public void onVideoStart() { events.add("start"); }
            @Override public void onVideoPause() { events.add("pause"); }
            @Override public void onVideoResume() { events.add("resume"); }
            @Override public void onVideoCompletion() { events.add("completion"); }
            @Override public void onVideoProgress(long position, long duration) { }
            @Override public void onVideoError(int what, int extra, String message) { events.add("error " + what); }
        });
        video.start();
        assertEquals(0, events.size());

        video.setVideoId("file:///data/local/ad.mp4");
        video.start();
        VideoView player = (VideoView) ((FrameLayout) video.getNativeView()).getChildAt(0);
        ShadowVideoView shadow = Shadows.shadowOf(player);
        assertEquals("file:///data/local/ad.mp4", shadow.getVideoURIString());
        video.pause();
        shadow.getOnCompletionListener().onCompletion(null);
        shadow.getOnErrorListener().onError(null, 1, -1004);
        assertEquals("[start, pause, completion, error 1]", events.toString());
    }
}
