package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.model.KeyPath;

import java.util.ArrayList;

public final class GeometryUtils {
    /**
     * Public, static and mutable, so any caller can overwrite its fields. A value read from it
     * lasts only until the next write.
     */
    public static final PointF TEMP_POINT = new PointF();

    public static PointF add(PointF one, PointF another) {
        return new PointF(one.x + another.x, one.y + another.y);
    }

    /**
     * If MIN_VALUE is greater than MAX_VALUE, the result is always MIN_VALUE.
     */
    public static float clamp(float value, float MIN_VALUE, float MAX_VALUE) {
        return Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
    }

    /**
     * Both arguments are truncated toward zero first, so a y between -1 and 1 becomes 0 and the
     * division throws ArithmeticException. Example: (-7, 3) gives quotient -2, rounded down to -3,
     * so the result is -7 - 3 * -3 = 2.
     */
    public static int floorMod(float x, float y) {
        // Floored modulo of the truncated values: the quotient is rounded down when the signs differ.
        int xi = (int) x;
        int yi = (int) y;
        int quotient = xi / yi;
        boolean signsDiffer = (xi ^ yi) < 0;
        boolean hasRemainder = xi % yi != 0;
        boolean roundDown = signsDiffer && hasRemainder;
        int r = xi - yi * (!(roundDown) ? quotient : quotient - 1);
        return r;
    }

    /**
     * Adds a copy of the current state, extended by the node's name, when the state matches that name.
     *
     * @param state        search state
     * @param tokenIndex   token index
     * @param queue        queue
     * @param currentState current state to take
     * @param nodeData     node whose name is matched
     */
    public static void addMatchingEntry(KeyPath state, int tokenIndex, ArrayList queue, KeyPath currentState, KeyPathElementContent nodeData) {
        if (state.fullyResolvesTo(nodeData.getName(), tokenIndex)) {
            String name = nodeData.getName();
            KeyPath extended = currentState.addKey(name);
            KeyPath entry = extended.resolve(nodeData);
            queue.add(entry);
        }
    }
}
