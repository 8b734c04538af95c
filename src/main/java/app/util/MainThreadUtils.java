/*
 * Posts runnables to one shared Handler from MainHandler.create(). The holder class delays
 * creating it until first use, and class initialization runs only once.
 */
package app.util;

import android.os.Handler;

import app.MainHandler;

public class MainThreadUtils
{

    public static class HandlerHolder {
        public static final Handler handler = MainHandler.create();
        
        public static Handler getHandler() { return handler; }
    }

    public static Handler getMainHandler() {
        return HandlerHolder.getHandler();
    }

    public static void post(Runnable runnable) {
    	HandlerHolder.getHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HandlerHolder.getHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * post2 and postDelayed2 only delegate to post and postDelayed.
     */
    public static void post2(Runnable runnable) {
        post(runnable);
    }

    public static void postDelayed2(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    /**
     * Goes through MainThread instead of the shared handler.
     */
    public static void runOnMainThread(Runnable runnable) {
        MainThread.runOnMainThread(runnable);
    }
}
