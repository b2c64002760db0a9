/*
 * Fills the six slot layout fields of FragmentMoreFunctions from the inflated view: each id is
 * found with ViewBinder.findView, cast to RelativeLayout with ViewBinder.castView and stored into
 * the matching field, with a string naming that field passed along. unbind has an empty body, so
 * the fields are never cleared.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentMoreFunctions_ViewBinding implements Unbinder {
  /**
   * Assigns non-private fields directly, which requires this class to share the fragment's
   * package.
   */
  public FragmentMoreFunctions_ViewBinding(FragmentMoreFunctions target, View view) {
    target.layoutOne = ViewBinder.castView(ViewBinder.findView(view, R.id.layout_one, "field 'layoutOne'"), R.id.layout_one, "field 'layoutOne'", RelativeLayout.class);
    target.layoutTwo = ViewBinder.castView(ViewBinder.findView(view, R.id.layout_two, "field 'layoutTwo'"), R.id.layout_two, "field 'layoutTwo'", RelativeLayout.class);
    target.layoutThree = ViewBinder.castView(ViewBinder.findView(view, R.id.layout_three, "field 'layoutThree'"), R.id.layout_three, "field 'layoutThree'", RelativeLayout.class);
    target.layoutFour = ViewBinder.castView(ViewBinder.findView(view, R.id.layout_four, "field 'layoutFour'"), R.id.layout_four, "field 'layoutFour'", RelativeLayout.class);
    target.layoutFive = ViewBinder.castView(ViewBinder.findView(view, R.id.layout_five, "field 'layoutFive'"), R.id.layout_five, "field 'layoutFive'", RelativeLayout.class);
    target.layoutSix = ViewBinder.castView(ViewBinder.findView(view, R.id.layout_six, "field 'layoutSix'"), R.id.layout_six, "field 'layoutSix'", RelativeLayout.class);
  }

  /**
   * Leaves the six layout references in place on the fragment.
   */
  @Override
  public void unbind() {
  }
}
