// Stand-in for a video player library's ad video view (sdk.video.player, not in the tree): plays a video url
// on the platform's VideoView and tells its listener start, pause, completion and errors.
package sdk.video.player.core.api;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.VideoView;

import sdk.video.player.error.api.VideoError;

public class MediaView extends FrameLayout {
    private final VideoView videoView;
    private VideoStateListener listener;

    public MediaView(Context context, String videoUrl) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onVideoComplete(MediaView.this);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    listener.onVideoError(MediaView.this, new VideoError(what, String.valueOf(extra)));
                }
                return true;
            }
        });
    }

    public void setVideoStateListener(VideoStateListener listener) {
        this.listener = listener;
    }

    public void startPlay() {
        videoView.start();
        if (listener != null) {
            listener.onVideoStart(this);
        }
    }

    public void destroy() {
        videoView.stopPlayback();
    }
}
