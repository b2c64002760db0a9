/*
 * Fills FragMoreFeatureConnectCreditCard's five view fields from a view hierarchy. Unlike the
 * other bindings, each view is fetched with plain findViewById. Each result is then passed to
 * castView with its id and a field description. The viewId and view locals are reused for every
 * field.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragMoreFeatureConnectCreditCard_ViewBinding implements Unbinder {
  public FragMoreFeatureConnectCreditCard_ViewBinding(FragMoreFeatureConnectCreditCard target,
      View source) {
    int viewId;
    View view;
    viewId = R.id.tvFollowInstruction;
    // findViewById returns null when no view in source has the id, and that result is handed to
    // castView unchanged.
    view = source.findViewById(viewId);
    target.tvFollowInstruction = ViewBinder.castView(view, viewId, "field 'tvFollowInstruction'", TextView.class);
    viewId = R.id.tvInstruction;
    view = source.findViewById(viewId);
    target.tvInstruction = ViewBinder.castView(view, viewId, "field 'tvInstruction'", TextView.class);
    viewId = R.id.imgConnectCreditCard;
    view = source.findViewById(viewId);
    target.imgConnectCreditCard = ViewBinder.castView(view, viewId, "field 'imgConnectCreditCard'", ImageView.class);
    viewId = R.id.tv_amount;
    view = source.findViewById(viewId);
    target.tvAmount = ViewBinder.castView(view, viewId, "field 'tvAmount'", TextView.class);
    viewId = R.id.linearLayoutConnectCardReader;
    view = source.findViewById(viewId);
    target.layoutConnectCardReader = ViewBinder.castView(view, viewId, "field 'layoutConnectCardReader'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
