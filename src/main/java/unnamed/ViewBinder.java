package unnamed;

import android.view.View;

import butterknife.internal.Utils;

/**
 * Lookups used by the generated *_ViewBinding classes: find a bound view by id and cast it to the
 * field's type, failing with the field's description when the view is missing or of another type.
 */
public final class ViewBinder {
    private ViewBinder() {
    }

    public static View findRequiredView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static View findView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static View findRequired(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static View requireView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }

    public static <T> T castRequired(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }

    public static <T> T findRequiredViewAsType(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }
}
