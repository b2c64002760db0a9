/*
 * Fills the switch and button fields of FragmentNewsFeed by looking each id up with
 * ViewBinder.findView and casting it with ViewBinder.castView to the field's class. unbind has an
 * empty body, so the references stay set.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentNewsFeed_ViewBinding implements Unbinder {
  public FragmentNewsFeed_ViewBinding(FragmentNewsFeed target, View view) {
    target.swtNewsFeed = ViewBinder.castView(ViewBinder.findView(view, R.id.swt_news_feed, "field 'swtNewsFeed'"), R.id.swt_news_feed, "field 'swtNewsFeed'", Switch.class);
    target.btnShowNewsFeed = ViewBinder.castView(ViewBinder.findView(view, R.id.btn_showNewsFeed, "field 'btnShowNewsFeed'"), R.id.btn_showNewsFeed, "field 'btnShowNewsFeed'", Button.class);
  }

    @Override
    public void unbind() {
    }
}
