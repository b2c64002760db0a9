/*
 * Downloads an image from a URL on a worker pool and sets the decoded bitmap on the target view
 * from the main thread. getInstance lazily builds one shared loader, whose executor and
 * main-thread handler every Request uses. load only wraps the URL; nothing runs until into is
 * called.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads a picture from a URL into an ImageView off the main thread:
 * ImageLoader.getInstance().load(url).into(view). A blank URL or a failed download leaves the view
 * as it is.
 */
public final class ImageLoader {
    public static final Logger LOG = LoggerFactory.getLogger(ImageLoader.class);
    public static ImageLoader instance;
    /**
     * With two worker threads, at most two downloads run at once and further requests wait in the
     * queue.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(2);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that two threads calling it first at the same moment cannot create two
     * loaders, each with its own pool.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public final Request load(String url) {
        return new Request(url);
    }

    public final class Request {
        public final String url;

        public Request(String url) {
            this.url = url;
        }

        public final void into(final ImageView view) {
            // A null or whitespace-only URL, or a null view, returns before any work is queued.
            if (url == null || url.trim().isEmpty() || view == null) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        // Both limits are ten seconds; a stalled connect or read throws and ends
                        // in the warning below.
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        try (InputStream in = connection.getInputStream()) {
                            final Bitmap bitmap = BitmapFactory.decodeStream(in);
                            // decodeStream gives null for data it cannot decode, and then the view
                            // keeps its current image.
                            if (bitmap != null) {
                                // Views may only be touched on the main thread, so the bitmap is
                                // posted there through the handler.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        } finally {
                            connection.disconnect();
                        }
                    } catch (Exception e) {
                        LOG.warn("[{}] Could not load image {}: {}", "ImageLoader", url, e.toString());
                    }
                }
            });
        }
    }
}
