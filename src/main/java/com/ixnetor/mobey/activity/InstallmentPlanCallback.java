package com.ixnetor.mobey.activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnetor.mobey.model.InstallmentPlan;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CurrencyUtil;
import unnamed.InstallmentPlanAdapter;
import unnamed.SingleCallback;

/**
 * Fills the instalment plan list from the server reply, or shows the no-plan dialog.
 */
public final class InstallmentPlanCallback
implements SingleCallback {
    public final ActivityVISInstallment activity;

    public InstallmentPlanCallback(ActivityVISInstallment activityVISInstallment) {
        this.activity = activityVISInstallment;
    }

    /**
     * Any request error ends in the no-plan dialog.
     */
    @Override
    public final void onError(Throwable throwable) {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        ActivityVISInstallment.showNoPlanDialog(this.activity);
    }

    @Override
    public final void onSuccess(Object object) {
        JSONObject jSONObject = (JSONObject)object;
        jSONObject.toString();
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        String string = jSONObject.optString("RespCd");
        jSONObject.optString("AdvMsg");
        // Only RespCd 00 is parsed. Any other code leaves the list as it was.
        boolean bl = "00".equalsIgnoreCase(string);
        // Plans are appended to the activity's list and do not replace earlier entries.
        ArrayList<InstallmentPlan> instalmentPlans = this.activity.instalmentPlans;
        if (bl) {
            int n2;
            try {
                // All twelve arrays and visTrxReferenceNo are required, and every array must be at
                // least as long as vPlanID. A short array throws mid-loop: the plans already added
                // are kept, but the adapter is never attached.
                JSONArray vPlanIds = jSONObject.getJSONArray("vPlanID");
                JSONArray jSONArray = jSONObject.getJSONArray("vPlanIDRef");
                JSONArray jSONArray2 = jSONObject.getJSONArray("numOfInstl");
                JSONArray instlFreqs = jSONObject.getJSONArray("instlFreq");
                JSONArray jSONArray3 = jSONObject.getJSONArray("instlAmt");
                JSONArray jSONArray4 = jSONObject.getJSONArray("tncURL");
                JSONArray jSONArray5 = jSONObject.getJSONArray("tncVersion");
                JSONArray jSONArray6 = jSONObject.getJSONArray("tncText");
                JSONArray jSONArray7 = jSONObject.getJSONArray("totConsAmt");
                JSONArray jSONArray8 = jSONObject.getJSONArray("totMercCost");
                JSONArray jSONArray9 = jSONObject.getJSONArray("vPlanType");
                JSONArray jSONArray10 = jSONObject.getJSONArray("totConsFee");
                this.activity.visTransactionRefNo = jSONObject.getString("visTrxReferenceNo");
                for (n2 = 0; n2 < vPlanIds.length(); ++n2) {
                    InstallmentPlan installmentPlan = new InstallmentPlan();
                    installmentPlan.setVPlanId(vPlanIds.getString(n2));
                    installmentPlan.setInstlAmt(jSONArray3.getString(n2));
                    // Amounts arrive as integer strings in minor units; Long.valueOf rejects
                    // decimal points.
                    installmentPlan.setFormattedInstlAmt(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(jSONArray3.getString(n2)), this.activity.currencyCode), this.activity.currencyCode));
                    installmentPlan.setFormattedTotMercAmt(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(jSONArray8.getString(n2)), this.activity.currencyCode), this.activity.currencyCode));
                    installmentPlan.setTotMercAmt(jSONArray8.getString(n2));
                    installmentPlan.setInstlFreq(instlFreqs.getString(n2));
                    installmentPlan.setNumOfInstl(jSONArray2.getString(n2));
                    installmentPlan.setTncText(jSONArray6.getString(n2));
                    installmentPlan.setFormattedMdrFees(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(jSONArray8.getString(n2)), this.activity.currencyCode), this.activity.currencyCode));
                    installmentPlan.setMdrFees(jSONArray8.getString(n2));
                    installmentPlan.setTncURL(jSONArray4.getString(n2));
                    installmentPlan.setVPlanRefId(jSONArray.getString(n2));
                    installmentPlan.setFormattedTotConstAmt(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(jSONArray7.getString(n2)), this.activity.currencyCode), this.activity.currencyCode));
                    installmentPlan.setTotConstAmt(jSONArray7.getString(n2));
                    installmentPlan.setTncVersion(jSONArray5.getString(n2));
                    installmentPlan.setPlanType(jSONArray9.getString(n2));
                    installmentPlan.setTotConsFee(jSONArray10.getString(n2));
                    installmentPlan.setFormattedTotConsFee(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(jSONArray10.getString(n2)), this.activity.currencyCode), this.activity.currencyCode));
                    instalmentPlans.add(installmentPlan);
                }
                InstallmentPlanAdapter installmentPlanAdapter = new InstallmentPlanAdapter(instalmentPlans);
                // 1 is vertical orientation, not reversed.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity.getApplicationContext(), 1, false);
                this.activity.listview.setLayoutManager(linearLayoutManager);
                this.activity.listview.setAdapter(installmentPlanAdapter);
            }
            catch (JSONException jSONException) {
                jSONException.printStackTrace();
            }
        }
        // Also reached after a non-00 code or a parse error. A list left non-empty from an earlier
        // call suppresses the dialog.
        if (instalmentPlans.isEmpty()) {
            // 4 hides the divider but keeps its space in the layout.
            this.activity.line.setVisibility(4);
            ActivityVISInstallment.showNoPlanDialog(this.activity);
        }
    }
}
