/*
 * Keeps an ordered list of distinct SolverRow references in a growable array, along with a
 * resolved value, coordinates and flags. applyAll stores a value, marks the group resolved and has
 * each held row update from this group. clearAll has each row update from a given row. Both then
 * set size to zero without clearing the array slots.
 */
package unnamed;

import java.util.Arrays;

public final class WidgetGroup {
    public boolean dirty;
    public float sourceValue;
    public int x = -1;
    public int y = -1;
    public int weight = 0;
    public boolean resolved = false;
    public final float[] startMatrix = new float[9];
    public final float[] endMatrix = new float[9];
    public SolverRow[] widgets = new SolverRow[16];
    public int size = 0;
    public int count = 0;
    public int id;

    public WidgetGroup(int type) {
        this.id = type;
    }

    public final void addWidget(SolverRow widget) {
        // Membership is checked by reference identity in a linear scan, so adding a row already
        // held does nothing.
        for (int i = 0; i < size; i++) {
            if (widgets[i] == widget) {
                return;
            }
        }
        if (size >= widgets.length) {
            // A full array doubles, for example from 16 to 32 slots, before the new row is stored
            // at index size.
            widgets = Arrays.copyOf(widgets, widgets.length * 2);
        }
        widgets[size] = widget;
        size = size + 1;
    }

    public final void removeWidget(SolverRow widget) {
        for (int i = 0; i < size; i++) {
            if (widgets[i] == widget) {
                // Later rows shift down one place, so order is kept; a row that is not held leaves
                // the group unchanged.
                for (int j = i; j < size - 1; j++) {
                    widgets[j] = widgets[j + 1];
                }
                size--;
                return;
            }
        }
    }

    public final void reset() {
        // Sets id to 5 regardless of the constructor's type, and zeroes endMatrix but not
        // startMatrix.
        id = 5;
        weight = 0;
        x = -1;
        y = -1;
        sourceValue = 0.0f;
        resolved = false;
        for (int i = 0; i < size; i++) {
            widgets[i] = null;
        }
        size = 0;
        count = 0;
        dirty = false;
        Arrays.fill(endMatrix, 0.0f);
    }

    public final void applyAll(LinearSystem system, float value) {
        sourceValue = value;
        resolved = true;
        final int targetIndex = -1;
        int count = size;
        y = targetIndex;
        for (int i = 0; i < count; i++) {
            widgets[i].updateFromVariable(system, this, false);
        }
        size = 0;
    }

    public final void clearAll(LinearSystem system, SolverRow widget) {
        int count = size;
        for (int i = 0; i < count; i++) {
            widgets[i].updateFromRow(system, widget, false);
        }
        size = 0;
    }

    @Override
    public final String toString() {
        return "" + x;
    }
}
