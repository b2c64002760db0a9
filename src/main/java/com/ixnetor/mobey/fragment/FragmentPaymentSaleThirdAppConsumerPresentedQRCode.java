/*
 * Scans a QR code shown by the consumer, using a barcode view that decodes continuously, but only
 * once camera permission is granted. startPayment, onResume and the return from activity request
 * code 1 all go through startScanner. It either starts decoding or posts a task tied to a
 * permission dialog that is built once, with Cancel Transaction and Grant buttons. The scanner
 * view is paused and resumed along with the fragment's lifecycle, and each decoded result pauses
 * it while the result is handled.
 */
package com.ixnetor.mobey.fragment;

import android.content.Intent;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.model.thirdapp.ThirdAppPaymentType;
import com.finexuscards.yippiepos.R;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import java.util.List;

import unnamed.OpenSettingsClickListener;
import unnamed.QrCodeDialogTask;
import androidx.core.content.ContextCompat;

public abstract class FragmentPaymentSaleThirdAppConsumerPresentedQRCode extends PaymentSaleBaseFragment {

    public final ScannerCallback scannerCallback = new ScannerCallback();
    /**
     * Stays null until the first startScanner call that finds the permission missing; that dialog
     * is then reused by later calls.
     */
    public SweetAlertDialog permissionDialog;

    @BindView(R.id.zsv_barcode_scanner_view)
    CompoundBarcodeView mScannerView;

    @Override
    public void initPayment() {
        super.initPayment();
        // Empties the status text shown by the scanner view.
        mScannerView.setStatusText("");
    }

    public final void startScanner() {
        // checkSelfPermission returns 0 (PackageManager.PERMISSION_GRANTED) when the permission is
        // granted, so any other value takes the dialog path.
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.CAMERA") != 0) {
            if (permissionDialog == null) {
                permissionDialog = new SweetAlertDialog(getActivity(), 0);
                permissionDialog.setCancelable(false);
                permissionDialog.setContentText("This function need to grant Camera permission!");
                permissionDialog.setCancelButton("Cancel Transaction", new CancelTransactionClickListener(this));
                permissionDialog.setConfirmButton("Grant", new OpenSettingsClickListener(this));
            }

            // A call made while the dialog is already up posts no further dialog task.
            if (!permissionDialog.isShowing()) {
                rootView.post(new QrCodeDialogTask(this));
            }

        } else {
            // switch the barcode view to continuous decoding and start the decoder
            this.mScannerView.decodeContinuous(scannerCallback);
            this.mScannerView.resume();
        }
    }

    @Override
    public final void startPayment() {
        startScanner();
    }

    @Override
    public final boolean isThirdAppCardPayment() {
        // Returns true only when a sale listener is attached, after asking it to refresh; with no
        // listener it returns false and does nothing.
        if (saleListener != null) {
            saleListener.onRefresh(true);
            return true;
        }
        return false;
    }

    @Override
    public final void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reruns the permission check on return, so decoding starts if the permission is now
            // granted and the dialog path is taken again if not.
            case 1:
                startScanner();
                break;
        }
    }

    @Override
    public final void onPause() {
        // Decoding stops before the fragment's own pause runs.
        mScannerView.pause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // With permission the view just resumes; without it startScanner takes the dialog path.
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.CAMERA") == 0) {
            mScannerView.resume();
        } else {
            startScanner();
        }
    }

    class ScannerCallback implements BarcodeCallback {
        @Override
        public final void barcodeResult(BarcodeResult result) {
            System.out.getClass();
            // Pausing here means the continuous decoder delivers no further results until the
            // resume below.
            mScannerView.pause();
            result.getText();
            ThirdAppPaymentType.fromCode(saleRequest.pmtType);

            mScannerView.resume();
        }

        @Override
        public final void possibleResultPoints(List<ResultPoint> resultPoints) { }
    }
}
