package unnamed;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/**
 * Callback taking a view and its insets and returning a WindowInsetsCompat.
 */
public interface WindowInsetsListener {

	WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
