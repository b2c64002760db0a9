/*
 * Runnable that hands the alert controller's g field and two views to AlertController.c when it
 * runs.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertController;

public final class AlertViewsRunnable implements Runnable {
    public final AlertController controller;
    public final View firstView;
    public final View secondView;

    @Override // java.lang.Runnable
    public final void run() {
        // Reads controller.g at run time, not at construction.
        AlertController.c(this.controller.g, this.firstView, this.secondView);
    }

    public AlertViewsRunnable(AlertController alertController, View view, View view2) {
        this.controller = alertController;
        this.firstView = view;
        this.secondView = view2;
    }
}
