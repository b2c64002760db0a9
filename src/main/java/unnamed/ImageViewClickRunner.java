/*
 * Runnable that triggers the wrapped ImageView's click handling through performClick when run.
 */
package unnamed;

import android.widget.ImageView;

public final class ImageViewClickRunner implements Runnable {
    public ImageViewClickRunner(ImageView imageView) {
        this.imageView = imageView;
    }

    public final ImageView imageView;

    @Override
    public final void run() {
        imageView.performClick();
    }
}
