package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the entry sets of a chart and their combined x and y bounds. It also keeps separate y
 * bounds for axis dependency 1 and 2.
 */
public abstract class ChartData<T extends Entry2<? extends Dimension>> {
    public final ArrayList entries;
    /**
     * Bounds start at the opposite extreme so the first entry always replaces them. With no
     * entries they keep these starting values.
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

    /**
     * Bounds are computed only here, so entries added to the list later do not update them.
     */
    public ChartData(T... tArr) {
        ArrayList arrayList = new ArrayList();
        for (T t : tArr) {
            arrayList.add(t);
        }
        this.entries = arrayList;
        this.yMax = -3.4028235E38f;
        this.yMin = Float.MAX_VALUE;
        this.xMax = -3.4028235E38f;
        this.xMin = Float.MAX_VALUE;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Entry2 e = (Entry2) it.next();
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
        // The axis bounds are rebuilt from scratch, each seeded from the first entry on that axis.
        // An axis with no entries keeps the starting extremes.
        this.axis1YMax = -3.4028235E38f;
        this.axis1YMin = Float.MAX_VALUE;
        this.axis2YMax = -3.4028235E38f;
        this.axis2YMin = Float.MAX_VALUE;
        Iterator it2 = this.entries.iterator();
        Entry2 entry2 = null;
        while (true) {
            if (!it2.hasNext()) {
                entry2 = null;
                break;
            }
            entry2 = (Entry2) it2.next();
            if (entry2.getAxisDependency() == 1) {
                break;
            }
        }
        if (entry2 != null) {
            this.axis1YMax = entry2.getYMax();
            this.axis1YMin = entry2.getYMin();
            Iterator it3 = this.entries.iterator();
            while (it3.hasNext()) {
                Entry2 entry22 = (Entry2) it3.next();
                if (entry22.getAxisDependency() == 1) {
                    if (entry22.getYMin() < this.axis1YMin) {
                        this.axis1YMin = entry22.getYMin();
                    }
                    if (entry22.getYMax() > this.axis1YMax) {
                        this.axis1YMax = entry22.getYMax();
                    }
                }
            }
        }
        Iterator it4 = this.entries.iterator();
        Entry2 entry23 = null;
        while (true) {
            if (!it4.hasNext()) {
                entry23 = null;
                break;
            }
            entry23 = (Entry2) it4.next();
            if (entry23.getAxisDependency() == 2) {
                break;
            }
        }
        if (entry23 != null) {
            this.axis2YMax = entry23.getYMax();
            this.axis2YMin = entry23.getYMin();
            Iterator it5 = this.entries.iterator();
            while (it5.hasNext()) {
                Entry2 entry24 = (Entry2) it5.next();
                if (entry24.getAxisDependency() == 2) {
                    if (entry24.getYMin() < this.axis2YMin) {
                        this.axis2YMin = entry24.getYMin();
                    }
                    if (entry24.getYMax() > this.axis2YMax) {
                        this.axis2YMax = entry24.getYMax();
                    }
                }
            }
        }
    }

    public abstract Dimension getEntryForHighlight(Highlight highlight);

    /**
     * Returns null rather than throwing when the index is out of range.
     */
    public T getEntry(int i) {
        ArrayList arrayList = this.entries;
        if (arrayList == null || i < 0 || i >= arrayList.size()) {
            return null;
        }
        return (T) this.entries.get(i);
    }

    /**
     * Sums the entry counts of all sets. For example, sets of 3 and 5 entries give 8.
     */
    public final int getEntryCount() {
        Iterator it = this.entries.iterator();
        int i = 0;
        while (it.hasNext()) {
            i += ((Entry2) it.next()).getEntryCount();
        }
        return i;
    }

    /**
     * Returns the set with the most entries. On a tie the earlier set wins, and with no sets it
     * returns null.
     */
    public final T getMaxEntry() {
        ArrayList arrayList = this.entries;
        if (arrayList == null || arrayList.isEmpty()) {
            return null;
        }
        Iterator it = arrayList.iterator();
        Entry2 entry2 = (Entry2) it.next();
        while (it.hasNext()) {
            Entry2 bubbleDataSet = (Entry2) it.next();
            if (bubbleDataSet.getEntryCount() > entry2.getEntryCount()) {
                entry2 = bubbleDataSet;
            }
        }
        return (T) entry2;
    }
}
