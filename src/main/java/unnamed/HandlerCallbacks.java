package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface HandlerCallbacks {
    @Documented
    @Inherited
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public static @interface Sharable {
    }
    void handlerAdded(Authentication ctx);
    void handlerRemoved(Authentication ctx);
    @Deprecated
    void exceptionCaught(Authentication ctx, Throwable cause);
}
