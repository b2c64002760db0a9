/*
 * Declares the hooks a Netty channel handler gets when added to or removed from a pipeline, plus a
 * deprecated exception hook and a runtime-retained, inherited Sharable marker.
 */
package unnamed;

import io.netty.channel.ChannelHandlerContext;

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
    void handlerAdded(ChannelHandlerContext ctx);
    void handlerRemoved(ChannelHandlerContext ctx);
    @Deprecated
    void exceptionCaught(ChannelHandlerContext ctx, Throwable cause);
}
