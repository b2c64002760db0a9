/*
 * createList makes the ArrayList that holds the parsed elements, addElement appends each value to
 * it, and convert builds an array of elementType from it. Each value is narrowed on its way into
 * the array by element, which chooses its conversion from elementType.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a JSON array into a Java array of one element type: the elements are collected in a list
 * and copied into the array at the end. Numbers are narrowed to the element type, and the
 * primitive arrays turn null elements into zero/false.
 */
public final class ArrayCodec extends Codec<Object> {
    /**
     * There is one shared instance per element type; a primitive instance and its boxed instance
     * differ only in how convert treats null elements.
     */
    public static final ArrayCodec INT_ARRAY = new ArrayCodec(int.class);
    public static final ArrayCodec INTEGER_ARRAY = new ArrayCodec(Integer.class);
    public static final ArrayCodec LONG_ARRAY = new ArrayCodec(long.class);
    public static final ArrayCodec BOXED_LONG_ARRAY = new ArrayCodec(Long.class);
    public static final ArrayCodec BYTE_ARRAY = new ArrayCodec(byte.class);
    public static final ArrayCodec BOXED_BYTE_ARRAY = new ArrayCodec(Byte.class);
    public static final ArrayCodec CHAR_ARRAY = new ArrayCodec(char.class);
    public static final ArrayCodec CHARACTER_ARRAY = new ArrayCodec(Character.class);
    public static final ArrayCodec FLOAT_ARRAY = new ArrayCodec(float.class);
    public static final ArrayCodec BOXED_FLOAT_ARRAY = new ArrayCodec(Float.class);
    public static final ArrayCodec DOUBLE_ARRAY = new ArrayCodec(double.class);
    public static final ArrayCodec BOXED_DOUBLE_ARRAY = new ArrayCodec(Double.class);
    public static final ArrayCodec BOOLEAN_ARRAY = new ArrayCodec(boolean.class);
    public static final ArrayCodec BOXED_BOOLEAN_ARRAY = new ArrayCodec(Boolean.class);

    /**
     * This is the component type of the array that convert builds and the type that element
     * narrows each value to; a primitive class gives a primitive array.
     */
    public final Class<?> elementType;

    public ArrayCodec(Class<?> elementType) {
        super(null);
        this.elementType = elementType;
    }

    @Override
    public final Object createList() {
        return new ArrayList<Object>();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void addElement(Object current, Object value) {
        ((List<Object>) current).add(value);
    }

    @Override
    public final Object convert(Object current) {
        List<?> list = (List<?>) current;
        // Array.newInstance starts a primitive array at zero/false and an object array at null, so
        // a skipped slot keeps that default.
        Object array = Array.newInstance(elementType, list.size());
        for (int i = 0; i < list.size(); i++) {
            Object item = element(list.get(i));
            // Array.set cannot store null in a primitive slot, so nulls are skipped there; for
            // example [1, null] gives {1, 0} for int.class and {1, null} for Integer.class.
            if (item != null || !elementType.isPrimitive()) {
                Array.set(array, i, item);
            }
        }
        return array;
    }

    private Object element(Object value) {
        // Null passes through unconverted, and convert then leaves the slot at its default.
        if (value == null) {
            return null;
        }
        Class<?> type = elementType;
        // For the numeric types each value must be a Number, or the cast throws
        // ClassCastException; narrowing works like a Java cast, so 2.9 read as int gives 2 and 300
        // read as byte gives 44.
        if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        } else if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        } else if (type == byte.class || type == Byte.class) {
            return ((Number) value).byteValue();
        } else if (type == float.class || type == Float.class) {
            return ((Number) value).floatValue();
        } else if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        } else if (type == char.class || type == Character.class) {
            // A char takes the first character of the value's text, so "abc" gives 'a'.
            return value.toString().charAt(0);
        }
        // Boolean and every other element type pass through unchanged, so the stored value must
        // already fit the array's type, or Array.set throws.
        return value;
    }
}
