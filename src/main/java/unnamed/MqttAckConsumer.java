/*
 * Type, fixed at construction, decides how the target and the two arguments are read. Type 0
 * treats the target as the client, logs any error and the disconnect, then marks the client
 * disconnected. Other types treat the target as a rejected packet and send a not-authorized error
 * on the channel taken from the first argument.
 */
package unnamed;

import io.netty.channel.ChannelHandlerContext;

import java.util.function.BiConsumer;

import org.slf4j.Logger;

// Completion callback for MQTT disconnects and for rejected CONNACK / AUTH results; type selects the action.
public final class MqttAckConsumer
    implements BiConsumer {
  public final int type;
  public final Object target;

  @Override
  public final void accept(Object arg0, Object arg1) {
    switch(this.type) {
      case 0: {
        MqttClient client = (MqttClient)this.target;
        Throwable error = (Throwable)arg1;
        Logger logger = MqttClient.LOGGER;
        // A null error means the disconnect finished normally. The state is set to disconnected
        // either way.
        if (error != null) {
          logger.error("[{}] Exception: {}", "MQTTManager", error.getMessage());
        }
        logger.info("[{}] Disconnected", "MQTTManager");
        client.state = MqttClient.ConnectionState.DISCONNECTED;
        return;
      }
      case 2: {
        ConnAckPacket handler = (ConnAckPacket)this.target;
        ChannelHandlerContext context = (ChannelHandlerContext)arg0;
        ChannelErrors.sendExceptionError(context.channel(), DisconnectType.NOT_AUTHORIZED,
            new RawException(handler, "Server CONNACK with reason code SUCCESS not accepted."));
        return;
      }
      // Type 1 and any unlisted type land here, so the target must be an AUTH packet.
      default: {
        MqttAuthPacket handler = (MqttAuthPacket)this.target;
        ChannelHandlerContext context = (ChannelHandlerContext)arg0;
        ChannelErrors.sendExceptionError(context.channel(), DisconnectType.NOT_AUTHORIZED,
            new RawException(handler, "Server AUTH with reason code SUCCESS not accepted."));
        return;
      }
    }
  }

  public MqttAckConsumer(Object target, int type) {
    this.type = type;
    this.target = target;
  }
}
