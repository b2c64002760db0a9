/*
 * Contract for a dialog that can be shown, dismissed, checked for visibility and asked for its
 * content view.
 */
package unnamed;

public interface DismissibleDialog {
    void dismiss();

    boolean isShowing();

    DialogContentView getDialogView();

    void show();
}
