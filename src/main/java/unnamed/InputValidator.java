package unnamed;

import android.widget.TextView;

/** Checks the text of a field each time it changes. */
public interface InputValidator {
    void validate(TextView view);
}
