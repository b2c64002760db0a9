/*
 * Scroll listener that, on every scroll event, asks AlertController to show or hide the given top
 * and bottom indicator views for the list; scroll state changes are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import androidx.appcompat.app.AlertController;

/**
 * An {@link AbsListView.OnScrollListener} that updates the top/bottom scroll indicators when the list is scrolled.
 */
public final class AlertScrollListener implements AbsListView.OnScrollListener {

  public final View topView;

  public final View bottomView;

  public AlertScrollListener(final View topView, final View bottomView) {

    this.topView = topView;

    this.bottomView = bottomView;

  }

  @Override
  public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
    // Do nothing
  }

  @Override
  public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                       final int totalItemCount) {

    // Only the list and the two views are passed on; the item counts from the scroll event are not
    // used.
    AlertController.manageScrollIndicators(view, this.topView, this.bottomView);

  }
}
