package unnamed;

import com.google.zxing.Result;

/**
 * A decoded code and the frame it was read from.
 */
public final class BarcodeResult {
    public final Result result;
    public final DecodeRequest request;

    public BarcodeResult(Result result, DecodeRequest request) {
        this.result = result;
        this.request = request;
    }

    public String getText() {
        return result.getText();
    }
}
