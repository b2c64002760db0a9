/*
 * Pairs a View with a map of captured values and a list of transitions. Equality and hashing use
 * the view and the values map, never the transitions list.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class TransitionValues {

    @SuppressLint({"UnknownNullness"})
    public View view;

    @Deprecated
    public TransitionValues() {
    }

    public TransitionValues(View _view) {
        this.view = _view;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof TransitionValues) {
            TransitionValues tv = (TransitionValues) obj;
            // The view is compared by reference and the values by map equality, so two holders
            // with different transitions can still be equal.
            return this.view == tv.view && this.values.equals(tv.values);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Dereferences view, so view must be set before hashing or toString.
        return (31 * this.view.hashCode()) + this.values.hashCode();
    }

    @Override
    public final String toString() {
        String header = ("TransitionValues@" + Integer.toHexString(hashCode()) + ":\n") + "    view = " + this.view + "\n";
        // No line break follows "values:", so the first entry shares that line, e.g. "    values:
        // alpha: 1\n".
        String text = header + "    values:";
        for (String key : (Set<String>) this.values.keySet()) {
            text = text + "    " + key + ": " + this.values.get(key) + "\n";
        }
        return text;
    }

    public final HashMap values = new HashMap();
    public final ArrayList<Transition> transitions = new ArrayList<>();
}
