/*
 * Fills DialogScanDevices' progress bar, device RecyclerView and cancel and scan buttons. Each id
 * is looked up under source and cast to its widget class, then assigned to the target field, all
 * in the constructor. The layout must hold all four ids, because startScan and the click handlers
 * use these fields directly. unbind is empty, so the dialog keeps these references.
 */
package com.ixnetor.mobey.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class DialogScanDevices_ViewBinding implements Unbinder {
  public DialogScanDevices_ViewBinding(DialogScanDevices target, View source) {
    target.mPbLoading = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.bt_progress_bar, "field 'mPbLoading'"), R.id.bt_progress_bar, "field 'mPbLoading'", ProgressBar.class);
    target.mRvDevice = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.rc_device, "field 'mRvDevice'"), R.id.rc_device, "field 'mRvDevice'", RecyclerView.class);
    target.mBtnCancel = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel'"), R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    target.mBtnScan = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.btn_scan, "field 'mBtnScan'"), R.id.btn_scan, "field 'mBtnScan'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
