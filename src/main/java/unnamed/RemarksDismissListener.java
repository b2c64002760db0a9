package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * The edit dialog is reused for every item, so its remark field is emptied when it closes.
 */
public final class RemarksDismissListener implements DialogInterface.OnDismissListener {
    public final EditText remarkInput;

    public RemarksDismissListener(EditText remarkInput) {
        this.remarkInput = remarkInput;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        remarkInput.setText("");
    }
}
