/*
 * Shows network images through the Universal Image Loader and shrinks bitmaps by their JPEG size.
 * Each display call first turns a stored key into a full address on the qiniu host, then builds
 * options that show defaultRes while loading, for an empty address and on failure. compressImg
 * calls getBmpSize again after each scaling step.
 */
package com.dorvono.merchant.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dorvono.merchant.constant.ConstantValue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

    /**
     * 显示网络图片，加载中、地址为空或加载失败时显示 defaultRes
     */
    public static void displayImage(String url, ImageView imageView, int defaultRes) {
        ImageLoader.getInstance().displayImage(getFullUrl(url), imageView, getOptions(defaultRes));
    }

    /**
     * As displayImage, decoding the image for a view of width x height dp.
     */
    public static void displayImage(String url, ImageView imageView, int defaultRes, int width, int height) {
        float density = imageView.getResources().getDisplayMetrics().density;
        // Converts dp to pixels and drops the fraction. For example, 100 x 60 dp at density 2 asks
        // the loader to decode for 200 x 120 px.
        ImageSize size = new ImageSize((int) (width * density), (int) (height * density));
        ImageLoader.getInstance().displayImage(getFullUrl(url), new ImageViewAware(imageView),
                getOptions(defaultRes), size, null, null);
    }

    /**
     * 图片按 JPEG（质量 100）压缩后的字节数
     */
    public static int getBmpSize(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses into memory only. The bitmap itself is unchanged, and the size is measured at
        // the highest quality.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.size();
    }

    /**
     * Scales bitmap down step by step until getBmpSize is at most maxKb * 1024 bytes.
     */
    public static Bitmap compressImg(Bitmap bitmap, int maxKb) {
        Bitmap result = bitmap;
        // Each pass scales to 4/5 of the current size, for example 1000x800 to 800x640 to 640x512.
        // The loop stops once the JPEG fits within maxKb * 1024 bytes (200 gives 204800), or when
        // a side reaches 1.
        while (getBmpSize(result) > maxKb * 1024 && result.getWidth() > 1 && result.getHeight() > 1) {
            result = Bitmap.createScaledBitmap(result, result.getWidth() * 4 / 5,
                    result.getHeight() * 4 / 5, true);
        }
        return result;
    }

    /**
     * A stored key without "http" is an image on the qiniu host.
     */
    private static String getFullUrl(String url) {
        // Null and empty values are passed on unchanged so the loader shows defaultRes for an
        // empty address. Values already starting with http or https are kept as they are.
        if (url == null || url.length() == 0 || url.startsWith("http")) {
            return url;
        }
        return ConstantValue.QINIU_IMG_URL_PRE + url;
    }

    private static DisplayImageOptions getOptions(int defaultRes) {
        // One placeholder is used for loading, empty and failure, and images are cached both in
        // memory and on disk.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
