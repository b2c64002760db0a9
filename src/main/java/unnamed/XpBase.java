package unnamed;

/** Base of DefaultXp. */
public abstract class XpBase {
}
