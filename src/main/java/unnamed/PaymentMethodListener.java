package unnamed;

/**
 * Told which payment method the user picked in the payment method dialog, by its service code
 * (PS, LQ, VQ, AQ, AP, DQ).
 */
public interface PaymentMethodListener {
    void updatePaymentMethodIcon(String paymentMethod);
}
