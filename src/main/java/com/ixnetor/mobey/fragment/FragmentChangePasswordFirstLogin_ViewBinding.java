/*
 * Fills the seven view fields of FragmentChangePasswordFirstLogin from the inflated layout, each
 * by looking up a required view by id and casting it to its widget type. Field names need not
 * match ids; for example, btnSettingSubmit comes from btnLoginSubmit. unbind is empty, so the
 * fields are never cleared.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentChangePasswordFirstLogin_ViewBinding implements Unbinder {
    /**
     * The fields are assigned directly, so they must stay non-private in the fragment. Renaming a
     * field or id there means updating the matching line here, including the label text passed
     * with it.
     */
    public FragmentChangePasswordFirstLogin_ViewBinding(FragmentChangePasswordFirstLogin fragment, View source) {
        fragment.btnSettingSubmit = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnLoginSubmit, "field 'btnSettingSubmit'"), R.id.btnLoginSubmit, "field 'btnSettingSubmit'", Button.class);
        fragment.txtLoginOldPassword = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtLoginOldPassword, "field 'txtLoginOldPassword'"), R.id.txtLoginOldPassword, "field 'txtLoginOldPassword'", EditText.class);
        fragment.txtLoginNewPassword = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtLoginNewPassword, "field 'txtLoginNewPassword'"), R.id.txtLoginNewPassword, "field 'txtLoginNewPassword'", EditText.class);
        fragment.txtLoginConfirmNewPassword = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtLoginConfirmNewPassword, "field 'txtLoginConfirmNewPassword'"), R.id.txtLoginConfirmNewPassword, "field 'txtLoginConfirmNewPassword'", EditText.class);
        fragment.btnOldPwd = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_login_old_pwd_info, "field 'btnOldPwd'"), R.id.btn_login_old_pwd_info, "field 'btnOldPwd'", ImageButton.class);
        fragment.btnNewPwd = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_login_new_pwd_info, "field 'btnNewPwd'"), R.id.btn_login_new_pwd_info, "field 'btnNewPwd'", ImageButton.class);
        fragment.btnConfirmNewPwd = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_login_confirm_new_pwd_info, "field 'btnConfirmNewPwd'"), R.id.btn_login_confirm_new_pwd_info, "field 'btnConfirmNewPwd'", ImageButton.class);
    }

    @Override
    public void unbind() {
    }
}
