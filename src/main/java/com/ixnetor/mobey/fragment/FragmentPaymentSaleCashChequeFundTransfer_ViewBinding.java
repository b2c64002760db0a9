/*
 * Binds the five views of the cash, cheque and fund-transfer screen from the inflated layout into
 * the fragment's package-private fields. Each view is fetched with findRequiredView and passed to
 * castView with its id, the expected view class and a description naming the target field. The
 * fragment's initPayment uses every one of these fields without a null check, so each id must
 * resolve in the layout from getLayoutId.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentPaymentSaleCashChequeFundTransfer_ViewBinding implements Unbinder {
    public FragmentPaymentSaleCashChequeFundTransfer_ViewBinding(FragmentPaymentSaleCashChequeFundTransfer target, View source) {
        target.tvTransCurrency = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tvCurrency, "field 'tvTransCurrency'"), R.id.tvCurrency, "field 'tvTransCurrency'", TextView.class);
        target.tvTransAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tvAmount, "field 'tvTransAmount'"), R.id.tvAmount, "field 'tvTransAmount'", TextView.class);
        target.tvDescription = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tvDesc, "field 'tvDescription'"), R.id.tvDesc, "field 'tvDescription'", TextView.class);
        target.tv_pymtType = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_pymtype, "field 'tv_pymtType'"), R.id.tv_pymtype, "field 'tv_pymtType'", TextView.class);
        target.lottieCashQR = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.lottieCashQR, "field 'lottieCashQR'"), R.id.lottieCashQR, "field 'lottieCashQR'", LottieAnimationView.class);
    }

    @Override
    public void unbind() {
        // Bound views are left in place
    }
}
