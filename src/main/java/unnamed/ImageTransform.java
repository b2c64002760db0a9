/*
 * Holds a transform state that starts with no translation, a scale of 1.0 on both axes and pivot
 * values of 1.0; only the translation fields can change after construction.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;

    public final class ImageTransform {
        /**
         * The rectangle starts with all edges at 0; the reference is final but its edges can still
         * change.
         */
        public final RectF sourceRect;
        public float translateX;
        public float translateY;
        public final float scaleX;
        public final float scaleY;
        public final float pivotX;
        public final float pivotY;

        public ImageTransform() {
            new Matrix();
            this.sourceRect    = new RectF();
            this.translateX    = 0.0f;
            this.translateY    = 0.0f;
            this.scaleX        = 1.0f;
            this.scaleY        = 1.0f;
            this.pivotX        = 1.0f;
            this.pivotY        = 1.0f;
            new Matrix();
        }
    }
