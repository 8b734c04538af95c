/*
 * Plays a background-music asset under a remote on/off switch and tracks the music state through
 * boolean flags in MmkvStore. initMusic starts playback only when openBgMusic returns true and the
 * asset is present, and it waits 2.5 s before doing so. onPause and onResume pause or resume the
 * player through FeeInfo only when their stored flag is true, and the first resume in a process is
 * delayed by 10 s. openMusicSw toggles the player based on FeeInfo's paused state and reports the
 * new state to a MusicCallback.
 */
package app.floatmenu;

import app.launch.AdManager;
import app.config.remote.AppConfig;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.MainThreadUtils;
import app.util.MmkvStore;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.IOException;

public class BgMusicManager {


    private static final String KEY_PLAY_MUSIC = TextDecoding.decode(new byte[]{}, 60);
    private static final String KEY_OPEN_MUSIC = StringDecoder.decode(new byte[]{}, 115);
    private static final String MUSIC_FILE_NAME = StringDecoder.decode(new byte[]{}, 178);


    /**
     * 检测assets资源文件夹下 是否存在指定音乐文件
     *
     * @return true:存在,false:不存在
     */
    private static boolean checkIfBgmExists(Context context) {
        AssetManager assetManager = context.getAssets();
        try {
            // An empty path lists only the top-level entries of assets, and names are compared
            // exactly, so a file in a subfolder never matches.
            String[] allFileNames = assetManager.list("");
            for (String fileName : allFileNames) {
                if (fileName.equals(TextDecoding.decode(new byte[]{}, 23))) {
                    return true;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Static and reset only when the process starts, so only the first onResume call takes the
     * delayed path.
     */
    private static boolean isfirst = true;


    public static void initMusic(){
        // With the switch off, nothing is scheduled and no flag is written.
        if (!openBgMusic()) return;
        MainThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                // The context is read when the runnable runs, 2500 ms later, rather than when
                // initMusic is called.
                Context context = AdManager.getInstance().getContext();
                if(checkIfBgmExists(context)){
                    FeeInfo.getInstance(context).playBackgroundMusic(StringDecoder.decode(new byte[]{}, 63),true);
                    MmkvStore.putBoolean(TextDecoding.decode(new byte[]{}, 40),true);
                }
            }
        },2500);

    }


    /*
     * @Description 背景音乐暂停，重写activity的onPause
     */
    public static void onPause(){
        // The default is false, so nothing is paused until the flag has been stored as true.
        boolean apply = MmkvStore.getBoolean(TextDecoding.decode(new byte[]{}, 123), false);
        if (apply)
        FeeInfo.getInstance(AdManager.getInstance().getCurrentActivity()).pauseBackgroundMusic();
    }

    /*
     * @Description 背景音乐继续播放，重写activity的onResume
     */
    public static void onResume(){
        if(isfirst){
            // The resume is scheduled 10 * 1000 = 10000 ms ahead, and isfirst is cleared straight
            // away. A second onResume within those 10 s therefore resumes at once, and the delayed
            // runnable still resumes again later if its flag is true.
            MainThreadUtils.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    boolean apply = MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 161), false);
                    if (apply)
                        FeeInfo.getInstance(AdManager.getInstance().getCurrentActivity()).resumeBackgroundMusic();
                }
            },10*1000);
            isfirst = false;
        }else {
            boolean apply = MmkvStore.getBoolean(TextDecoding.decode(new byte[]{}, 239), false);
            if (apply)
            FeeInfo.getInstance(AdManager.getInstance().getCurrentActivity()).resumeBackgroundMusic();
        }

    }


    /*
     * @Description 对应后台控制开关
     */
    public static boolean openBgMusic(){
        // A null or empty value and any value not equal to the decoded string, ignoring case,
        // yield false.
        String musicSwitch = AppConfig.getInstance().getValue(StringDecoder.decode(new byte[]{}, 41));
        if(TextUtils.isEmpty(musicSwitch)) return false;
        if (musicSwitch.equalsIgnoreCase(TextDecoding.decode(new byte[]{}, 145))) {
            return true;
        }
        return false;
    }

    /*
    * @Description
     音乐开关，手动控制
    */
    public static void openMusicSw(final MusicCallback callback){
        // A current activity is required here, because runOnUiThread is called on it without a
        // null check.
        final Activity activity = AdManager.getInstance().getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The callback receives the state being switched to: true when the player was
                // paused and is about to resume, and false when it is about to pause.
                if (FeeInfo.getInstance(activity).ismIsPaused()){
                    callback.onMusic(true);
                    FeeInfo.getInstance(activity).resumeBackgroundMusic();
                    MmkvStore.putBoolean(StringDecoder.decode(new byte[]{}, 45),true);
                }else{
                    callback.onMusic(false);
                    FeeInfo.getInstance(activity).pauseBackgroundMusic();
                    MmkvStore.putBoolean(StringDecoder.decode(new byte[]{}, 217),false);
                }
            }
        });
    }


    public interface MusicCallback{
        void onMusic(boolean isPlaying);
    }
}
