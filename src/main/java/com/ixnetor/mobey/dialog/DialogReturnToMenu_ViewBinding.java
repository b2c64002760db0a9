/*
 * Assigns DialogReturnToMenu's close image and its wait and return buttons, the same three ids its
 * BindView annotations name. Each id is looked up under source and cast to ImageView or Button,
 * all in the constructor; unbind is empty, so the fields stay set.
 */
package com.ixnetor.mobey.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class DialogReturnToMenu_ViewBinding implements Unbinder {
  public DialogReturnToMenu_ViewBinding(DialogReturnToMenu target, View source) {
    target.btnClose = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.btn_Close, "field 'btnClose'"), R.id.btn_Close, "field 'btnClose'", ImageView.class);
    target.btnWait = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.btn_wait, "field 'btnWait'"), R.id.btn_wait, "field 'btnWait'", Button.class);
    target.btnReturn = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.btn_return_to_menu, "field 'btnReturn'"), R.id.btn_return_to_menu, "field 'btnReturn'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
