/*
 * Shows the details of one transaction and offers completion, void, refund and receipt reprint for
 * it. onCreateView reads the EVENT_DATA JSON and the TxnStat argument, fills keys such as mrn,
 * stan and ServCde, and enables or disables the two action buttons from the status, service code
 * and card type. Each onResume asks the stored merchant session for the full record by mrn, date
 * and stan through SaleCompletionCallback, and bindTransactionJson takes such a record as a
 * JSONObject and copies it into the fields and labels. The void/refund button posts screen events
 * carrying transactionJson, a PIN returned through onActivityResult drives processPayment, and
 * reprintReceipt builds a Receipt from the bound fields for the base class's connectionMonitor.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.model.Receipt;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.AppEvent;
import unnamed.CurrencyUtil;
import unnamed.DeviceStatusFragment;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.MobeyUtils;
import unnamed.NotifyUnknownStatusTask;
import unnamed.PaymentCodeNames;
import unnamed.PrinterController;
import unnamed.PrinterDriver;
import unnamed.ReceiptDialogTask;
import unnamed.ReprintReceiptCallback;
import unnamed.SaleCompletionCallback;
import unnamed.SessionStore;
import unnamed.StringUtils;
import unnamed.ValueChangeListener;
import org.greenrobot.eventbus.EventBus;

public class FragmentSaleCompletionDetail extends DeviceStatusFragment {

    @BindView(R.id.transMid)
    TextView transMid;
    @BindView(R.id.transHTR)
    TextView transHTR;
    @BindView(R.id.transTid)
    TextView transTid;
    @BindView(R.id.transStanNo)
    TextView transStanNo;
    @BindView(R.id.transType)
    TextView transType;
    @BindView(R.id.transOrderDescription)
    TextView transOrderDescription;
    @BindView(R.id.transPaymentType)
    TextView transPaymentType;
    @BindView(R.id.btnCompleteTransaction)
    Button btnCompleteTransaction;
    @BindView(R.id.btnTransVoidRefund)
    Button btnTransVoidRefund;
    @BindView(R.id.transStatus)
    TextView transStatus;
    @BindView(R.id.orderID)
    TextView orderID;
    @BindView(R.id.transDateTime)
    TextView transDateTime;
    @BindView(R.id.transAmount)
    TextView transAmount;
    @BindView(R.id.tvPreAuthAmount)
    TextView tvPreAuthAmount;
    @BindView(R.id.tvApprovalCode)
    TextView tvApprovalCode;
    @BindView(R.id.tvRRN)
    TextView tvRRN;
    /**
     * Fields fall into three groups: keys parsed from EVENT_DATA in onCreateView (mrn, tid, mid,
     * txnDateTime, stan, approvalCode, serviceCode, cardType, txnSeq), values copied from the
     * fetched record by bindTransactionJson (which also overwrites tid and mid), and display or
     * printing values derived from those. Anything not yet bound keeps the default shown here.
     */
    public String amountText = "";
    public String maskedCardNo = "";
    public String rrn = "";
    public String appLabel = "";
    public String aid = "";
    public String cvm = "";
    public String txnType = "";
    /**
     * Service code taken from the fetched record, as opposed to serviceCode, which comes from
     * EVENT_DATA; the refund-disabled check in the void/refund click handler reads this one.
     */
    public String servCdeResult = "";
    public String paymentType = "";
    public String cardTypeDetail = "";
    public String mrn = "";
    public String tid = "";
    public String mid = "";
    public String stan = "";
    public String txnDateTime = "";
    /**
     * After binding this holds the raw AmtTxn string from the record, not a formatted amount; the
     * default only applies before binding.
     */
    public String amountTxn = "0.00";
    public String amountPre = "0.00";
    public String currencyCode = "";
    public String retrievalNo = "";
    public String txnStatus = "";
    public String approvalCode = "";
    public String serviceCode = "";
    public String cardType = "";
    public String pan = "";
    public String acqTid = "";
    public String acqMid = "";
    public String htr = "";
    /**
     * Posted as the payload of the void and refund screen events; while it is null, those branches
     * show a warning dialog instead of navigating.
     */
    public JSONObject transactionJson = null;
    public Gson gson = null;
    /**
     * Major-unit amounts derived from amountTxn and amountPre with the currency code; they feed
     * the on-screen amounts, amountText and the printed total.
     */
    public BigDecimal amountTxnDecimal = new BigDecimal("0");
    public BigDecimal amountPreDecimal = new BigDecimal("0");
    public Bundle arguments = null;
    public String eventData = "";
    /**
     * Filled from the TRANSACTION_PIN extra in onActivityResult and passed straight to
     * processPayment.
     */
    public String transactionPin;
    public String txnSeq = "";
    public String gpsLocation;
    public String locationName;

    /**
     * Set in onCreateView from functionality flag 12; gates the SCREEN_VISA_REFUND and
     * SCREEN_DUITNOW_REFUND branches of the void/refund button and selects the refund-disabled
     * dialog when false.
     */
    public Boolean refundEnabled = false;

    /**
     * Holds only the rooted-device dialog, so onDestroy can dismiss it.
     */
    public androidx.appcompat.app.AlertDialog errorDialog;
    /**
     * Whether the receipt being printed is the customer copy; the print callback reads it to
     * decide whether to offer a customer copy next.
     */
    public boolean customerCopy = false;

    public static final int ZERO_VALUE = 0;
    public final Logger logger = LoggerFactory.getLogger(FragmentSaleCompletionDetail.class);

    public FragmentSaleCompletionDetail() {
    }

    /**
     * Requires non-null arguments with a TxnStat value, since the status checks call
     * equalsIgnoreCase on it, and, whenever EVENT_DATA parses to a map, the ServCde and CrdType
     * keys, because map.get returns null for a missing key and those values are compared below.
     * Button state is decided once here from the argument data, before any record is fetched.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sale_completion_detail, container, false);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this, view);

        this.arguments = getArguments();
        this.eventData = this.arguments.getString("EVENT_DATA");

        SessionStore sessionStore = SessionStore.INSTANCE;
        // The GPS location and location name are read once here and passed to processPayment when
        // a void is submitted.
        this.gpsLocation = (String) sessionStore.get("GPSLOCATION");
        this.locationName = (String) sessionStore.get("LOCNAME");

        this.txnStatus = this.arguments.getString("TxnStat");

        //Gson Part
        this.gson = MiscUtils.createGson();
        // The token captures Map<String, String> so Gson yields string values; a null EVENT_DATA
        // makes fromJson return null, and the map check below then keeps the empty-string
        // defaults.
        Type type = new StringMapTypeToken().getType();

        Map<String, String> map = this.gson.fromJson(this.eventData, type);

        // enables the refund flows of the void/refund button
        if (MobeyUtils.isFunctionalityEnabled(12)) {
            this.refundEnabled = true;
        }

        if (map != null) {
            this.mrn = map.get("mrn");
            this.tid = map.get("tid");
            this.mid = map.get("mid");
            this.txnDateTime = map.get("tnxDate");
            this.stan = map.get("STAN");
            this.approvalCode = map.get("approveCode");
            this.serviceCode = map.get("ServCde");
            this.cardType = map.get("CrdType");
            this.txnSeq = map.get("TxnSeq");
        }

        // Only status PA keeps the complete button usable. For any other status the void/refund
        // button is also switched off when the status is VT, RF or IN, or when it is ST with
        // service code AP or AQ or card type MD; otherwise it stays on.
        if (!this.txnStatus.equalsIgnoreCase("PA")) {
            this.btnCompleteTransaction.setEnabled(false);
            this.btnCompleteTransaction.setClickable(false);
            this.btnCompleteTransaction.getBackground().setColorFilter(new LightingColorFilter(0, 0x80808080));
            if (this.txnStatus.equalsIgnoreCase("VT")
                    || this.txnStatus.equalsIgnoreCase("RF")
                    || this.txnStatus.equalsIgnoreCase("IN")
                    || (this.txnStatus.equalsIgnoreCase("ST")
                    && (this.serviceCode.equalsIgnoreCase("AP")
                            || this.serviceCode.equalsIgnoreCase("AQ")
                            || this.cardType.equalsIgnoreCase("MD")))) {

                this.btnTransVoidRefund.setEnabled(false);
                this.btnTransVoidRefund.setClickable(false);
                this.btnTransVoidRefund.getBackground().setColorFilter(new LightingColorFilter(0, 0x80808080));
            }
        }
        else if (!this.serviceCode.equalsIgnoreCase("PS") || this.cardType.equalsIgnoreCase("MD")) {

            this.btnTransVoidRefund.setEnabled(false);
            this.btnTransVoidRefund.setClickable(false);
            this.btnTransVoidRefund.getBackground().setColorFilter(new LightingColorFilter(0, 0x80808080));
        }

        // AC is not in the status list above, so without this check an AC transaction with card
        // type MD would keep the void/refund button enabled.
        if(this.txnStatus.equalsIgnoreCase("AC") && this.cardType.equalsIgnoreCase("MD")){
            this.btnTransVoidRefund.setEnabled(false);
            this.btnTransVoidRefund.setClickable(false);
            this.btnTransVoidRefund.getBackground().setColorFilter(new LightingColorFilter(0, 0x80808080));
        }

        // Forwards the stored fields as JSON to the completion input screen. AmtTxn, RRN,
        // CurrencyCode, HTR and AID are filled by bindTransactionJson, so a tap before the record
        // arrives sends their defaults; AmtTxn is sent as the raw record string, not the formatted
        // amount.
        this.btnCompleteTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HashMap<String, String> dataMap = new HashMap<>();

                dataMap.put("AmtTxn", FragmentSaleCompletionDetail.this.amountTxn);
                dataMap.put("MRN", FragmentSaleCompletionDetail.this.mrn);
                dataMap.put("TxnDT", FragmentSaleCompletionDetail.this.txnDateTime);
                dataMap.put("RRN", FragmentSaleCompletionDetail.this.retrievalNo);
                dataMap.put("ApprovalCode", FragmentSaleCompletionDetail.this.approvalCode);
                dataMap.put("STAN", FragmentSaleCompletionDetail.this.stan);
                dataMap.put("CurrencyCode", FragmentSaleCompletionDetail.this.currencyCode);
                dataMap.put("ServCde", FragmentSaleCompletionDetail.this.serviceCode);
                dataMap.put("PAN", FragmentSaleCompletionDetail.this.pan);
                dataMap.put("CrdType", FragmentSaleCompletionDetail.this.cardType);
                dataMap.put("HTR", FragmentSaleCompletionDetail.this.htr);
                dataMap.put("TxnSeq", FragmentSaleCompletionDetail.this.txnSeq);
                dataMap.put("AID", FragmentSaleCompletionDetail.this.aid);

                String eventData = new GsonBuilder().create().toJson(dataMap);

                StringUtils.navigateTo("SCREEN_SALE_COMPLETION_INPUT", eventData, "sale_completion", EventBus.getDefault());
            }
        });

        // Branches are tried in order and at most one runs; a status and service code that match
        // none of them make the tap do nothing.
        this.btnTransVoidRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Void applies to AC or PA with service code PS, and to AC with AQ or AP. Example:
                // status PA with AQ fails both parts and falls through to the refund checks.
                boolean proceed =
                        ((FragmentSaleCompletionDetail.this.txnStatus.equalsIgnoreCase("AC")
                                || FragmentSaleCompletionDetail.this.txnStatus.equalsIgnoreCase("PA"))
                                && FragmentSaleCompletionDetail.this.serviceCode.equalsIgnoreCase("PS"))
                                || (FragmentSaleCompletionDetail.this.txnStatus.equalsIgnoreCase("AC")
                                && (FragmentSaleCompletionDetail.this.serviceCode.equalsIgnoreCase("AQ")
                                || FragmentSaleCompletionDetail.this.serviceCode.equalsIgnoreCase("AP")));
                if (proceed) {
                    if (FragmentSaleCompletionDetail.this.transactionJson != null) {
                        // The extras carry the bound card type and this screen's id alongside the
                        // record JSON.
                        AppEvent event = new AppEvent("SCREEN_VOID_TRANSACTION",
                                FragmentSaleCompletionDetail.this.transactionJson.toString(), "confirmation");
                        event.extras.putString("CrdType", FragmentSaleCompletionDetail.this.cardTypeDetail);
                        event.extras.putString("ROOT_VIEW_ID", "SCREEN_SALE_COMPLETION_DETAIL");
                        EventBus.getDefault().post(event);
                    }
                    else {
                        MobeyUtils.createAlertDialog(FragmentSaleCompletionDetail.this.getContext(),
                                FragmentSaleCompletionDetail.this.getString(R.string.title_warning),
                                FragmentSaleCompletionDetail.this.getString(R.string.error_failed_to_get_transaction_detail),
                                FragmentSaleCompletionDetail.this.getString(R.string.btn_ok),
                                new VoidErrorDismissListener(), null, null);
                    }
                }
                else if (FragmentSaleCompletionDetail.this.txnStatus.equalsIgnoreCase("ST")
                        && FragmentSaleCompletionDetail.this.serviceCode.equalsIgnoreCase("PS") && FragmentSaleCompletionDetail.this.refundEnabled) {
                    // Status ST with service code PS goes to the SCREEN_VISA_REFUND screen when
                    // refunds are enabled. The loop exits on its first pass through one of its two
                    // breaks, after either posting the event or showing the warning.
                    while (true) {
                        if (FragmentSaleCompletionDetail.this.transactionJson != null) {
                            AppEvent event = new AppEvent("SCREEN_VISA_REFUND",
                                    FragmentSaleCompletionDetail.this.transactionJson.toString(), "confirmation");
                            event.extras.putString("CrdType", FragmentSaleCompletionDetail.this.cardTypeDetail);
                            event.extras.putString("ROOT_VIEW_ID", "SCREEN_SALE_COMPLETION_DETAIL");
                            EventBus.getDefault().post(event);
                            break;
                        }
                        MobeyUtils.createAlertDialog(FragmentSaleCompletionDetail.this.getContext(),
                                FragmentSaleCompletionDetail.this.getString(R.string.title_warning),
                                FragmentSaleCompletionDetail.this.getString(R.string.error_failed_to_get_transaction_detail),
                                FragmentSaleCompletionDetail.this.getString(R.string.btn_ok),
                                new RefundErrorDismissListener(), null, null);
                        break;
                    }
                }
                else if (FragmentSaleCompletionDetail.this.serviceCode.equalsIgnoreCase("DQ") && FragmentSaleCompletionDetail.this.refundEnabled) {
                    // Any status with service code DQ goes to the DuitNow refund screen when
                    // refunds are enabled; unlike the other events it carries no CrdType or
                    // ROOT_VIEW_ID extras.
                    while (true) {
                        if (FragmentSaleCompletionDetail.this.transactionJson != null) {
                            AppEvent event = new AppEvent("SCREEN_DUITNOW_REFUND",
                                    FragmentSaleCompletionDetail.this.transactionJson.toString(), "confirmation");
                            EventBus.getDefault().post(event);
                            break;
                        }
                        MobeyUtils.createAlertDialog(FragmentSaleCompletionDetail.this.getContext(),
                                FragmentSaleCompletionDetail.this.getString(R.string.title_warning),
                                FragmentSaleCompletionDetail.this.getString(R.string.error_failed_to_get_transaction_detail),
                                FragmentSaleCompletionDetail.this.getString(R.string.btn_ok),
                                new DuitNowRefundErrorDismissListener(), null, null);
                        break;
                    }
                }
                else if (((FragmentSaleCompletionDetail.this.txnStatus.equalsIgnoreCase("ST")
                        && FragmentSaleCompletionDetail.this.servCdeResult.equalsIgnoreCase("PS"))
                        || FragmentSaleCompletionDetail.this.servCdeResult.equalsIgnoreCase("DQ"))
                        && !FragmentSaleCompletionDetail.this.refundEnabled) {

                    // Reached when refunds are off and the record's service code (servCdeResult)
                    // is DQ, or is PS with status ST; because it reads servCdeResult rather than
                    // serviceCode, it only matches after bindTransactionJson has run.
                    MobeyUtils.createAlertDialog(FragmentSaleCompletionDetail.this.getContext(),
                            FragmentSaleCompletionDetail.this.getString(R.string.title_warning),
                            FragmentSaleCompletionDetail.this.getString(R.string.error_refund_disable),
                            FragmentSaleCompletionDetail.this.getString(R.string.btn_ok),
                            new RefundDisabledDismissListener(), null, null);
                }
            }
        });


        return view;
    }

    /**
     * Copies a fetched transaction record into the fragment's fields and views. tid, mid, POSEM
     * and CVM are read with getString, so a missing key throws JSONException; the catch only
     * prints it, so fields and labels set before the failing step keep their new values and later
     * ones keep their previous ones. Optional keys fall back to a dash, except TxnTyp, which falls
     * back to an empty string.
     */
    public static void bindTransactionJson(FragmentSaleCompletionDetail detail, JSONObject data) {
        Logger logger = detail.logger;
        try {
            String orderId;

            detail.tid = data.getString("tid");
            detail.mid = data.getString("mid");
            detail.retrievalNo = data.has("RRN") ? data.getString("RRN") : "-";
            detail.amountTxn = data.has("AmtTxn") ? data.getString("AmtTxn") : "-";
            detail.amountPre = data.has("AmtPre") ? data.getString("AmtPre") : "-";
            if (data.has("OrgRespCd")) {
                data.getString("OrgRespCd");
            }
            detail.currencyCode = data.has("CrcyCd") ? data.getString("CrcyCd") : "-";
            String mrn = data.has("MRN") ? data.getString("MRN") : "-";
            String pan = data.has("PAN") ? data.getString("PAN") : "-";
            String rrn = data.has("RRN") ? data.getString("RRN") : "-";
            if (data.has("BchNo")) {
                data.getString("BchNo");
            }
            String aid = data.has("TxnAID") ? data.getString("TxnAID") : "-";
            String transPaymentType = data.has("PymtTyp") ? data.getString("PymtTyp") : "-";
            String servCde = data.has("ServCde") ? data.getString("ServCde") : "-";

            if (data.has("ChName")) {
                data.getString("ChName");
            }

            String expDate = data.has("ExpDate") ? data.getString("ExpDate") : "-";
            String txnType = data.has("TxnTyp") ? data.getString("TxnTyp") : "";
            // optString returns the dash fallback for a missing key instead of throwing.
            detail.htr = data.optString("HTR", "-");
            detail.acqMid = data.optString("AcqMID", "-");
            detail.acqTid = data.optString("AcqTID", "-");

            if (!expDate.equalsIgnoreCase("-") && expDate.length() == 4) {
                expDate.substring(0, 2);
                expDate.substring(2, 4);
            }

            // The payment-type and service-type labels are left unchanged for codes not listed
            // here.
            if (transPaymentType.equalsIgnoreCase("PRE")) {
                detail.transPaymentType.setText(detail.getString(R.string.pre_auth_txn));
            }
            else if (transPaymentType.equalsIgnoreCase("SLC")) {
                detail.transPaymentType.setText(detail.getString(R.string.sales_comp_txn));
            }

            if (servCde.equalsIgnoreCase("AQ")) {
                detail.transType.setText(detail.getString(R.string.alipay_transaction));
            } else if (servCde.equalsIgnoreCase("AP")) {
                detail.transType.setText(detail.getString(R.string.alipay_plus_transaction));
            } else if (servCde.equalsIgnoreCase("PS")) {
                detail.transType.setText(detail.getString(R.string.pos_transaction));
            } else if (servCde.equalsIgnoreCase("LQ")) {
                detail.transType.setText(detail.getString(R.string.long_pay_transaction));
            } else if (servCde.equalsIgnoreCase("DQ")) {
                detail.transType.setText(detail.getString(R.string.duitnow_transaction));
            }

            if (detail.amountTxn.equalsIgnoreCase("000000000000")) {
                detail.amountTxn = data.has("AmtTxn") ? data.getString("AmtTxn") : "-";
            }

            if (data.has("GPSCoord")) {
                data.getString("GPSCoord");
            }
            if (data.has("OdrDesc")) {
                orderId = data.getString("OdrDesc");
            }
            else {
                orderId = "-";
            }

            // A blank OdrDesc shows as a dash, the same as an absent one.
            if (orderId.trim().isEmpty()) {
                orderId = "-";
            }

            // AC, PA and VT have their own labels; any other status, including ST, RF and IN, gets
            // trans_detail_settled_transaction.
            String transStat;
            if (detail.txnStatus.equalsIgnoreCase("AC")) {
                transStat = detail.getString(R.string.approved_completion_txn);
            } else if (detail.txnStatus.equalsIgnoreCase("PA")) {
                transStat = detail.getString(R.string.list_item_app_pre_txn);
            } else if (detail.txnStatus.equalsIgnoreCase("VT")) {
                transStat = detail.getString(R.string.title_void_transction);
            } else {
                transStat = detail.getString(R.string.trans_detail_settled_transaction);
            }

            // AmtTxn and AmtPre must be present as integer strings in minor units. A dash or other
            // non-numeric value stops binding here, as a JSONException does.
            detail.amountTxnDecimal = CurrencyUtil.fromMinorUnits(Long.valueOf(detail.amountTxn), detail.currencyCode);
            detail.amountPreDecimal = CurrencyUtil.fromMinorUnits(Long.valueOf(detail.amountPre), detail.currencyCode);

            detail.transStatus.setText(transStat);
            // The order ID view shows the record's MRN, while the order description view shows
            // OdrDesc.
            detail.orderID.setText(mrn);
            // The date, STAN and approval code shown come from EVENT_DATA, not from the record.
            detail.transDateTime.setText(MobeyUtils.formatDateLong(detail.txnDateTime));

            detail.transAmount.setText(CurrencyUtil.getAlphaCode(detail.currencyCode)
                    + " " + CurrencyUtil.formatDecimal(detail.amountTxnDecimal, detail.currencyCode));
            detail.tvPreAuthAmount.setText(CurrencyUtil.getAlphaCode(detail.currencyCode)
                    + " " + CurrencyUtil.formatDecimal(detail.amountPreDecimal, detail.currencyCode));

            detail.transOrderDescription.setText(orderId);

            // The TID and MID views show the acquirer values AcqTID and AcqMID, not tid and mid.
            detail.transTid.setText(detail.acqTid);
            detail.transMid.setText(detail.acqMid);
            detail.transHTR.setText(detail.htr);
            detail.transStanNo.setText(detail.stan);
            detail.tvApprovalCode.setText(detail.approvalCode);
            detail.tvRRN.setText(rrn);

            // amountText is the formatted major-unit amount; onActivityResult parses it back with
            // BigDecimal to rebuild the minor-unit amount for processPayment.
            detail.amountText = CurrencyUtil.formatDecimal(detail.amountTxnDecimal, detail.currencyCode);
            // Only the record's PAN value is appended, so a record without PAN gives a masked
            // number ending in a dash.
            detail.maskedCardNo = "**** **** **** " + pan;
            detail.rrn = rrn;
            detail.appLabel = detail.cardType;
            detail.aid = aid;

            // A blank TxnAID is replaced by a dash; an absent one already is.
            if ("".equalsIgnoreCase(aid.trim())) {
                detail.aid = "-";
            }
            detail.txnType = txnType;
            detail.paymentType = transPaymentType;
            detail.servCdeResult = servCde;
            detail.cardTypeDetail = detail.cardType;
            // POSEM and CVM are required; if either is missing, the exception skips the txnType
            // override below and the logging.
            String posMode = data.getString("POSEM");
            detail.cvm = data.getString("CVM");

            // POSEM overrides the TxnTyp-based txnType: 051, 151, 059 or 159 gives COT, 071 or 171
            // gives CLT, and any other value keeps TxnTyp. Example: POSEM 159 yields COT whatever
            // TxnTyp held.
            if (!posMode.equalsIgnoreCase("051")
                    && !posMode.equalsIgnoreCase("151")
                    && !posMode.equalsIgnoreCase("059")
                    && !posMode.equalsIgnoreCase("159")) {

                if (posMode.equalsIgnoreCase("071") || posMode.equalsIgnoreCase("171")) {
                    detail.txnType = "CLT";
                }
            } else {
                detail.txnType = "COT";
            }

            // CHECKSTYLE:OFF
            logger.info("===== Sale Completion Detail =====");
            logger.info("====== txnDateTime : {} ======", detail.txnDateTime);
            logger.info("====== stan : {} ======", detail.stan);
            logger.info("====== mrn : {} ======", mrn);
            logger.info("====== refNo : {} ======", detail.rrn);
            logger.info("====== mAid : {} ======", detail.aid);
            logger.info("====== mAppLabel : {} ======", detail.appLabel);
            logger.info("====== posMode : {} ======", posMode);
            logger.info("====== mCVM : {} ======", detail.cvm);
            logger.info("====== mTxnType : {} ======", detail.txnType);
            logger.info("====== mAmtTxn : {} ======", detail.amountText);
            // CHECKSTYLE:ON

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every resume, so returning to this screen refetches the record. It shows a loading
     * message first and requires SESSION_OBJECT in the session store to hold a MerchantSession;
     * the query is keyed by mrn, txnDateTime and stan from EVENT_DATA.
     */
    @Override
    public final void onResume() {
        super.onResume();
        showSessionMessage(this.getString(R.string.lbl_loading));

        SessionStore sessionStore = SessionStore.INSTANCE;
        MerchantSession session = (MerchantSession) sessionStore.get("SESSION_OBJECT");

        session.getTransactionDetailsByStan(this.mrn, this.txnDateTime, this.stan)
                .subscribe(new SaleCompletionCallback(FragmentSaleCompletionDetail.this));
    }

    /**
     * Dismisses the rooted-device dialog, if one was shown, so it does not outlive the fragment.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (this.errorDialog != null) {
            this.errorDialog.dismiss();
        }
    }

    /**
     * The dialog is stored in errorDialog for onDestroy; its OK button dismisses it and posts an
     * event that reloads the sale completion menu.
     */
    public final void showRootedDialog(String errorMsg) {
        this.errorDialog = MobeyUtils.createAlertDialog(getContext(),
                this.getString(R.string.error_rooted_title),
                errorMsg, this.getString(R.string.btn_ok),
                new ReloadMenuClickListener(), null, null);
    }

    /**
     * Handles request code 1, whose result carries TRANSACTION_PIN, and submits the void through
     * processPayment. Results with other codes or no data are ignored, and nothing is sent when no
     * session is stored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            Bundle extras = data.getExtras();
            this.transactionPin = extras.getString("TRANSACTION_PIN");

            SessionStore sessionStore = SessionStore.INSTANCE;
            MerchantSession session = (MerchantSession) sessionStore.get("SESSION_OBJECT");
            if (session != null) {
                showMessage(this.getString(R.string.msg_processing));
                // Only service code AQ sets ALD; every other code passes null.
                String alipayType = null;
                if ("AQ".equalsIgnoreCase(this.serviceCode)) {
                    alipayType = "ALD";
                }

                String txnType;
                // Status AC voids with VOC; every other status, including PA, uses VOD.
                if ("AC".equalsIgnoreCase(this.txnStatus)) {
                    txnType = "VOC";
                } else {
                    txnType = "VOD";
                }

                // The amount is rebuilt from amountText in the session's currency and zero-padded
                // to 12 digits; if toMinorUnits returns 1250, the string is 000000001250.
                // amountText must already hold a number, so bindTransactionJson has to have run
                // first.
                session.processPayment(
                        this.txnDateTime,
                        this.mrn,
                        this.stan,
                        String.format(Locale.US, "%012d", CurrencyUtil.toMinorUnits(new BigDecimal(this.amountText), session.currency)),
                        this.retrievalNo,
                        alipayType,
                        this.serviceCode,
                        this.gpsLocation,
                        this.locationName,
                        txnType,
                        this.approvalCode,
                        this.transactionPin,
                        null,
                        null,
                        null
                ).subscribe(new ReprintReceiptCallback(FragmentSaleCompletionDetail.this));
            }
        }
    }

    /**
     * Prints a receipt of the bound transaction. It requires a non-empty status other than IN and
     * a non-empty approval code; otherwise it shows a non-cancelable error dialog. It prints only
     * when the printer reports READY, runs NotifyUnknownStatusTask on the UI thread for UNKNOWN or
     * when there is no connection, and offers a retry dialog for any other status.
     */
    public final void reprintReceipt(boolean customerCopy) {
        Logger logger = this.logger;
        logger.info("===== Sale Completion Detail : re-PrintReceipt =====");
        logger.info("===== Receipt HTR = {} =====", this.htr);
        logger.info("===== customerCopy = {} =====", this.customerCopy);

        // Stored on the fragment because the print callback, which runs later, reads it to know
        // which copy was printed.
        this.customerCopy = customerCopy;
        AlertDialog.Builder builder;
        Dialog dialog;
        logger.info("Transaction status: {}", this.txnStatus);
        if (!this.txnStatus.isEmpty() && !"IN".equalsIgnoreCase(this.txnStatus) && !this.approvalCode.isEmpty()) {
            // connectionMonitor comes from DeviceStatusFragment; a null one is handled the same
            // way as an UNKNOWN status.
            PrinterDriver controller = this.connectionMonitor;
            if (controller != null) {
                PrinterController.PrinterStatus printerStatus = controller.getPrinterStatus();
                if (printerStatus == PrinterController.PrinterStatus.READY) {
                    showMessage(this.getString(R.string.msg_processing));
                    String title = this.txnDateTime;

                    // txnDateTime is expected as yyyyMMddHHmmss and is rewritten as dd/MM/yy
                    // HH:mm:ss; if parsing fails, the raw string is printed unchanged.
                    try {
                        SimpleDateFormat tmpDate = new SimpleDateFormat();
                        tmpDate.applyPattern("yyyyMMddHHmmss");
                        Date date = tmpDate.parse(title);
                        tmpDate.applyPattern("dd/MM/yy HH:mm:ss");
                        title = tmpDate.format(date);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The title is CANCELLED for status VT, followed by a label for the payment
                    // type; for example VT with STX gives CANCELLED SALE, while an unlisted
                    // payment type leaves only the prefix or an empty title.
                    String title1 = "";
                    if ("VT".equalsIgnoreCase(this.txnStatus)) {
                        title1 = "CANCELLED ";
                    }

                    if ("STX".equalsIgnoreCase(this.paymentType)) {
                        title1 = title1.concat("SALE");
                    } else if ("PRE".equalsIgnoreCase(this.paymentType)) {
                        title1 = title1.concat("PRE-AUTH");
                    } else if ("REF".equalsIgnoreCase(this.paymentType)) {
                        title1 = title1.concat("REFUND");
                    } else if ("SLC".equalsIgnoreCase(this.paymentType)) {
                        title1 = title1.concat("SALES COMPLETION");
                    }

                    // Card type, card number, RRN and AID come from bindTransactionJson; STAN,
                    // approval code and date come from EVENT_DATA.
                    Receipt receipt = new Receipt();
                    SessionStore sessionStore = SessionStore.INSTANCE;
                    receipt.merchantName = sessionStore.merchantId;
                    receipt.address = sessionStore.getMerchantAddress();
                    receipt.title = title1;
                    receipt.crdType = this.cardTypeDetail;
                    receipt.cardNo = this.maskedCardNo;
                    receipt.dateTime = title;
                    receipt.htr = this.htr;
                    receipt.txnStat = this.txnStatus;
                    receipt.servCde = this.servCdeResult;
                    receipt.stan = this.stan;
                    receipt.authIdResp = this.approvalCode;
                    receipt.rrn = this.rrn;
                    receipt.aid = this.aid;
                    //Not print EMV Tag & TC for sales completion
                    if (!"SLC".equalsIgnoreCase(this.paymentType)) {
                        receipt.txnType = this.txnType;
                        receipt.tag9f34 = this.cvm;
                    }

                    StringBuilder txnAmount = new StringBuilder();
                    PaymentCodeNames.appendEscaped(this.currencyCode, txnAmount, " ");
                    txnAmount.append(CurrencyUtil.formatDecimal(this.amountTxnDecimal, this.currencyCode));

                    receipt.txnAmount = txnAmount.toString();
                    receipt.customerCopy = customerCopy;
                    // Both footer entries must be present in the session store, since toString is
                    // called on them.
                    receipt.footerInd = sessionStore.get("MerRcptFooterInd").toString();
                    receipt.footer = sessionStore.get("MerRcptFooter").toString();
                    receipt.signatureBitmap = null;

                    // The listener first clears the progress message. A failed print offers Cancel
                    // and Retry with the same copy flag, using the printer error text when the
                    // message is blank; a successful merchant copy (customerCopy false) asks
                    // whether to print the customer copy, flagged true, and a successful customer
                    // copy ends the flow.
                    this.connectionMonitor.printReceipt(receipt, new ValueChangeListener() {
                        @Override
                        public void onValueChanged(String message, boolean printSuccess) {
                            dismissProgress();
                            if (!printSuccess) {
                                //show print dialog
                                String dialogMessage = message;
                                if ("".equalsIgnoreCase(message.trim())) {
                                    dialogMessage = FragmentSaleCompletionDetail.this.getString(R.string.error_PRINTER);
                                }

                                FragmentSaleCompletionDetail.this.showPrintDialog(dialogMessage,
                                        FragmentSaleCompletionDetail.this.getString(R.string.btn_cancel),
                                        FragmentSaleCompletionDetail.this.getString(R.string.btn_retry),
                                        FragmentSaleCompletionDetail.this.customerCopy);
                            } else {
                                if (!FragmentSaleCompletionDetail.this.customerCopy) {
                                    //show print dialog
                                    FragmentSaleCompletionDetail.this.showPrintDialog(getString(R.string.print_customer_copy),
                                            getString(R.string.btn_no),
                                            getString(R.string.btn_yes), true);
                                }
                            }
                        }
                    });
                } else if (printerStatus == PrinterController.PrinterStatus.UNKNOWN) {
                    MainActivity.instance.runOnUiThread(new NotifyUnknownStatusTask(FragmentSaleCompletionDetail.this));
                } else {
                    showPrintDialog(getString(R.string.error_PRINTER), getString(R.string.btn_cancel),
                            getString(R.string.btn_retry), customerCopy);
                }
            } else {
                MainActivity.instance.runOnUiThread(new NotifyUnknownStatusTask(FragmentSaleCompletionDetail.this));
            }

        } else {
            builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.error);
            builder.setMessage(R.string.txn_not_confirm_can_not_print);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.btn_ok, null);
            dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Clears any progress message, then runs ReceiptDialogTask through the main activity's
     * runOnUiThread, so callers such as the print listener may call it from any thread.
     */
    public final void showPrintDialog(String message, String lbtn, String rbtn, boolean customerCopy) {
        this.dismissProgress();
        MainActivity.instance.runOnUiThread(new ReceiptDialogTask(this, message, lbtn, rbtn, customerCopy));
    }
}
