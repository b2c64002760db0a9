package unnamed;

import android.util.SparseArray;
import android.view.View;

/**
 * Four lookup tables keyed by view, by id, by long key and by name. The final fields are never
 * replaced.
 */
public final class ViewInfoStore {
    public final IndexedMap<View, TransitionValues> viewInfos = 
            new IndexedMap<View, TransitionValues>();
    public final SparseArray<View> viewsById = 
            new SparseArray<View>();
    public final LongKeyedArray<View> transitionViews = new LongKeyedArray<>();
    public final IndexedMap<String, View> viewNames = new IndexedMap<String, View>();
}
