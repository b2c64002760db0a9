package unnamed;

import android.view.View;

import java.util.List;

/**
 * The outcome of checking one form field: the field and the messages of the rules it failed.
 */
public final class AmountWaiter {
    public final View view;
    public final List<String> errors;

    public AmountWaiter(View view, List<String> errors) {
        this.view = view;
        this.errors = errors;
    }
}
