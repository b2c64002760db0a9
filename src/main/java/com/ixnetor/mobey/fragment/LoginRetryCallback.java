/*
 * Callback for a retried login step that moves on with navigateAfterLogin on success and on error
 * alike, discarding the result and any error.
 */
package com.ixnetor.mobey.fragment;

import unnamed.SingleCallback;

public final class LoginRetryCallback implements SingleCallback {
    @Override
    public final void onSuccess(Object result) {
        this.fragment.navigateAfterLogin();
    }

    @Override
    public final void onError(Throwable error) {
        this.fragment.navigateAfterLogin();
    }

    public final FragmentLogin fragment;

    public LoginRetryCallback(FragmentLogin fragment) {
        this.fragment = fragment;
    }
}
