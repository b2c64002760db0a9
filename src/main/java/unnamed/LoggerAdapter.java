package unnamed;

import com.airbnb.lottie.utils.Utils;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps a single target: a logger, a lock, a list of trim segments, a frame buffer or an array of JSON keys.
 */
public class LoggerAdapter implements ValueFunction, LogSink {

    /**
     * The type depends on the constructor. Each method casts to the type it needs, and the wrong
     * one throws ClassCastException.
     */
    public Object target;

    public LoggerAdapter(Object target) {
        this.target = target;
    }

    /**
     * Wraps each non-array value stored under one of the target keys in a single-element array.
     */
    @Override
    public final Object apply(Object input) {
        // Needs a String[] target. The JSONObject is changed in place and returned. Absent, null
        // and JSONArray values are left alone, and a JSONException leaves that key unchanged.
        final JSONObject in = (JSONObject) input;

        for (String key : (String[]) this.target) {
            final Object o = in.opt(key);
            if ((o != null) && !(o instanceof JSONArray)) {
                final JSONArray array = new JSONArray();
                try {
                    array.put(o);
                    in.put(key, array);
                } catch (JSONException ignored) {}
            }
        }

        return in;
    }

    @Override
    public final void error(String msg) {
        ((Logger) this.target).error(msg);
    }

    /**
     * Locks the wrapped lock.
     */
    public final void acquire() {
        ((ReentrantLock) this.target).lock();
    }

    /**
     * Unlocks the wrapped lock.
     */
    public final void release() {
        ((ReentrantLock) this.target).unlock();
    }

    /**
     * Writes at warn level.
     */
    @Override
    public final void infoPair(String message, Comparable first, Comparable second) {
        ((Logger) this.target).warn(message, first, second);
    }

    /**
     * Always returns -1.
     */
    public int findIndex(int position, byte[] receiveBuffer) {
        return -1;
    }

    /**
     * Builds a frame around the payload; the last byte is the XOR of all bytes before it.
     */
    public final void buildFrame(int type, int group, int major, int minor, byte[] payload) {
        // Replaces target with new ByteData. The checksum covers byte 0 through the second-to-last
        // byte. For example, 0x21, 0x01, 0x02 gives 0x22. A one-byte buffer copies byte 0 as its
        // own checksum.
        target = new ByteData(payload.length);
        ((ByteData) target).bytes[3] = (byte) type;
        ((ByteData) target).put(0, (byte) group);
        ((ByteData) target).put(1, (byte) major);
        ((ByteData) target).put(2, (byte) minor);
        ((ByteData) target).putPayload(payload);

        byte[] buf = ((ByteData) target).bytes;
        byte chk = buf[0];

        for (int i = 1; i < buf.length - 1; i++) {
            chk = (byte) (chk ^ buf[i]);
        }
        buf[buf.length - 1] = chk;
    }

    /**
     * Applies every visible trim segment to the path, last segment first.
     *
     * @param path the path to trim
     */
    public final void addToPath(Path path) {
        // Runs from last to first, skipping null and hidden segments. Start and end are divided by
        // 100 and offset by 360, so 25, 75 and 90 become 0.25, 0.75 and 0.25.
        for (int i = ((List)this.target).size(); --i >= 0;) {
            TrimSegment segment = (TrimSegment)((List)this.target).get(i);
            if ((segment == null) || (segment.hidden)) {
                continue;
            }
            Utils.applyTrimPathIfNeeded(path, segment.start.getFloatValue() / 100.0F, segment.end.getFloatValue() / 100.0F, segment.offset.getFloatValue() / 360.0F);
        }
    }

    @Override
    public final void error(String message, Throwable error) {
        ((Logger) this.target).error(message, error);
    }

    @Override
    public final void warn(String message) {
        ((Logger) this.target).warn(message);
    }

    @Override
    public final void error(String message, Object first, Object second) {
        ((Logger) this.target).error(message, first, second);
    }

    @Override
    public final void warn(String message, Object value) {
        ((Logger) this.target).warn(message, value);
    }

    /**
     * Logs at error level with a fixed DUP message, and value fills the placeholder.
     */
    @Override
    public final void debug(Object value) {
        ((Logger) this.target).error("DUP flag must be set for a resent PUBLISH ({})", value);
    }

    /**
     * Type is fixed at 0x21. MessageType, Flags and PacketIdentifier fill the group, major and
     * minor slots.
     */
    public LoggerAdapter(int MessageType, int Flags, int PacketIdentifier, byte[] Payload) {
        buildFrame(0x21, MessageType, Flags, PacketIdentifier, Payload);
    }

    public LoggerAdapter(int MessageType, int Flags, int PacketIdentifier) {
        buildFrame(0x21, MessageType, Flags, PacketIdentifier, new byte[0]);
    }

    /**
     * MessageType goes in the type slot and Flags in minor. Group and major are 0, and the payload
     * is empty.
     */
    public LoggerAdapter(int MessageType, int Flags) {
        buildFrame(MessageType, 0, 0, Flags, new byte[0]);
    }

    public LoggerAdapter(int a) {
        // 5 gives a lock, 6 an empty set, and anything else a new ArrayList, as addToPath expects.
        switch (a) {
            case 5:
                this.target = new ReentrantLock();
                break;
            case 6:
                this.target = Collections.emptySet();
                break;
            default:
                this.target = new ArrayList<>();
                break;
        }
    }

    public LoggerAdapter(Class a) {
        this.target = LoggerFactory.getLogger(a);
    }

    public boolean isActive() {
        return false;
    }
}
