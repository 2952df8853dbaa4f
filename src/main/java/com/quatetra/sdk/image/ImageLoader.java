/*
 * Renders HTML into a TextView and fills in its images after they download. load parses the HTML
 * with an ImageGetter that returns an empty placeholder for each image and queues a fetch. Each
 * fetch downloads on a shared background thread, then on the main thread sizes the bitmap, puts it
 * into the placeholder and sets the text again so layout picks up the new size.
 */
package com.quatetra.sdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 把 HTML 文本显示到 TextView，文中的 &lt;img&gt; 在后台下载，下载完成后刷新文本显示图片（宽度不超过 TextView）。
 */
public class ImageLoader {

    /**
     * A single thread is shared by all loaders, so images download one after another in the order
     * requested.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public void load(final TextView target, final String html) {
        target.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // The placeholder starts with empty bounds, so an image takes no space until its
                // download completes.
                UrlDrawable drawable = new UrlDrawable();
                fetch(target, source, drawable);
                return drawable;
            }
        }, null));
    }

    private void fetch(final TextView target, final String source, final UrlDrawable drawable) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(source);
                // A failed download leaves the placeholder at zero size.
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // If the view is not laid out yet, maxWidth is not positive and the bitmap
                        // keeps its own size. Otherwise a 1000x500 bitmap in a 400 px content
                        // width becomes 400x200; the height is scaled before the width changes.
                        int maxWidth = target.getWidth() - target.getPaddingLeft() - target.getPaddingRight();
                        if (maxWidth > 0 && width > maxWidth) {
                            height = height * maxWidth / width;
                            width = maxWidth;
                        }
                        drawable.image = new BitmapDrawable(context.getResources(), bitmap);
                        drawable.image.setBounds(0, 0, width, height);
                        drawable.setBounds(0, 0, width, height);
                        // 重新设置文本，让 TextView 按图片的新尺寸重新排版
                        target.setText(target.getText());
                    }
                });
            }
        });
    }

    private static Bitmap download(String source) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(source).openConnection();
            InputStream in = connection.getInputStream();
            try {
                // decodeStream returns null for data it cannot decode, which the caller treats
                // like a failed download.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any error while connecting or reading also yields null.
            return null;
        } finally {
            // The connection is released on both success and failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 图片下载完成前是 0 大小的占位
     */
    private static class UrlDrawable extends BitmapDrawable {
        /**
         * Stays null until the download finishes, so draw paints nothing before then.
         */
        Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }
    }
}
