/*
 * Writes log messages to Android logcat and decides on each call whether to print. Any one of the
 * enabled flag, a static set of allowed tags, or the system loggable setting for the tag or for a
 * global tag lets a message through. When the global tag is loggable, it prefixes the message with
 * the caller's class, method and line.
 */
package app.log.core;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

public class AndroidLogPrinter implements LogPrinter
{
    //是否启用打印
    public boolean enabled = true;
    /**
     * Prepended to the tag only just before the Log call, so the filter checks and the allowed-tag
     * lookup use the bare tag.
     */
    public String tagPrefix = StringDecoder.decode(new byte[]{}, 66);
    public String globalTag = TextDecoding.decode(new byte[]{}, 235);
    /**
     * Static, so shared by every printer instance; used as a set of tag names with empty values.
     */
    public static HashMap<String, String> allowedTags = new HashMap<>();

    /**
     * A null or empty list adds nothing, and duplicate tags collapse into one key.
     */
    public static void addAllowedTags(List<String> tags)
    {
        //标签个数至少有一个及以上
        if (null != tags && tags.size() > 0)
        {
            for (int i = 0; i < tags.size(); i++)
            {
                allowedTags.put(tags.get(i), "");
            }
        }

    }

    //打印到logcat
    @Override
    public void print(int priority, String tag, String msg, Throwable tr)
    {
        if (!TextUtils.isEmpty(tag))
        {
            //android版本小于26，tag长度会检验长度，超出会报错
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1)
            {
                // Log.isLoggable throws on these releases for tags over 23 characters, so an
                // over-long tag is swapped for a fixed one before the checks below.
                if (tag.getBytes().length > 23)
                {
                    tag = StringDecoder.decode(new byte[]{}, 238);
                }

            }
            boolean tagNeedLog = Log.isLoggable(globalTag, priority);
            boolean logNeeded = Log.isLoggable(tag, priority);

            // Returns only when every route is closed: the tag is not allowed, the printer is
            // disabled, and neither the global tag nor this tag is loggable at this priority.
            if (allowedTags != null && !allowedTags.containsKey(tag) && !enabled && !tagNeedLog && !logNeeded)
            {
                //不需要打印，直接退出
                return;
            }
            if (tagNeedLog)
            {
                // Index 5 is a fixed number of calls above this one and is meant to be the code
                // that issued the log; adding or removing a wrapper layer reports the wrong frame.
                StackTraceElement thisMethodStack = Thread.currentThread().getStackTrace()[5];
                String className = thisMethodStack.getClassName();
                String  methodName  = thisMethodStack.getMethodName();
                String  line  = String.valueOf(thisMethodStack.getLineNumber());

                StringBuilder builder = new StringBuilder();

                String separator = TextDecoding.decode(new byte[]{}, 14);
                className = className.substring(className.lastIndexOf(separator) + separator.length());
                builder.append(className).append(TextDecoding.decode(new byte[]{}, 213)).append(methodName)
                        .append(StringDecoder.decode(new byte[]{}, 82))
                        .append(line)
                        .append(StringDecoder.decode(new byte[]{}, 177));

                msg = builder.toString() + msg;
            }
            tag = tagPrefix + tag;
            switch (priority)
            {
                case Log.VERBOSE:
                    Log.v(tag, msg,tr);
                    break;
                case Log.DEBUG:
                    Log.d(tag, msg,tr);
                    break;
                case Log.INFO:
                    Log.i(tag, msg,tr);
                    break;
                case Log.WARN:
                    Log.w(tag, msg,tr);
                    break;
                case Log.ERROR:
                    Log.e(tag, msg,tr);
                    break;
                // Unknown priorities go out at info level, and the throwable is dropped.
                default:
                    Log.i(tag, msg);
                    break;
            }
        }
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}
