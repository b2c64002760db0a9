package unnamed;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks text fields against their rules and reports each field's errors to the listener, which
 * shows them on the field.
 */
public final class FormValidator {

    /** A screen that shows the outcome of a check. */
    public interface Listener {
        void showError(AmountWaiter result);

        void onValidationPassed();

        void onValidationCleared();
    }

    /** One check of a field's text: its error message, or null when the text passes. */
    public interface Rule {
        String check(String text);
    }

    public Listener listener;
    public final Map<TextView, List<Rule>> rules = new LinkedHashMap<>();

    public final void addRule(TextView view, Rule rule) {
        List<Rule> viewRules = rules.get(view);
        if (viewRules == null) {
            viewRules = new ArrayList<>();
            rules.put(view, viewRules);
        }
        viewRules.add(rule);
    }

    /**
     * Checks one field's trimmed text against its rules; the listener gets the field with the
     * messages of the rules it failed (none when it passed).
     */
    public final void validate(TextView view) {
        List<String> errors = new ArrayList<>();
        List<Rule> viewRules = rules.get(view);
        if (viewRules != null) {
            String text = view.getText().toString().trim();
            for (Rule rule : viewRules) {
                String error = rule.check(text);
                if (error != null) {
                    errors.add(error);
                }
            }
        }
        listener.showError(new AmountWaiter(view, errors));
        if (errors.isEmpty()) {
            listener.onValidationPassed();
        }
    }

    /**
     * Checks every field that has rules, so empty fields show what they require.
     */
    public final void showRequired() {
        for (TextView view : rules.keySet()) {
            validate(view);
        }
    }
}
