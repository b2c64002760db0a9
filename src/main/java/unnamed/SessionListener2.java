package unnamed;

/** Told about a SessionCounter's session. */
public interface SessionListener2 {
}
