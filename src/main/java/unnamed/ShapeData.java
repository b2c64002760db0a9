/*
 * Mutable path shape made of a start point, a closed flag and a list of cubic curves.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.model.CubicCurveData;

import java.util.ArrayList;
import java.util.List;

public final class ShapeData {
    
    public final ArrayList<CubicCurveData> curves;
    public PointF currentPoint;
    public boolean closed;

    public ShapeData(PointF startPoint, boolean closed, List<CubicCurveData> curves) {
        this.currentPoint = startPoint;
        this.closed = closed;
        // Copied into a new list, so later changes to the caller's list leave this shape alone;
        // the curve objects themselves are shared.
        this.curves = new ArrayList<>(curves);
    }

    public ShapeData() {
        curves = new ArrayList<>();
    }

    /**
     * Creates a PointF only when none exists, otherwise updates the existing one in place, which
     * also changes a point given to the constructor.
     */
    public final void setCurrentPoint(float x, float y) {
        if (currentPoint == null) {
            currentPoint = new PointF();
        }
        currentPoint.set(x, y);
    }

    @Override
    public final String toString() {
        return "ShapeData{" + "numCurves=" + curves.size() + "closed=" + closed + '}';
    }
}
