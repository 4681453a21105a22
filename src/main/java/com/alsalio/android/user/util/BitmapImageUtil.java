/*
 * Helpers for loading, resizing, rounding, greyscaling and recompressing images, working on local
 * files, content URIs and Bitmaps. The decoding paths first decode only the bounds, then compute
 * inSampleSize and decode again. createThumbUri and decodeSampledBitmapFromFile both use this
 * pattern, with different sample-size rules. compressImage uses decodeSampledBitmapFromFile and
 * writes the re-encoded image to a timestamped file under the tmp directory. CompressImagesTask
 * runs compressImage over a list on a background thread and reports through
 * OnCompressCompleteListener on the main thread. Results are returned as Uri or path values, with
 * null, or the unchanged input path, on failure.
 */
package com.alsalio.android.user.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.alsalio.normandie.AbsApplication;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p/>
 * Description: 图片通用操作类
 * <p/>
 */
public class BitmapImageUtil {
    private static final String TAG = BitmapImageUtil.class.getSimpleName();

    public static final int BITMAP_MAX_SIZE = 800;

    // 缩略图的最大尺寸
    public static final int BITMAP_THUMB_SIZE = 256;

    // 图片文件字节数的阀值，图片大小超过此值需要压缩JPEG图片
    public static final long BITMAP_LENGTH_THRESHOLD = 512 * 1024;

    public final static String CONTENT = "content";

    public final static String FILE = "file";


    /**
     * Description: 初始化方法
     */
    public static void init(Context context) {

    }


    /**
     * Description: 得到加载缩略图的Options
     */
    public static BitmapFactory.Options getThumbOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outHeight = 256;
        options.outWidth = 256;
        // Each side is decoded at one quarter of its size, for example 1024x768 becomes 256x192.
        options.inSampleSize = 4;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return options;
    }

    /**
     * Description:得到图片资源的真实路径
     * <p>
     * 
     * @param context 上下文信息
     * @param imageUri 图片资源的路径
     * @return 图片资源的真实路径
     */
    public static String getAbsoluteImagePath(Context context, Uri imageUri) {
        // Stays null for a null URI, an empty scheme, schemes other than file or content, an empty
        // cursor or a null query result.
        String imagePath = null;

        if (imageUri == null) {
            return imagePath;
        }

        String scheme = imageUri.getScheme();
        if (!TextUtils.isEmpty(scheme)) {
            switch (scheme) {
                case BitmapImageUtil.FILE:
                    imagePath = imageUri.getPath();
                    break;
                case BitmapImageUtil.CONTENT:
                    String[] columns = new String[] {
                        MediaStore.Images.Media.DATA
                    };
                    // Only the first row's DATA column is used. The cursor is closed in the
                    // finally block even if reading throws.
                    Cursor cursor =
                            context.getContentResolver().query(imageUri, columns, null, null, null);
                    if (cursor == null) {
                        return imagePath;
                    }
                    try {
                        if (cursor.moveToNext()) {
                            String path = cursor.getString(cursor
                                    .getColumnIndex(MediaStore.Images.Media.DATA));
                            imagePath = path;
                        }
                    } finally {
                        cursor.close();
                    }
                    break;
                default:
                    break;
            }
        }
        return imagePath;
    }

    /**
     * Description:生成缩略图
     * <p>
     * 
     * @param originUri 原图资源的路径
     * @param thumbFile 缩略图的文件
     * @return 成功生成缩略图则返回一个非空的缩略图的路径, 否则返回null
     */
    public static Uri createThumbUri(Uri originUri, File thumbFile, int reqHeight, int reqWidth) {
        Uri resultUri = null;

        // Content URIs are resolved against the application context, because decodeFile needs a
        // file system path.
        String originPath = getAbsoluteImagePath(AbsApplication.app, originUri);

        if (!TextUtils.isEmpty(originPath)){

            // 算出图像的实际尺寸，但不读取图像//
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(originPath, options);

            // 根据缩略图的目标大小对原始图片进行压缩
            options.inSampleSize = calculateThumbInSampleSize(options, reqHeight, reqWidth);
            options.inJustDecodeBounds = false;
            // Decodes at the reduced size found from the bounds pass. A null bitmap, for example
            // for an unreadable file, leaves resultUri null.
            Bitmap bitmap = BitmapFactory.decodeFile(originPath, options);

            if (bitmap != null) {
                try {
                    BufferedOutputStream bos =
                            new BufferedOutputStream(new FileOutputStream(thumbFile));
                    try {
                        // Written as JPEG at quality 80 whatever the source format. The bitmap is
                        // recycled and the URI set only after the stream has closed without an
                        // exception.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                        bos.flush();
                    } finally {
                        bos.close();
                    }
                    bitmap.recycle();
                    resultUri = Uri.fromFile(thumbFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return resultUri;
    }

    /**
     * Description: 调整图片的大小
     * <p>
     * 
     * @param srcImage 源文件图片
     * @param w 宽度
     * @param h 高度
     * @return 新的图片
     */
    public static Bitmap createBitmapWithWH(Bitmap srcImage, int w, int h) {
        int srcw = srcImage.getWidth();
        int srch = srcImage.getHeight();

        // Each axis is scaled on its own, so the aspect ratio can change: 400x200 to 200x200 uses
        // scales 0.5 and 1.0. When the size already matches, the same instance is returned.
        if ((srcw != w) || (srch != h)) {
            Matrix m = new Matrix();
            m.reset();
            m.setScale((float)w / srcw, (float)h / srch);

            srcImage = Bitmap.createBitmap(srcImage, 0, 0, srcw, srch, m, false);
        }

        return srcImage;
    }

    /**
     * Description: 计算采样大小
     */
    private static int calculateThumbInSampleSize(BitmapFactory.Options options, int reqWidth,
            int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        // Works from half of each dimension and doubles inSampleSize while both halves, divided by
        // it, still exceed their targets. Example: 4000x3000 with 256x256 gives halves 2000 and
        // 1500. These give 1000/750 at 2, 500/375 at 4 and 250/187 at 8, so the result is 8 and
        // the decode is about 500x375. If neither dimension exceeds its target, the result is 1.
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 取实际宽高的一半
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // 逐步翻倍inSampleSize，保证最终图片的宽和高不小于目标的宽和高。
            while (heightRatio / inSampleSize > reqHeight && widthRatio / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Description: 对一张图片做圆角处理
     * <p>
     * 
     * @param imagePath 图片路径
     * @param thumbFilePath 保存的目标路径
     */
    public static Uri saveRoundImage(String imagePath, String thumbFilePath, float roundPx) {

        Bitmap srcBitmap = BitmapFactory.decodeFile(imagePath);
        if (srcBitmap == null) {
            return null;
        }

        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        int[] pixels = null;

        Bitmap resultBitmap = null;
        // At most two attempts. If the first allocation throws OutOfMemoryError, the source pixels
        // are copied into an int array and the source bitmap is recycled to free memory before the
        // retry. If the second attempt also fails, null is returned.
        for (int i = 0; i < 2; i++) {
            try {
                resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                break;
            } catch (OutOfMemoryError oom) {
                if (pixels == null) {
                    pixels = new int[width * height];

                    // 先把允许每个像素为32位的原图数据提取出来保存到像素数组里
                    srcBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

                    // 释放原图的内存
                    srcBitmap.recycle();
                    srcBitmap = null;
                }
            }
        }

        if (resultBitmap == null) {
            return null;
        }

        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        // The opaque black rounded rectangle acts as a mask. With SRC_IN, only source pixels that
        // land inside it are kept, so the corners stay transparent.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        if (pixels != null) {
            // Used when the source bitmap was recycled after an out-of-memory error, drawing from
            // the saved pixel copy instead.
            canvas.drawBitmap(pixels, 0, width, 0.0F, 0.0F, width, height, true, paint);
        } else {
            canvas.drawBitmap(srcBitmap, 0, 0, paint);
            srcBitmap.recycle();
        }

        try {

            File outputPhoto = new File(thumbFilePath);

            // 将得到Bitmap压缩为PNG格式
            BufferedOutputStream bos =
                    new BufferedOutputStream(new FileOutputStream(outputPhoto, false));
            try {
                // PNG keeps the transparent corners. The output file is overwritten, not appended,
                // because of the false append flag.
                resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            Uri thumbnail = Uri.fromFile(outputPhoto);
            return thumbnail;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Description: 压缩图片
     */
    public static String compressImage(String filePath) {
        // Decodes to at most 800 per side, then for JPEG lowers quality by 20 (100, 80, 60, ...) until
        // the encoded bytes are at most 512 KiB. Returns the temp file path, or the original path when
        // decoding fails or anything throws.
        Bitmap bitmap = decodeSampledBitmapFromFile(filePath, BITMAP_MAX_SIZE, BITMAP_MAX_SIZE);
        if (bitmap != null) {
            try {
                // 压缩算法
                String fileExt = filePath.substring(filePath.lastIndexOf("."));
                String filename = getTempPath(fileExt);
                File tmpFile = new File(FileUtil.getDirector("tmp"), filename);
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // Only an extension containing lowercase png switches to PNG. Because PNG is
                // lossless and ignores the quality value, the loop below runs only for JPEG.
                if (fileExt.indexOf("png") != -1) {
                    format = Bitmap.CompressFormat.PNG;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int options = 100;
                bitmap.compress(format, options, baos);
                // 循环判断如果压缩后图片是否大于BITMAP_LENGTH_THRESHOLD,大于继续压缩
                while (format == Bitmap.CompressFormat.JPEG
                        && baos.toByteArray().length > BITMAP_LENGTH_THRESHOLD) {
                    baos.reset(); // 重置baos即清空baos
                    options -= 20;// 每次都减少20
                    bitmap.compress(format, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                }
                // 写入文件
                FileOutputStream fos = new FileOutputStream(tmpFile);
                try {
                    fos.write(baos.toByteArray());
                    fos.flush();
                } finally {
                    fos.close();
                }
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                // 返回压缩后的文件路径
                filePath = tmpFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return filePath;
    }


    /**
     * Description: 压缩多个图片
     */
    public static void compressImages(List<String> filePathList,
            OnCompressCompleteListener compressImageListener) {
        // Starts an AsyncTask, so this must be called on a thread that AsyncTask accepts; the
        // result arrives later through the listener.
        new CompressImagesTask(filePathList, compressImageListener).execute();
    }


    /**
     * Description: 图片压缩接口，加载本地的图片
     */
    public synchronized static Bitmap decodeSampledBitmapFromFile(String filePath, int reqWidth,
            int reqHeight) {

        // 算出图像的实际尺寸，但不读取图像
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // 计算压缩倍率
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        return bitmap;
    }

    /**
     * Description: 计算采样大小
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        // Raises inSampleSize by one until the width fits, then continues until the height fits.
        // Example: 2000x1500 with 800x800 gives 2000/2 = 1000 > 800 and 2000/3 = 666, so width
        // stops at 3. Then 1500/3 = 500 fits, so the result is 3. Images already within limits get
        // 1.
        final int width = options.outWidth;
        int inSampleSize = 1;
        while (width / inSampleSize > reqWidth) {
            inSampleSize += 1;
        }
        while (height / inSampleSize > reqHeight) {
            inSampleSize += 1;
        }
        return inSampleSize;
    }

    /**
     * Description: 压缩多个图片的存放类
     */
    public static class CompressImagesTask extends AsyncTask<Void, Void, List<String>> {

        private List<String> mInputs;

        private OnCompressCompleteListener mListener;


        public CompressImagesTask(List<String> inputs, OnCompressCompleteListener listener) {
            mInputs = inputs;
            mListener = listener;
        }


        @Override
        protected List<String> doInBackground(Void... params) {
            List<String> outputs = new ArrayList<>();
            for (String path : mInputs) {
                String absPath = null;
                if (path != null) {
                    absPath = compressImage(path);
                    if (absPath == null) {
                        cancel(true);
                        return null;
                    }
                }
                outputs.add(absPath);
            }

            return outputs;
        }


        @Override
        protected void onPostExecute(List<String> output) {
            // Runs on the main thread. A null output list is reported through onFail, otherwise
            // through onComplete with the compressed paths.
            if (mListener != null) {
                if (output != null) {
                    mListener.onComplete(output);
                } else {
                    // 压缩失败
                    mListener.onFail();
                }
            }
        }
    }

    /**
     * Description: 获取临时文件名，用于存放压缩后的图片
     */
    private static String getTempPath(String fileExt) {
        Date date = new Date(System.currentTimeMillis());
        // Names have the form IMG_ followed by 17 digits from year to millisecond and then the
        // extension. Two calls in the same millisecond give the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String name = dateFormat.format(date);
        return "IMG_" + name + fileExt;
    }


    @TargetApi(Build.VERSION_CODES.FROYO)
    /**
     * Description: 图片转换为黑白
     */
    public static Bitmap convertToBlackWhite(Bitmap bmp) {
        Bitmap resizeBmp = null;
        try {
            int width = bmp.getWidth(); // 获取位图的宽
            int height = bmp.getHeight(); // 获取位图的高
            int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组
            bmp.getPixels(pixels, 0, width, 0, 0, width, height);

            int alpha = 0xFF << 24;
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    int grey = pixels[width * i + j];
                    int red = ((grey & 0x00FF0000) >> 16);
                    int green = ((grey & 0x0000FF00) >> 8);
                    int blue = (grey & 0x000000FF);

                    // Weighted luminance. Example: red 200, green 100, blue 50 gives 60 + 59 + 5.5
                    // = 124.5, which truncates to 124. That value is copied into all three
                    // channels with full alpha.
                    grey = (int)((float)red * 0.3 + (float)green * 0.59 + (float)blue * 0.11);
                    grey = alpha | (grey << 16) | (grey << 8) | grey;
                    pixels[width * i + j] = grey;
                }
            }
            Bitmap newBmp =
                    Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            newBmp.setPixels(pixels, 0, width, 0, 0, width, height);

            // Scales and centre-crops to 100x100. The RGB_565 intermediate is recycled by the
            // flag, and any exception is logged and returns null.
            resizeBmp = ThumbnailUtils.extractThumbnail(newBmp, 100, 100,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (Exception e) {
            LogManager.getInstance().printError(TAG, e.getMessage());
        }
        return resizeBmp;
    }
    
    public static void setBigImageToView(View view, Resources res, int resId, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTempStorage = new byte[100 * 1024];
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // size becomes inSampleSize, so 2 decodes each side at half size. RGB_565 uses two bytes
        // per pixel instead of four.
        options.inPurgeable = true;
        options.inSampleSize = size;
        options.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        view.setBackgroundDrawable(new BitmapDrawable(res, bitmap));
    }

    /**
     * Completion callback for compressImages, called on the main thread from onPostExecute.
     */
    public static interface OnCompressCompleteListener {
        void onComplete(List<String> targetPaths);


        void onFail();
    }
}
