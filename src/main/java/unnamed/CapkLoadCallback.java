/*
 * Handles the asynchronous result of adding CAPK data from a stream. Both outcomes close the
 * stream first. A "0" code then logs success and posts a CapkResultRunnable to the fragment
 * activity's UI thread. Any other code, or an error, is only logged.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

    public final class CapkLoadCallback implements SingleCallback {
        public final AllPaymentAidLoadCallback holder;
        public final InputStream inputStream;

        public CapkLoadCallback(AllPaymentAidLoadCallback holder, InputStream inputStream) {
            this.holder      = holder;
            this.inputStream = inputStream;
        }

        @Override
        public void onSuccess(Object response) {
            String responseCode = (String) response;
            // The stream is closed before the code is checked, so it is released whether or not
            // the load succeeded.
            try {
                inputStream.close();
            } catch (IOException e) {
                holder.fragment.logger4.error("[{}] failed to close capk file", "FragmentPaymentSaleThirdAppAllPayment");
            }
            if ("0".equalsIgnoreCase(responseCode)) {
                holder.fragment.logger4.info("[{}] Success to add wpos_capk", holder.fragment.saleRequest.txnID);
                // getActivity returns null when the fragment is detached; then the UI step is
                // skipped and only logged.
                if (holder.fragment.getActivity() != null) {
                    holder.fragment.getActivity().runOnUiThread(new CapkResultRunnable(this));
                } else {
                    holder.fragment.logger4.error("[{}] Failed to add wpos_capk. Activity is null", holder.fragment.saleRequest.txnID);
                }
            } else {
                holder.fragment.logger4.error("[{}] FAILED to add wpos_capk", holder.fragment.saleRequest.txnID);
            }
        }

        @Override
        public void onError(Throwable e) {
            holder.fragment.logger4.error("FAILED to add wpos_capk");
            try {
                inputStream.close();
            } catch (IOException ex) {
                holder.fragment.logger4.error("[{}] failed to close capk file", "FragmentPaymentSaleThirdAppAllPayment");
            }
        }
    }
