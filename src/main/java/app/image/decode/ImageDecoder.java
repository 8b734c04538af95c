/*
 * Decodes local image files into Bitmaps sized for a target ImageView, plus GIF Movies and cache
 * entries. loadImage is the main entry: files flagged as cartoon or carrying an AVIF header go to
 * the libavif decoder, and everything else goes through a two-pass BitmapFactory decode. Both
 * bitmap paths ask computeTargetSize for a target size (from the view, its layout params, the
 * image aspect ratio, or the screen) and calculateSampleSize for an integer downscale factor. When
 * the target height or width was derived from the aspect ratio and the image is larger, the
 * decoded bitmap is rescaled to the exact target. AVIF and generic decode outcomes are reported to
 * AdManager counters.
 */
package app.image.decode;
import app.util.Logger;
import app.ui.widget.LayoutUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.content.base.cache.file.entry.CacheEntry;
import app.content.base.cache.file.entry.check.CacheFileChecker;
import ads.sdk.comm.plugin.impl.global.AppHolder;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.tencent.libavif.AvifDecoder;
import com.tencent.libavif.AvifImage;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageDecoder {

    /**
     * Result of computeTargetSize; its fields are written only there and read by the decode paths,
     * which check adjusted directly to decide whether a final exact rescale is needed.
     */
    public static class _TargetSize {
        private int width;
        private int height;
        /**
         * True only when one side was derived from the image aspect ratio and the original image
         * is larger than the view along the fixed side, e.g. a 1000-wide image in a 300-wide view.
         */
        private boolean adjusted;

        public final int getWidth() {
            return width;
        }

        public final int getHeight() {
            return height;
        }
    }

    /**
     * 检查文件是否确实是 AVIF 格式
     * 读取文件前12字节，验证 ftyp 盒子及其 brand 码（avif）
     */
    public static boolean isAvifFile(File srcFile) {
        if (srcFile == null) {
            Logger.warn(StringDecoder.decode(new byte[]{}, 156));
            return false;
        }

        if (!srcFile.exists()) {
            Logger.warn(srcFile.getAbsolutePath() + TextDecoding.decode(new byte[]{}, 29));
            return false;
        }

        // Twelve bytes are needed: a 4-byte box size, the 4-byte 'ftyp' type, and a 4-byte brand.
        if (srcFile.length() < 12) {
            Logger.warn(srcFile.getAbsolutePath() + TextDecoding.decode(new byte[]{}, 94)
                    + srcFile.length());
            return false;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(srcFile);
            byte[] chunk = new byte[12];
            int readed = fis.read(chunk);
            // A single read may return fewer bytes than requested, so the count is checked instead
            // of assumed.
            if (readed < 12) {
                Logger.warn(srcFile.getAbsolutePath() + StringDecoder.decode(new byte[]{}, 202)
                        + readed
                        + StringDecoder.decode(new byte[]{}, 205));
                return false;
            }
            // 验证 ftyp 盒子：前4字节=盒子大小，第5~8字节='ftyp'
            boolean isFtyp = (chunk[4] == 0x66 && chunk[5] == 0x74 && chunk[6] == 0x79 && chunk[7] == 0x70);
            boolean isAvif = isFtyp && (chunk[8] == 0x61 || chunk[9] == 0x76) && chunk[10] == 0x69 && chunk[11] == 0x66;
            return isAvif;
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            return false;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    Logger.error(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Returns null without decoding when AdManager reports AVIF disabled or blocked, and returns
     * null after recording a failure counter on any decode error, so callers must handle null.
     */
    public static Bitmap decodeAvif(File srcFile, ImageView imageView) {
        if (!AdManager.getInstance().isAvifEnabled()) {
            return null;
        }
        if (AdManager.getInstance().isAvifBlocked()) {
            return null;
        }
        Logger.info(TextDecoding.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 250));
        
        AvifDecoder decoder = null;
        AvifImage frameImage = null;
        try {
            long start = System.currentTimeMillis();

            // 1. 将文件内容读为字节数组，然后从内存缓冲区解码
            byte[] bytes = readFileBytes(srcFile);
            // The whole file is loaded into memory before decoding; an IOException here lands in
            // the catch block and counts as a decode failure.
            decoder = AvifDecoder.fromByteArray(bytes);

            // 2. 解码第一帧
            int result = decoder.nextImage();
            
            // A nonzero result from nextImage means the first frame could not be decoded; the
            // decoder's diagnostic text is logged.
            if (result != 0) {
                Logger.info(StringDecoder.decode(new byte[]{}, 153),
                        TextDecoding.decode(new byte[]{}, 38) + decoder.getDiag());
                // 统计：avif 解码失败
                AdManager.getInstance().onAvifDecodeFailed();
                return null;
            }
            
            // 3. 获取按目标尺寸缩放后的位图
            int width = decoder.getWidth();
            int height = decoder.getHeight();
            _TargetSize target = computeTargetSize(imageView, width, height);
            int sample = calculateSampleSize(width, height,
                    target.getWidth(), target.getHeight());
            // Guards the divisions below against a zero or negative factor.
            if (sample < 1) sample = 1;
            // Decodes directly at reduced size, e.g. a 4000x3000 image with sample 4 is produced
            // at 1000x750.
            frameImage = decoder.getScaledImage(width / sample, height / sample);
            Bitmap bitmap = frameImage.getBitmap(true);
            // The integer sample only approximates the target, so an aspect-derived target gets an
            // exact final resize.
            if (target.adjusted) {
                bitmap = scaleBitmap(bitmap, target.getWidth(), target.getHeight());
            }

            if (bitmap == null) {
                Logger.info(StringDecoder.decode(new byte[]{}, 156), TextDecoding.decode(new byte[]{}, 29));
                // 统计：avif 返回空 bitmap
                AdManager.getInstance().onAvifNullBitmap();
                return null;
            }

            AdManager.getInstance().onAvifDecodeSuccess();
            return bitmap;


        } catch (Exception e) {
            Logger.info(TextDecoding.decode(new byte[]{}, 58),
                    StringDecoder.decode(new byte[]{}, 93) + String.valueOf(e));
            // 统计：avif 解码异常
            AdManager.getInstance().onAvifDecodeFailed();
            return null;
        }finally {
            // The finally block runs on every return path, including the early null returns, so
            // native decoder and frame resources are released in each case.
            if (decoder != null) {
                decoder.reset(); // 重置解码器
                decoder.destroy(); // 释放解码器
            }
            if (frameImage != null) {
                frameImage.destroy();
            }
        }
    }

    // 计算最大缩放比例
    public static int calculateSampleSize(int srcWidth, int srcHeight, int targetWidth, int targetHeight) {
        if (srcWidth <= targetWidth && srcHeight <= targetHeight)
            return 1;
        // 计算宽度和高度的缩放比例
        final int widthRatio = Math.round((float) srcWidth / (float) targetWidth);
        final int heightRatio = Math.round((float) srcHeight / (float) targetHeight);

        // 返回较大的缩放比例
        return Math.max(widthRatio, heightRatio);
    }

    // 辅助方法：读取文件为字节数组
    public static byte[] readFileBytes(File file) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[16384]; // 16KB buffer
            int len;
            while ((len = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
        } finally {
            bis.close();
        }
        // Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray still
        // returns all bytes written.
        bos.close();
        return bos.toByteArray();
    }

    public static int calculateSampleSizeFor(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        return calculateSampleSize(options.outWidth, options.outHeight, targetWidth, targetHeight);
    }

    /**
     * Two-pass decode: the first pass reads only the dimensions, then the sample size chosen from
     * the target is applied to the real decode. RGB_565 drops alpha and uses two bytes per pixel.
     */
    public static Bitmap decodeSampledBitmap(String imagePath, ImageView imageView) {
        long startTime = System.currentTimeMillis();
        BitmapFactory.Options options = new BitmapFactory.Options();

        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // With inJustDecodeBounds set this returns no bitmap and only fills outWidth and
        // outHeight; for an unreadable file those stay non-positive, so the sample size comes out
        // as 1 and the second decode returns null.
        BitmapFactory.decodeFile(imagePath, options);

        // 调用上面定义的方法计算inSampleSize值
        _TargetSize target = computeTargetSize(imageView, options.outWidth, options.outHeight);
        options.inSampleSize = calculateSampleSizeFor(options, target.getWidth(), target.getHeight());

        // 使用获得到的InSampleSize再次解析图片
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        // scaleBitmap passes a null bitmap through, so a failed decode still reaches the null
        // check below.
        if (target.adjusted) {
            bitmap = scaleBitmap(bitmap, target.getWidth(), target.getHeight());
        }
        if (bitmap != null) {
            // 统计：通用图片解码成功
            AdManager.getInstance().onImageDecodeSuccess();
        }
        return bitmap;
    }

    /**
     * 解析gif
     */
    public static Movie decodeGif(File srcFile) {
        long st1 = System.currentTimeMillis();
        if (!isGifFile(srcFile)) return null;
        Movie movie = null;

        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            fis = new FileInputStream(srcFile);
            baos = new ByteArrayOutputStream(1024);

            byte buf[] = new byte[1024];
            int len = -1;
            // Reads in 1 KB chunks until read reports no more data, building the full file image
            // for Movie.decodeByteArray.
            while ((len = fis.read(buf)) > 0) {
                baos.write(buf, 0, len);

            }
            baos.flush();

            byte[] bytes = baos.toByteArray();
            movie = Movie.decodeByteArray(bytes, 0, bytes.length);
        } catch (Throwable e) {
            Logger.error(TextDecoding.decode(new byte[]{}, 69) + e.getMessage(), e);
            movie = null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    Logger.error(e.getMessage(), e);
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                    Logger.error(e.getMessage(), e);
                }
            }
        }
        if (movie != null) {
            long st2 = System.currentTimeMillis();
            float size = srcFile.length() / 1024f;
            int width = movie.width();
            int height = movie.height();
            Logger.debug(String.format(StringDecoder.decode(new byte[]{}, 110), size, width, height, movie.duration(), (st2 - st1), srcFile.getAbsoluteFile()));
            // A movie with a zero dimension cannot be drawn, so it is rejected even though
            // decoding succeeded.
            if (width == 0 || height == 0) {
                Logger.warn(TextDecoding.decode(new byte[]{}, 223) + width + TextDecoding.decode(new byte[]{}, 21) + height);
                return null;
            }
        }
        return movie;
    }

    /**
     * 检查文件是否确实是 GIF87a/GIF89a 格式
     *
     * @param srcFile 待检测文件
     */
    public static boolean isGifFile(File srcFile) {
        if (srcFile == null) {
            Logger.warn(TextDecoding.decode(new byte[]{}, 15));
            return false;
        }

        if (!srcFile.exists()) {
            Logger.warn(srcFile.getAbsolutePath() + StringDecoder.decode(new byte[]{}, 102));
            return false;
        }

        // Six bytes hold the full signature: 'GIF8', the version digit 7 or 9, and 'a'.
        if (srcFile.length() < 6) {
            Logger.warn(srcFile.getAbsolutePath() + TextDecoding.decode(new byte[]{}, 63)
                    + srcFile.length());
            return false;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(srcFile);
            byte[] header = new byte[6];
            int readed = fis.read(header);
            if (readed < 6) {
                Logger.warn(srcFile.getAbsolutePath() + TextDecoding.decode(new byte[]{}, 99)
                        + readed
                        + TextDecoding.decode(new byte[]{}, 53));
                return false;
            }
            // GIF 魔数: 47 49 46 38 (GIF8) + 7 或 9 + 61 (a)
            boolean isGif = (header[0] == 0x47 && header[1] == 0x49 && header[2] == 0x46 && header[3] == 0x38
                    && (header[4] == 0x37 || header[4] == 0x39) && header[5] == 0x61);
            return isGif;
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            return false;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    Logger.error(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Returns null for a null or missing file or one whose binary header fails CacheFileChecker;
     * only then is the entry built from the file for the given work id.
     */
    public static CacheEntry loadCacheEntry(File cacheFile, String workId) {
        if (cacheFile == null || !cacheFile.exists()) return null;
        // 二进制头校验，过滤损坏或格式不符的缓存文件
        if (!CacheFileChecker.isValid(cacheFile)) return null;
        return CacheEntry.fromFile(cacheFile, workId);
    }

    /**
     * Returns the input unchanged for null, a zero target side, or an identical size; otherwise
     * rescales with filtering, e.g. 1000x500 to 300x150 applies a 0.3 factor on both axes.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) return bitmap;
        if (height == 0 || width == 0) return bitmap;
        int orgWidth = bitmap.getWidth();
        int orgHeight = bitmap.getHeight();
        if (width == orgWidth && height == orgHeight) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postScale(width * 1f / orgWidth, height * 1f / orgHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, orgWidth, orgHeight, matrix, true);
    }

    /**
     * Width and height come from the measured view, else from positive fixed layout params. If one
     * side is fixed and the other is WRAP_CONTENT, the wrapped side follows the image aspect
     * ratio: a 1000x500 image in a 300-wide view gives height round(500*300/1000)=150. Any side
     * still not positive falls back to the screen size, so both results are positive whenever the
     * screen size is positive.
     */
    public static _TargetSize computeTargetSize(ImageView imageView, int originalWidth, int originalHeight) {
        _TargetSize target = new _TargetSize();
        int w = 0;
        int h = 0;
        if (imageView != null) {
            w = imageView.getWidth();
            h = imageView.getHeight();
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            if (lp != null) {
                if (w <= 0 && lp.width > 0) {
                    w = lp.width;
                }
                if (h <= 0 && lp.height > 0) {
                    h = lp.height;
                }
                if (originalWidth > 0 && originalHeight > 0) {
                    if (w > 0 && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        h = Math.round((float) (originalHeight * w) / originalWidth);
                        target.adjusted = originalWidth > w;
                    } else if (h > 0 && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        w = Math.round((float) (originalWidth * h) / originalHeight);
                        target.adjusted = originalHeight > h;
                    }
                }
            }
        }
        Context context = AppHolder.getInstance().getContext();
        if (w <= 0) {
            w = LayoutUtils.getScreenWidth(context);
        }
        if (h <= 0) {
            h = LayoutUtils.getScreenHeight(context);
        }
        target.width = w;
        target.height = h;
        return target;
    }

    /**
     * The cartoon flag forces the AVIF path even without an AVIF header. A failed AVIF decode
     * returns null instead of falling back to BitmapFactory, and on API level S or later it also
     * writes 0 to an app setting.
     */
    public static Bitmap loadImage(File srcFile, ImageView imageView, boolean isCartoon) {
        if (isCartoon || isAvifFile(srcFile)) {
            Logger.info(StringDecoder.decode(new byte[]{}, 192), TextDecoding.decode(new byte[]{}, 118));
            Bitmap avifBitmap = decodeAvif(srcFile, imageView);
            if (avifBitmap != null) {
                return avifBitmap;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                AppHolder.getInstance().getSettings().putInt(TextDecoding.decode(new byte[]{}, 112), 0);
            }
            return null;
        }
        return decodeSampledBitmap(srcFile.getAbsolutePath(), imageView);
    }
}
