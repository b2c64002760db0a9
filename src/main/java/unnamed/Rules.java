/*
 * An abstract policy contract that supplies rules and outcomes for a context or request.
 * FixedRules is the single-rule version: always static, never denying, it returns no outcome and
 * applies only to a rule equal to its own. It also counts as equal to a static CompositePolicy
 * whose rule for AuthRequest.DEFAULT equals its own.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public abstract class Rules extends Object {

    public abstract boolean isStatic();

    public abstract PolicyResult getOutcome(PolicyContext ctx);

    public abstract List<Rule> getRules(PolicyContext ctx);

    public abstract Rule getRuleFor(AuthRequest req);

    public abstract boolean isDenying(AuthRequest req);

    public abstract boolean appliesTo(PolicyContext ctx, Rule rule);

    public static final class FixedRules extends Rules implements Serializable {

        public final Rule rule;

        public FixedRules(final Rule rule) {
            this.rule = rule;
        }

        @Override
        public final boolean isStatic() {
            return true;
        }

        @Override
        public final PolicyResult getOutcome(final PolicyContext ctx) {
            // A fixed rule yields no outcome, so callers receive null.
            return null;
        }

        @Override
        public final List<Rule> getRules(final PolicyContext ctx) {
            // The list holds exactly the one rule, whatever the context.
            return Collections.singletonList(rule);
        }

        @Override
        public final Rule getRuleFor(final AuthRequest req) {
            return rule;
        }

        @Override
        public final boolean equals(final Object o) {
            if (this == o) return true;
            if (o instanceof FixedRules) {
                return rule.equals(((FixedRules) o).rule);
            } else if (o instanceof CompositePolicy) {
                final CompositePolicy other = (CompositePolicy) o;
                // A composite can match only when it is static, and then it is compared by the
                // rule it returns for the default request.
                if (!other.isStatic()) {
                    return false;
                }
                return rule.equals(other.getRuleFor(AuthRequest.DEFAULT));
            } else {
                return false;
            }
        }

        @Override
        public final int hashCode() {
            int id = rule.id;
            return id + 31 ^ (id + 31 ^ 1 ^ 1) ^ 1;
        }

        @Override
        public final boolean appliesTo(final PolicyContext ctx, final Rule someRule) {
            // Applies only when the given rule equals the fixed one, whatever the context.
            return rule.equals(someRule);
        }

        @Override
        public final boolean isDenying(final AuthRequest req) {
            return false;
        }

        @Override
        public final String toString() {
            return "FixedRules:" + rule;
        }
    }
}
