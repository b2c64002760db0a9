/*
 * Holds the JsonSerializer adapters that write Java values as JSON text into a StringBuilder. The
 * constructor fills two tables. The exact-class table covers strings, characters, booleans,
 * numbers, dates and float and double arrays. The ordered supertype list covers JsonConvertible,
 * MapCodec, ListCodec, Map, Iterable, Enum and Number. The container and bean adapters pass each
 * nested value to JsonValueWriter.appendValue.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which JsonSerializer writes a value: adapters by exact class, then interfaceAdapters by
 * supertype in list order, then ARRAY_ADAPTER for arrays and DEFAULT_ADAPTER (the public fields
 * and getters of a bean) for the rest.
 */
public final class AdapterRegistry {
    /**
     * Writes toString() with no quotes and no escaping, which is why it is used only for booleans
     * and numbers.
     */
    public static final JsonSerializer<Object> TO_STRING_ADAPTER = (value, out, options) -> out.append(value.toString());

    /**
     * Wraps the toString() text in quotes, and options.escaper decides how special characters
     * inside it are written.
     */
    public static final JsonSerializer<Object> STRING_ADAPTER = (value, out, options) -> {
        out.append('"');
        options.escaper.escape(out, value.toString());
        out.append('"');
    };

    /**
     * Commas go only between items, so an empty Iterable gives [].
     */
    public static final JsonSerializer<Iterable<?>> ITERABLE_ADAPTER = (value, out, options) -> {
        out.append('[');
        boolean first = true;
        for (Object item : (Iterable<?>) value) {
            if (first) {
                first = false;
            } else {
                out.append(',');
            }
            JsonValueWriter.appendValue(item, out, options);
        }
        out.append(']');
    };

    /**
     * java.lang.reflect.Array lets this one adapter read any array type, primitive arrays
     * included, and Array.get boxes each element; int[]{1,2} is read as Integer 1 and Integer 2.
     */
    public static final JsonSerializer<Object> ARRAY_ADAPTER = (value, out, options) -> {
        out.append('[');
        int length = Array.getLength(value);
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                out.append(',');
            }
            JsonValueWriter.appendValue(Array.get(value, i), out, options);
        }
        out.append(']');
    };

    /**
     * Writes public non-static fields first and then getter properties, each in the order
     * reflection returns them. That order is not specified, so the key order can differ between
     * runtimes.
     */
    public static final JsonSerializer<Object> DEFAULT_ADAPTER = (value, out, options) -> {
        out.append('{');
        boolean first = true;
        for (Field field : value.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            first = appendProperty(out, options, first, field.getName(), read(field, value));
        }
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            // getAmount gives amount, and isActive gives active only when it returns primitive
            // boolean; getClass is excluded so the runtime class is never written.
            int prefix = name.startsWith("get") && !name.equals("getClass") ? 3 : name.startsWith("is") && method.getReturnType() == boolean.class ? 2 : 0;
            // Bare get or is, methods that take parameters and static methods are skipped.
            if (prefix == 0 || name.length() == prefix || method.getParameterCount() != 0 || Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            // Only the first letter is lowered, so getURL becomes uRL.
            String property = Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
            first = appendProperty(out, options, first, property, invoke(method, value));
        }
        out.append('}');
    };

    /**
     * register puts entries here by exact class; registering a class again replaces its adapter.
     */
    public final ConcurrentHashMap<Class<?>, JsonSerializer> adapters = new ConcurrentHashMap<>();
    public final LinkedList<InterfaceAdapter> interfaceAdapters = new LinkedList<>();

    public AdapterRegistry() {
        register(STRING_ADAPTER, String.class, Character.class);
        register(TO_STRING_ADAPTER, Boolean.class, Integer.class, Long.class, Short.class, Byte.class,
                java.math.BigInteger.class, java.math.BigDecimal.class);
        register((value, out, options) -> {
            double d = ((Number) value).doubleValue();
            // NaN and the infinities have no JSON form, so they are written as null.
            out.append(Double.isNaN(d) || Double.isInfinite(d) ? "null" : value.toString());
        }, Double.class, Float.class);
        register(new DateJsonWriter(), Date.class);
        register(new FloatArrayWriter(), float[].class);
        register(new DoubleArrayWriter(), double[].class);
        // List order matters because the first matching supertype wins, so the codec interfaces
        // come before Map and Iterable. Number is last and catches number types that have no exact
        // entry, such as AtomicInteger.
        interfaceAdapters.add(new InterfaceAdapter(JsonConvertible.class, (value, out, options) -> ((JsonConvertible) value).writeTo(out, options)));
        interfaceAdapters.add(new InterfaceAdapter(MapCodec.class, (value, out, options) -> out.append(((MapCodec) value).toJsonString(options))));
        interfaceAdapters.add(new InterfaceAdapter(ListCodec.class, (value, out, options) -> out.append(((ListCodec) value).toJsonString())));
        interfaceAdapters.add(new InterfaceAdapter(Map.class, JsonMapWriter.INSTANCE));
        interfaceAdapters.add(new InterfaceAdapter(Iterable.class, ITERABLE_ADAPTER));
        interfaceAdapters.add(new InterfaceAdapter(Enum.class, (value, out, options) -> STRING_ADAPTER.appendValue(((Enum<?>) value).name(), out, options)));
        interfaceAdapters.add(new InterfaceAdapter(Number.class, TO_STRING_ADAPTER));
    }

    public final void register(JsonSerializer adapter, Class<?>... types) {
        for (Class<?> type : types) {
            adapters.put(type, adapter);
        }
    }

    /**
     * Writes "name":value, with a leading comma unless first is set, and always returns false so
     * the caller's next property gets a comma.
     */
    private static boolean appendProperty(StringBuilder out, JsonOptions options, boolean first, String name, Object value) throws java.io.IOException {
        if (!first) {
            out.append(',');
        }
        STRING_ADAPTER.appendValue(name, out, options);
        out.append(':');
        JsonValueWriter.appendValue(value, out, options);
        return false;
    }

    /**
     * A failed reflective read or call is rethrown as an unchecked RuntimeException, which aborts
     * the whole serialization.
     */
    private static Object read(Field field, Object value) {
        try {
            return field.get(value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object invoke(Method method, Object value) {
        try {
            return method.invoke(value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The adapter for values of type or of any subtype of it.
     */
    public static final class InterfaceAdapter {
        public final Class<?> type;
        public final JsonSerializer adapter;

        public InterfaceAdapter(Class<?> type, JsonSerializer adapter) {
            this.type = type;
            this.adapter = adapter;
        }
    }
}
