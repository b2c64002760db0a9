/*
 * Dialog with generate, scan and cancel buttons. It reads payment data and flags from its
 * arguments, then on a choice posts an AppEvent on the default EventBus naming the next screen and
 * closes. The screen name comes from the FROM_ALIPAY_PLUS and FROM_DUITNOW flags: Alipay Plus is
 * checked first, and the plain Alipay name is the default. On API 23 and above the scan path also
 * checks camera permission before posting.
 */
package com.ixnetor.mobey.dialog;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import unnamed.AppEvent;
import org.greenrobot.eventbus.EventBus;
import androidx.core.content.ContextCompat;

public class DialogArrayAdapterAlipay extends DialogFragment {

    @BindView(R.id.btn_generate_qr)
    Button btnGenerate;

    @BindView(R.id.btn_scan_qr)
    Button btnScan;

    @BindView(R.id.btn_array_adapter_cancel)
    Button btnCancel;

    public String jsonData;
    public String paymentFrom;
    public Boolean fromAlipayPlus;
    public Boolean fromDuitNow;

    public DialogArrayAdapterAlipay(){

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_array_adapter, container, false);
        ButterKnife.bind(this, view);

        // Arguments must be set before the dialog is shown. PaymentFrom defaults to an empty
        // string and both flags default to false; jsonData and ROOT_VIEW_TITLE have no default.
        Bundle b = getArguments();
        jsonData = b.getString("jsonData");
        final String rootViewTitle = b.getString("ROOT_VIEW_TITLE");
        paymentFrom = b.getString("PaymentFrom","");
        fromAlipayPlus = b.getBoolean("FROM_ALIPAY_PLUS",false);
        fromDuitNow = b.getBoolean("FROM_DUITNOW",false);

        btnGenerate.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                AppEvent appEvent = new AppEvent("SCREEN_PAYMENT_MER_PRESENTED_QR_ALIPAY",jsonData,rootViewTitle);

                // If both flags are true, the Alipay Plus name wins because it is tested first;
                // DuitNow applies only when FROM_ALIPAY_PLUS is false.
                if(fromAlipayPlus){
                    appEvent = new AppEvent("SCREEN_PAYMENT_MER_PRESENTED_QR_ALIPAY_PLUS",jsonData,rootViewTitle);
                } else if(fromDuitNow){
                    appEvent = new AppEvent("SCREEN_PAYMENT_QR_DUITNOW",jsonData,rootViewTitle);
                }

                // The generate path sends IsStatic=false and PaymentFrom in its extras;
                // rootViewTitle travels only through the AppEvent constructor here.
                Bundle bundle = new Bundle();
                bundle.putBoolean("IsStatic",false);
                bundle.putString("PaymentFrom",paymentFrom);

                appEvent.extras = bundle;
                EventBus.getDefault().post(appEvent);
                dismiss();
            }

        });

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                AppEvent appEvent   = new AppEvent("SCREEN_PAYMENT_CON_PRESENTED_QR_ALIPAY",jsonData,rootViewTitle);

                // Same precedence as the generate button, with the consumer-side screen names.
                if(fromAlipayPlus){
                    appEvent = new AppEvent("SCREEN_PAYMENT_CON_PRESENTED_QR_ALIPAY_PLUS",jsonData,rootViewTitle);
                } else if(fromDuitNow){
                    appEvent = new AppEvent("SCREEN_PAYMENT_CON_PRESENTED_QR_DUITNOW",jsonData,rootViewTitle);
                }

                Bundle bundle = new Bundle();
                // Unlike the generate path, these extras also carry ROOT_VIEW_TITLE and carry no
                // IsStatic entry.
                bundle.putString("PaymentFrom",paymentFrom);
                bundle.putString("ROOT_VIEW_TITLE",rootViewTitle);
                appEvent.extras = bundle;

                // Below API 23 the camera permission is granted at install, so the event is posted
                // without a check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                        EventBus.getDefault().post(appEvent);
                    } else {
                        // Without the permission, only the request is made and no event is posted
                        // on this tap; the user must tap scan again once access is granted.
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    }
                }  else {
                    EventBus.getDefault().post(appEvent);
                }

                // Runs on every scan tap, whether or not the event was posted.
                dismiss();
            }

        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                dismiss();
            }
        });

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
