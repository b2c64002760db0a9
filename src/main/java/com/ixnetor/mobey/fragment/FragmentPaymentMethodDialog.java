/*
 * Shows a dialog of payment methods built from the merchant services held in the session, and
 * records the one the user taps. The caller must set a "FragmentFrom" argument before showing it.
 * The value "PRE" narrows the services to those usable for pre-authorization and routes each
 * choice to the pre-authorization setter. Each visible row's button stores the chosen service code
 * through MobeyUtils, tells the optional PaymentMethodListener so the calling screen can change
 * its icon, then closes the dialog. The button fields are filled by ButterKnife binding inside
 * onCreateView, so the click listeners can only be attached after that call.
 */
package com.ixnetor.mobey.fragment;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import java.util.ArrayList;

import unnamed.MerchantInfo;
import unnamed.MerchantSession;
import unnamed.MobeyUtils;
import unnamed.PaymentMethodListener;
import unnamed.ProgressDialogFragment;
import unnamed.SessionStore;

public class FragmentPaymentMethodDialog extends ProgressDialogFragment {
    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.btn_payment_method_cancel)
    Button btnCancel;
    @BindView(R.id.btn_payment_method_card)
    Button btnCard;
    @BindView(R.id.btn_payment_method_longpay)
    Button btnLongPay;
    @BindView(R.id.btn_payment_method_mvisa)
    Button btnMVisa;
    @BindView(R.id.btn_payment_method_alipay_static)
    Button btnAlipayStatic;
    @BindView(R.id.btn_payment_method_alipay_dynamic)
    Button btnAlipayDynamic;
    @BindView(R.id.btn_payment_method_alipay_plus)
    Button btnAlipayPlus;
    @BindView(R.id.btn_payment_method_duitNow)
    Button btnDuitNow;

    /**
     * Origin screen read from the arguments; it is compared case-insensitively with "PRE", both
     * when filtering services and in each click handler.
     */
    public String fromScreen;

    /**
     * Set by the screen that opens the dialog; it may stay null, so every handler checks it before
     * calling it.
     */
    public PaymentMethodListener paymentMethodListener;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_payment_method_dialog, container, false);
        ButterKnife.bind(this, rootView);

        Bundle args = getArguments();
        // getArguments() must not be null here; a missing key falls back to an empty string, which
        // takes the non-PRE path.
        fromScreen = args.getString("FragmentFrom", "");

        /**
         * Read the merchant services from session and generate the screen accordingly.
         */
        MerchantSession session = (MerchantSession)
                SessionStore.INSTANCE.get("SESSION_OBJECT");
        // Stays empty when no session is stored, so no row is made visible.
        ArrayList<MerchantInfo> services = new ArrayList<>();
        // Only services flagged valid are kept. Example: a valid AQ service with QR type "S" is
        // dropped, the same service with type "B" is kept, and any LQ or AP service is dropped
        // whatever its type.
        if (session != null && "PRE".equalsIgnoreCase(fromScreen)) {
            // Pre-authorization offers no LongPay or Alipay+, and Alipay only for QR types D or B
            services = new ArrayList<>();
            for (MerchantInfo mInfo : session.services) {
                if (mInfo.merServValid && !"LQ".equalsIgnoreCase(mInfo.merServCode)
                        && !"AP".equalsIgnoreCase(mInfo.merServCode)) {
                    if ("AQ".equalsIgnoreCase(mInfo.merServCode)) {
                        if ("D".equalsIgnoreCase(mInfo.merchantQrType) || "B".equalsIgnoreCase(mInfo.merchantQrType)) {
                            services.add(mInfo);
                        }
                    } else {
                        services.add(mInfo);
                    }
                }
            }
        } else if (session != null) {
            // Outside pre-authorization, the session's list of active services is used without
            // filtering.
            services = session.getActiveServices();
        }

        if(session != null) {
            // Each known code shows its row; unknown codes are ignored, and a duplicate just sets
            // the same row visible again. Rows with no match keep whatever visibility the layout
            // gives them.
            for (MerchantInfo mInfo : services) {
                if(mInfo.merServCode.equalsIgnoreCase("PS")) {
                    ((LinearLayout)rootView.findViewById(R.id.layout_payment_method_card)).setVisibility(View.VISIBLE);
                } else if(mInfo.merServCode.equalsIgnoreCase("LQ")) {
                    ((LinearLayout)rootView.findViewById(R.id.layout_payment_method_longpay)).setVisibility(View.VISIBLE);
                } else if(mInfo.merServCode.equalsIgnoreCase("VQ")) {
                    ((LinearLayout)rootView.findViewById(R.id.layout_payment_method_mvisa)).setVisibility(View.VISIBLE);
                } else if(mInfo.merServCode.equalsIgnoreCase("AQ")) {
                    ((LinearLayout)rootView.findViewById(R.id.layout_payment_method_alipay)).setVisibility(View.VISIBLE);
                } else if(mInfo.merServCode.equalsIgnoreCase("AP")) {
                    ((LinearLayout)rootView.findViewById(R.id.layout_payment_method_alipay_plus)).setVisibility(View.VISIBLE);
                } else if(mInfo.merServCode.equalsIgnoreCase("DQ")) {
                    ((LinearLayout)rootView.findViewById(R.id.layout_payment_method_duitNow)).setVisibility(View.VISIBLE);
                }
            }
        }

        // Clears the window background so only the inflated layout's own shapes are drawn;
        // getDialog() is non-null only while the fragment is shown as a dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Cancel closes the dialog without storing a choice or calling the listener.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        btnCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The PS, VQ, AQ and DQ handlers all follow this pattern: PRE callers store the
                // code with the pre-authorization setter, and all others use the general one.
                if ("PRE".equalsIgnoreCase(fromScreen)) {
                    MobeyUtils.setFrefPrePaymentMethod("PS");
                } else {
                    MobeyUtils.setFrefPaymentMethod("PS");
                }

                if (paymentMethodListener != null) {
                    paymentMethodListener.updatePaymentMethodIcon("PS");
                }
                dismiss();
            }
        });

        // LongPay always uses the general setter; under PRE its row is never made visible, because
        // LQ is filtered out above.
        btnLongPay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MobeyUtils.setFrefPaymentMethod("LQ");
                if (paymentMethodListener != null) {
                    paymentMethodListener.updatePaymentMethodIcon("LQ");
                }
                dismiss();
            }
        });

        btnMVisa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ("PRE".equalsIgnoreCase(fromScreen)) {
                    MobeyUtils.setFrefPrePaymentMethod("VQ");
                } else {
                    MobeyUtils.setFrefPaymentMethod("VQ");
                }

                if (paymentMethodListener != null) {
                    paymentMethodListener.updatePaymentMethodIcon("VQ");
                }
                dismiss();
            }
        });

        btnAlipayStatic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ("PRE".equalsIgnoreCase(fromScreen)) {
                    MobeyUtils.setFrefPrePaymentMethod("AQ");
                } else {
                    MobeyUtils.setFrefPaymentMethod("AQ");
                }
                // Static and dynamic Alipay share code AQ and differ only in this sub-method, AQ_S
                // here and AQ_D in the next handler. commit writes synchronously, so the value is
                // stored before the dialog closes.
                SharedPreferences sp = MobeyUtils.getDefaultPreferences();
                SharedPreferences.Editor edt = sp.edit();
                edt.putString("PREF_PAYMENT_SUB_METHOD", "AQ_S");
                edt.commit();

                if (paymentMethodListener != null) {
                    paymentMethodListener.updatePaymentMethodIcon("AQ");
                }
                dismiss();
            }
        });

        btnAlipayDynamic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ("PRE".equalsIgnoreCase(fromScreen)) {
                    MobeyUtils.setFrefPrePaymentMethod("AQ");
                } else {
                    MobeyUtils.setFrefPaymentMethod("AQ");
                }
                SharedPreferences sp = MobeyUtils.getDefaultPreferences();
                SharedPreferences.Editor edt = sp.edit();
                edt.putString("PREF_PAYMENT_SUB_METHOD", "AQ_D");
                edt.commit();

                if (paymentMethodListener != null) {
                    paymentMethodListener.updatePaymentMethodIcon("AQ");
                }
                dismiss();
            }
        });

        // Like LongPay, Alipay+ only uses the general setter, and the filter keeps its row hidden
        // from PRE callers.
        btnAlipayPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MobeyUtils.setFrefPaymentMethod("AP");

                if (paymentMethodListener != null) {
                    paymentMethodListener.updatePaymentMethodIcon("AP");
                }
                dismiss();
            }
        });

        btnDuitNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("PRE".equalsIgnoreCase(fromScreen)) {
                    MobeyUtils.setFrefPrePaymentMethod("DQ");
                } else {
                    MobeyUtils.setFrefPaymentMethod("DQ");
                }

                if (paymentMethodListener != null) {
                    paymentMethodListener.updatePaymentMethodIcon("DQ");
                }
                dismiss();
            }
        });

        return rootView;
    }
}
