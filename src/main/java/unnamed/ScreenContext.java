package unnamed;

/**
 * Type of MainActivity.terminalHelper. Nothing in the app reads or sets that field, so the type
 * has no members.
 */
public final class ScreenContext {
}
