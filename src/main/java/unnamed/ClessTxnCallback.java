package unnamed;

import com.ixnetor.mobey.fragment.FragmentSaleCompletionCardReader;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * The host's answer to a sale completion sent with the card read on the completion screen: the
 * reply goes to the screen's response handling with the card data, a failure to its error alert.
 */
public final class ClessTxnCallback implements SingleCallback {
    public final FragmentSaleCompletionCardReader fragment;
    public final Hashtable<String, String> cardData;

    public ClessTxnCallback(FragmentSaleCompletionCardReader fragment, Hashtable<String, String> cardData) {
        this.fragment = fragment;
        this.cardData = cardData;
    }

    @Override
    public final void onSuccess(Object result) {
        FragmentSaleCompletionCardReader.handleCardResponse(fragment, (JSONObject) result, cardData);
    }

    @Override
    public final void onError(Throwable error) {
        fragment.cancelCountdown();
        fragment.dismissProgress();
        fragment.lastError = error;
        fragment.showThrowableError(error);
    }
}
