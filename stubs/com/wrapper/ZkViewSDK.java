package com.wrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.util.Map;

/**
 * Stand-in for the interactive widget SDK (an outside renderer of interactive ad pages packed in a file). It cannot
 * render a page: for a package file that exists it hands back a plain empty view and tells the callback the page
 * failed to load; for none it hands back nothing. There is no video in it, so pause/resume/mute have nothing to act on.
 */
public class ZkViewSDK {

    private static final ZkViewSDK INSTANCE = new ZkViewSDK();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ZkViewSDK getInstance() {
        return INSTANCE;
    }

    public View loadFullView(Activity activity, Context appContext, String path, boolean fullScreen, Map<String, Object> params,
                             int style, Map<String, Object> extra, final ActionCallBack callBack) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        View view = new FrameLayout(activity);
        final String source = path;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onLoadFailed(null, source, null);
                }
            }
        });
        return view;
    }

    public void pause(View view) {
    }

    public void resume(View view) {
    }

    public void release(View view) {
    }

    public void setVideoMute(View view, boolean mute) {
    }

    /** What happened in a page. */
    public static class Event {
    }

    public interface ActionCallBack {
        void preLoadInfo(Map map, Map extra);

        void onLoadSuccess(Map map, String source, int code, Map extra);

        void doAction(Map map, String source, Event event, String action, int code, Map extra);

        void doAdClick(Map map, String source, Event event, int area, String action, int code, Map extra);

        void doOtherAction(Map map, String source, Event event, int code, Map extra);

        void onVideoStart(Map map, String source, int position, int duration, Map extra);

        void onVideoPlayEnd(Map map, String source, int position, int duration, int code, Map extra);

        void onLoadFailed(Map map, String source, Map extra);

        void onVideoProgress(Map map, String source, int position, int duration, int code, Map extra);

        void onVideoPause(Map map, String source, int position, int duration, int code, Map extra);

        void onSceneExpose(Map map, String source, String scene, int code, Map extra);
    }
}
