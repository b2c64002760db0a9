package unnamed;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.fragment.FragSettingConnectCardReader;

/** Ends a key exchange on the card reader settings: the new keys are in, or the error is shown. */
public final class KeyExchangeCallback implements SingleCallback<Object> {
    public final FragSettingConnectCardReader reader;

    public KeyExchangeCallback(FragSettingConnectCardReader reader) {
        this.reader = reader;
    }

    @Override
    public void onSuccess(Object result) {
        reader.dismissProgress();
        reader.showAlert(reader.getString(R.string.title_success), "");
    }

    @Override
    public void onError(Throwable t) {
        reader.dismissProgress();
        reader.showErrorMessage(t.getMessage());
    }
}
