package unnamed;

/**
 * A screen that handles the back key itself: MainActivity hands the back press to the current
 * fragment when it implements this.
 */
public interface BackPressListener {
    void onBackPressed();
}
