/*
 * Fills the three view fields of FragmentSaleCompletionSearch from the inflated layout.
 * ButterKnife.bind locates this class by its name, and each field is found by id and cast to its
 * declared widget type.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentSaleCompletionSearch_ViewBinding implements Unbinder {
  public FragmentSaleCompletionSearch_ViewBinding(FragmentSaleCompletionSearch target, View source) {
    // The string names the field, matching the @BindView declaration, for messages about a missing
    // or mistyped view.
    target.listTransactionView = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.listTransactionView, "field 'listTransactionView'"), R.id.listTransactionView, "field 'listTransactionView'", ListView.class);
    target.txtTransactionSearch = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtTransactionSearch, "field 'txtTransactionSearch'"), R.id.txtTransactionSearch, "field 'txtTransactionSearch'", EditText.class);
    target.empty = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.empty, "field 'empty'"), R.id.empty, "field 'empty'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
