/*
 * Turns the installment-plan response into rows for ActivityVISInstallment's list, or shows the
 * no-plan dialog when there is nothing to offer. Both outcomes dismiss the loading dialog if one
 * exists. When the response code is "00", it reads twelve parallel JSON arrays, builds one
 * InstallmentPlan per index into the activity's own plan list, and attaches a vertical adapter
 * over that list. The response's reference number is stored on the activity. If the list is still
 * empty at the end, whether because of the code, a parse error or zero entries, the divider is
 * hidden and the dialog shown.
 */
package com.ixnetor.mobey.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnetor.mobey.model.InstallmentPlan;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CurrencyUtil;
import unnamed.InstallmentPlanAdapter;
import unnamed.SingleCallback;

public final class InstallmentPlanCallback
implements SingleCallback {
    public final ActivityVISInstallment activity;

    public InstallmentPlanCallback(ActivityVISInstallment activityVISInstallment) {
        this.activity = activityVISInstallment;
    }

    @Override
    public final void onError(Throwable throwable) {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        ActivityVISInstallment.showNoPlanDialog(this.activity);
    }

    @Override
    public final void onSuccess(Object result) {
        JSONObject response = (JSONObject)result;
        response.toString();
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        String respCd = response.optString("RespCd");
        response.optString("AdvMsg");
        // Only a code of "00" counts as approval; any other code skips straight to the empty-list
        // check.
        boolean approved = "00".equalsIgnoreCase(respCd);
        ArrayList<InstallmentPlan> instalmentPlans = this.activity.instalmentPlans;
        if (approved) {
            int i;
            try {
                // getJSONArray throws if any of these keys is missing or is not an array, and that
                // skips building the list altogether.
                JSONArray vPlanIds = response.getJSONArray("vPlanID");
                JSONArray vPlanRefIds = response.getJSONArray("vPlanIDRef");
                JSONArray numOfInstls = response.getJSONArray("numOfInstl");
                JSONArray instlFreqs = response.getJSONArray("instlFreq");
                JSONArray instlAmts = response.getJSONArray("instlAmt");
                JSONArray tncUrls = response.getJSONArray("tncURL");
                JSONArray tncVersions = response.getJSONArray("tncVersion");
                JSONArray tncTexts = response.getJSONArray("tncText");
                JSONArray totConsAmts = response.getJSONArray("totConsAmt");
                JSONArray totMercCosts = response.getJSONArray("totMercCost");
                JSONArray vPlanTypes = response.getJSONArray("vPlanType");
                JSONArray totConsFees = response.getJSONArray("totConsFee");
                this.activity.visTransactionRefNo = response.getString("visTrxReferenceNo");
                // vPlanID sets the count, so every other array needs at least as many entries; at
                // the first short one getString throws, and the plans added so far stay in the
                // list with no adapter attached.
                for (i = 0; i < vPlanIds.length(); ++i) {
                    InstallmentPlan installmentPlan = new InstallmentPlan();
                    installmentPlan.setVPlanId(vPlanIds.getString(i));
                    installmentPlan.setInstlAmt(instlAmts.getString(i));
                    // Each amount string must parse as a whole number; it is converted using the
                    // activity's currency code and then formatted, while the raw string is also
                    // kept on the plan.
                    installmentPlan.setFormattedInstlAmt(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(instlAmts.getString(i)), this.activity.currencyCode), this.activity.currencyCode));
                    installmentPlan.setFormattedTotMercAmt(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(totMercCosts.getString(i)), this.activity.currencyCode), this.activity.currencyCode));
                    installmentPlan.setTotMercAmt(totMercCosts.getString(i));
                    installmentPlan.setInstlFreq(instlFreqs.getString(i));
                    installmentPlan.setNumOfInstl(numOfInstls.getString(i));
                    installmentPlan.setTncText(tncTexts.getString(i));
                    // The MDR fee fields take the same totMercCost entry as the merchant total.
                    installmentPlan.setFormattedMdrFees(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(totMercCosts.getString(i)), this.activity.currencyCode), this.activity.currencyCode));
                    installmentPlan.setMdrFees(totMercCosts.getString(i));
                    installmentPlan.setTncURL(tncUrls.getString(i));
                    installmentPlan.setVPlanRefId(vPlanRefIds.getString(i));
                    installmentPlan.setFormattedTotConstAmt(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(totConsAmts.getString(i)), this.activity.currencyCode), this.activity.currencyCode));
                    installmentPlan.setTotConstAmt(totConsAmts.getString(i));
                    installmentPlan.setTncVersion(tncVersions.getString(i));
                    installmentPlan.setPlanType(vPlanTypes.getString(i));
                    installmentPlan.setTotConsFee(totConsFees.getString(i));
                    installmentPlan.setFormattedTotConsFee(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(totConsFees.getString(i)), this.activity.currencyCode), this.activity.currencyCode));
                    // Plans are appended to the activity's own list, so anything it already held
                    // stays ahead of them.
                    instalmentPlans.add(installmentPlan);
                }
                // The adapter is given the activity's list itself rather than a copy made here.
                InstallmentPlanAdapter installmentPlanAdapter = new InstallmentPlanAdapter(instalmentPlans);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                this.activity.listview.setLayoutManager(linearLayoutManager);
                this.activity.listview.setAdapter(installmentPlanAdapter);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs for approved and declined codes alike; for example a declined code with an empty
        // list hides the divider and shows the dialog.
        if (instalmentPlans.isEmpty()) {
            this.activity.line.setVisibility(View.INVISIBLE);
            ActivityVISInstallment.showNoPlanDialog(this.activity);
        }
    }
}
