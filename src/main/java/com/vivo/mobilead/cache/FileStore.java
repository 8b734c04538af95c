/*
 * Static helpers that extract a zip stream into a directory, save a stream to a file, and delete
 * files or whole directory trees, optionally on a background pool. unzip and save go through
 * createFile, which first builds any missing parent folders with mkdirs; closeQuietly releases
 * streams without surfacing errors. unzip and save report failure as a false return instead of an
 * exception. deleteAsync runs its deletions under the FileStore class lock.
 */
package com.vivo.mobilead.cache;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.ThreadUtils2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 *类说明：文件解压与删除工具类
 */
public class FileStore {
    /**
     * 按照指定的压缩包打包路径解压缩指定的压缩包名
     *
     * @param outputDirectory 解压输出目录
     * @param stream 资源读取
     */
    public static boolean unzip(String outputDirectory, InputStream stream) {
        // 创建解压目标目录
        File file = new File(outputDirectory);

        // 打开压缩文件
        InputStream inputStream = stream;

        // 开始解压
        ZipEntry zipEntry = null;
        // Holds the stream of the current entry; it is reassigned per entry, so the finally block
        // only closes the last one opened.
        FileOutputStream fileOutputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            // The mkdirs result is ignored; if the folder cannot be made, creating the first
            // entry's file fails, and that is caught below.
            if (!file.exists()) {
                FileStore.mkdirs(file);
            }
            // 读取Zip的每一个子文件。
            // getNextEntry() returns the zip entry for the next file, or null if there are no more entries
            String oibaby = file.getAbsolutePath() + StringDecoder.decode(new byte[]{}, 174);
            //the coding format and zip entry list
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                // From API 24 (N), ZipInputStream accepts a charset for entry names; older
                // versions use the one-argument constructor.
                Charset charset = Charset.forName(StringDecoder.decode(new byte[]{}, 121));
                zipInputStream = new ZipInputStream(inputStream, charset);
            }else {
                zipInputStream = new ZipInputStream(inputStream);
            }

            // Reads below ask for at most 4096 bytes, so only the start of this 20 KB buffer is
            // filled.
            byte[] buffer = new byte[1024 * 20];
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                // The entry name is appended to the output prefix as a relative path, so nested
                // entries land in subfolders.
                File outputFile = new File(oibaby + zipEntry.getName());

                // 条目名包含非法路径片段时放弃解压
                if (zipEntry.getName().contains(TextDecoding.decode(new byte[]{}, 90))) {
                    // Checked per entry, so files from earlier entries stay on disk. Returning
                    // here still runs the finally block, which closes the streams.
                    return false;
                }

                // 如果是目录，在指定目录创建目录
                if (zipEntry.isDirectory()) {
                    // Directory entries create their whole chain of missing folders and skip the
                    // file-writing steps.
                    mkdirs(outputFile);

                    // 读取下一个子文件
                    continue;
                }

                // 否则删除原文件，若果原文件存在的话
                try {
                    if (outputFile.exists()) {
                        // The delete result is ignored; FileOutputStream below truncates an
                        // existing file anyway.
                        outputFile.delete();
                    }
                } catch (Exception e) {
                }

                // Ensures the parent folders exist. Its false result for an already existing file
                // is ignored.
                createFile(outputFile);
                fileOutputStream = new FileOutputStream(outputFile);

                // 把子文件的内容存入如输出文件中
                int count = -1;
                // read returns -1 at the end of the current entry. A 0 is retried once before it
                // is treated as a failure.
                count = zipInputStream.read(buffer, 0, 4096);
                if (count == 0) {
                    // 如果马上返回0，则再试一次
                    count = zipInputStream.read(buffer, 0, 4096);
                }

                // The loop ends on -1. A 0 that persists after the retry aborts the whole
                // extraction through an IOException, which the outer catch turns into false.
                while (count >= 0) {
                    if (count == 0) {
                        closeQuietly(fileOutputStream);

                        // 文件IO有问题了，不再解压该Zip文件
                        throw new IOException(TextDecoding.decode(new byte[]{}, 171));
                    }

                    // 写入到文件中
                    fileOutputStream.write(buffer, 0, count);

                    // 继续写入下一次所要求的内容
                    count = zipInputStream.read(buffer, 0, 4096);
                    if (count == 0) {
                        // 如果马上返回0，则再试一次
                        count = zipInputStream.read(buffer, 0, 4096);
                    }
                }
                // Each entry's file is closed before the next entry is opened; the close in
                // finally swallows any error from closing it again.
                closeQuietly(fileOutputStream);

            }

        } catch (Exception ex) {
            // Any exception, including from folder or file creation, ends with false and leaves
            // the files written so far in place.
            LogUtil.warn(TextDecoding.decode(new byte[]{}, 116), ex.getMessage());
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                } catch (Exception ex) {

                }

                closeQuietly(fileOutputStream);
            }

            if (zipInputStream != null) {
                closeQuietly(zipInputStream);
            }
        }

        // Reached only when every entry was handled without an exception or a rejected name.
        return true;
    }

    /**
     * 递归删除目录
     * @param fileOrDirectory
     */
    public static void deleteRecursively(File fileOrDirectory) {
        // Null or missing paths are ignored.
        if(null == fileOrDirectory || !fileOrDirectory.exists()) {
            return;
        }

        if(fileOrDirectory.isDirectory()) {
            // listFiles returns null on an I/O error; the folder is then left non-empty, and its
            // delete below fails silently.
            File[] files = fileOrDirectory.listFiles();
            if(files != null && files.length > 0) {
                for(File child : files) {
                    deleteRecursively(child);
                }
            }
        }

        // Children are removed first, so a folder is empty by the time it is deleted. Failed
        // deletes are not reported.
        fileOrDirectory.delete();
    }

    /**
     * 创建目录
     *
     * @param file
     * @return
     */
    private static boolean mkdirs(File file) {
        // Walks up from the target, pushing each missing folder until an existing ancestor is
        // found, then creates them top-down. Example: with /a existing and target /a/b/c, the
        // stack holds c then b, so b is made before c.
        try {
            File tmp = file;
            Stack<File> stack = new Stack<File>();
            while (tmp != null && !tmp.exists()) {
                stack.push(tmp);
                tmp = tmp.getParentFile();
            }

            boolean result = true;
            File tmpFile = null;
            while (stack.size() > 0) {
                tmpFile = stack.pop();
                // Once one mkdir fails, result stays false and the remaining folders are popped
                // but not attempted.
                if (result && tmpFile.mkdir()) {
                    continue;
                }

                result = false;
            }

            return result;
        } catch (Exception ex) {

        }

        // Reached only when an exception was thrown during the walk or the creation.
        return false;
    }

    /**
     * silence close any object with a close method
     */
    private static void closeQuietly(Closeable testable) {
        // Every Throwable from close is swallowed, Errors included.
        if (testable == null) {
            return;
        }

        try {
            testable.close();
        } catch (Throwable ex) {
        }
    }

    /**
     * 异步删除文件夹或文件
     *
     * @param path
     */
    public static void deleteAsync(final String path) {
        // Returns at once and runs the deletion on the cached pool. A null or empty path does
        // nothing, and any Throwable is only logged.
        ThreadUtils2.executeOnCachedPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (!TextUtils.isEmpty(path)) {
                        // Two deleteAsync calls never run their deletions at the same time; no
                        // other method in this class takes this lock.
                        synchronized (FileStore.class) {
                            File file = new File(path);
                            deleteRecursively(file);
                        }
                    }
                } catch (Throwable throwable) {
                    LogUtil.warn(TextDecoding.decode(new byte[]{}, 55), throwable.getMessage());
                }
            }
        });
    }

    /**
     * 创建一个文件
     *
     * @param file 创建的文件
     * @return 创建成功返回true，否则为false
     * @throws IOException 创建文件时抛出的错误
     */
    private static boolean createFile(File file) throws IOException {
        // Missing parents are created first. createNewFile returns false if the file already
        // exists, and its IOException is passed on unchanged.
        boolean success = false;
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            FileStore.mkdirs(parentFile);
        }

        try {
            success = file.createNewFile();
        } catch (IOException e) {
            throw e;
        }

        return success;
    }

    /** Writes the stream to the file at path (created with its folders); true when all of it was written. */
    public static boolean save(String path, InputStream inputStream) {
        // Only IOException is turned into false; other exceptions, such as a NullPointerException
        // from a null path, propagate. The input stream is not closed here and stays with the
        // caller.
        FileOutputStream out = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                createFile(file);
            }
            // An existing file is truncated, so its old bytes are fully replaced.
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            // The finally block still closes the output after this return.
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }
}
