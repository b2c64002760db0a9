/*
 * Handles a tap on the Alipay+ QR screen's Cancel button. It logs the tap and shows a
 * return-to-menu dialog that can't be cancelled, whose ReturnToMenuListener reaches back to that
 * fragment through the presented field.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;

import com.ixnetor.mobey.dialog.DialogReturnToMenu;

public final class CancelClickListener implements View.OnClickListener {
    public final FragmentPaymentSaleThirdAppAlipayPlusMerchantPresented presented;

    public CancelClickListener(FragmentPaymentSaleThirdAppAlipayPlusMerchantPresented presented) {
        this.presented = presented;
    }


    @Override
    public void onClick(View v) {
        presented.logger3.info("Touch on Cancel");
        DialogReturnToMenu onCancelDialog = new DialogReturnToMenu();
        onCancelDialog.setStyle(DialogReturnToMenu.STYLE_NO_TITLE, 0);
        onCancelDialog.setCancelable(false);
        onCancelDialog.listener = new ReturnToMenuListener(this);
        onCancelDialog.show(presented.getParentFragmentManager(), "DialogReturnToMenu");
    }
}
