/*
 * The view binding for FragmentSettingChangeUserPassword. The constructor fills all seven
 * @BindView fields of the fragment: the submit button, the three password EditTexts and the three
 * info ImageButtons. Each one is found by ID with ViewBinder.findRequiredView and then cast to its
 * field type with ViewBinder.castView. Every field name string matches the Java field, not the
 * layout ID; the info buttons, for example, are btnOldPwd for btn_old_pwd_info. The fragment
 * reaches this class through ButterKnife.bind in onCreateView. unbind clears nothing, so the
 * fields keep their views afterwards.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentSettingChangeUserPassword_ViewBinding implements Unbinder {
    public FragmentSettingChangeUserPassword_ViewBinding(FragmentSettingChangeUserPassword fragmentSettingChangeUserPassword, View view) {
        // Each lookup pairs one layout ID with the field description and the expected class.
        // Changing a widget type in the layout means changing the class passed here.
        fragmentSettingChangeUserPassword.btnSettingSubmit = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btnSettingSubmit, "field 'btnSettingSubmit'"), R.id.btnSettingSubmit, "field 'btnSettingSubmit'", Button.class);
        fragmentSettingChangeUserPassword.txtSettingOldPassword = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.txtSettingOldPassword, "field 'txtSettingOldPassword'"), R.id.txtSettingOldPassword, "field 'txtSettingOldPassword'", EditText.class);
        fragmentSettingChangeUserPassword.txtSettingNewPassword = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.txtSettingNewPassword, "field 'txtSettingNewPassword'"), R.id.txtSettingNewPassword, "field 'txtSettingNewPassword'", EditText.class);
        fragmentSettingChangeUserPassword.txtSettingConfirmNewPassword = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.txtSettingConfirmNewPassword, "field 'txtSettingConfirmNewPassword'"), R.id.txtSettingConfirmNewPassword, "field 'txtSettingConfirmNewPassword'", EditText.class);
        // The three info buttons are ImageButtons; their field names differ from their IDs.
        fragmentSettingChangeUserPassword.btnOldPwd = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_old_pwd_info, "field 'btnOldPwd'"), R.id.btn_old_pwd_info, "field 'btnOldPwd'", ImageButton.class);
        fragmentSettingChangeUserPassword.btnNewPwd = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_new_pwd_info, "field 'btnNewPwd'"), R.id.btn_new_pwd_info, "field 'btnNewPwd'", ImageButton.class);
        fragmentSettingChangeUserPassword.btnConfirmNewPwd = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_confirm_new_pwd_info, "field 'btnConfirmNewPwd'"), R.id.btn_confirm_new_pwd_info, "field 'btnConfirmNewPwd'", ImageButton.class);
    }

    /**
     * Left empty: the fragment keeps its view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
