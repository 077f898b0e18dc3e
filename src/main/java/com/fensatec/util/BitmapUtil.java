/*
 * Opens an HTTP connection on a new thread with five-second connect and read timeouts, decodes the
 * stream, and posts the bitmap or the error to the UI thread handler, so the callback runs on the
 * UI thread exactly once.
 */
package com.fensatec.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fensatec.FNContext;
import com.fensatec.callback.IFNSysCallback;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image off the UI thread and answers on the UI thread.
 */
public class BitmapUtil {

    public static void transformUrlToBitMap(final String url, final IFNSysCallback<Bitmap> callback) {
        new Thread(() -> {
            Bitmap bitmap = null;
            // Kept when the download succeeds but decodeStream returns null, so non-image content
            // still reports an error.
            String error = "decode failed";
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                // String.valueOf turns a null exception message into the text null instead of
                // failing.
                error = String.valueOf(e.getMessage());
            }
            final Bitmap result = bitmap;
            final String msg = error;
            FNContext.getInstance().getUiThreadHandler().post(() -> {
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(-1, msg);
                }
            });
        }).start();
    }
}
