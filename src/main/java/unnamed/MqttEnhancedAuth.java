/*
 * Pairs an encoded authentication method with an optional data buffer and exposes the method as
 * its properties. Equality and hashing combine both fields and accept a null buffer. The string
 * form shows only how many bytes the buffer holds, never its contents.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class MqttEnhancedAuth implements PropertiesSource {

    public final BaseEncodedString method;

    public final ByteBuffer data;

    public MqttEnhancedAuth(
            final BaseEncodedString method,
            final ByteBuffer data) {

        this.method = method;
        this.data = data;
    }

    @Override
    public BaseEncodedString getProperties() {
        return method;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof MqttEnhancedAuth)) return false;

        final MqttEnhancedAuth that = (MqttEnhancedAuth) o;

        // method is dereferenced directly, while Objects.equals lets data be null on either side.
        return method.equals(that.method) &&
                Objects.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        // ByteBuffer equality and hash depend on the bytes between position and limit, so reading
        // from data changes both results.
        return 31 * method.hashCode() + Objects.hashCode(data);
    }

    @Override
    public String toString() {
        final StringBuilder s = new StringBuilder();
        // A 16-byte buffer prints as "data=16byte"; with null data that part is left out.
        return new StringBuilder("MqttEnhancedAuth{")
                .append(s.append("method=").append(method).append(data == null ? "" : ", data=" + data.remaining() + "byte"))
                .append('}')
                .toString();
    }
}
