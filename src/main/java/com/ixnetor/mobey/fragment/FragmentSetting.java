/*
 * Builds the settings screen by inflating its layout, binding its buttons and labels, then hiding
 * or disabling entries based on the session role, the app-integration flag and the device model.
 * It shows the user ID, the MID and the app version. Each button then gets a listener: the
 * listener classes in this package pass their own screen key to StringUtils.navigateTo, and the
 * App2App button gets App2AppClickListener.
 */
package com.ixnetor.mobey.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import unnamed.App2AppClickListener;
import unnamed.DeviceStatusFragment;
import unnamed.SessionStore;

public class FragmentSetting extends DeviceStatusFragment {
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.btn_connect_printer)
    Button btnConnectPrinter;
    @BindView(R.id.btn_change_user_password)
    Button btnChangeUserPassword;
    @BindView(R.id.btn_connect_card_reader)
    Button btnConnectCardReader;
    @BindView(R.id.btnGeneral)
    Button btnGeneral;
    @BindView(R.id.btn_static_qr)
    Button btnStaticQRCode;
    @BindView(R.id.btn_voice)
    Button btnVoice;
    @BindView(R.id.btn_report_a_problem)
    Button btnReportProblem;
    @BindView(R.id.btn_transaction_pin)
    Button btnTrxPIN;
    @BindView(R.id.btn_news_feed)
    Button btnNewsFeed;
    @BindView(R.id.btn_miniMenu)
    Button btnMiniMenu;
    @BindView(R.id.btn_app2app_mode)
    Button btnApp2App;
    @BindView(R.id.layout_transaction_pin)
    LinearLayout layoutResetTrxPin;
    @BindView(R.id.layout_connect_printer)
    LinearLayout layoutConnectPrinter;
    @BindView(R.id.layout_app2app)
    LinearLayout layoutApp2App;
    @BindView(R.id.tv_settings_app_version)
    TextView tvAppVersion;
    @BindView(R.id.tv_settings_user)
    TextView tvUser;
    @BindView(R.id.tv_settings_mid)
    TextView tvMID;

    public FragmentSetting() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Binding has to run before any field below is read; every @BindView field is null until
        // then.
        ButterKnife.bind(this, view);

        SessionStore pref = SessionStore.INSTANCE;
        // Only a role equal to MerchantAdmin, ignoring case, keeps the transaction PIN entry; for
        // any other role its row and button are hidden and the button disabled, though it still
        // gets a listener further down.
        if (!pref.getRole().equalsIgnoreCase("MerchantAdmin")) {
            layoutResetTrxPin.setVisibility(View.GONE);
            btnTrxPIN.setVisibility(View.GONE);
            btnTrxPIN.setEnabled(false);
        }
        String isAppIntgInterface = (String) pref.get("isAppIntgEnabled");
        // An N flag, in either case, hides and disables the App2App entry; any other value leaves
        // it shown.
        if (isAppIntgInterface.equalsIgnoreCase("N")) {
            btnApp2App.setVisibility(View.GONE);
            btnApp2App.setEnabled(false);
            layoutApp2App.setVisibility(View.GONE);
        }
        tvUser.setText("User: " + pref.get("MOBEY_USER_ID"));
        tvMID.setText("MID: " + pref.getMid());
        String model = Build.MODEL;
        // A substring match on the model name, so a model such as one containing Z91 hides the
        // printer row and button; unlike the PIN entry, the printer button is hidden but not
        // disabled.
        if (model.contains("WPOS") || model.contains("Z91") || model.contains("PDA") || model.contains("P5")) {
            layoutConnectPrinter.setVisibility(View.GONE);
            btnConnectPrinter.setVisibility(View.GONE);
        }

        // Buttons get listeners even when hidden above; these listener classes differ only in the
        // keys they hand to StringUtils.navigateTo.
        btnConnectCardReader.setOnClickListener(new CardReaderClickListener());
        btnConnectPrinter.setOnClickListener(new PrinterClickListener());
        btnChangeUserPassword.setOnClickListener(new ChangePasswordClickListener());
        btnStaticQRCode.setOnClickListener(new StaticQrClickListener());
        btnGeneral.setOnClickListener(new GeneralClickListener());
        btnReportProblem.setOnClickListener(new ReportProblemClickListener());
        btnVoice.setOnClickListener(new VoiceClickListener());

        // The shown text is the app_version string, a space, then the version literal written
        // here.
        String version = String.format("%s %s", getString(R.string.app_version), "3.4.9");
        tvAppVersion.setText(version);

        btnTrxPIN.setOnClickListener(new TrxPinClickListener());
        btnNewsFeed.setOnClickListener(new NewsFeedClickListener());
        btnMiniMenu.setOnClickListener(new MiniMenuClickListener());
        btnApp2App.setOnClickListener(new App2AppClickListener());

        return view;
    }
}
