/*
 * One class that implements several unrelated callback interfaces and acts on a single stored
 * target object. Each callback method casts that target to the type it needs, so an instance must
 * be built with a target matching the interface it is registered under, or the cast throws. The
 * int type is read only by accept(), to choose between a problem-report handler and a
 * void-transaction handler. The other methods do one job each: they handle an activity result,
 * deliver committed input content, label tabs, forward connection status, or draw masked children.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.ixnetor.mobey.activity.ActivityKioskModeHttpPayment;
import com.ixnetor.mobey.activity.ActivityKioskModeVmcP5L;
import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppCardDuitnowPayment;
import com.ixnetor.mobey.model.thirdapp.ThirdAppPaymentType;
import com.finexuscards.yippiepos.R;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jaltedex.mdb.device.ConnectionListener;

import java.util.ArrayList;

import org.json.JSONObject;
import org.slf4j.Logger;

public final class CallbackAdapter implements ActivityResultCallback<ActivityResult>, InputConnectionCompat.OnCommitContentListener, ConnectionListener, InstallmentAdapter.OnInstallmentClickListener, BiConsumerCallback, TabLayoutMediator.TabConfigurationStrategy, CanvasCompat.CanvasOperation {
    /**
     * Branch key for accept(): 4 handles a problem-report reply, and every other value handles the
     * void reply.
     */
    public final int type;
    /**
     * The receiver for whichever callback fires; no method checks its runtime class before
     * casting.
     */
    public final Object target;

    @Override
    public final void onActivityResult(ActivityResult activityResult) {
        // A cancelled result forwards the isCancelledByUser extra, which defaults to true when
        // absent. An OK result starts the payment page for the method named in the PaymentMethod
        // extra. Any other code is only logged.
        ActivityKioskModeHttpPayment activityKioskModeHttpPayment = (ActivityKioskModeHttpPayment) this.target;
        Integer resultCode = activityResult.getResultCode();
        Logger logger = activityKioskModeHttpPayment.logger;
        logger.info("[{}] Activity result. resultCode: {}", "ActivityKioskModeHttpPa", resultCode);
        Intent intent = activityResult.getData();
        // Without an Intent no extras can be read, so even a RESULT_OK result is dropped after
        // logging.
        if (intent == null) {
            logger.error("[{}] data is null", "ActivityKioskModeHttpPa");
            return;
        }
        String paymentMethod = intent.getStringExtra("PaymentMethod");
        int code = activityResult.getResultCode();
        if (code == Activity.RESULT_CANCELED) {
            activityKioskModeHttpPayment.handleCancel(intent.getBooleanExtra("isCancelledByUser", true));
        } else if (code == Activity.RESULT_OK) {
            activityKioskModeHttpPayment.startPaymentPage(ThirdAppPaymentType.fromCode(paymentMethod));
        }
    }

    @Override
    public final void accept(Object result, Object error) {
        Object target = this.target;
        switch (this.type) {
            case 4:
                DeviceStatusFragment deviceStatusFragment = (DeviceStatusFragment) target;
                RespCdInfo respCdInfo = (RespCdInfo) result;
                Throwable throwable = (Throwable) error;
                Logger logger = deviceStatusFragment.log;
                // The error is checked first, so a non-null error wins even if a response object
                // also arrived.
                if (throwable != null) {
                    logger.error("[{}] Report problem got exception. {}", "BaseFragment", throwable.getMessage());
                    return;
                }
                // A null response with a null error is only logged; nothing else reacts to it.
                if (respCdInfo != null) {
                    logger.info("[{}] Report problem. RespCd: {}", "BaseFragment", MeasurementUtils.toCode(respCdInfo.respCode));
                    return;
                } else {
                    logger.error("[{}] Report problem... response is null. Check !!!", "BaseFragment");
                    return;
                }
            default:
                FragmentPaymentSaleThirdAppCardDuitnowPayment fragmentPaymentSaleThirdAppCardDuitnowPayment = (FragmentPaymentSaleThirdAppCardDuitnowPayment) target;
                JSONObject response = (JSONObject) result;
                Throwable voidError = (Throwable) error;
                // This is cleared before any other step, so the fragment stops being marked busy
                // whichever way the void ends.
                fragmentPaymentSaleThirdAppCardDuitnowPayment.transactionInProgress = false;
                Logger voidLogger = fragmentPaymentSaleThirdAppCardDuitnowPayment.logger6;
                voidLogger.info("[{}] Received Void response", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
                voidLogger.info("[{}] Response data: {}", "FragmentPaymentSaleThirdAppCardDuitnowPayment", response);
                if (voidError != null) {
                    voidLogger.error("[{}] throwable: {}", "FragmentPaymentSaleThirdAppCardDuitnowPayment", voidError.getMessage());
                    fragmentPaymentSaleThirdAppCardDuitnowPayment.showErrorMessage(fragmentPaymentSaleThirdAppCardDuitnowPayment.getString(R.string.failed));
                } else {
                    // optString does not throw for a missing key, and the value it returns then
                    // does not match "00".
                    String respCode = response.optString("RespCd");
                    String orgRespCode = response.optString("OrgRespCd");
                    // Success needs both the response code and the original response code to equal
                    // "00", ignoring case. If either differs, only an error is logged and no
                    // message is shown.
                    if (respCode.equalsIgnoreCase("00") && orgRespCode.equalsIgnoreCase("00")) {
                        fragmentPaymentSaleThirdAppCardDuitnowPayment.showSuccessMessage(fragmentPaymentSaleThirdAppCardDuitnowPayment.getString(R.string.lbl_void_transaction_success));
                    } else {
                        voidLogger.error("[{}] Something is not correct. need to check !!!", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
                    }
                }
                // Runs in every branch, including errors, two seconds after the reply. The
                // no-argument Handler binds to the calling thread's Looper, so accept must run on
                // a thread that has one.
                new Handler().postDelayed(new PostVoidRunnable(fragmentPaymentSaleThirdAppCardDuitnowPayment), 2000L);
                return;
        }
    }

    /**
     * Content committed by the input method goes to the view's receiver. Returns false when the
     * permission request throws, and true only when the view consumed all of it (null remains).
     */
    @Override
    public final boolean onCommitContent(InputContentInfoCompat contentInfo, int flags, Bundle bundle) {
        boolean consumed = false;
        View view = (View) this.target;
        // Flag bit 1 asks for read permission on the content URI. Only on API 25 and up is that
        // permission requested and the platform's content info added to the extras.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                contentInfo.requestPermission();
            } catch (Exception unused) {
                return false;
            }
            Parcelable parcelable = (Parcelable) contentInfo.unwrap();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                // Copied so that adding the extra does not change the caller's bundle.
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        // The content URI and its description become a one-item clip, which is the form the
        // receive-content API takes.
        ClipData clipData = new ClipData(contentInfo.getDescription(), new ClipData.Item(contentInfo.getContentUri()));
        // Source 2 is the input method; the builder uses the platform's on API 31 and up.
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, 2);
        builder.setLinkUri(contentInfo.getLinkUri());
        builder.setExtras(bundle);
        if (ViewCompat.performReceiveContent(view, builder.build()) == null) {
            consumed = true;
        }
        return consumed;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // The tab label is the string at the same position in the target list, so the list needs
        // at least as many entries as there are tabs.
        tab.setText((CharSequence) ((ArrayList) this.target).get(position));
    }

    public CallbackAdapter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onStatusChanged(int connState, int errCode) {
        // Passes the connection state and error code to the kiosk activity's static handler, with
        // the target activity as its first argument.
        ActivityKioskModeVmcP5L.handleStatusChanged((ActivityKioskModeVmcP5L) this.target, connState, errCode);
    }

    @Override
    public final void run(Canvas canvas) {
        // Draws the layout's children (its own dispatchDraw) into the canvas, which the caller
        // has clipped to the layout's mask.
        MaskableFrameLayout layout = (MaskableFrameLayout) this.target;
        for (int c = 0; c < layout.getChildCount(); c++) {
            View child = layout.getChildAt(c);
            // Hidden and gone children are skipped, as in a normal draw.
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            // Each child is drawn at its layout offset minus the scroll. restoreToCount undoes
            // that translation before the next child is drawn.
            int save = canvas.save();
            canvas.translate(child.getLeft() - layout.getScrollX(), child.getTop() - layout.getScrollY());
            child.draw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
