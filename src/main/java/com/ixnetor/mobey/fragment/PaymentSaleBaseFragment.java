/*
 * Abstract base fragment for a sale driven by a RequestSales. onStart runs initPayment on the
 * first start and requestRefresh on later starts, tracked by started. initPayment reuses or seeds
 * a view-model request, derives the amBiller flag, picks services from the session's MerchantInfo
 * list and then calls the subclass's startPayment. Results leave through the PaymentSaleListener
 * in saleListener, which onDestroy clears. requestLocation drives the location step, and
 * onActivityResult repeats it for request codes 1 to 3.
 */
package com.ixnetor.mobey.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.ixnetor.mobey.model.thirdapp.ModelPaymentResult;
import com.ixnetor.mobey.model.thirdapp.ModelTransactionDetail;
import com.ixnetor.mobey.model.thirdapp.ThirdAppPaymentType;
import com.ixnetor.mobey.model.thirdapp.request.RequestSales;
import com.ixnetor.mobey.model.thirdapp.request.RequestThirdParty;
import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;
import com.finexuscards.yippiepos.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.DeviceStatusFragment;
import unnamed.FragmentUpdateRunnable;
import unnamed.GpsLocator;
import unnamed.MerchantInfo;
import unnamed.MerchantSession;
import unnamed.DismissProgressRunnable;
import unnamed.SessionStore;
import org.greenrobot.eventbus.EventBus;

public abstract class PaymentSaleBaseFragment extends DeviceStatusFragment {
    public final Logger logger = LoggerFactory.getLogger(PaymentSaleBaseFragment.class);
    public View rootView;
    public RequestSales saleRequest;
    public PaymentSaleListener saleListener;
    /**
     * Set by initPayment from the session's service list; stays null if no entry matches.
     */
    public MerchantInfo selectedService;
    /**
     * Each flag records that a valid service with that code was found in "AL" or AM-biller mode;
     * codes AP and AQ both set apEnabled.
     */
    public boolean dqEnabled = false;
    public boolean apEnabled = false;
    public boolean psEnabled = false;
    public boolean amBiller = false;
    /**
     * Becomes true after the first initPayment, so later onStart calls refresh instead of
     * initialising again.
     */
    public boolean started = false;
    public abstract int getLayoutId();

    public abstract void startPayment();

    /**
     * Implemented by the host to receive the outcome; onResult carries a code, message and
     * response, and onPaymentDone the final response with its result and detail models.
     */
    public interface PaymentSaleListener {
        void onResult(String code, String message, ResponseSales response);
        void onCancel();
        void onRefresh(boolean enableCancel);
        void onPaymentDone(ResponseSales responseSales, ModelPaymentResult result, ModelTransactionDetail details);
    }

    public void initPayment() {
        // The view model is scoped to this fragment, so the same RequestSales instance comes back
        // across configuration changes.
        RequestSales sales = new ViewModelProvider(this).get(RequestSales.class);
        RequestSales request = this.saleRequest;
        // With no request set, the view-model instance becomes saleRequest; otherwise the listed
        // fields are copied into it, but saleRequest keeps pointing at the original object that
        // the code below reads.
        if (request == null) {
            this.saleRequest = sales;
        } else {
            // Carry the existing request over to the shared view model
            sales.msgVer = request.msgVer;
            sales.callerDeviceType = request.callerDeviceType;
            sales.callerDeviceVer = request.callerDeviceVer;
            sales.txnID = request.txnID;
            sales.localTxnDTTime = request.localTxnDTTime;
            sales.email = request.email;
            sales.pwd = request.pwd;
            sales.amtTxn = request.amtTxn;
            sales.crcyTxn = request.crcyTxn;
            sales.optInPrintReceipt = request.optInPrintReceipt;
            sales.optInSendEReceipt = request.optInSendEReceipt;
            sales.optInEReceipt = request.optInEReceipt;
            sales.optInPmtAckmnt = request.optInPmtAckmnt;
            ((RequestThirdParty) sales).txnType = ((RequestThirdParty) request).txnType;
            sales.isInvoicePmt = request.isInvoicePmt;
            sales.requestIS2 = request.requestIS2;
            sales.pmtType = request.pmtType;
            sales.description = request.description;
        }
        String biller = saleRequest.billerType != null ? saleRequest.billerType : "";
        String deviceType = saleRequest.callerDeviceType != null ? saleRequest.callerDeviceType : "";
        // Null biller or device values become empty strings and never match. Example: billerType
        // "am" with device type "17" sets amBiller, while "AM" with "16" leaves it unchanged.
        if (biller.equalsIgnoreCase("AM") && (deviceType.equalsIgnoreCase("17") || deviceType.equalsIgnoreCase("18"))) {
            amBiller = true;
        }
        ThirdAppPaymentType paymentType = ThirdAppPaymentType.fromCode(saleRequest.pmtType);
        // The session object must be stored under "SESSION_OBJECT" as a MerchantSession; a null
        // services list skips selection entirely.
        List<MerchantInfo> services = ((MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT")).services;
        if (services != null) {
            for (MerchantInfo info : services) {
                String servCode = info.merServCode;
                boolean valid = info.merServValid;
                // "AL" and AM billers take every valid service, otherwise only the matching one
                if (paymentType.paymentService.equalsIgnoreCase("AL") || amBiller) {
                    // In this mode selectedService ends as the last valid DQ, AP/AQ or PS entry in
                    // list order; invalid entries and other codes are skipped.
                    if (servCode.equalsIgnoreCase("DQ") && valid) {
                        dqEnabled = true;
                        selectedService = info;
                    } else if ((servCode.equalsIgnoreCase("AP") || servCode.equalsIgnoreCase("AQ")) && valid) {
                        apEnabled = true;
                        selectedService = info;
                    } else if (servCode.equalsIgnoreCase("PS") && valid) {
                        psEnabled = true;
                        selectedService = info;
                    }
                } else {
                    // The match ignores case and stops at the first hit, so the earliest entry
                    // with that code wins, whether or not it is valid.
                    if (paymentType.paymentService.equalsIgnoreCase(servCode)) {
                        selectedService = info;
                        break;
                    }
                }
            }
        }
        // The no-op listener makes the root view clickable, so taps on empty areas do not reach
        // views beneath the fragment.
        rootView.setOnClickListener(noOpClickListener);
        // A fixed location is stored instead of requesting the device location
        SessionStore.INSTANCE.put("3.1000000,101.7000000", "GPSLOCATION");
        // startPayment runs last, once the request, flags, selected service and location value are
        // in place.
        startPayment();
    }

    public void requestRefresh() {
        if (saleListener != null) {
            // This path always passes true for enableCancel.
            saleListener.onRefresh(true);
        }
    }

    public final void requestLocation() {
        logger.info("[{}] Requesting location ...", "FragmentPaymentSaleThirdApp");
        // Without a ready location this only asks for permission and returns without starting a
        // request.
        if (!GpsLocator.getInstance(getContext()).isLocationReady()) {
            logger.warn("[{}] location permission is not granted. Proceed asking permission", "FragmentPaymentSaleThirdApp");
            GpsLocator.getInstance(getContext()).askLocationPermission(getActivity());
            return;
        }
        showMessage(getString(R.string.getting_location));
        GpsLocator.getInstance(getContext()).requestLocation(new GpsLocator.LocationResultListener() {
            @Override
            public void onResult(String errorMsg) {
                logger.info("Process location result. {}", errorMsg);
                // The progress message shown above is dismissed through the root view's queue in
                // both outcomes.
                rootView.post(new DismissProgressRunnable(PaymentSaleBaseFragment.this));
                if (!TextUtils.isEmpty(errorMsg)) {
                    if (saleListener != null) {
                        ResponseSales sales = new ResponseSales();
                        // A non-empty error is reported with code "60", which is set on the
                        // response and also passed as the code, with the error text as the
                        // message.
                        sales.respCd = "60";
                        saleListener.onResult("60", errorMsg, sales);
                    }
                } else {
                    // On success the subclass update runs on the UI thread; a detached fragment
                    // has no activity, so nothing is updated and only an error is logged.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new FragmentUpdateRunnable(PaymentSaleBaseFragment.this));
                        return;
                    }
                    logger.error("[{}] get activity returns null", "FragmentPaymentSaleThirdApp");
                }
            }
        }, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1, 2 and 3 each restart the location request, whatever resultCode holds.
        if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
            requestLocation();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id comes from the subclass, and binding right after inflation fills the
        // annotated view fields before onStart uses rootView.
        this.rootView = inflater.inflate(this.getLayoutId(), container, false);
        ButterKnife.bind(this, this.rootView);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        // Clearing the listener first means later location or click callbacks find it null and
        // report nothing.
        saleListener = null;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // saleRequest must already be set here, because it is read for logging before initPayment
        // can supply a view-model instance.
        String txnId = saleRequest.txnID;
        logger.info("[{}][{}] FragmentPaymentSaleThirdApp::onStart", "FragmentPaymentSaleThirdApp", txnId);
        super.onStart();
        if (!started) {
            initPayment();
            started = true;
        } else {
            requestRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The fragment stops receiving EventBus events once it is no longer visible.
        EventBus.getDefault().unregister(this);
    }

    public final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // For card payments lifecycleListener.getBatteryLevel() is called before the cancel is
            // passed on.
            if (ThirdAppPaymentType.fromCode(saleRequest.pmtType) == ThirdAppPaymentType.CARD_PAYMENT) {
                lifecycleListener.getBatteryLevel();
            }
            if (saleListener != null) {
                saleListener.onCancel();
            }
        }
    };

    public final View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestRefresh();
        }
    };
    /**
     * Shared instance that initPayment installs on the root view.
     */
    public final NoOpClickListener noOpClickListener = new NoOpClickListener();
}
