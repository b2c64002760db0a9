/*
 * Reacts to item selection in a list by making the owner's drop-down list show its selection
 * highlight again.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerItemSelectionListener implements AdapterView.OnItemSelectedListener {
    public final PopupListWindow owner;

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // Position -1 is AdapterView's invalid position, so only a real selection unhides the
        // highlight, and a missing dropDownList is skipped.
        if (i != -1) {
            DropDownList list = this.owner.dropDownList;
            if (list != null) {
                list.setListSelectionHidden(false);
            }
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    public SpinnerItemSelectionListener(PopupListWindow owner) {
        this.owner = owner;
    }
}
