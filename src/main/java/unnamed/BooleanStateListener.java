package unnamed;

/** Listener receiving a named boolean value. */
public interface BooleanStateListener {
  /** Called with a name and its boolean value. */
  void onStateChanged(String variableName, boolean newValue);
}
