package unnamed;

import java.lang.reflect.Method;

/** Decides which accessor methods a FieldAccessor may use. */
public interface FieldOptions {
    boolean isAllowed(Method method);
}
