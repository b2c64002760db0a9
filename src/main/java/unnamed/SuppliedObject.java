package unnamed;

/** Product of its InstanceProvider factory; callers only create it. */
public final class SuppliedObject {
}
