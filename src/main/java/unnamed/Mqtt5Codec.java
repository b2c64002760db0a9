package unnamed;

import io.netty.buffer.ByteBuf;

/**
 * Reading the properties of received MQTT 5 packets. Every failure is an MqttException whose reason
 * code goes into the client's DISCONNECT.
 */
public final class Mqtt5Codec {

    public static MqttException wrongReasonCode() {
        return new MqttException(DisconnectType.PROTOCOL_ERROR, "wrong reason code");
    }

    public static MqttException wrongProperty(int propertyId) {
        return new MqttException(DisconnectType.PROTOCOL_ERROR, "wrong property with identifier " + propertyId);
    }

    public static MqttException moreThanOnce(String name) {
        return new MqttException(DisconnectType.PROTOCOL_ERROR, name + " must not be included more than once");
    }

    /**
     * Reads the property length, which must cover exactly the rest of the packet.
     */
    public static int decodePropertyLength(ByteBuf buf) throws MqttException {
        int length = Exceptions.readVarInt(buf);
        if (length < 0 || length != buf.readableBytes()) {
            throw new MqttException("malformed properties length");
        }
        return length;
    }

    public static int decodePropertyIdentifier(ByteBuf buf) throws MqttException {
        int id = Exceptions.readVarInt(buf);
        if (id < 0) {
            throw new MqttException("malformed properties length");
        }
        return id;
    }

    /**
     * Reason strings and user properties may only be sent when the client asked for problem
     * information; the decoder context's first flag (CommandParams.encrypted) holds that request.
     */
    public static void checkProblemInformationRequested(String name, CommandParams params) throws MqttException {
        if (!params.encrypted) {
            throw new MqttException(DisconnectType.PROTOCOL_ERROR,
                    name + " must not be included if problem information is not requested");
        }
    }

    public static BaseEncodedString decodeStringOnlyOnce(BaseEncodedString current, String name, ByteBuf buf) throws MqttException {
        if (current != null) {
            throw moreThanOnce(name);
        }
        return decodeString(name, buf);
    }

    public static BaseEncodedString decodeReasonString(BaseEncodedString current, ByteBuf buf) throws MqttException {
        return decodeStringOnlyOnce(current, "reason string", buf);
    }

    /**
     * Adds one user property to builder, which is created when null; user properties may repeat.
     */
    public static ImmutableList.ImmutableListBuilder<UserProperty> decodeUserProperty(
            ImmutableList.ImmutableListBuilder<UserProperty> builder, ByteBuf buf) throws MqttException {
        BaseEncodedString name = decodeString("user property", buf);
        BaseEncodedString value = decodeString("user property", buf);
        if (builder == null) {
            builder = new ImmutableList.ImmutableListBuilder<>();
        }
        builder.addElement(new UserProperty(name, value));
        return builder;
    }

    // A length-prefixed UTF-8 string, which must not hold the null character.
    private static BaseEncodedString decodeString(String name, ByteBuf buf) throws MqttException {
        byte[] bytes = MqttUtils.readLengthPrefixedBytes(buf);
        if (bytes == null || BaseEncodedString.isValidEncoding(bytes)) {
            throw new MqttException("malformed UTF-8 string for " + name);
        }
        return new BaseEncodedString(bytes);
    }
}
