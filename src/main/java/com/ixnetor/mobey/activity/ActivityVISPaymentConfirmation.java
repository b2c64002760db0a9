/*
 * Shows a card payment for confirmation: the masked PAN, the amount in the session currency, and a
 * choice between paying in full and one of the installment plans passed in. onCreate reads
 * everything from the launching intent. It parses the event JSON into eventDataMap for the amount
 * and hands the plan list to an InstallmentAdapter, whose selectedPosition records the chosen row.
 * togglePayInFull shares that selection, so turning pay-in-full on clears any plan choice.
 * submitSelectedPlan returns the choice and the original data on the caller's intent with
 * RESULT_OK, while the Up button returns RESULT_CANCELED.
 */
package com.ixnetor.mobey.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.model.InstallmentPlan;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ActionClickListener;
import unnamed.CurrencyUtil;
import unnamed.InstallmentAdapter;
import unnamed.InstallmentListener;
import unnamed.MiscUtils;
import unnamed.MobeyUtils;
import unnamed.SessionStore;
import androidx.core.content.ContextCompat;

public class ActivityVISPaymentConfirmation
        extends AppCompatActivity {

    public static final int NO_REQUEST_CODE = 0;

    @BindView(R.id.list_cardview)
    RecyclerView listview;

    @BindView(R.id.tnc_link)
    TextView tncLink;
    @BindView(R.id.pan_vi)
    TextView tvPan;

    @BindView(R.id.card_pay_full)
    CardView cvPayInFull;

    @BindView(R.id.Visa_amount)
    TextView visaAmount;
    @BindView(R.id.installment_full_price)
    TextView installmentFixPrice;

    @BindView(R.id.btn_vis_payment_next)
    Button btnNext;

    @BindView(R.id.checkBoxtnc)
    CheckBox checkTnc;

    @BindView(R.id.line)
    RelativeLayout line;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Holds selectedPosition, the index into installmentPlans of the chosen plan, or -1 for none;
     * submitSelectedPlan reads it and togglePayInFull resets it.
     */
    public InstallmentAdapter installmentAdapter;

    /**
     * True while the pay-in-full card is selected; only togglePayInFull flips it, and
     * submitSelectedPlan returns it as isPayInFull.
     */
    public boolean payInFull = false;
    public String processingType = "";


    public String eventData;
    public String trxRefNo;
    public HashMap<String, String> decodeData;
    /**
     * Built in onCreate from eventData; JSON_KEY_AMOUNT must hold a decimal string, since both
     * amount labels parse it.
     */
    public Map<String, String> eventDataMap = null;
    public ArrayList<InstallmentPlan> installmentPlans = new ArrayList<InstallmentPlan>();

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vispayment_confirmation);
        // Fills the @BindView fields from the layout just set, so it must follow setContentView;
        // every view used below depends on it.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.payment_confirmation));
        // The stored theme code is compared, ignoring case, with three codes that each pick an
        // action bar color; any other code keeps the toolbar's default background.
        String color = MobeyUtils.getLocalThemeColor();
        if (color.equalsIgnoreCase("bl")) {
            getSupportActionBar().
                    setBackgroundDrawable(new ColorDrawable(getApplicationContext().getResources().getColor(R.color.actionBarBlue)));
        } else if (color.equalsIgnoreCase("gr")) {
            getSupportActionBar().
                    setBackgroundDrawable(new ColorDrawable(getApplicationContext().getResources().getColor(R.color.actionBarGray)));
        } else if (color.equalsIgnoreCase("pl")) {
            getSupportActionBar().
                    setBackgroundDrawable(new ColorDrawable(getApplicationContext().getResources().getColor(R.color.actionBarPurple)));
        }

        // The list from the intent replaces the empty default, so the caller must send
        // instalmentPlanList; an empty list is allowed and hides the divider below.
        installmentPlans = getIntent().getParcelableArrayListExtra("instalmentPlanList");
        eventData = getIntent().getStringExtra("EVENT_DATA");
        decodeData = (HashMap<String, String>) getIntent().getSerializableExtra("decodeData");
        processingType = getIntent().getStringExtra("processingType");
        trxRefNo = getIntent().getStringExtra("visTrxRefNo");

        Gson gson = MiscUtils.createGson();
        Type type = new MapTypeToken().getType();
        // The Type from MapTypeToken makes Gson build a String-to-String map from the event JSON.
        eventDataMap = gson.fromJson(eventData, type);

        String currToUse = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
        String pan = decodeData.get("maskedPAN");

        tvPan.setText(formatString(pan));

        // new BigDecimal throws if JSON_KEY_AMOUNT is missing or is not a plain decimal string, so
        // a bad event payload ends onCreate here.
        String ps = CurrencyUtil.formatDecimal(new BigDecimal(eventDataMap.get("JSON_KEY_AMOUNT")), currToUse);
        if (installmentPlans.isEmpty()) {
            // INVISIBLE hides the divider but keeps its space in the layout, unlike GONE.
            line.setVisibility(View.INVISIBLE);
        }
        visaAmount.setText(ps);
        installmentFixPrice.setText(CurrencyUtil.formatDecimal(new BigDecimal(eventDataMap.get("JSON_KEY_AMOUNT")), currToUse));
        installmentAdapter = new InstallmentAdapter(installmentPlans, new InstallmentListener(this));

        RecyclerView.LayoutManager mLayoutManager3 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        listview.setLayoutManager(mLayoutManager3);
        listview.setAdapter(installmentAdapter);

        // Matches payInFull's initial false: the card starts with the white, shadowless look that
        // togglePayInFull restores when deselecting.
        cvPayInFull.setCardBackgroundColor(Color.WHITE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cvPayInFull.setOutlineAmbientShadowColor(Color.TRANSPARENT);
        }
        cvPayInFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePayInFull();
            }
        });
        // The terms of the chosen plan; Next checks the choice and the ticked terms (ClickHandler).
        tncLink.setOnClickListener(new ActionClickListener(this, 2));
        btnNext.setOnClickListener(new ClickHandler(this, 1));


    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Cancelling hands back the launching intent unchanged, without the extras that
                // submitSelectedPlan would add.
                setResult(Activity.RESULT_CANCELED, getIntent());
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Packs the current choice and the data received in onCreate into a Bundle and returns it.
     * With selectedPosition 2, the third plan goes under installmentPlan. With -1, that key is
     * left out and the caller sees only isPayInFull. The index is read against installmentPlans,
     * the same list given to the adapter.
     */
    public final void submitSelectedPlan() {
        int selected = installmentAdapter.selectedPosition;
        Bundle bundle = new Bundle();
        if (-1 != selected) {
            InstallmentPlan plan = installmentPlans.get(selected);
            bundle.putParcelable("installmentPlan", plan);
        }
        bundle.putString("EVENT_DATA", eventData);
        bundle.putString("MPOSID", MobeyUtils.readEncryptedPref(MobeyUtils.getDeviceSerialOrReader()));
        bundle.putSerializable("decodeData", decodeData);
        bundle.putBoolean("isVISPayment", true);
        bundle.putBoolean("isPayInFull", payInFull);
        bundle.putString("processingType", processingType);
        bundle.putString("visTrxRefNo", trxRefNo);

        // Reusing the launching intent sends its original extras back too, with any same-named
        // keys overwritten by the bundle.
        Intent intent = getIntent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    // '#' copies the next PAN digit, '*' masks it, anything else is a literal separator
    private String formatString(String pan) {
        // Reads exactly 16 characters of pan: index advances on '#' and '*' but not on spaces. For
        // example, 4111111111111111 becomes 4111 11** **** 1111. A pan shorter than 16 characters
        // makes charAt throw, and characters past the 16th are ignored.
        String mask = "#### ##** **** ####";
        StringBuilder result = new StringBuilder(mask.length());
        int index = 0;
        for (int i = 0; i < mask.length(); i++) {
            if (mask.charAt(i) == '#') {
                result.append(pan.charAt(index++));
            } else if (mask.charAt(i) == '*') {
                result.append(mask.charAt(i));
                index++;
            } else {
                result.append(mask.charAt(i));
            }
        }
        return result.toString();
    }

    /**
     * Flips the pay-in-full card between selected and unselected. Selecting it highlights the
     * card, deselects every plan in the adapter, and redraws the row selected before, then clears
     * selectedPosition to -1. The redraw must come first, since the old index is lost once it is
     * cleared. Deselecting only restores the card's look and does not bring back a plan.
     */
    public final void togglePayInFull() {
        if (!payInFull) {
            cvPayInFull.setCardBackgroundColor(ContextCompat.getColor(cvPayInFull.getContext(), R.color.card_select));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                cvPayInFull.setOutlineAmbientShadowColor(ContextCompat.getColor(cvPayInFull.getContext(), R.color.blue));
            }
            payInFull = true;
            InstallmentAdapter adapter = installmentAdapter;
            for (InstallmentPlan plan : adapter.plans) {
                plan.deselect();
            }
            adapter.notifyItemChanged(adapter.selectedPosition);
            adapter.selectedPosition = -1;
        } else {
            cvPayInFull.setCardBackgroundColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                cvPayInFull.setOutlineAmbientShadowColor(Color.TRANSPARENT);
            }
            payInFull = false;
        }
    }
}
