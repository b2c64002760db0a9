/*
 * Assigns the CheckBox, Button and TextView fields of FragmentSettingUploadFile from the inflated
 * view through ViewBinder; ButterKnife.bind in onCreateView calls this constructor, so these
 * fields are usable only after that call. The RecyclerView is not bound here, since the fragment
 * looks it up itself with findViewById.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentSettingUploadFile_ViewBinding implements Unbinder {
    public FragmentSettingUploadFile_ViewBinding(FragmentSettingUploadFile target, View view) {
        target.selectAllDate = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.select_all_date, "field 'selectAllDate'"), R.id.select_all_date, "field 'selectAllDate'", CheckBox.class);
        target.btnSubmit = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btnSettingUploadFile, "field 'btnSubmit'"), R.id.btnSettingUploadFile, "field 'btnSubmit'", Button.class);
        target.tvSelectedFiles = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_selectedFiles, "field 'tvSelectedFiles'"), R.id.tv_selectedFiles, "field 'tvSelectedFiles'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
