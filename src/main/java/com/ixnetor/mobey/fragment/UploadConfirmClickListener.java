/*
 * On confirming the upload dialog, replaces the shared single-thread executor, queues a background
 * upload of the fragment's selected files, then closes the dialog and returns to the main menu.
 */
package com.ixnetor.mobey.fragment;

import android.app.Dialog;
import android.view.View;

import com.ixnetor.mobey.model.FileUploadModel;

import java.util.concurrent.Executors;

import unnamed.FileUploadTask;
import org.greenrobot.eventbus.EventBus;
import unnamed.StringUtils;

public final class UploadConfirmClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // The executor is static and shared by every instance of the upload fragment. shutdown
        // stops it accepting new work but lets an upload already running or queued finish.
        if (FragmentSettingUploadFile.executor != null) {
            FragmentSettingUploadFile.executor.shutdown();
        }

        FragmentSettingUploadFile.executor = Executors.newFixedThreadPool(1);
        try {
            // Submit is disabled before queuing and is not re-enabled here, even if building or
            // queuing the task throws.
            fragment.btnSubmit.setEnabled(false);
            FileUploadModel uploadModel = new FileUploadModel();
            uploadModel.setSelectedFiles(fragment.selectedFiles);

            FileUploadTask uploadTask = new FileUploadTask(uploadModel, fragment.getContext());
            FragmentSettingUploadFile.executor.execute(uploadTask);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Dismissal and navigation happen whether or not the task was queued, because exceptions
        // above are only printed.
        dialog.dismiss();
        StringUtils.navigateTo("MAIN_MENU", null, "app_name", EventBus.getDefault());
    }

    public final FragmentSettingUploadFile fragment;
    public final Dialog dialog;

    public UploadConfirmClickListener(FragmentSettingUploadFile fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
}
