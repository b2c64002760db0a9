package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixnetor.mobey.activity.ActivityPaymentOption;

/**
 * Confirm handler for the payment-option screen. It hands the entered details back to the calling
 * activity as a result and closes this screen.
 */
public final class AdditionalInfoConfirmListener implements View.OnClickListener {

    public final ActivityPaymentOption activity;
    public final EditText nameInput;
    public final EditText idInput;
    public final EditText cashierInput;
    public final String paymentMethod;

    public AdditionalInfoConfirmListener(ActivityPaymentOption activity, EditText nameInput, EditText idInput, EditText cashierInput, String paymentMethod) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.idInput = idInput;
        this.cashierInput = cashierInput;
        this.paymentMethod = paymentMethod;
    }

    @Override
    public void onClick(View v) {
        // The fields are read at click time, so later edits are included. An empty field is passed
        // on as an empty string.
        String custName = nameInput.getText().toString();
        String custId = idInput.getText().toString();
        String cashierName = cashierInput.getText().toString();

        Intent intent = new Intent();
        intent.putExtra("PaymentMethod", paymentMethod);
        intent.putExtra("Amount", activity.amount);
        intent.putExtra("CusName", custName);
        intent.putExtra("CusId", custId);
        intent.putExtra("CashierName", cashierName);

        // The result has to be set before finish() for the caller to receive RESULT_OK with these
        // extras.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
