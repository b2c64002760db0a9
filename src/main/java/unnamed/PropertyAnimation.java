/*
 * Base for frame-driven animation of one float property on a target object, advanced by a spring.
 * Each doAnimationFrame call takes the time since the previous frame, steps value and velocity
 * through the SpringForceAnimation subclass's spring, clamps the value, writes it to the property
 * and notifies frame listeners. When the spring comes to rest, the animation unregisters itself
 * from the thread's AnimationHandler, resets its timing and calls the end listeners. The static
 * block builds View property adapters; six of them are kept as constants, and the constructor
 * compares against these to pick a threshold.
 */
package unnamed;

import android.view.View;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

import java.util.ArrayList;

public abstract class PropertyAnimation<T extends PropertyAnimation<T>> implements AnimationHandler.AnimationCallback {
    public static final ViewProperty SCALE_X;
    public static final ViewProperty SCALE_Y;
    public static final ViewProperty ROTATION;
    public static final ViewProperty ROTATION_X;
    public static final ViewProperty ROTATION_Y;
    public static final ViewProperty ALPHA;
    public float velocity = 0.0f;
    /**
     * Current animated value, clamped on each frame into the range from minValue to
     * Float.MAX_VALUE.
     */
    public float value = Float.MAX_VALUE;
    public boolean startValueSet = false;
    public boolean running = false;
    /**
     * Lower clamp bound, set to -Float.MAX_VALUE, the most negative finite float, not
     * Float.MIN_VALUE, which is the smallest positive float.
     */
    public final float minValue;
    /**
     * Time of the previous frame; 0 means the next frame is a first frame that only records the
     * time.
     */
    public long lastFrameTime;
    public final ArrayList<OnAnimationEndListener> endListeners;
    /**
     * Listener slots in both lists may be null; the notify loops skip nulls and then drop them.
     */
    public final ArrayList<OnFrameListener> frameListeners;
    public final Object target;
    public final FloatPropertyCompat property;
    /**
     * Chosen in the constructor from the property: 0.1 for the rotations, 0.00390625 (1/256) for
     * alpha and scale, and 1.0 for anything else.
     */
    public final float valueThreshold;

    /**
     * Position and velocity pair that SpringForce.updateState returns for one time step.
     */
    public static final class MassState {
        public float position;
        public float velocity;
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    public interface OnFrameListener {
        void onFrame(float value);
    }

    /** Animatable property of a {@link View}. */
    public abstract static class ViewProperty extends FloatPropertyCompat<View> {
        public ViewProperty(String s) {
            super(s);
        }
    }

    static {
        new ViewProperty("translationX") {
            @Override
            public final float getValue(View view) {
                return view.getTranslationX();
            }

            @Override
            public final void setValue(View view, float f) {
                view.setTranslationX(f);
            }
        };
        new ViewProperty("translationY") {
            @Override
            public final float getValue(View view) {
                return view.getTranslationY();
            }

            @Override
            public final void setValue(View view, float f) {
                view.setTranslationY(f);
            }
        };
        new ViewProperty("translationZ") {
            @Override
            public final float getValue(View view) {
                return androidx.core.view.g.d.l(view);
            }

            @Override
            public final void setValue(View view, float f) {
                androidx.core.view.g.d.w(view, f);
            }
        };
        SCALE_X = new ViewProperty("scaleX") {
            @Override
            public final float getValue(View view) {
                return view.getScaleX();
            }

            @Override
            public final void setValue(View view, float f) {
                view.setScaleX(f);
            }
        };
        SCALE_Y = new ViewProperty("scaleY") {
            @Override
            public final float getValue(View view) {
                return view.getScaleY();
            }

            @Override
            public final void setValue(View view, float f) {
                view.setScaleY(f);
            }
        };
        ROTATION = new ViewProperty("rotation") {
            @Override
            public final float getValue(View view) {
                return view.getRotation();
            }

            @Override
            public final void setValue(View view, float f) {
                view.setRotation(f);
            }
        };
        ROTATION_X = new ViewProperty("rotationX") {
            @Override
            public final float getValue(View view) {
                return view.getRotationX();
            }

            @Override
            public final void setValue(View view, float f) {
                view.setRotationX(f);
            }
        };
        ROTATION_Y = new ViewProperty("rotationY") {
            @Override
            public final float getValue(View view) {
                return view.getRotationY();
            }

            @Override
            public final void setValue(View view, float f) {
                view.setRotationY(f);
            }
        };
        new ViewProperty("x") {
            @Override
            public final float getValue(View view) {
                return view.getX();
            }

            @Override
            public final void setValue(View view, float f) {
                view.setX(f);
            }
        };
        new ViewProperty("y") {
            @Override
            public final float getValue(View view) {
                return view.getY();
            }

            @Override
            public final void setValue(View view, float f) {
                view.setY(f);
            }
        };
        new ViewProperty("z") {
            @Override
            public final float getValue(View view) {
                return androidx.core.view.g.d.m(view);
            }

            @Override
            public final void setValue(View view, float f) {
                androidx.core.view.g.d.x(view, f);
            }
        };
        ALPHA = new ViewProperty("alpha") {
            @Override
            public final float getValue(View view) {
                return view.getAlpha();
            }

            @Override
            public final void setValue(View view, float f) {
                view.setAlpha(f);
            }
        };
        new ViewProperty("scrollX") {
            @Override
            public final float getValue(View view) {
                return view.getScrollX();
            }

            @Override
            public final void setValue(View view, float f) {
                // The float is truncated to int, so 12.7 scrolls to 12 and -0.5 scrolls to 0.
                view.setScrollX((int) f);
            }
        };
        new ViewProperty("scrollY") {
            @Override
            public final float getValue(View view) {
                return view.getScrollY();
            }

            @Override
            public final void setValue(View view, float f) {
                view.setScrollY((int) f);
            }
        };
    }

    public <K> PropertyAnimation(K k, FloatPropertyCompat<K> aVar) {
        this.minValue = -Float.MAX_VALUE;
        this.lastFrameTime = 0L;
        this.endListeners = new ArrayList<>();
        this.frameListeners = new ArrayList<>();
        this.target = k;
        this.property = aVar;
        // The comparison is by identity with the shared constants, so only those exact instances
        // get the finer thresholds; any other property gets 1.0.
        if (this.property == ROTATION || this.property == ROTATION_X || this.property == ROTATION_Y) {
            this.valueThreshold = 0.1f;
        } else if (this.property == ALPHA) {
            this.valueThreshold = 0.00390625f;
        } else if (this.property == SCALE_X || this.property == SCALE_Y) {
            this.valueThreshold = 0.00390625f;
        } else {
            this.valueThreshold = 1.0f;
        }
    }

    public final void setPropertyValue(float f) {
        // Both calls in doAnimationFrame pass this.value, which is also the value the listeners
        // receive.
        this.property.setValue(this.target, f);
        for (int i = 0; i < this.frameListeners.size(); i++) {
            if (this.frameListeners.get(i) != null) {
                this.frameListeners.get(i).onFrame(this.value);
            }
        }
        // Nulls are removed from the back so that each removal leaves the indices still to be
        // checked unchanged.
        for (int size = this.frameListeners.size() - 1; size >= 0; size--) {
            if (this.frameListeners.get(size) == null) {
                this.frameListeners.remove(size);
            }
        }
    }

    @Override // unnamed.AnimationHandler.AnimationCallback
    public final boolean doAnimationFrame(long j) {
        boolean z;
        // On a first frame after a start or a finish, only the time is recorded and the current
        // value applied; no spring step runs, and false means the animation is still running.
        if (this.lastFrameTime == 0) {
            this.lastFrameTime = j;
            setPropertyValue(this.value);
            return false;
        }
        // Elapsed time since the previous frame, in the same units as the frame times passed in.
        long j2 = j - this.lastFrameTime;
        this.lastFrameTime = j;
        // Stepping relies on the spring fields of SpringForceAnimation; for any other subclass
        // this cast throws ClassCastException.
        SpringForceAnimation springForceAnimation = (SpringForceAnimation) this;
        // A pending reset jumps straight to the final position, first applying any waiting final
        // position, and ends the animation on this frame.
        if (springForceAnimation.resetPending) {
            // Float.MAX_VALUE marks that no new final position is waiting.
            if (springForceAnimation.pendingFinalPosition != Float.MAX_VALUE) {
                springForceAnimation.springForce.finalPosition = springForceAnimation.pendingFinalPosition;
                springForceAnimation.pendingFinalPosition = Float.MAX_VALUE;
            }
            springForceAnimation.value = (float) springForceAnimation.springForce.finalPosition;
            springForceAnimation.velocity = 0.0f;
            springForceAnimation.resetPending = false;
            z = true;
        } else {
            // A new final position arrived mid-flight, so the elapsed time is split: half is
            // stepped toward the old target and half toward the new one, for example 16 as 8 and
            // 8.
            if (springForceAnimation.pendingFinalPosition != Float.MAX_VALUE) {
                MassState updateState = springForceAnimation.springForce.updateState(springForceAnimation.value, springForceAnimation.velocity, j2 / 2);
                springForceAnimation.springForce.finalPosition = springForceAnimation.pendingFinalPosition;
                springForceAnimation.pendingFinalPosition = Float.MAX_VALUE;
                MassState updateState2 = springForceAnimation.springForce.updateState(updateState.position, updateState.velocity, j2 / 2);
                springForceAnimation.value = updateState2.position;
                springForceAnimation.velocity = updateState2.velocity;
            } else {
                MassState updateState3 = springForceAnimation.springForce.updateState(springForceAnimation.value, springForceAnimation.velocity, j2);
                springForceAnimation.value = updateState3.position;
                springForceAnimation.velocity = updateState3.velocity;
            }
            // Clamps into the range from minValue to Float.MAX_VALUE before the rest test.
            springForceAnimation.value = Math.max(springForceAnimation.value, springForceAnimation.minValue);
            springForceAnimation.value = Math.min(springForceAnimation.value, Float.MAX_VALUE);
            SpringForce springForce = springForceAnimation.springForce;
            // at rest once both velocity and distance to the final position are below the spring's thresholds
            if (Math.abs(springForceAnimation.velocity) < springForce.velocityThreshold && Math.abs(springForceAnimation.value - ((float) springForce.finalPosition)) < springForce.valueThreshold) {
                // At rest the value snaps exactly to the final position and the velocity to 0.
                springForceAnimation.value = (float) springForceAnimation.springForce.finalPosition;
                springForceAnimation.velocity = 0.0f;
                z = true;
            } else {
                z = false;
            }
        }
        // Clamped again for both branches, because the reset branch skips the clamp above.
        this.value = Math.min(this.value, Float.MAX_VALUE);
        this.value = Math.max(this.value, this.minValue);
        setPropertyValue(this.value);
        if (z) {
            this.running = false;
            // The handler is per thread and is created on first use if this thread has none.
            ThreadLocal<AnimationHandler> threadHandler = AnimationHandler.threadHandler;
            if (threadHandler.get() == null) {
                threadHandler.set(new AnimationHandler());
            }
            AnimationHandler handler = threadHandler.get();
            // The animation is dropped from callbackDelays, and its slot in callbacks is set to
            // null instead of being removed, so the list length stays the same; needsCleanup
            // records that the list now holds a null slot.
            handler.callbackDelays.remove(this);
            ArrayList<AnimationHandler.AnimationCallback> callbacks = handler.callbacks;
            int indexOf = callbacks.indexOf(this);
            if (indexOf >= 0) {
                callbacks.set(indexOf, null);
                handler.needsCleanup = true;
            }
            // Reset so that the next start begins with a fresh first frame and a new start value.
            this.lastFrameTime = 0L;
            this.startValueSet = false;
            // End listeners are called only after unregistering and resetting, with the same null
            // skipping and back-to-front cleanup as the frame listeners.
            for (int i = 0; i < this.endListeners.size(); i++) {
                if (this.endListeners.get(i) != null) {
                    this.endListeners.get(i).onAnimationEnd();
                }
            }
            for (int size = this.endListeners.size() - 1; size >= 0; size--) {
                if (this.endListeners.get(size) == null) {
                    this.endListeners.remove(size);
                }
            }
        }
        // True tells the caller that the animation finished on this frame.
        return z;
    }
}
