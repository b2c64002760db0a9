/*
 * Binds the acquirer radio group and the confirm button of a FragmentSettlementSelectHost from its
 * inflated layout, casting each to its widget type. onCreateView then adds buttons to the group
 * and attaches listeners.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentSettlementSelectHost_ViewBinding implements Unbinder {
    public FragmentSettlementSelectHost_ViewBinding(FragmentSettlementSelectHost fragment, View source) {
        fragment.rdGroupPaymentOrganization = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.rdGroupPaymentOrganization, "field 'rdGroupPaymentOrganization'"), R.id.rdGroupPaymentOrganization, "field 'rdGroupPaymentOrganization'", RadioGroup.class);
        fragment.btnConfirmHost = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnConfirmHost, "field 'btnConfirmHost'"), R.id.btnConfirmHost, "field 'btnConfirmHost'", Button.class);
    }

    /**
     * unbind does nothing, so both fields keep their views.
     */
    @Override
    public void unbind() {
    }
}
