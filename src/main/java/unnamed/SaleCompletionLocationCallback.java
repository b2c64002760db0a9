package unnamed;

import com.ixnetor.mobey.fragment.FragmentSaleCompletionInput;

/**
 * Continues the sale completion once the location lookup finishes, with its error text (empty when
 * it succeeded).
 */
public final class SaleCompletionLocationCallback implements GpsLocator.LocationResultListener {
    public final FragmentSaleCompletionInput fragment;

    public SaleCompletionLocationCallback(FragmentSaleCompletionInput fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String errorMessage) {
        fragment.proceedWithSale(errorMessage);
    }
}
