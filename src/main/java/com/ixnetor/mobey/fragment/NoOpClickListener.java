/*
 * Click handler that does nothing; setting it still makes a view clickable, so taps stop there.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {

    }
}
