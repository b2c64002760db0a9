/*
 * Handles the result of updating the CVM configuration from an AID stream during login. Both
 * outcomes close the stream. A "0" code continues to the system-config check with the stored card
 * brand. Any other code, or an error, dismisses the progress indicator and shows an
 * initialization-failure alert on the main activity. The two failure paths differ only in the
 * dismiss listener passed to the alert.
 */
package unnamed;

import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.fragment.FragmentLogin;
import com.finexuscards.yippiepos.R;

import java.io.IOException;
import java.io.InputStream;

    public final class CvmConfigCallback implements SingleCallback {
        public final FragmentLogin fragment;
        public final InputStream aidStream;
        public final MerchantSession config;

        public CvmConfigCallback(FragmentLogin fragment, InputStream aidStream, MerchantSession config) {
            this.fragment  = fragment;
            this.aidStream = aidStream;
            this.config    = config;
        }

        @Override
        public void onSuccess(Object response) {
            String resultCode = (String) response;
            // Closing comes first so the stream is released on success and failure codes alike; a
            // close failure is only logged and does not stop the flow.
            try {
                aidStream.close();
            } catch (IOException e) {
                fragment.logger.error("[{}] failed to close aid file", "LoginActivity");
            }

            if ("0".equalsIgnoreCase(resultCode)) {
                fragment.logger.info("===== Update CVM config Success =====");
                String cardBrand = EncryptedPreferences.getCardBrand();
                // Passes the session given at construction together with the card brand read from
                // encrypted preferences.
                fragment.checkSystemConfig(config, cardBrand);
            } else {
                fragment.logger.info("===== Update CVM config Failed =====");
                fragment.dismissProgress();
                MobeyUtils.createAlertDialog(
                        MainActivity.instance,
                        fragment.getString(R.string.error_rooted_title),
                        fragment.getString(R.string.error_failed_to_initialize_terminal),
                        fragment.getString(R.string.btn_ok),
                        new DialogDismissListener(), null, null);
            }
        }

        @Override
        public void onError(Throwable e) {
            fragment.logger.error("[{}] ===== Update CVM config Failed =====", "LoginActivity");
            try {
                aidStream.close();
            } catch (IOException ex) {
                fragment.logger.error("[{}] failed to close aid file", "LoginActivity");
            }

            // The progress indicator is dismissed before the alert appears.
            fragment.dismissProgress();
            MobeyUtils.createAlertDialog(
                    MainActivity.instance,
                    fragment.getString(R.string.error_rooted_title),
                    fragment.getString(R.string.error_failed_to_initialize_terminal),
                    fragment.getString(R.string.btn_ok),
                    new CvmErrorDismissListener(), null, null);
        }
    }
