/*
 * Process-wide logging entry point, a lazily created singleton. It sends each call unchanged to an
 * optional custom printer, then to its own logcat printer in pieces of about 3000 characters.
 */
package app.log.core;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LogManager
{

    public static volatile LogManager instance;
    public AndroidLogPrinter defaultPrinter;
    public LogPrinter printer;
    public static ReentrantLock lock = new ReentrantLock();

    public LogManager(){
        defaultPrinter = new AndroidLogPrinter();
    }

    /**
     * The null check is repeated under the lock so that racing threads create one instance, and
     * volatile makes the finished object visible to later readers.
     */
    public static LogManager getInstance()
    {
        if (instance == null)
        {
            lock.lock();
            if (instance == null)
            {
                instance = new LogManager();
            }
            lock.unlock();
        }
        return instance;
    }

    public void addTags(List<String> allowedTags)
    {
        AndroidLogPrinter.addAllowedTags(allowedTags);
    }

    public void setLoggable(boolean openPrint)
    {
        if (defaultPrinter != null)
        {
            defaultPrinter.setEnabled(openPrint);
        }
    }

    public void log(int priority, String tag, String msg, Throwable tr)
    {
        if (printer != null)
        {
            printer.print(priority, tag, msg, tr);
        }
        if (defaultPrinter != null)
        {
            // A null or empty message skips the default printer but has already reached the custom
            // one.
            if (!TextUtils.isEmpty(msg))
            {
                int len = msg.length();
                int maxLen=3000;
                // The remainder joins the last chunk: 7000 characters give count 2, printed as
                // 3000 then 4000 characters; under 3000 characters prints whole.
                int count = len / maxLen;
                if (count >= 1)
                {
                    for (int i = 0; i < count; ++i)
                    {
                        String msgSub;
                        if(i==count-1)
                            msgSub = msg.substring(maxLen * i);
                        else
                            msgSub = msg.substring(maxLen * i, maxLen * (i + 1));
                        defaultPrinter.print(priority, tag, msgSub, tr);
                    }
                } else
                {
                    defaultPrinter.print(priority, tag, msg, tr);
                }
            }

        }
    }


}
