/*
 * Fills the view fields of ActivityOTPVerification from its layout. ButterKnife.bind on that
 * activity builds this class with the activity and its root view. The constructor sets each field
 * once, in order. It binds a verify button, an email label, inputs etInputOtp1 to etInputOtp6 plus
 * etInputOtp, a resend label and a back-arrow image. After that the activity reads the fields
 * directly, and nothing else here keeps state.
 */
package com.ixnetor.mobey.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.finexuscards.yippiepos.R;

public class ActivityOTPVerification_ViewBinding implements Unbinder {
    public ActivityOTPVerification_ViewBinding(ActivityOTPVerification activityOTPVerification, View view) {
        // Each field is bound in two steps. findRequiredView looks up the id under the root and
        // throws IllegalStateException, quoting the 'field ...' text, if the id is absent.
        // castView throws the same way if the view is not the stated class. So a layout without
        // btnOTPVerify fails at bind time, not when the button is first used.
        activityOTPVerification.btnOTPVerify = Utils.castView(Utils.findRequiredView(view, R.id.btnOTPVerify, "field 'btnOTPVerify'"), R.id.btnOTPVerify, "field 'btnOTPVerify'", Button.class);
        activityOTPVerification.tvEmail = Utils.castView(Utils.findRequiredView(view, R.id.tvEmail, "field 'tvEmail'"), R.id.tvEmail, "field 'tvEmail'", TextView.class);
        activityOTPVerification.etInputOtp1 = Utils.castView(Utils.findRequiredView(view, R.id.etInputOtp1, "field 'etInputOtp1'"), R.id.etInputOtp1, "field 'etInputOtp1'", EditText.class);
        activityOTPVerification.etInputOtp2 = Utils.castView(Utils.findRequiredView(view, R.id.etInputOtp2, "field 'etInputOtp2'"), R.id.etInputOtp2, "field 'etInputOtp2'", EditText.class);
        activityOTPVerification.etInputOtp3 = Utils.castView(Utils.findRequiredView(view, R.id.etInputOtp3, "field 'etInputOtp3'"), R.id.etInputOtp3, "field 'etInputOtp3'", EditText.class);
        activityOTPVerification.etInputOtp4 = Utils.castView(Utils.findRequiredView(view, R.id.etInputOtp4, "field 'etInputOtp4'"), R.id.etInputOtp4, "field 'etInputOtp4'", EditText.class);
        activityOTPVerification.etInputOtp5 = Utils.castView(Utils.findRequiredView(view, R.id.etInputOtp5, "field 'etInputOtp5'"), R.id.etInputOtp5, "field 'etInputOtp5'", EditText.class);
        activityOTPVerification.etInputOtp6 = Utils.castView(Utils.findRequiredView(view, R.id.etInputOtp6, "field 'etInputOtp6'"), R.id.etInputOtp6, "field 'etInputOtp6'", EditText.class);
        // etInputOtp is required just like the six numbered inputs, so the layout must hold all
        // seven EditText ids for binding to succeed.
        activityOTPVerification.etInputOtp = Utils.castView(Utils.findRequiredView(view, R.id.etInputOtp, "field 'etInputOtp'"), R.id.etInputOtp, "field 'etInputOtp'", EditText.class);
        activityOTPVerification.tvResendOTP = Utils.castView(Utils.findRequiredView(view, R.id.tvResendOTP, "field 'tvResendOTP'"), R.id.tvResendOTP, "field 'tvResendOTP'", TextView.class);
        activityOTPVerification.ivLeftArrwOTPVer = Utils.castView(Utils.findRequiredView(view, R.id.ivLeftArrwOTPVer, "field 'ivLeftArrwOTPVer'"), R.id.ivLeftArrwOTPVer, "field 'ivLeftArrwOTPVer'", ImageView.class);
    }

    /**
     * Empty: unbinding clears no fields and detaches no listeners.
     */
    @Override
    public void unbind() {
    }
}
