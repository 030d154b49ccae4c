/*
 * Renders a WebView into a bitmap and writes bitmaps as JPEG into the public DCIM/Camera folder.
 * It then asks the media scanner to index the new file so that galleries list it.
 */
package com.example.lxp.news.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截图并保存到相册
 */
public class Share {
    /**
     * 截取 WebView 当前显示的内容
     */
    public static Bitmap captureWebView(WebView webView, Context context) {
        // The bitmap takes the view's measured size, so only what is laid out is captured. A view
        // not yet measured has zero size, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 以 JPEG 保存到相机相册，name 为 null 时按时间命名，并通知媒体库；保存成功返回 true
     */
    public static boolean saveBitmapToCamera(Context context, Bitmap bitmap, String name) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        // With no name, the file is named after the current epoch milliseconds. A file of the same
        // name is overwritten.
        File file = new File(dir, (name == null ? String.valueOf(System.currentTimeMillis()) : name) + ".jpg");
        try (FileOutputStream output = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // The scan is broadcast only after the stream has closed, so the scanner reads a complete
        // file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }
}
