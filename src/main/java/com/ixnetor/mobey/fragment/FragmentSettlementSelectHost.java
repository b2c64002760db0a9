/*
 * Lets the user pick which acquirer host to settle, then moves on to the settlement screen.
 * onCreateView builds one radio button per acquirer of the current MerchantSession and pre-checks
 * the one whose MID was saved earlier. When there are no acquirers, it goes straight to the
 * settlement screen. The checked-change listener and the confirm button share selectedHost and the
 * SessionStore keys, so the last chosen host is remembered the next time the screen opens.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import java.util.List;

import unnamed.Acquirer;
import unnamed.DeviceStatusFragment;
import unnamed.MerchantSession;
import unnamed.SessionStore;
import unnamed.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class FragmentSettlementSelectHost extends DeviceStatusFragment{
    public List<Acquirer> hostList = null;
    @BindView(R.id.rdGroupPaymentOrganization)
    RadioGroup rdGroupPaymentOrganization;
    @BindView(R.id.btnConfirmHost)
    Button btnConfirmHost;
    public Acquirer selectedHost = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settlement_select_host, container, false);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this, view);
        getArguments();
        SessionStore store = SessionStore.INSTANCE;
        MerchantSession merchantSession = (MerchantSession) store.get("SESSION_OBJECT");
        this.hostList = merchantSession != null ? merchantSession.acquirers : null;
        // The list is stored even when it is null, so a list left from an earlier visit is
        // replaced.
        store.put(hostList, "SETTLEMENT_HOST_LIST_ACQUIRER");
        if (hostList != null && hostList.size() > 0) {
            String selectedHostAcqMid = (String) SessionStore.INSTANCE.get("SETTLEMENT_HOST_ACQ_MID");
            Acquirer acquirer;
            RadioButton btn;
            for (int i = 0; i < hostList.size(); i++) {
                acquirer = hostList.get(i);
                btn = new RadioButton(getActivity());
                // Each button's id and position equal its index in hostList. The checked-change
                // listener relies on this to map a button back to its acquirer.
                btn.setId(i);
                btn.setText(acquirer.toString());
                // A saved MID is matched case-insensitively. With nothing saved, the comparison is
                // false and no button starts checked.
                if (acquirer.mid.equalsIgnoreCase(selectedHostAcqMid)) {
                    btn.setChecked(true);
                    selectedHost = acquirer;
                } else {
                    btn.setChecked(false);
                }
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                // Converts 10dp to pixels for the current screen, for example 20 pixels at a
                // density of 2.0.
                layoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()) ;
                btn.setLayoutParams(layoutParams);
                rdGroupPaymentOrganization.addView(btn);
            }
        } else {
            // With no hosts to choose from, the user is sent on to the settlement screen without a
            // selection.
            StringUtils.navigateTo("SCREEN_SETTLEMENT_ALL", null, "lbl_setting", EventBus.getDefault());
        }
        rdGroupPaymentOrganization.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton rb = (RadioButton) getActivity().findViewById(checkedId);
                        // The index comes from the button's position in the group, so the group
                        // must hold only the buttons added above, in list order.
                        int checkedIndex = rdGroupPaymentOrganization.indexOfChild(rb);
                        selectedHost = hostList.get(checkedIndex);
                        SessionStore store = SessionStore.INSTANCE;
                        // Saving the MID lets the loop above pre-check this host when the screen
                        // is built again.
                        store.put(selectedHost.mid, "SETTLEMENT_HOST_ACQ_MID");
                        store.put(checkedIndex, "SETTLEMENT_HOST_INDEX");
                    }
                }
        );
        btnConfirmHost.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing selection, or an empty host code, MID or TID, shows a reminder
                        // and keeps the user on this screen.
                        if (selectedHost == null
                                || TextUtils.isEmpty(selectedHost.hostCode)
                                || TextUtils.isEmpty(selectedHost.mid)
                                || TextUtils.isEmpty(selectedHost.tid)) {

                            Toast.makeText(getActivity(), R.string.settlement_select_host_remind, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only the host code is stored for the next screen, under this key.
                        SessionStore.INSTANCE.put(selectedHost.hostCode, "SCREEN_SETTLEMENT_SELECT_HOST");
                        StringUtils.navigateTo("SCREEN_SETTLEMENT_ALL", null, "lbl_transaction_settlement", EventBus.getDefault());
                    }
                }
        );
        return view;
    }
}
