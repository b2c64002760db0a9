/*
 * Binds the Continue and Cancel buttons and the card, dynamic and static switches of
 * ActivityVoiceConfirmation. It passes ViewBinder each view id, a label naming the field and the
 * expected class. The ids and classes must agree with the @BindView annotations in that activity,
 * and unbind leaves all five fields set.
 */
package com.ixnetor.mobey.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class ActivityVoiceConfirmation_ViewBinding implements Unbinder {
  /**
   * All five fields are set here, before onCreate attaches its click and switch listeners to them.
   */
  public ActivityVoiceConfirmation_ViewBinding(ActivityVoiceConfirmation target, View source) {
    target.btnContinue = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_Continue, "field 'btnContinue'"),
        R.id.btn_Continue, "field 'btnContinue'", Button.class);
    target.btnCancel = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'"),
        R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btn_card_switch = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_card_switch, "field 'btn_card_switch'"),
        R.id.btn_card_switch, "field 'btn_card_switch'", Switch.class);
    target.btn_dynamic_switch = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_dynamic_switch, "field 'btn_dynamic_switch'"),
        R.id.btn_dynamic_switch, "field 'btn_dynamic_switch'", Switch.class);
    target.btn_static_switch = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_static_switch, "field 'btn_static_switch'"),
        R.id.btn_static_switch, "field 'btn_static_switch'", Switch.class);
  }

  @Override
  public void unbind() {

  }
}
