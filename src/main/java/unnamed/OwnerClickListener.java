/*
 * Click handler that dismisses the removeDialog of the MiniMenuAdapter it was built with; the
 * clicked view is ignored.
 */
package unnamed;

import android.view.View;

public final class OwnerClickListener
        implements android.view.View.OnClickListener {
    public final MiniMenuAdapter owner;

    public OwnerClickListener(MiniMenuAdapter miniMenuAdapter) {
        this.owner = miniMenuAdapter;
    }

    @Override
    public void onClick(View view) {
        MiniMenuAdapter miniMenuAdapter = this.owner;
        miniMenuAdapter.removeDialog.dismiss();
    }
}
