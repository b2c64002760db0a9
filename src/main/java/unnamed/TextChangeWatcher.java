/*
 * Edit-text listener that asks its InputValidator to validate the watched view after every text
 * change; the before and during callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public final class TextChangeWatcher implements TextWatcher {

    public final InputValidator owner;
    public final TextView textView;

    public TextChangeWatcher(InputValidator owner, EditText textView) {
        this.owner = owner;
        this.textView = textView;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Validation sees the final text, since this runs after the edit is applied.
        owner.validate(textView);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
