package unnamed;

import android.view.View;

/**
 * Callback taking a view and its insets and returning a WindowInsetsData.
 */
public interface WindowInsetsListener {

	WindowInsetsData onApplyWindowInsets(View view, WindowInsetsData insets);
}
