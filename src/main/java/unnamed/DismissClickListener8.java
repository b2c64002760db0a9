/*
 * Click handler that dismisses the activity's otherDialog, read at click time, so it must be set
 * before a click.
 */
package unnamed;

import android.view.View;

import com.ixnetor.mobey.activity.ActivityPaymentOption;

public final class DismissClickListener8 implements View.OnClickListener {
    public final ActivityPaymentOption option;

    public DismissClickListener8(ActivityPaymentOption option) {
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        option.otherDialog.dismiss();
    }
}
