/*
 * Keeps a list of data sets and the value ranges that span them: overall x and y bounds, plus
 * separate y bounds for sets whose axis dependency is 1 or 2. Only the varargs constructor
 * computes these ranges. They are plain public fields afterwards, so sets added to entries later
 * leave them as they were. The query methods read entries only: one set by index, the total entry
 * count, and the set with the most entries. Subclasses supply getEntryForHighlight.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ChartData<T extends EntryDataSet<? extends Dimension>> {
    public final ArrayList entries;
    /**
     * Max fields start at -Float.MAX_VALUE and min fields at Float.MAX_VALUE, so the first real
     * value always replaces them. With no data sets the fields keep these sentinels, leaving each
     * min above its max.
     */
    public float yMax = -3.4028235E38f;
    public float yMin = Float.MAX_VALUE;
    public float xMax = -3.4028235E38f;
    public float xMin = Float.MAX_VALUE;
    public float axis1YMax = -3.4028235E38f;
    public float axis1YMin = Float.MAX_VALUE;
    public float axis2YMax = -3.4028235E38f;
    public float axis2YMin = Float.MAX_VALUE;

    public ChartData() {
        this.entries = new ArrayList();
    }

    public ChartData(T... dataSets) {
        // The sets are copied into a new list, so later writes to the varargs array do not reach
        // entries.
        ArrayList sets = new ArrayList();
        for (T t : dataSets) {
            sets.add(t);
        }
        this.entries = sets;
        this.yMax = -3.4028235E38f;
        this.yMin = Float.MAX_VALUE;
        this.xMax = -3.4028235E38f;
        this.xMin = Float.MAX_VALUE;
        // The overall bounds take in every set, whatever its axis. Example: sets with y ranges [2,
        // 5] and [-1, 3] give yMin -1 and yMax 5.
        Iterator it = sets.iterator();
        while (it.hasNext()) {
            EntryDataSet e = (EntryDataSet) it.next();
            if (this.yMax < e.getYMax()) {
                this.yMax = e.getYMax();
            }
            if (this.yMin > e.getYMin()) {
                this.yMin = e.getYMin();
            }
            if (this.xMax < e.getXMax()) {
                this.xMax = e.getXMax();
            }
            if (this.xMin > e.getXMin()) {
                this.xMin = e.getXMin();
            }
            if (e.getAxisDependency() == 1) {
                if (this.axis1YMax < e.getYMax()) {
                    this.axis1YMax = e.getYMax();
                }
                if (this.axis1YMin > e.getYMin()) {
                    this.axis1YMin = e.getYMin();
                }
            } else {
                if (this.axis2YMax < e.getYMax()) {
                    this.axis2YMax = e.getYMax();
                }
                if (this.axis2YMin > e.getYMin()) {
                    this.axis2YMin = e.getYMin();
                }
            }
        }
        // The per-axis bounds from the loop above are reset here and rebuilt below. As a result
        // only sets whose axis dependency is exactly 1 or 2 count toward them. A set with any
        // other value affects only the overall bounds.
        this.axis1YMax = -3.4028235E38f;
        this.axis1YMin = Float.MAX_VALUE;
        this.axis2YMax = -3.4028235E38f;
        this.axis2YMin = Float.MAX_VALUE;
        Iterator it2 = this.entries.iterator();
        // The first axis-1 set seeds the bounds; if there is none, the axis-1 fields stay at their
        // sentinels.
        EntryDataSet firstAxis1Set = null;
        while (true) {
            if (!it2.hasNext()) {
                firstAxis1Set = null;
                break;
            }
            firstAxis1Set = (EntryDataSet) it2.next();
            if (firstAxis1Set.getAxisDependency() == 1) {
                break;
            }
        }
        if (firstAxis1Set != null) {
            this.axis1YMax = firstAxis1Set.getYMax();
            this.axis1YMin = firstAxis1Set.getYMin();
            // All sets are scanned again, the seed included, and each axis-1 set widens the range.
            Iterator it3 = this.entries.iterator();
            while (it3.hasNext()) {
                EntryDataSet set = (EntryDataSet) it3.next();
                if (set.getAxisDependency() == 1) {
                    if (set.getYMin() < this.axis1YMin) {
                        this.axis1YMin = set.getYMin();
                    }
                    if (set.getYMax() > this.axis1YMax) {
                        this.axis1YMax = set.getYMax();
                    }
                }
            }
        }
        // The same seed-then-widen pass, this time for axis 2.
        Iterator it4 = this.entries.iterator();
        EntryDataSet firstAxis2Set = null;
        while (true) {
            if (!it4.hasNext()) {
                firstAxis2Set = null;
                break;
            }
            firstAxis2Set = (EntryDataSet) it4.next();
            if (firstAxis2Set.getAxisDependency() == 2) {
                break;
            }
        }
        if (firstAxis2Set != null) {
            this.axis2YMax = firstAxis2Set.getYMax();
            this.axis2YMin = firstAxis2Set.getYMin();
            Iterator it5 = this.entries.iterator();
            while (it5.hasNext()) {
                EntryDataSet set = (EntryDataSet) it5.next();
                if (set.getAxisDependency() == 2) {
                    if (set.getYMin() < this.axis2YMin) {
                        this.axis2YMin = set.getYMin();
                    }
                    if (set.getYMax() > this.axis2YMax) {
                        this.axis2YMax = set.getYMax();
                    }
                }
            }
        }
    }

    /**
     * Subclasses map a Highlight to the matching entry.
     */
    public abstract Dimension getEntryForHighlight(Highlight highlight);

    public T getEntry(int index) {
        // An out-of-range index gives null instead of an exception.
        if (this.entries == null || index < 0 || index >= this.entries.size()) {
            return null;
        }
        return (T) this.entries.get(index);
    }

    public final int getEntryCount() {
        // The total covers the entries of every set and is 0 when entries is empty.
        Iterator it = this.entries.iterator();
        int count = 0;
        while (it.hasNext()) {
            count += ((EntryDataSet) it.next()).getEntryCount();
        }
        return count;
    }

    public final T getMaxEntry() {
        if (this.entries == null || this.entries.isEmpty()) {
            return null;
        }
        Iterator it = this.entries.iterator();
        // The scan starts from the first set, and only a strictly larger count replaces it, so on
        // a tie the earliest set wins.
        EntryDataSet largest = (EntryDataSet) it.next();
        while (it.hasNext()) {
            EntryDataSet set = (EntryDataSet) it.next();
            if (set.getEntryCount() > largest.getEntryCount()) {
                largest = set;
            }
        }
        return (T) largest;
    }
}
