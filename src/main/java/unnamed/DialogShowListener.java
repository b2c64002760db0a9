/*
 * Runs when the PIN dialog is shown. It turns the dialog's views into screen regions for the PIN
 * pad library and stores them, along with the PIN length limits, on the PinDialog. Only then does
 * it start PinRetryTask on a new thread, so both fields are already set when the task begins.
 */
package unnamed;

import android.content.DialogInterface;

import com.jaltedex.smartpos.pinpad.KeyRegion;
import com.jaltedex.smartpos.pinpad.PinOption;
import com.jaltedex.smartpos.pinpad.PinpadRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * When the PIN dialog is on screen, tells the PIN pad where its keys are (the ten digits, then
 * cancel and OK) and starts the PIN entry on a worker thread.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final PinDialog pinDialog;

    public DialogShowListener(PinDialog pinDialog) {
        this.pinDialog = pinDialog;
    }

    /**
     * Builds a key region from the view's left, top, right and bottom edges as PinDialog measures
     * them, tagged with the given key type.
     */
    private static KeyRegion region(android.view.View view, int type) {
        return new KeyRegion(PinDialog.getHorizontalEdge(view, "left"), PinDialog.getVerticalEdge(view, "top"),
                PinDialog.getHorizontalEdge(view, "right"), PinDialog.getVerticalEdge(view, "bottom"), type);
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        PinDialog owner = pinDialog;
        List<KeyRegion> numKeys = new ArrayList<>();
        for (android.widget.TextView key : owner.pinNums) {
            numKeys.add(region(key, 0));
        }
        List<KeyRegion> funcKeys = new ArrayList<>();
        // Function keys go in as cancel (type 1) and then OK (type 3); the digits and the whole
        // keyboard region use type 0.
        funcKeys.add(region(owner.cancelView, 1));
        funcKeys.add(region(owner.okView, 3));
        PinpadRegion region = new PinpadRegion();
        region.setKeyboardRegion(region(owner.rootLayout, 0));
        region.setNumKeyList(numKeys);
        region.setFuncKeyList(funcKeys);
        owner.pinpad_region = region;
        PinOption option = new PinOption();
        // PINs shorter than 4 digits or longer than 12 fall outside the range passed to the pad.
        option.setMinPinLength(4);
        option.setMaxPinLength(12);
        owner.pinOption = option;
        // Started last, after pinpad_region and pinOption are assigned; Thread.start makes those
        // writes visible to the new thread.
        new Thread(new PinRetryTask(owner, 17)).start();
    }
}
