/*
 * Receives the reader's reply to a PIN request made from the code-50 Retry button, and resends the
 * stored contactless data with the new PIN.
 */
package com.ixnetor.mobey.fragment;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SingleCallback;

public final class PinBlockCallback implements SingleCallback {
    public final ErrorRetryPinListener parent;

    public PinBlockCallback(ErrorRetryPinListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(final Object result) {
        JSONObject json = (JSONObject) result;
        try {
            // Both keys are required; a missing one throws JSONException, which is only logged, so
            // nothing is resent.
            final String pinBlock = json.getString("pinBlock");
            final String pinKsn = json.getString("pinKsn");
            // pinData must already hold the earlier contactless read; put replaces any previous
            // PIN fields, and a null pinData throws outside the catch.
            this.parent.parent.fragment.pinData.put("pinBlock", pinBlock);
            this.parent.parent.fragment.pinData.put("pinKsn", pinKsn);
            this.parent.parent.fragment.sendRequestContactlessTransaction(this.parent.parent.fragment.pinData);
        }
        catch (JSONException jse) {
            this.parent.parent.fragment.logger.error(jse.getMessage(), jse);
        }
    }

    @Override
    public void onError(final Throwable error) {
        this.parent.parent.fragment.logger.error(error.getMessage(), error);
    }
}
