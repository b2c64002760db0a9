/*
 * Describes one subscriber method for the EventBus library: its Method, event type, ThreadMode,
 * priority and sticky flag. All of these are fixed at construction; only the string key is built
 * later. Two instances are equal when their keys match, and a key combines the declaring class
 * name, the method name and the event type name.
 */
package unnamed;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;

public final class SubscriberMethod {

    public final Method method;

    public final ThreadMode threadMode;

    public final Class<?> eventType;

    public final int priority;

    public final boolean sticky;

    public String methodString;

    public SubscriberMethod(Method method, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.priority = priority;
        this.sticky = sticky;
    }

    /**
     * Lazily builds the string key used for equality.
     */
    public final synchronized void buildKey() {
        if (methodString == null) {
            StringBuilder builder = new StringBuilder(64);
            builder.append(method.getDeclaringClass().getName());
            builder.append('#').append(method.getName());
            builder.append('(').append(eventType.getName());
            methodString = builder.toString();

        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof SubscriberMethod) {
            buildKey();
            SubscriberMethod other = (SubscriberMethod)o;
            other.buildKey();
            return methodString.equals(other.methodString);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Method.hashCode combines only the declaring class name and the method name, both of
        // which are part of the key, so equal instances always get equal hashes.
        return method.hashCode();
    }
}
