/*
 * Assigns the three Button fields of FragmentArrayAdapter from an inflated view, in the
 * _ViewBinding form that ButterKnife.bind looks up by class name. Each field is filled by a
 * find-by-id followed by a cast to Button, passing a label that names the field; unbind has
 * nothing to release.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentArrayAdapter_ViewBinding implements Unbinder {

    public FragmentArrayAdapter_ViewBinding(FragmentArrayAdapter fragmentArrayAdapter, View view) {
        super();
        // These ids match the fragment's @BindView annotations one for one, and the views are
        // looked up in the view passed to the constructor.
        View viewById = ViewBinder.findRequiredView(view, R.id.btn_generate_qr, "field 'btnGenerate'");
        fragmentArrayAdapter.btnGenerate = (Button) ViewBinder.castView(viewById, R.id.btn_generate_qr, "field 'btnGenerate'", Button.class);
        View viewById2 = ViewBinder.findRequiredView(view, R.id.btn_scan_qr, "field 'btnScan'");
        fragmentArrayAdapter.btnScan = (Button) ViewBinder.castView(viewById2, R.id.btn_scan_qr, "field 'btnScan'", Button.class);
        View viewById3 = ViewBinder.findRequiredView(view, R.id.btn_array_adapter_cancel, "field 'btnCancel'");
        fragmentArrayAdapter.btnCancel = (Button) ViewBinder.castView(viewById3, R.id.btn_array_adapter_cancel, "field 'btnCancel'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
