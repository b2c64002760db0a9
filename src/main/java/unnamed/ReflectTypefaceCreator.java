/*
 * Creates a Typeface from one font family by calling Typeface's hidden static
 * createFromFamiliesWithDefault through reflection. It passes "sans-serif" as the default family
 * and -1 for weight and italic. Reflection access or invocation failures are rethrown as
 * RuntimeException.
 */
package unnamed;

import android.graphics.Typeface;

import androidx.core.graphics.TypefaceCompatApi26Impl;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectTypefaceCreator extends TypefaceCompatApi26Impl {

    @Override
    public final Typeface createFromFamiliesWithDefault(Object family) {
        try {
            // The argument must be an array of the mFontFamily class, so a one-element array of
            // that runtime type wraps the family. The method is static, so invoke receives null as
            // its receiver.
            Object familyArray = Array.newInstance(mFontFamily, 1);
            Array.set(familyArray, 0, family);

            return (Typeface) mCreateFromFamiliesWithDefault.invoke(null, familyArray, "sans-serif", -1, -1);

        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final Method obtainCreateFromFamiliesWithDefaultMethod(Class<?> paramType) throws NoSuchMethodException {
        // This one-element array is built only to obtain the array class used as the first
        // parameter type in the lookup.
        Object params = Array.newInstance(paramType, 1);

        Method m = Typeface.class.getDeclaredMethod(
            "createFromFamiliesWithDefault",
            params.getClass(), String.class, int.class, int.class);

        // The method is hidden, so it is made accessible before anyone invokes it.
        m.setAccessible(true);

        return m;
    }
}
