package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixnetor.mobey.activity.ActivityPaymentOption;

/**
 * Skip in the customer and cashier details dialog: hands the chosen method and the amount back
 * to the calling activity without the details, and closes this screen.
 */
public final class AdditionalInfoClickListener implements View.OnClickListener {

    public final ActivityPaymentOption activity;
    public final EditText nameInput;
    public final EditText idInput;
    public final EditText cashierInput;
    public final String paymentMethod;

    public AdditionalInfoClickListener(ActivityPaymentOption activity, EditText nameInput, EditText idInput, EditText cashierInput, String paymentMethod) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.idInput = idInput;
        this.cashierInput = cashierInput;
        this.paymentMethod = paymentMethod;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("PaymentMethod", paymentMethod);
        intent.putExtra("Amount", activity.amount);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
