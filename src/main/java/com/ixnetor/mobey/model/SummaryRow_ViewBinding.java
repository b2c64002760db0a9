/*
 * Binds a SummaryRow's three TextView fields to views inside the given source view. For each
 * field, ViewBinder looks up the required view by id and casts it to TextView, passing along a
 * label that names the field. unbind does nothing, so the target keeps its views and this binding
 * keeps the target.
 */
package com.ixnetor.mobey.model;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class SummaryRow_ViewBinding implements Unbinder {
  private SummaryRow target;

  public SummaryRow_ViewBinding(SummaryRow target, View source) {
    this.target = target;

    target.mTvType = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_type, "field 'mTvType'"), R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvQuantity = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_quantity, "field 'mTvQuantity'"), R.id.tv_quantity, "field 'mTvQuantity'", TextView.class);
    target.mTvAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_amount, "field 'mTvAmount'"), R.id.tv_amount, "field 'mTvAmount'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
