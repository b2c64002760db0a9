/*
 * Binds ActivityNewsFeed's five view fields on construction: each view is looked up by its ID in
 * the given source view, cast to the field's type and assigned to the target, with a description
 * of the field passed to ViewBinder for both the lookup and the cast.
 */
package com.ixnetor.mobey.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class ActivityNewsFeed_ViewBinding implements Unbinder {
    public ActivityNewsFeed_ViewBinding(ActivityNewsFeed target, View source) {
        target.viewPager2 = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.newsFeedViewpager, "field 'viewPager2'"), R.id.newsFeedViewpager, "field 'viewPager2'", ViewPager2.class);
        target.btnCountMeIn = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_CountMeIn, "field 'btnCountMeIn'"), R.id.btn_CountMeIn, "field 'btnCountMeIn'", Button.class);
        target.btnSkip = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnSkip, "field 'btnSkip'"), R.id.btnSkip, "field 'btnSkip'", Button.class);
        target.btnClose = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_Close, "field 'btnClose'"), R.id.btn_Close, "field 'btnClose'", Button.class);
        target.layoutPageControl = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_page_control, "field 'layoutPageControl'"), R.id.layout_page_control, "field 'layoutPageControl'", LinearLayout.class);
    }

    /**
     * Nothing is released here, so the target's view fields keep their references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
