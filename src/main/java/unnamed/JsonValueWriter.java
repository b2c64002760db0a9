/*
 * Writes any value as JSON by picking a serializer for its runtime class. Null becomes null. An
 * adapter found by exact class is used as is. Otherwise an array gets the array adapter, and any
 * other value gets the first registered adapter whose type it is assignable to, or the default
 * adapter; that choice is then registered under the exact class. escape runs one string through
 * the default web escaper.
 */
package unnamed;

public final class JsonValueWriter {
    public static final JsonOptions DEFAULT_ESCAPER = JsonOptions.DEFAULT;
    public static final AdapterRegistry TYPE_ADAPTERS = new AdapterRegistry();
    public static final SoundEntry BUFFER_POOL = new SoundEntry(4);

    public static String escape(String src) {
        if (src == null) {
            // A null string stays null rather than becoming an empty string.
            return null;
        }
        StringBuilder builder = new StringBuilder();
        DEFAULT_ESCAPER.escaper.escape(builder, src);
        return builder.toString();
    }

    public static void appendValue(Object value, StringBuilder builder, JsonOptions options) {
        try {
            if (value == null) {
                builder.append("null");
                return;
            }
            Class type = value.getClass();
            AdapterRegistry registry = TYPE_ADAPTERS;
            JsonSerializer adapter = registry.adapters.get(type);
            if (adapter == null) {
                if (!type.isArray()) {
                    // Fall back to the first adapter registered for a supertype or interface
                    Class valueType = value.getClass();
                    for (AdapterRegistry.InterfaceAdapter entry : registry.interfaceAdapters) {
                        if (entry.type.isAssignableFrom(valueType)) {
                            adapter = entry.adapter;
                            break;
                        }
                    }
                    if (adapter == null) {
                        adapter = AdapterRegistry.DEFAULT_ADAPTER;
                    }
                } else {
                    adapter = AdapterRegistry.ARRAY_ADAPTER;
                }
                registry.register(adapter, type);
            }
            adapter.appendValue(value, builder, options);
        } catch (Throwable t) {
            // Any checked exception from an adapter escapes unchanged, neither wrapped nor
            // declared.
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable pass; the RuntimeException return type
        // lets callers write throw.
        throw (T) thrown;
    }
}
