package tbs.x5.loader;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @describe 文件解密、解压与摘要工具类
 */
public class CoreFileHelper
{
    /**
     * 解密文件内容至一个新文件
     * @param enc       输入流
     * @param newFile   目标新文件
     * @return
     */
    public static File decryptToFile(InputStream enc, File newFile)
    {
        if (enc == null || newFile == null)
        {
            Logger.debugWithStack(StringDecoder.decode((new byte[] {}), 157), TextDecoding.decode((new byte[] {}), 50));
            return null;
        }

        if (newFile.exists())
        {
            newFile.delete();
        }

        if (!newFile.getParentFile().exists())
        {
            newFile.getParentFile().mkdirs();
            try
            {
                newFile.createNewFile();
            } catch (IOException ex)
            {
                Logger.debugWithStack((TextDecoding.decode((new byte[] {}), 50)), StringDecoder.decode((new byte[] {}), 197) + ex);
                return null;
            }
        } else
        {
            try
            {
                newFile.createNewFile();
            } catch (IOException ex)
            {
                {Logger.debugWithStack((TextDecoding.decode((new byte[] {}), 121)), TextDecoding.decode((new byte[] {}), 178) + ex);}
                return null;
            }
        }

        //解密：
        byte[] keyBytes = null;
        boolean decrypted = false;
        try
        {
            try
            {
                keyBytes = toKeyBytes(StringDecoder.decode((new byte[] {}), 59));

                SecretKeySpec key = new SecretKeySpec(keyBytes, TextDecoding.decode((new byte[] {}), 169));

                Cipher c = Cipher.getInstance(TextDecoding.decode((new byte[] {}), 190));
                c.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(keyBytes));

                CipherInputStream cipherInputStream = new CipherInputStream(enc, c);

                FileOutputStream fout = new FileOutputStream(newFile);

                byte[] buffer = new byte[8192];
                int byteCount = -1;
                while ((byteCount = cipherInputStream.read(buffer)) != -1)
                {
                    fout.write(buffer, 0, byteCount);
                }
                fout.flush();
                fout.close();
                decrypted = true;

            } catch (Exception ex)
            {
                Logger.debugWithStack(StringDecoder.decode((new byte[] {}), 190), StringDecoder.decode((new byte[] {}), 157) + ex);
                ex.printStackTrace();
            }
        } catch (Throwable t)
        {
            // 其他错误时也关闭输入流，再抛出
            try
            {
                enc.close();
            } catch (IOException e)
            {
                Logger.debugWithStack(StringDecoder.decode((new byte[] {}), 1), TextDecoding.decode((new byte[] {}), 244) + e);
            }
            throw t;
        }

        if (!decrypted)
        {
            try
            {
                enc.close();
            } catch (IOException e)
            {
                Logger.debugWithStack(TextDecoding.decode((new byte[] {}), 136), StringDecoder.decode((new byte[] {}), 105) + e);
            }
            Logger.debugWithStack(TextDecoding.decode((new byte[] {}), 28), StringDecoder.decode((new byte[] {}), 102));
            return null;
        }

        try
        {
            enc.close();
        } catch (IOException e)
        {
            Logger.debugWithStack(StringDecoder.decode((new byte[] {}), 161), StringDecoder.decode((new byte[] {}), 110) + e);
        }
        return newFile;
    }


    /**
     * 转换为key bytes
     * @param keyString key字符串，截取前16字节，不足时以'0'补齐
     * @return
     * @throws UnsupportedEncodingException
     */
    public static byte[] toKeyBytes(String keyString) throws UnsupportedEncodingException
    {
        byte[] from = keyString.getBytes(TextDecoding.decode((new byte[] {}), 93));
        byte[] to = new byte[16];
        for (int i = 0; i < 16; i++) {
            if (from.length > i)
            {
                to[i] = from[i];
            } else
            {
                to[i] = 48;
            }
        }
        return to;
    }


    /**
     * Unzip a file to the given location
     * @param zipFile
     * @param location
     * @return
     */
    public static File unzip(File zipFile, File location)
    {
        if (location.exists())
        {
            CoreStorage.deleteRecursive(location);
        }
        location.mkdirs();
        int size;
        int BUFFER_SIZE = 16 * 1024;
        String errorMsg, errorTitle;
        try {
            ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry zipEntry;
            while ((zipEntry = zin.getNextEntry()) != null)
            {
                File zipEntryFile = new File(location, zipEntry.getName());
                if (!zipEntryFile.getCanonicalPath().startsWith(location.getCanonicalPath() + File.separator))
                {
                    // 跳过指向目标目录之外的条目
                    zin.closeEntry();
                    continue;
                }
                if (!zipEntry.isDirectory())
                {
                    FileOutputStream fout = null;
                    fout = new FileOutputStream(zipEntryFile);
                    BufferedOutputStream bufferOut = new BufferedOutputStream(fout, BUFFER_SIZE);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    while ((size = zin.read(buffer)) != -1) {
                        bufferOut.write(buffer, 0, size);
                    }

                    bufferOut.close();

                    fout.close();
                }
                else {
                    zipEntryFile.mkdirs();
                }
                zin.closeEntry();
            }
            return location;
        } catch (FileNotFoundException e) {
            {
                errorTitle = TextDecoding.decode((new byte[] {}), 153);
                errorMsg = StringDecoder.decode((new byte[] {}), 113) + e;
            }
            Logger.debugWithStack(errorTitle, errorMsg);
        } catch (IOException e) {
            {
                errorTitle = TextDecoding.decode((new byte[] {}), 35);
                errorMsg = StringDecoder.decode((new byte[] {}), 86) + e;
            }
            Logger.debugWithStack(errorTitle, errorMsg);
        }

        return null;
    }


    /**
     * 获取输入流的摘要十六进制字符串
     */
    public static String digestHex(InputStream inputStream, boolean autoCloseInputStream)
    {
        int byteCount;
        String result = null;
        boolean success = true;
        try
        {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode((new byte[] {}), 29));
            byte[] bytes = new byte[10 * 1024 * 1024];
            while ((byteCount = inputStream.read(bytes)) > 0) {digest.update(bytes, 0, byteCount);}
            BigInteger bigInt = new BigInteger(1,digest.digest());
            result = bigInt.toString(16);

            // 左侧补齐至32位
            int fillCount = 32 - result.length();
            if (fillCount > 0)
            {
                for (int i = 0; i < fillCount; i++)
                {
                    result = TextDecoding.decode((new byte[] {}), 205) + result;
                }
            }
        }
        catch(IOException ex)
        {
            success = false;
            System.out.println(ex);
        }
        catch(NoSuchAlgorithmException ex)
        {
            success = false;
            System.out.println(ex);
        }
        finally
        {
            if (autoCloseInputStream) {
                try {
                    if(inputStream != null)
                        inputStream.close();
                }
                catch (IOException ex) {}
            }
        }
        if (success) {
            return result;
        } else {
            return null;
        }
    }
}
