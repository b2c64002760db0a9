/*
 * Reacts to an observed Boolean and, only when it is true, takes one of two branches chosen by
 * t(), ending both with b_3.k(false).
 */
package unnamed;

import com.finexuscards.yippiepos.R;

public final class BiometricAuthCallback implements ResultObserver {
    public final androidx.biometric.d fragment;

    public BiometricAuthCallback(androidx.biometric.d fragment) { this.fragment = fragment; }

    @Override
    public final void onResult(Object obj) {
        Boolean bool = (Boolean) obj;
        if (bool.booleanValue()) {
            androidx.biometric.d fragment = this.fragment;
            if (fragment.t()) {
                fragment.v();
            } else {
                CharSequence message = fragment.b_3.g();
                // Falls back to the default_error_msg string when b_3.g() returns null.
                fragment.w(13, message != null ? message : fragment.getString(R.string.default_error_msg));
                fragment.r(2);
            }
            fragment.b_3.k(false);
        }
    }
}
