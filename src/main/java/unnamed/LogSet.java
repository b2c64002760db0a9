package unnamed;

import java.util.HashSet;

/** The messages MessageRegistry has already logged, each kept once. */
public final class LogSet {
    public static final HashSet<String> messages = new HashSet<>();
}
