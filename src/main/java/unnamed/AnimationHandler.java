/*
 * Runs registered animation callbacks once per display frame on a Choreographer loop.
 * AnimationState.dispatchAnimationFrame walks the shared callbacks list and holds back any
 * callback whose start time in callbackDelays has not yet passed. It drops null slots when
 * needsCleanup is set, then re-posts itself through a lazily created ChoreographerProvider while
 * callbacks remain, so the loop stops by itself once the list is empty.
 */
package unnamed;

import androidx.collection.SimpleArrayMap;
import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;

public final class AnimationHandler {
    public static final ThreadLocal<AnimationHandler> sInstance = new ThreadLocal<>();

    /**
     * Maps a callback to an uptime in milliseconds before which it is skipped. The entry is
     * removed once the callback fires, so each delay applies only once.
     */
    public final SimpleArrayMap<AnimationCallback, Long> callbackDelays = new SimpleArrayMap<>();

    // The list of app callbacks
    public final ArrayList<AnimationCallback> callbacks = new ArrayList<>();

    public final AnimationState providerState = new AnimationState();

    public AnimationHandler.ChoreographerProvider choreographerProvider;
    /**
     * Null slots are skipped during dispatch and are only removed from the list when this flag is
     * set.
     */
    public boolean needsCleanup = false;

    public interface AnimationCallback {
        boolean doAnimationFrame(long frameTime);
    }

    public final class AnimationState {
        // Runs every due callback for this frame, drops removed ones and reposts while any remain.
        void dispatchAnimationFrame() {
            // The frameTime passed to callbacks is uptime in milliseconds, not the Choreographer's
            // nanosecond frame time.
            long frameTime = SystemClock.uptimeMillis();
            AnimationHandler handler = AnimationHandler.this;
            long currentTime = SystemClock.uptimeMillis();
            ArrayList<AnimationCallback> callbackList = handler.callbacks;
            // The size is re-read on each pass, so a callback appended during dispatch runs in
            // this same frame.
            for (int i = 0; i < callbackList.size(); i++) {
                AnimationCallback callback = callbackList.get(i);
                if (callback == null) {
                    continue;
                }
                SimpleArrayMap<AnimationCallback, Long> delays = handler.callbackDelays;
                Long startTime = delays.getOrDefault(callback, null);
                boolean due;
                if (startTime != null) {
                    // A callback is due only once uptime has moved past its start time. With start
                    // 1000, it is skipped at 1000 and runs at 1001, when its delay entry is
                    // removed.
                    if (startTime >= currentTime) {
                        due = false;
                    } else {
                        delays.remove(callback);
                        due = true;
                    }
                } else {
                    due = true;
                }
                if (due) {
                    callback.doAnimationFrame(frameTime);
                }
            }
            if (handler.needsCleanup) {
                // Walking backwards keeps the indices of entries not yet visited unchanged as
                // nulls are removed.
                for (int i = callbackList.size() - 1; i >= 0; i--) {
                    if (callbackList.get(i) == null) {
                        callbackList.remove(i);
                    }
                }
                handler.needsCleanup = false;
            }
            // postFrameCallback fires only once, so reposting every frame is what keeps the
            // animation running. With no callbacks left, nothing is posted and the loop ends.
            if (callbackList.size() > 0) {
                if (handler.choreographerProvider == null) {
                    handler.choreographerProvider = new ChoreographerProvider(handler.providerState);
                }
                ChoreographerProvider provider = handler.choreographerProvider;
                Choreographer.FrameCallback frameCallback = provider.frameCallback;
                provider.choreographer.postFrameCallback(frameCallback);
            }
        }
    }

    public static abstract class ProviderBase {
        public final AnimationState state;

        public ProviderBase(AnimationState s) {
            state = s;
        }
    }

    public static final class ChoreographerProvider extends ProviderBase {
        public final Choreographer choreographer;
        public final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                state.dispatchAnimationFrame();
            }
        };

        public ChoreographerProvider(AnimationState state) {
            super(state);
            // Choreographer.getInstance needs a Looper on the calling thread and throws otherwise.
            choreographer = Choreographer.getInstance();
        }
    }
}
