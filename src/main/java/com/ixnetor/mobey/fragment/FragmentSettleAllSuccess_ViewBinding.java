/*
 * Fills FragmentSettleAllSuccess.btnReturn with the view whose id is btnReturn, cast to Button.
 * unbind does nothing, so the field stays set.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentSettleAllSuccess_ViewBinding implements Unbinder {
  public FragmentSettleAllSuccess_ViewBinding(FragmentSettleAllSuccess target, View source) {
    target.btnReturn = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnReturn, "field 'btnReturn'"), R.id.btnReturn, "field 'btnReturn'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
