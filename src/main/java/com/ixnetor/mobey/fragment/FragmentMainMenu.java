/*
 * Shows the merchant's main menu as a table of tappable rows and turns each tap into navigation.
 * onCreateView inflates the layout, binds the views, shows the merchant id and wires the logout
 * button. It also registers this fragment as the single click listener for the rows, then hides
 * rows that have no product data or whose functionality flags are off. onClick matches the tapped
 * view against the rows. Most branches post an AppEvent to the default EventBus or call
 * StringUtils.navigateTo, while settlement, transaction history and sale completion first check
 * the MerchantSession held in SessionStore and may show a dialog instead.
 */
package com.ixnetor.mobey.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.activity.MainActivity;
import com.finexuscards.yippiepos.R;

import unnamed.AppEvent;
import unnamed.DeviceStatusFragment;
import unnamed.MerchantSession;
import unnamed.MobeyUtils;
import unnamed.SessionStore;
import unnamed.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class FragmentMainMenu extends DeviceStatusFragment implements View.OnClickListener {
    @BindView(R.id.btn_logout) Button btnLogout;
    @BindView(R.id.layoutMerchantName) LinearLayout layoutMerchantName;
    @BindView(R.id.gridViewMainMenu) GridView gridViewMainMenu;
    @BindView(R.id.tableMenu) TableLayout tableMenu;
    @BindView(R.id.rowMenu) TableRow rowMenu;
    @BindView(R.id.rowPayment) TableRow rowPayment;
    @BindView(R.id.rowTransactionHistory) TableRow rowTransactionHistory;
    @BindView(R.id.rowStaticQRApprovalHistory) TableRow rowStaticQRApprovalHistory;
    @BindView(R.id.rowSettlement) TableRow rowSettlement;
    @BindView(R.id.rowSetting) TableRow rowSetting;
    @BindView(R.id.rowSaleCompletion) TableRow rowSaleCompletion;
    @BindView(R.id.rowDailySales) TableRow rowDailySales;

    @BindView(R.id.rowMoreFeatures) TableRow rowMoreFeatures;
    @BindView(R.id.txtMerchantName) TextView txtMerchantName;

    @Override
    public void onClick(View v) {
        // The session is read from SessionStore on every tap. The settlement, transaction history
        // and sale completion branches call into it, so it must be present before those rows are
        // tapped.
        MerchantSession session = (MerchantSession)SessionStore.INSTANCE.get("SESSION_OBJECT");

        // Rows are matched by equals against the bound fields, so a row reaches its branch only if
        // it is bound and registered in onCreateView. A tap on any other view falls through every
        // branch and does nothing.
        if (v.equals(rowMenu)) {
            // Clears the stored amounts and pairs IS_FROM_PAYMENT with "false"; the payment branch
            // below stores "true" under the same key instead.
            SessionStore.AMOUNTS.reset();
            SessionStore.INSTANCE.put("false","IS_FROM_PAYMENT");

            String languageToLoad;
            SharedPreferences pref = getActivity().getSharedPreferences("MOBEY_PREFERENCE", Activity.MODE_PRIVATE);
            // Reads the string saved in MOBEY_PREFERENCE under the current user id, which is the
            // same value onCreateView treats as product menu data. It is passed here, possibly
            // null, as the second navigateTo argument.
            languageToLoad = pref.getString(SessionStore.INSTANCE.get("MOBEY_USER_ID").toString(), null);

            StringUtils.navigateTo("MENU_PRODUCT_MENU", languageToLoad, "lbl_product_menu", EventBus.getDefault());
        } else if (v.equals(rowPayment)) {
            SessionStore.AMOUNTS.reset();
            SessionStore.INSTANCE.put("true","IS_FROM_PAYMENT");

            AppEvent event = new AppEvent("MENU_PAYMENT", null, "lbl_payment");
            EventBus.getDefault().post(event);
        } else if (v.equals(rowSettlement)) {
            // Settlement needs at least one acquirer. With a null or empty list, an error dialog
            // is shown and no navigation happens.
            if(session.acquirers != null && session.acquirers.size() > 0) {
                StringUtils.navigateTo("SCREEN_SETTLEMENT_SELECT_HOST", null, "lbl_transaction_settlement", EventBus.getDefault());
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.title_settlement_error))
                        .setContentText(getString(R.string.error_no_acquirer))
                        .setConfirmText(getString(R.string.btn_ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .show();
            }

        } else if (v.equals(rowSetting)) {
            StringUtils.navigateTo("MENU_SETTINGS", null, "lbl_setting", EventBus.getDefault());
        } else if(v.equals(rowTransactionHistory)) {
            // While the session reports pending reversals, an information dialog replaces
            // navigation. Otherwise the history event is posted with KEY_TRANSACTION_RELOAD set to
            // true.
            boolean hasPendingReversal = session.hasPendingReversals();
            if(hasPendingReversal) {
                MobeyUtils.createAlertDialog(getContext(), getString(R.string.title_information), getString(R.string.reversal_processing),
                        getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null, null);
            } else {
                AppEvent event = new AppEvent("MENU_TRANSACTION_HISTORY", null, "transaction_history");
                event.extras.putBoolean("KEY_TRANSACTION_RELOAD", true);
                EventBus.getDefault().post(event);
            }
        } else if( v.equals(rowStaticQRApprovalHistory)) {
            AppEvent event = new AppEvent("MENU_STATIC_QR_APPROVAL_HISTORY", null, "static_qr_approval_history");
            event.extras.putBoolean("KEY_TRANSACTION_RELOAD", true);
            EventBus.getDefault().post(event);
        } else if(v.equals(rowSaleCompletion)) {
            // Same pending-reversal gate as the transaction history branch: the dialog blocks
            // navigation until no reversals are pending.
            boolean hasPendingReversal = session.hasPendingReversals();
            if(hasPendingReversal) {
                MobeyUtils.createAlertDialog(getContext(), getString(R.string.title_information), getString(R.string.reversal_processing),
                        getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            }
                        }, null, null);
            } else {
                AppEvent event = new AppEvent("MENU_SALE_COMPLETION", null, "sale_completion");
                event.extras.putBoolean("KEY_TRANSACTION_RELOAD", true);
                EventBus.getDefault().post(event);
            }
        } else if(v.equals(rowMoreFeatures)) {
            AppEvent event = new AppEvent("MENU_MORE_FEATURES", null, "more_features");
            EventBus.getDefault().post(event);
        } else if(v.equals(rowDailySales)) {
            AppEvent event = new AppEvent("SCREEN_DAILY_SALES", null, "daily_sales_report");
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mobey_main_menu, container, false);
        super.onCreate(savedInstanceState);
        // Binding must come before any field below is used, because every @BindView field is null
        // until then.
        ButterKnife.bind(this, view);

        txtMerchantName.setText(SessionStore.INSTANCE.merchantId);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout does not go through onClick; it calls the static MainActivity instance
                // directly with the code "00".
                MainActivity.instance.logout("00");
            }
        });

        // One listener serves every row, and onClick tells the rows apart by identity.
        rowMenu.setOnClickListener(this);
        rowPayment.setOnClickListener(this);
        rowTransactionHistory.setOnClickListener(this);
        rowStaticQRApprovalHistory.setOnClickListener(this);
        rowSettlement.setOnClickListener(this);
        rowSaleCompletion.setOnClickListener(this);
        rowSetting.setOnClickListener(this);
        rowMoreFeatures.setOnClickListener(this);
        rowDailySales.setOnClickListener(this);

        // Get product list from saved data.
        // Hide menu item if no product data.
        String productMenuJsonStr;
        SharedPreferences pref = getActivity().getSharedPreferences("MOBEY_PREFERENCE", Activity.MODE_PRIVATE);
        productMenuJsonStr = pref.getString(SessionStore.INSTANCE.get("MOBEY_USER_ID").toString(), null);
        // Besides null, the literal empty JSON array "[]" also hides the row. Any other saved
        // string keeps it visible.
        if(productMenuJsonStr == null || productMenuJsonStr.equalsIgnoreCase("[]")) {
            rowMenu.setVisibility(View.GONE);
        }

        // Hide rows whose features are not enabled
        if (!MobeyUtils.isFunctionalityEnabled(10)) {
            // GONE removes the row from the table layout entirely rather than leaving an empty
            // gap.
            rowSettlement.setVisibility(View.GONE);
        }

        if (!MobeyUtils.isFunctionalityEnabled(2)) {
            rowSaleCompletion.setVisibility(View.GONE);
        }

        // More features stays visible when any one of functionality ids 3 to 8 is enabled. It is
        // hidden only when all six are off.
        if (!MobeyUtils.isFunctionalityEnabled(5) &&
                !MobeyUtils.isFunctionalityEnabled(4) &&
                !MobeyUtils.isFunctionalityEnabled(8) &&
                !MobeyUtils.isFunctionalityEnabled(7) &&
                !MobeyUtils.isFunctionalityEnabled(3)&&
                !MobeyUtils.isFunctionalityEnabled(6))
        {
            rowMoreFeatures.setVisibility(View.GONE);
        }

        return view;
    }
}
