/*
 * Holds the state for tracking a fling on a NestedScrollView: the context, the scroll view's
 * callback object and two helper objects built fresh for each instance. It also has a slot for a
 * velocity tracker, three pointer ids that start at -1, and an overscroll range that starts as
 * {Integer.MAX_VALUE, 0}.
 */
package unnamed;

import android.content.Context;
import android.view.VelocityTracker;

import androidx.core.widget.NestedScrollView;

public final class FlingTracker {
    public final Callbacks scrollHelper;
    public final EdgeHelper edgeHelper;
    public final Context context;
    public final FlingTarget callbacks;
    public VelocityTracker velocityTracker;
    public float velocity;
    public int activePointerId;
    public int downPointerId;
    public int pendingPointerId;
    public final int[] overscrollRange;

    public interface Callbacks {}
    public interface EdgeHelper {}

    public FlingTracker(Context context, NestedScrollView.c c) {
        CompositeAdapter scrollAdapter = new CompositeAdapter(0);
        MultiplexCallback multiplexCallback = new MultiplexCallback(0);
        this.activePointerId = -1;
        this.downPointerId = -1;
        this.pendingPointerId = -1;
        this.overscrollRange = new int[]{Integer.MAX_VALUE, 0};
        this.context = context;
        // The NestedScrollView.c argument is stored as a FlingTarget, so that type must implement
        // FlingTarget.
        this.callbacks = c;
        this.scrollHelper = scrollAdapter;
        this.edgeHelper = multiplexCallback;
    }
}
