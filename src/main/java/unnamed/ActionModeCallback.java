/*
 * Hooks for a support action mode starting and finishing, and for supplying one when a window
 * starts it.
 */
package unnamed;

import androidx.appcompat.view.ActionMode;

public interface ActionModeCallback {
    void onSupportActionModeFinished(ActionMode actionMode);

    void onSupportActionModeStarted(ActionMode actionMode);

    ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback);
}
