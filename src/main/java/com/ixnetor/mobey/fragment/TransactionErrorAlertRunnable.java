/*
 * Shows the host error alert for a failed reply stored in the fragment's responseJson. The message
 * is derived from RespCd, OrgRespCd and AdvMsg, and the button handlers are then chosen by
 * OrgRespCd. When it is 50, Retry asks the reader for a new PIN through ErrorRetryPinListener;
 * otherwise Retry restarts startPayment. In both cases Cancel returns to the menu.
 */
package com.ixnetor.mobey.fragment;

import androidx.appcompat.app.AlertDialog;

import com.finexuscards.yippiepos.R;

import unnamed.MobeyUtils;

public final class TransactionErrorAlertRunnable implements Runnable {
    public final FragPaymentConnectCreditCard fragment;
    public final String title;

    public TransactionErrorAlertRunnable(FragPaymentConnectCreditCard fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void run() {
        final FragPaymentConnectCreditCard card = this.fragment;
        // responseJson must be set, since the fields are read without a null check; optString
        // gives empty strings for missing codes.
        final String respCode = card.responseJson.optString("RespCd");
        final String orgCode = card.responseJson.optString("OrgRespCd");
        String detail = card.responseJson.optString("AdvMsg");
        // Code 99 defers to the original code: an OrgRespCd of 00 gives the message for 99 itself,
        // and any other value is looked up in the response code map. With no original code, AdvMsg
        // is kept, and a blank one becomes empty.
        if (respCode.trim().equalsIgnoreCase("99")) {
            if (!orgCode.trim().isEmpty()) {
                if (orgCode.equals("00")) {
                    detail = MobeyUtils.getResponseCodeMessage(card.getContext(), respCode);
                }
                else {
                    card.getActivity();
                    detail = (String) MobeyUtils.getResponseCodeMap().get(orgCode);
                }
            }
            else if (detail.trim().isEmpty()) {
                detail = "";
            }
        }
        else if (respCode.trim().equalsIgnoreCase("52")) {
            // Code 52 uses the card-not-supported string; every other code goes through
            // getResponseCodeMessage.
            detail = card.getString(R.string.err_card_not_supported);
        }
        else {
            detail = MobeyUtils.getResponseCodeMessage(card.getContext(), respCode);
        }
        // Both dialogs are built the same way, with no close on outside touch; they differ only in
        // the Cancel and Retry listeners.
        if (orgCode.trim().equalsIgnoreCase("50")) {
            final AlertDialog.Builder alert = new AlertDialog.Builder(card.getActivity());
            alert.setTitle(this.title);
            alert.setMessage(detail);
            alert.setPositiveButton(R.string.btn_cancel, new ErrorOkListener(this));
            alert.setNegativeButton(card.getString(R.string.btn_retry), new ErrorRetryPinListener(this));
            final AlertDialog dialog = alert.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        else {
            final AlertDialog.Builder alert = new AlertDialog.Builder(card.getActivity());
            alert.setTitle(this.title);
            alert.setMessage(detail);
            alert.setPositiveButton(R.string.btn_cancel, new ErrorCancelListener(this));
            alert.setNegativeButton(card.getString(R.string.btn_retry), new ErrorRetryListener(this));
            final AlertDialog dialog = alert.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        card.logger.info("showTransactionError");
        card.logger.info("Title: " + this.title);
        card.logger.info("message: " + detail);
    }
}
