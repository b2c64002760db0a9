package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragmentSettleCurrentSettlement;

/**
 * OK on the "print a settlement copy" prompt: prints the settlement the fragment prepared from
 * the settle reply, with the progress shown until the printer answers.
 */
public final class PrintCopyOkListener implements DialogInterface.OnClickListener {
    public final FragmentSettleCurrentSettlement fragment;

    public PrintCopyOkListener(FragmentSettleCurrentSettlement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (fragment.settlement != null && fragment.connectionMonitor != null) {
            fragment.showProgress();
            fragment.connectionMonitor.printSettlement(fragment.settlement, new PrintSettlementListener(fragment));
        }
    }
}
