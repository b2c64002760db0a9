/*
 * The view binding for FragmentSettingChangeUserPasswordSuccess. The constructor looks up
 * R.id.btnSettingLogin with ViewBinder.findRequiredView and casts the result to Button before
 * storing it in the fragment's field.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentSettingChangeUserPasswordSuccess_ViewBinding implements Unbinder {
    public FragmentSettingChangeUserPasswordSuccess_ViewBinding(FragmentSettingChangeUserPasswordSuccess fragmentSettingChangeUserPasswordSuccess, View view) {
        // The field-name string is passed to both the lookup and the cast, alongside the view ID.
        fragmentSettingChangeUserPasswordSuccess.btnSettingLogin = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btnSettingLogin, "field 'btnSettingLogin'"), R.id.btnSettingLogin, "field 'btnSettingLogin'", Button.class);
    }

    /**
     * Empty: the fragment's button field is not cleared on unbind.
     */
    @Override
    public void unbind() {
    }
}
