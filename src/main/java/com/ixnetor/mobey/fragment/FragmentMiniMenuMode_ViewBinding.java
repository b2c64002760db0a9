/*
 * Binds each view field of FragmentMiniMenuMode to its view inside the inflated root, with the
 * same effect as ButterKnife.bind. For each of the five fields it finds the required view by id
 * with ViewBinder.findRequired, then casts it to the field's type with castRequired. Each call
 * also receives the field's name. unbind is empty, so the fragment keeps its references.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentMiniMenuMode_ViewBinding implements Unbinder {
  public FragmentMiniMenuMode_ViewBinding(FragmentMiniMenuMode target, View source) {
    target.btnSaleHistory = ViewBinder.castRequired(ViewBinder.findRequired(source, R.id.btnSaleHistory, "field 'btnSaleHistory'"), R.id.btnSaleHistory, "field 'btnSaleHistory'", Button.class);
    target.tvDescription = ViewBinder.castRequired(ViewBinder.findRequired(source, R.id.tv_description, "field 'tvDescription'"), R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.btnConfirm = ViewBinder.castRequired(ViewBinder.findRequired(source, R.id.btn_confirm, "field 'btnConfirm'"), R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.btnSwitch = ViewBinder.castRequired(ViewBinder.findRequired(source, R.id.btn_switch, "field 'btnSwitch'"), R.id.btn_switch, "field 'btnSwitch'", SwitchCompat.class);
    target.swtKiosk = ViewBinder.castRequired(ViewBinder.findRequired(source, R.id.swt_kiosk, "field 'swtKiosk'"), R.id.swt_kiosk, "field 'swtKiosk'", SwitchCompat.class);
  }

  /**
   * Empty, so the buttons, description and both switches stay referenced after unbinding.
   */
  @Override
  public void unbind() {
  }
}
