/*
 * Uploads an avatar on a background thread. It optionally writes the bitmap to a JPEG file, POSTs
 * that file's raw bytes to ContentValue.UPLOAD_ICON_URL, and parses the reply as IconUrlEntity. It
 * reports back through exactly one Handler message per saveBitmap2file call.
 */
package com.drabelix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.drabelix.afinal.ContentValue;
import com.drabelix.entity.IconUrlEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传头像，结果放在 msg.arg1 中：1000 成功（msg.obj 为服务器返回的 JSON），1001 失败
 */
public class BitmapUtil {

    public static final int UPLOAD_SUCCESS = 1000;
    public static final int UPLOAD_FAILED = 1001;

    private Bitmap bitmap;
    private Handler handler;

    public BitmapUtil(Context context, Bitmap bitmap, Handler handler) {
        this.bitmap = bitmap;
        this.handler = handler;
    }

    /**
     * 有 bitmap 时先以 JPEG 保存到 file，再把 file 上传到服务器
     */
    public void saveBitmap2file(final File file) {
        // The work runs on a new plain thread. The handler still delivers the message on its own
        // looper, so the caller reads arg1 and obj there.
        new Thread() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                // Failure is the default. Any exception, such as a file or network error or a
                // reply that does not parse, and any code other than "40000" leave arg1 at
                // UPLOAD_FAILED with obj unset.
                msg.arg1 = UPLOAD_FAILED;
                try {
                    // With a null bitmap nothing is written, and whatever file already exists is
                    // uploaded as is.
                    if (bitmap != null) {
                        FileOutputStream out = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                    }
                    String result = upload(file);
                    IconUrlEntity entity = FastJsonUtils.parseObject(result, IconUrlEntity.class);
                    if ("40000".equals(entity.getCode())) {
                        msg.arg1 = UPLOAD_SUCCESS;
                        msg.obj = result;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This sits outside the try, so the message is sent once whether the upload
                // succeeded or not.
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Reads the whole file into memory first, so the exact byte count is known before connecting.
     */
    private String upload(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        byte[] data = readAll(in);
        in.close();

        HttpURLConnection conn = (HttpURLConnection) new URL(ContentValue.UPLOAD_ICON_URL).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "image/jpeg");
            // Fixed-length streaming sends the body with a Content-Length of data.length instead
            // of buffering it inside the connection.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();

            // HttpURLConnection throws an IOException here for error statuses. That exception
            // reaches the catch in run and yields UPLOAD_FAILED.
            InputStream response = conn.getInputStream();
            String result = new String(readAll(response), "UTF-8");
            response.close();
            return result;
        } finally {
            // Disconnecting in finally releases the connection on both the success path and the
            // exception path.
            conn.disconnect();
        }
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1. The caller closes the stream.
     */
    private byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
