/*
 * Dialog button handler for the mini menu setting whose effect is fixed by the index it is built
 * with. Index 0 enables the mini menu; any other index checks btnSwitch again.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class MiniMenuModeClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int n) {
        // The action is chosen by the index given at construction, not by the clicked button
        switch (this.buttonIndex) {
            case 0: {
                this.fragment.setMiniMenuEnabled(true);
                break;
            }
            default: {
                // For any index but 0, setMiniMenuEnabled is not called; only the switch is turned
                // back on.
                this.fragment.btnSwitch.setChecked(true);
                break;
            }
        }
    }

    /**
     * Only compared with 0, so negative or large values take the default branch.
     */
    public final int buttonIndex;
    public final FragmentMiniMenuMode fragment;

    public MiniMenuModeClickListener(FragmentMiniMenuMode fragment, int buttonIndex) {
        this.buttonIndex = buttonIndex;
        this.fragment = fragment;
    }
}
