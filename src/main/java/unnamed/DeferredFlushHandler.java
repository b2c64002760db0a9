/*
 * Netty duplex handler that batches flushes during inbound reads and encodes outbound MQTT
 * messages. While channelRead is delivering messages, any flush request is only recorded;
 * channelReadComplete then issues a single flush, so replies written during a read batch go out
 * together. write looks up an encoder by the message's type code in lookup.slots and writes the
 * frame it encodes with the pooled allocator. Objects that are not MQTT messages pass through
 * unchanged.
 */
package unnamed;

import com.hivemq.client.internal.mqtt.message.MqttMessage;
import io.netty.buffer.ByteBufAllocator;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

public final class DeferredFlushHandler extends ChannelDuplexHandler {

    public final SlotHolder lookup;
    public final Pool allocator;
    public boolean reading = false;
    public boolean flushPending = false;

    public DeferredFlushHandler(final SlotHolder lookup) {
        this.lookup = lookup;
        allocator = new Pool(ByteBufAllocator.DEFAULT);
    }

    @Override
    public final void channelRead(final ChannelHandlerContext ctx, final Object msg) {
        reading = true;
        ctx.fireChannelRead(msg);
    }

    @Override
    public final void channelReadComplete(final ChannelHandlerContext ctx) {
        ctx.fireChannelReadComplete();
        reading = false;
        if (flushPending) {
            flushPending = false;
            ctx.flush();
        }
    }

    /**
     * Not sharable, because reading and flushPending are per-channel state.
     */
    @Override
    public final boolean isSharable() {
        return false;
    }

    @Override
    public final void flush(final ChannelHandlerContext ctx) {
        if (reading) {
            flushPending = true;
        } else {
            ctx.flush();
        }
    }

    @Override
    public final void write(final ChannelHandlerContext ctx, final Object msg, final ChannelPromise promise) {
        if (msg instanceof MqttMessage) {
            final MqttMessage mqttMessage = (MqttMessage) msg;
            final int code = mqttMessage.getType().getCode();
            final ReactiveSource codec;
            // A negative code, a code beyond the slots array, or an empty slot throws
            // UnsupportedOperationException instead of writing.
            if (code >= 0) {
                final ReactiveSource[] slots = lookup.slots;
                codec = code < slots.length ? slots[code] : null;
            } else {
                codec = null;
            }
            if (codec != null) {
                ctx.write(codec.encodeFrame(mqttMessage, allocator), promise);
            } else {
                throw new UnsupportedOperationException();
            }
        } else {
            ctx.write(msg, promise);
        }
    }
}
