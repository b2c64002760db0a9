/*
 * Shows a three-button dialog that lets the user pick one of two QR payment screens or cancel.
 * onCreateView reads the JSON payload, the root view title and an optional PaymentFrom value from
 * the fragment arguments, then wires each button. Both QR choices post an AppEvent on the default
 * EventBus carrying that payload plus an extras Bundle. Every button dismisses the dialog
 * afterwards, and the scan choice first checks the camera permission on Android 6.0 and later.
 */
package com.ixnetor.mobey.fragment;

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

public class FragmentArrayAdapter extends DialogFragment {

    @BindView(R.id.btn_generate_qr)
    Button btnGenerate;
    @BindView(R.id.btn_scan_qr)
    Button btnScan;
    @BindView(R.id.btn_array_adapter_cancel)
    Button btnCancel;

    /**
     * Payload from the "jsonData" argument, forwarded unchanged as the event data of both QR
     * events.
     */
    public String jsonData;
    public String paymentFrom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_array_adapter, container, false);
        ButterKnife.bind(this, view);

        // getArguments() must be non-null: the fragment has to be created with an arguments
        // Bundle, or the next line throws a NullPointerException.
        Bundle arguments = getArguments();
        jsonData = arguments.getString("jsonData");
        final String rootViewTitle = arguments.getString("ROOT_VIEW_TITLE");
        // Defaults to an empty string, so the extras never carry null when the caller leaves out
        // PaymentFrom.
        paymentFrom = arguments.getString("PaymentFrom", "");

        btnGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppEvent appEvent = new AppEvent("SCREEN_PAYMENT_MER_PRESENTED_QR_ALIPAY",jsonData,rootViewTitle);
                Bundle args = new Bundle();
                // IsStatic false is set only on the generate path; the scan extras carry the root
                // view title instead.
                args.putBoolean("IsStatic", false);
                args.putString("PaymentFrom", paymentFrom);
                appEvent.extras = args;
                EventBus.getDefault().post(appEvent);
                FragmentArrayAdapter.this.dismiss();
            }
        });

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppEvent appEvent = new AppEvent("SCREEN_PAYMENT_CON_PRESENTED_QR_ALIPAY",jsonData,rootViewTitle);
                Bundle args = new Bundle();
                args.putString("PaymentFrom", paymentFrom);
                args.putString("ROOT_VIEW_TITLE", rootViewTitle);
                appEvent.extras = args;

                // Runtime permissions exist from API 23 (M); below that the camera permission is
                // granted at install, so the event is posted directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(
                            getActivity(), Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                        EventBus.getDefault().post(appEvent);
                    } else {
                        // Without the permission, the system prompt is requested with request code
                        // 0 and the event is not posted in this call; the dialog is still
                        // dismissed below.
                        requestPermissions(
                                new String[]{Manifest.permission.CAMERA},
                                0);
                    }

                } else {
                    EventBus.getDefault().post(appEvent);
                }

                FragmentArrayAdapter.this.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentArrayAdapter.this.dismiss();
            }
        });

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
