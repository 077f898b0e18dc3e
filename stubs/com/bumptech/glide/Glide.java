package com.bumptech.glide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the Glide image loader (not served by any registry here), with the one chain the
 * project calls: {@code Glide.with(activity).load(url).into(imageView)} fetches the image off the
 * main thread and sets it on the view; a failed fetch leaves the view as it was.
 */
public class Glide {
    public static RequestManager with(Activity activity) {
        return new RequestManager();
    }

    public static class RequestManager {
        public RequestBuilder load(String url) {
            return new RequestBuilder(url);
        }
    }

    public static class RequestBuilder {
        private static final Handler MAIN = new Handler(Looper.getMainLooper());
        private final String url;

        RequestBuilder(String url) {
            this.url = url;
        }

        public void into(ImageView view) {
            if (url == null || url.isEmpty()) {
                return;
            }
            new Thread(() -> {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap != null) {
                            MAIN.post(() -> view.setImageBitmap(bitmap));
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception ignored) {
                    // the view keeps what it showed
                }
            }).start();
        }
    }
}
