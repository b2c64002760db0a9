/*
 * Finds the three MaterialEditText inputs and the proceed button by id in the inflated layout,
 * casts each to its widget type and assigns it to the matching FragmentAdditionalInformation
 * field. The field name is passed along with each id.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import unnamed.ViewBinder;

public class FragmentAdditionalInformation_ViewBinding implements Unbinder {
    public FragmentAdditionalInformation_ViewBinding(FragmentAdditionalInformation target, View source) {

        target.txtBillNumber = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txt_additional_info_bill_number, "field 'txtBillNumber'"), R.id.txt_additional_info_bill_number, "field 'txtBillNumber'", MaterialEditText.class);
        target.txtMobileNumber = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txt_additional_info_mobile_number, "field 'txtMobileNumber'"), R.id.txt_additional_info_mobile_number, "field 'txtMobileNumber'", MaterialEditText.class);
        target.txtLoyaltyNumber = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txt_additional_info_loyalty_number, "field 'txtLoyaltyNumber'"), R.id.txt_additional_info_loyalty_number, "field 'txtLoyaltyNumber'", MaterialEditText.class);
        target.btnProceed = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_addition_information_proceed, "field 'btnProceed'"), R.id.btn_addition_information_proceed, "field 'btnProceed'", Button.class);
    }

    /**
     * Empty, so the bound fields remain set after unbind.
     */
    @Override
    public void unbind() {
    }
}
