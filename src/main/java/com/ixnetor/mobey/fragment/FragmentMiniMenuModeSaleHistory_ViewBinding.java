/*
 * Binds each view field of FragmentMiniMenuModeSaleHistory to its view inside the inflated root,
 * with the same effect as ButterKnife.bind. For each of the four fields it finds the required view
 * by id with ViewBinder.findRequired, then casts it to the field's type with castRequired. Each
 * call also receives the field's name. unbind is empty, so the fragment keeps its view references.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentMiniMenuModeSaleHistory_ViewBinding implements Unbinder {
  public FragmentMiniMenuModeSaleHistory_ViewBinding(FragmentMiniMenuModeSaleHistory target,
                                                     View source) {
    target.date = ViewBinder.castRequired(ViewBinder.findRequired(source, R.id.tvDate, "field " +
            "'date'"), R.id.tvDate, "field 'date'", TextView.class);
    target.btnSelectDate = ViewBinder.castRequired(ViewBinder.findRequired(source, R.id
            .btnSelectDate, "field 'btnSelectDate'"), R.id.btnSelectDate, "field 'btnSelectDate'",
            Button.class);
    target.listSaleHistoryItem = ViewBinder.castRequired(ViewBinder.findRequired(source, R.id
            .listSaleHistoryItem, "field 'listSaleHistoryItem'"), R.id.listSaleHistoryItem, "field"
            + " 'listSaleHistoryItem'", ListView.class);
    target.empty = ViewBinder.castRequired(ViewBinder.findRequired(source, R.id.empty, "field " +
            "'empty'"), R.id.empty, "field 'empty'", TextView.class);
  }

  /**
   * Empty, so the date, button, list and empty-view fields still point at the old views after
   * unbinding.
   */
  @Override
  public void unbind() {
  }
}
