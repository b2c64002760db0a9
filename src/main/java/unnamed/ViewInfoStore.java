/*
 * Four view lookup tables: transition values per view, views by int id, by long key, and by name.
 * The fields are final, so the tables are never replaced.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;

public final class ViewInfoStore {
    public final ArrayMap<View, TransitionValues> viewInfos = 
            new ArrayMap<View, TransitionValues>();
    public final SparseArray<View> viewsById = 
            new SparseArray<View>();
    public final LongSparseArray<View> transitionViews = new LongSparseArray<>();
    public final ArrayMap<String, View> viewNames = new ArrayMap<String, View>();
}
