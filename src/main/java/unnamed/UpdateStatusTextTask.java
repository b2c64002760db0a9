/*
 * Runs on the UI thread and writes the text into the fragment's shared progress dialog. It does so
 * only while that dialog exists and is showing; otherwise the text is dropped.
 */
package unnamed;

import android.app.Dialog;

public final class UpdateStatusTextTask implements Runnable {
  public final StatusTextListener listener;
  public final String text;

  public UpdateStatusTextTask(StatusTextListener listener, String text) {
    this.listener = listener;
    this.text = text;
  }

  @Override
  public final void run() {
    StatusTextListener owner = listener;
    Dialog dialog = owner.statusFragment.progressDialog;
    if (dialog != null && dialog.isShowing()) {
      owner.statusFragment.progressDialog.setContentText(text);
    }
  }
}
