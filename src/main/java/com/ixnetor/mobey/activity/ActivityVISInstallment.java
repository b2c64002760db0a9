/*
 * Shows the amount of an installment card payment and asks the payment host for installment plans
 * for that card. onCreate reads the card's decoded data, the MPOS id, the event JSON and the
 * processing type from the launching intent, then parses the amount from the event JSON and shows
 * it in two places. onStart shows a loading dialog and posts session, terminal, card, amount and
 * currency fields to the visEligibleInstlPlan endpoint, handing the response to
 * InstallmentPlanCallback. The Next button forwards this data, together with instalmentPlans and
 * visTransactionRefNo, to ActivityVISPaymentConfirmation, and a RESULT_OK from that screen is
 * passed straight back to this screen's caller.
 */
package com.ixnetor.mobey.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.model.InstallmentPlan;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import unnamed.PaymentHostClient;
import unnamed.CurrencyUtil;
import unnamed.FieldSpecs;
import unnamed.InstallmentPlanAdapter;
import unnamed.LoggerAdapter;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.MobeyUtils;
import unnamed.NoPlanCancelListener;
import unnamed.NoPlanConfirmListener;
import unnamed.RequestType;
import unnamed.ResponseMapper;
import unnamed.SessionStore;

public class ActivityVISInstallment extends AppCompatActivity {
    /**
     * Request code for ActivityVISPaymentConfirmation, checked in onActivityResult.
     */
    public static final int REQUEST_CODE_PAYMENT = 0;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.Visa_amount)
    TextView visaAmount;
    @BindView(R.id.installment_full_price)
    TextView installmentFixPrice;
    @BindView(R.id.list_cardview)
    RecyclerView listview;
    @BindView(R.id.btn_visa_next)
    Button btnNext;
    @BindView(R.id.vis_card_display)
    CardView cardPayFullDisplay;
    @BindView(R.id.line)
    RelativeLayout line;

    /**
     * Created by the first showLoadingDialog call and reused by later calls.
     */
    public SweetAlertDialog loadingDialog;

    /**
     * Taken from the launching intent and sent as POSID in the plan request; the Next button sends
     * a value read through MobeyUtils.readEncryptedPref instead.
     */
    public String mposId = "";
    public String visTransactionRefNo;
    /**
     * Raw EVENT_DATA JSON, passed on unchanged to the confirmation screen.
     */
    public String eventData;
    public String processingType = "";
    public String currencyCode = "";

    /**
     * Parsed form of eventData; its JSON_KEY_AMOUNT entry supplies installmentAmount.
     */
    public Map<String, String> eventDataMap = null;
    /**
     * Copy of the intent's decodeData map; its optional keys become the card fields of the plan
     * request.
     */
    public Hashtable<String, String> decodeData;

    /**
     * Amount exactly as parsed from the event JSON; it is converted with CurrencyUtil.toMinorUnits
     * only when building the request.
     */
    public BigDecimal installmentAmount;

    /**
     * Passed to the confirmation screen as parcelables and cleared when that screen is cancelled.
     */
    public final ArrayList<InstallmentPlan> instalmentPlans = new ArrayList<>();

    /**
     * Takes the activity explicitly; the OK and cancel actions are handled by
     * NoPlanConfirmListener and NoPlanCancelListener.
     */
    public static void showNoPlanDialog(final ActivityVISInstallment self) {
        MobeyUtils.createAlertDialog(self, self.getString(R.string.vis_no_plan_title),
            self.getString(R.string.vis_no_plan_message),self.getString(R.string.btn_ok),
            new NoPlanConfirmListener(self), self.getString(R.string.cancel), new NoPlanCancelListener(self));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the confirmation screen's result is handled here.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                // The confirmation's extras are merged into this activity's own launch intent, so
                // the caller receives both the original extras and the new ones.
                Intent returnIntent = getIntent();
                returnIntent.putExtras(data);
                setResult(RESULT_OK, returnIntent);
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled confirmation empties the list view and the plan list but keeps this
                // screen open.
                listview.removeAllViewsInLayout();
                instalmentPlans.clear();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vis_installment);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle("Merchant Installment Plan Info");
        // The theme code picks the action bar color; any value other than the three listed keeps
        // the theme's default background.
        String colorCode = MobeyUtils.getLocalThemeColor();

        if (colorCode.equalsIgnoreCase("bl")) {
            actionBar.setBackgroundDrawable(
                new ColorDrawable(getApplicationContext().getResources().getColor(R.color.actionBarBlue)));
        } else if (colorCode.equalsIgnoreCase("gr")) {
            actionBar.setBackgroundDrawable(
                new ColorDrawable(getApplicationContext().getResources().getColor(R.color.actionBarGray)));
        } else if (colorCode.equalsIgnoreCase("pl")) {
            actionBar.setBackgroundDrawable(
                new ColorDrawable(getApplicationContext().getResources().getColor(R.color.actionBarPurple)));
        }

        cardPayFullDisplay.setBackground(ContextCompat.getDrawable(this, R.drawable.vis_card_stroke));

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras with a decodeData HashMap, since putAll below
        // cannot take null.
        HashMap map = (HashMap) bundle.getSerializable("decodeData");

        // Hashtable rejects null keys and values, so decodeData must not contain any.
        decodeData = new Hashtable<>();
        decodeData.putAll(map);
        mposId = bundle.getString("MPOSID");
        eventData = bundle.getString("EVENT_DATA");
        processingType = bundle.getString("processingType");

        Gson gson = MiscUtils.createGson();
        Type type = new MapTypeToken().getType();
        // MapTypeToken lets Gson read EVENT_DATA as a flat object of string pairs.
        eventDataMap = gson.fromJson(eventData, type);
        // The currency code comes from the shared session store, not from the intent.
        currencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
        // JSON_KEY_AMOUNT must hold a decimal string, or the BigDecimal constructor throws.
        installmentAmount = new BigDecimal(eventDataMap.get("JSON_KEY_AMOUNT"));

        visaAmount.setText(CurrencyUtil.formatDecimal(installmentAmount, currencyCode));
        installmentFixPrice.setText(CurrencyUtil.formatDecimal(installmentAmount, currencyCode));

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ActivityVISInstallment.this, ActivityVISPaymentConfirmation.class);
                i.putExtra("EVENT_DATA", eventData);
                i.putExtra("MPOSID", MobeyUtils.readEncryptedPref(MobeyUtils.getDeviceSerialOrReader()));
                i.putExtra("processingType", processingType);
                i.putExtra("decodeData", decodeData);
                // InstallmentPlan travels as a parcelable ArrayList extra.
                i.putParcelableArrayListExtra("instalmentPlanList", instalmentPlans);
                i.putExtra("visTrxRefNo", visTransactionRefNo);
                startActivityForResult(i, REQUEST_CODE_PAYMENT);
            }
        });

        // The adapter is built over a new, empty list here, not over instalmentPlans.
        ArrayList<InstallmentPlan> planList = new ArrayList<>();
        InstallmentPlanAdapter customAdapter = new InstallmentPlanAdapter(planList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityVISInstallment.this, LinearLayoutManager.VERTICAL, false);
        listview.setLayoutManager(layoutManager);
        listview.setAdapter(customAdapter);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow returns RESULT_CANCELED along with the original intent.
                setResult(RESULT_CANCELED, getIntent());
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs on every start, so coming back to this screen sends the plan request again.
     */
    @Override
    public final void onStart() {
        super.onStart();
        // The first call creates the dialog, the second one shows it.
        showLoadingDialog();

        showLoadingDialog();

        SessionStore sessionStore = SessionStore.INSTANCE;
        MerchantSession session = (MerchantSession) sessionStore.get("SESSION_OBJECT");
        String mid = sessionStore.getMid();
        String tid = sessionStore.get("MOBEY_TID").toString();
        // %012d left-pads the minor-unit count to 12 digits; for example, 1250 is sent as
        // 000000001250.
        String transactionAmt = String.format(Locale.US, "%012d", CurrencyUtil.toMinorUnits(installmentAmount, currencyCode));
        Hashtable<String, String> decodeData = this.decodeData;
        String mposId = this.mposId;
        String currencyCode = this.currencyCode;

        HashMap<String, String> postData = new HashMap<>();
        postData.put("SessID", session.getSessionValue("SessID"));
        postData.put("TID", tid);
        postData.put("MID", mid);
        // Card fields are optional: each is sent only when its key is present in decodeData, and
        // the three track lengths first go through MerchantSession.padTo4.
        if (decodeData.get("track1Length") != null) {
            postData.put("Trck1Len", MerchantSession.padTo4(decodeData.get("track1Length")));
        }
        if (decodeData.get("track2Length") != null) {
            postData.put("Trck2Len", MerchantSession.padTo4(decodeData.get("track2Length")));
        }
        if (decodeData.get("track3Length") != null) {
            postData.put("Trck3Len", MerchantSession.padTo4(decodeData.get("track3Length")));
        }
        if (decodeData.get("encTrack1") != null) {
            postData.put("Trck1Dat", decodeData.get("encTrack1"));
        }
        if (decodeData.get("encTrack2") != null) {
            postData.put("Trck2Dat", decodeData.get("encTrack2"));
        }
        if (decodeData.get("encTrack3") != null) {
            postData.put("Trck3Dat", decodeData.get("encTrack3"));
        }
        if (decodeData.get("trackksn") != null) {
            postData.put("TrckKsn", decodeData.get("trackksn"));
        }
        postData.put("AmtTxn", transactionAmt);
        postData.put("CrcyCd", currencyCode);
        // The tlv entry is sent as ICCDat.
        if (decodeData.get("tlv") != null) {
            postData.put("ICCDat", decodeData.get("tlv"));
        }
        // The device key, as in the card sale's payment authorization.
        postData.put("MRN", session.getDeviceKey());
        postData.put("POSID", mposId);

        // The post uses the session's client, with a URL made of its baseUrl followed by
        // visEligibleInstlPlan.
        final PaymentHostClient mobeyClient = session.client;
        RequestType requestType = RequestType.VIS_INSTALMENT;

        final String url = MiscUtils.appendTwoStrings(new StringBuilder(), mobeyClient.baseUrl, "visEligibleInstlPlan");
        final ResponseMapper responseMapper = FieldSpecs.installmentPlanSpec;

        // The response is mapped with installmentPlanSpec, passed through a LoggerAdapter built
        // from the mapper's descriptor, and then delivered to InstallmentPlanCallback along with
        // this activity.
        mobeyClient.postRequestDefault(requestType, url, postData, responseMapper)
            .transform(new LoggerAdapter(responseMapper.descriptor())).addCallback(new InstallmentPlanCallback(this));
    }

    /**
     * Has two modes: with no dialog yet, it only builds one (empty title, not cancelable, colored
     * progress bar) and shows nothing; once the dialog exists, each call sets the loading text and
     * shows it.
     */
    public final void showLoadingDialog() {

        if (this.loadingDialog != null) {
            loadingDialog.showContentText(true);
            loadingDialog.setContentText(getString(R.string.lbl_loading));
            loadingDialog.show();
        } else {
            this.loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            this.loadingDialog.setTitleText("");
            this.loadingDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.loginDialogColor));
            this.loadingDialog.setCancelable(false);
        }
    }
}
