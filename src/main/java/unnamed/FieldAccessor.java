/*
 * Works out how one field can be read and written: directly if it is public, and through a setter
 * and getter declared on the class under bean-style names. FieldOptions.isAllowed can drop the
 * getter or setter but not the public field. Static or transient fields, and fields left with no
 * accessor, return early with valueType null.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class FieldAccessor {

    public final String name;
    public Class<?> valueType;
    public int mode;

    public Field field;
    public Method getter;
    public Method setter;

    public FieldAccessor(final Class<?> clazz, final Field field, FieldOptions default_options) {

        this.name = field.getName();

        // static and transient fields are not mapped
        final int modifiers = field.getModifiers();
        // STATIC + TRANSIENT equals STATIC | TRANSIENT because the two flags are distinct bits, so
        // either modifier alone triggers the early return.
        if ((modifiers & Modifier.STATIC + Modifier.TRANSIENT) > 0) {
            return;
        }

        if ((modifiers & Modifier.PUBLIC) > 0) {
            this.field  = field;
        }

        String cs = field.getName();
        char[] fc = new char[cs.length() + 3];
        fc[0] = 's';
        fc[1] = 'e';
        fc[2] = 't';
        // ASCII 97 to 122 is a to z, and subtracting 32 upper-cases it, so amount gives setAmount;
        // any other first character is kept, so _x gives set_x.
        if (cs.charAt(0) >= 97 && cs.charAt(0) <= 122) fc[3] = (char) (cs.charAt(0) - 32); else fc[3] = cs.charAt(0);
        for (int i = 1; i < cs.length(); i++) {
            fc[i + 3] = cs.charAt(i);
        }
        String cc = new String(fc);

        try {
            this.setter = clazz.getDeclaredMethod(cc, field.getType());
        } catch (final Exception ignored) {

        }

        boolean is_boolean = field.getType().equals(boolean.class);

        String getter_name;
        if (is_boolean) {
            cs = field.getName();
            fc = new char[cs.length() + 2];
            fc[0] = 'i';
            fc[1] = 's';
            // A boolean field named active looks up isActive first.
            if (cs.charAt(0) >= 97 && cs.charAt(0)<= 122) fc[2] = (char) (cs.charAt(0) - 32); else fc[2] = cs.charAt(0);
            for (int i = 1; i < cs.length(); i++) {
                fc[i + 2] = cs.charAt(i);
            }
            getter_name = new String(fc);
        } else {
            getter_name = BeanNames.getterName(field.getName());
        }

        try {

            // Only methods declared on clazz itself with no parameters are found; inherited
            // getters are not.
            this.getter = clazz.getDeclaredMethod(getter_name);

        } catch (final Exception ignored) {

        }

        if (this.getter == null && is_boolean) {//try again with get

            try {

                this.getter = clazz.getDeclaredMethod(BeanNames.getterName(field.getName()));

            } catch (final Exception ignored) {

            }

        }

        if (this.field == null && this.getter == null && this.setter == null) {
            return;
        }

        if (this.getter != null && !default_options.isAllowed(getter)) {
            this.getter = null;
        }

        if (this.setter != null && !default_options.isAllowed(setter)) {
            this.setter = null;
        }

        if (this.getter == null && this.setter == null && this.field == null) {
            return;
        }

        // valueType is set only on this path, after at least one accessor has survived.
        this.valueType = field.getType();
        field.getGenericType();

    }

}
