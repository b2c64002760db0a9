/*
 * Handles a tap on an installment row by toggling that row as the adapter's single selection and
 * redrawing the rows whose state changed. It then switches off pay-in-full on the confirmation
 * screen if that option is on.
 */
package unnamed;

import android.view.View;

import com.ixnetor.mobey.activity.ActivityVISPaymentConfirmation;

public final class SelectionClickListener implements View.OnClickListener {
    public final InstallmentAdapter adapter;
    public final InstallmentAdapter.InstallmentViewHolder holder;

    public SelectionClickListener(InstallmentAdapter adapter, InstallmentAdapter.InstallmentViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int absolutePosition = holder.getAbsoluteAdapterPosition();
        InstallmentAdapter adapter = this.adapter;
        int previousPosition = adapter.selectedPosition;
        // Tapping the selected row clears the selection
        if (absolutePosition == previousPosition) {
            adapter.selectedPosition = -1;
            adapter.notifyItemChanged(absolutePosition);
        } else {
            adapter.selectedPosition = absolutePosition;
            // For example, with row 2 selected, tapping row 5 stores 5 and rebinds rows 2 and 5.
            adapter.notifyItemChanged(previousPosition);
            adapter.notifyItemChanged(adapter.selectedPosition);
        }
        // The adapter's listener must be an InstallmentListener whose activity is an
        // ActivityVISPaymentConfirmation, or this cast throws ClassCastException.
        ActivityVISPaymentConfirmation confirmationActivity = (ActivityVISPaymentConfirmation) ((InstallmentListener) adapter.listener).activity;
        // This runs after either branch, so clearing the selection also switches pay-in-full off.
        if (confirmationActivity.payInFull) {
            confirmationActivity.togglePayInFull();
        }
    }
}
