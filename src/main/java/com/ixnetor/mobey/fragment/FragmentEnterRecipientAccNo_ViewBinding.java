package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixnetor.mobey.adapter.KeyboardView;
import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

/**
 * Binds FragmentEnterRecipientAccNo's keypad, account-number row, account-number text and charge
 * button. There is no parent binding here.
 */
public class FragmentEnterRecipientAccNo_ViewBinding implements Unbinder {
  public FragmentEnterRecipientAccNo_ViewBinding(FragmentEnterRecipientAccNo target, View source) {

    // Each lookup needs a view with that id and of that type in source.
    target.keyboardView = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.keyboard_num, "field 'keyboardView'"), R.id.keyboard_num, "field 'keyboardView'", KeyboardView.class);
    target.layoutTransfereeAccNo = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.linearLayoutTransfereeAccNo, "field 'layoutTransfereeAccNo'"), R.id.linearLayoutTransfereeAccNo, "field 'layoutTransfereeAccNo'", LinearLayout.class);
    target.tvTransfereeAccNo = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.tvTransfereeAccNo, "field 'tvTransfereeAccNo'"), R.id.tvTransfereeAccNo, "field 'tvTransfereeAccNo'", TextView.class);
    target.btnCharge = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.btnPhase2Charge, "field 'btnCharge'"), R.id.btnPhase2Charge, "field 'btnCharge'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
