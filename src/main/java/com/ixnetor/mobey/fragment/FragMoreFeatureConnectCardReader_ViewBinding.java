/*
 * Fills FragMoreFeatureConnectCardReader's six view fields from its inflated layout. Each field is
 * found by resource id with findRequiredView and then cast to its declared widget type with
 * castView. The quoted field description is passed to both calls so a failure can name the field.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragMoreFeatureConnectCardReader_ViewBinding implements Unbinder {
  /**
   * All lookups run in the constructor, so the target's fields are set as soon as the binder is
   * built; source must be the inflated root holding these ids.
   */
  public FragMoreFeatureConnectCardReader_ViewBinding(FragMoreFeatureConnectCardReader target,
      View source) {
    // Each line reads only source and writes one field, so the order of the lookups does not
    // matter.
    target.tvFollowInstruction = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tvFollowInstruction, "field 'tvFollowInstruction'"), R.id.tvFollowInstruction, "field 'tvFollowInstruction'", TextView.class);
    target.imgConnectCreditCard = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imgConnectCreditCard, "field 'imgConnectCreditCard'"), R.id.imgConnectCreditCard, "field 'imgConnectCreditCard'", ImageView.class);
    target.layoutConnectCardReader = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.linearLayoutConnectCardReader, "field 'layoutConnectCardReader'"), R.id.linearLayoutConnectCardReader, "field 'layoutConnectCardReader'", LinearLayout.class);
    target.linearMainLayout = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.mainLayout, "field 'linearMainLayout'"), R.id.mainLayout, "field 'linearMainLayout'", LinearLayout.class);
    target.tvAmountTitle = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_amount_title, "field 'tvAmountTitle'"), R.id.tv_amount_title, "field 'tvAmountTitle'", TextView.class);
    target.tvAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'"), R.id.tv_amount, "field 'tvAmount'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
