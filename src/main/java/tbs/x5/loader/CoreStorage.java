package tbs.x5.loader;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * @describe 外存目录与assets文件操作工具类
 */

public class CoreStorage
{
    /**
     * 递归拷贝assets下的文件/目录至指定路径
     * @param    context asset上下文
     * @param    oldPath asset源路径
     * @param    newPath 目标路径
     */
    public static boolean copyAssets(Context context, String oldPath, String newPath)
    {
        try
        {
            String fileNames[] = context.getAssets().list(oldPath);
            if (fileNames.length > 0)
            { // directory
                File file = new File(newPath);
                file.mkdirs();

                for (String fileName : fileNames)
                {
                    copyAssets(context, oldPath + StringDecoder.decode((new byte[] {}), 147) + fileName, newPath + StringDecoder.decode((new byte[] {}), 218) + fileName);
                }
            } else
            { // file
                    InputStream is = context.getAssets().open(oldPath);
                    FileOutputStream fos = new FileOutputStream(new File(newPath));
                    byte[] buffer = new byte[1024];
                    int byteCount;
                    while ((byteCount = is.read(buffer)) != -1)
                    {
                        fos.write(buffer, 0, byteCount);
                    }
                    fos.flush();
                    is.close();
                    fos.close();
            }
        } catch (Exception ex)
        {
            String msg = StringDecoder.decode((new byte[] {}), 234) + ex;
            Logger.debugWithStack(TextDecoding.decode((new byte[] {}), 130), msg);
            return false;
        }

        return true;
    }


    /**
     * 递归删除目录；文件不存在或不是目录时只记录日志
     * @param file
     */
    public static void deleteRecursive(File file)
    {
        if (!file.exists())
        {
            Logger.debugWithStack((TextDecoding.decode((new byte[] {}), 74)), StringDecoder.decode((new byte[] {}), 124));
            return;
        }

        if (file.isDirectory())
        {
            File[] dirFiles = file.listFiles();
            for (File f : dirFiles)
            {
                if (f.isFile())
                    f.delete();
                else
                    deleteRecursive(f);
            }
            file.delete();
        } else { Logger.debugWithStack((TextDecoding.decode((new byte[] {}), 145)), StringDecoder.decode((new byte[] {}), 134));}
    }


    /**
     * 获取外存目录
     */
    public static File getExternalStorageDir(Context context)
    {
        return context.getExternalFilesDir(TextDecoding.decode((new byte[] {}), 113));
    }

    // Keeps a path of the X5 core under a key.
    public static void put(Context context, String key, String value)
    {
        app.util.MmkvStore.putString(key, value);
    }

    // Keeps where the newest core package is unpacked.
    public static void recordCoreDir(File coreDir)
    {
        put(null, "x5CoreDir", coreDir.getAbsolutePath());
    }
}
