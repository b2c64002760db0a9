/*
 * Pairs RxJava-style subscription entry points with static byte and block helpers. subscribe and
 * subscribeSafe check their argument and delegate to doSubscribe or doSubscribeSafe, which
 * subclasses override; subscribeOn wraps the source in a ScheduledSource. The static helpers read
 * and write 32- and 64-bit integers in either byte order, XOR 16-byte blocks, and multiply two
 * 128-bit values held as pairs of longs. initAdapter fills the shared adapter according to the
 * device's runtime type.
 */
package unnamed;

import com.hivemq.client.internal.mqtt.message.MqttMessage;
import io.netty.buffer.ByteBuf;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Base for the subscribable sources. It also holds byte-order and block helpers, and one shared
 * adapter set by initAdapter. Each subclass implements only the operations of its own kind; the
 * others throw UnsupportedOperationException.
 */
public abstract class ReactiveSource {
    /**
     * Set at most once; initAdapter leaves it alone after it becomes non-null.
     */
    public static ReactiveSource adapter;

    public void doSubscribe(Observer observer) {
        throw new UnsupportedOperationException("doSubscribe");
    }

    public void doSubscribeSafe(SingleObserver observer) {
        throw new UnsupportedOperationException("doSubscribeSafe");
    }

    public void handleMessage(CardReaderDelegate delegate) {
        throw new UnsupportedOperationException("handleMessage");
    }

    public ApiResultHolder createCommand(String value) {
        throw new UnsupportedOperationException("createCommand");
    }

    public List parseList(String source, List items) {
        throw new UnsupportedOperationException("parseList");
    }

    public ExecutionResult execute2(ExecutionRequest request, Map params) throws IOException {
        throw new UnsupportedOperationException("execute2");
    }

    public ApiResultHolder createRecord(String dateOfIssue, String recordType, String client, String account, String bankCode, String branchCode, String iban, String currency, String dateOfExpire) {
        throw new UnsupportedOperationException("createRecord");
    }

    public ByteBuf encodeFrame(MqttMessage msg, Pool pool) {
        throw new UnsupportedOperationException("encodeFrame");
    }

    /**
     * The scheduler must not be null; the returned source wraps this one and the scheduler.
     */
    public ScheduledSource subscribeOn(Scheduler scheduler) {
        Objects.requireNonNull(scheduler, "scheduler is null");
        return new ScheduledSource(this, scheduler);
    }

    /**
     * NullPointerException passes through untouched. Any other throwable goes to RxJavaPlugins.onError
     * once throwIfFatal returns. It is then rethrown as the cause of a NullPointerException,
     * because subscribe declares no checked exceptions.
     */
    public void subscribe(Observer observer) {
        Objects.requireNonNull(observer, "observer is null");

        try {
            this.doSubscribe(observer);
        } catch (NullPointerException ex) {
            throw ex;
        } catch (Throwable fatal) {
            Exceptions.throwIfFatal(fatal);
            RxJavaPlugins.onError(fatal);
            NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            npe.initCause(fatal);
            throw npe;
        }
    }

    /**
     * Same wrapping as subscribe, except the error is not passed to RxJavaPlugins.onError.
     */
    public void subscribeSafe(SingleObserver callbackSubscriber) {
        Objects.requireNonNull(callbackSubscriber, "observer is null");

        try {
            this.doSubscribeSafe(callbackSubscriber);
        } catch (NullPointerException ex) {
            throw ex;
        } catch (Throwable fatal) {
            Exceptions.throwIfFatal(fatal);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(fatal);
            throw npe;
        }
    }

    /**
     * The high 32 bits go to offset and the low 32 bits to offset + 4. For example,
     * 0x0102030405060708 becomes bytes 01 to 08.
     */
    public static void writeLongBigEndian(byte[] buf, int offset, long value) {
        writeIntBigEndian((int) (value >>> 32), offset, buf);
        writeIntBigEndian((int) (value & 4_294_967_295L), offset + 4, buf);
    }

    /**
     * Multiplies x by y, with index 0 as the high word, and writes the product back into x; y is
     * read through local copies and left unchanged. Each of the 64 rounds turns the top bits of x0
     * and x1 into all-ones or all-zero masks by arithmetic shift. It XORs y into the accumulators
     * z0, z1 and z2 under those masks, then shifts y right one bit across both words, folding the
     * bit shifted out back in with the constant.
     */
    public static void gfMultiply(long[] x, long[] y) {
        long x0 = x[0];
        long x1 = x[1];
        long y0 = y[0];
        long y1 = y[1];
        long z0 = 0L;
        long z1 = 0L;
        long z2 = 0L;

        for (int i = 0; i < 64; ++i) {
            long maskX0 = x0 >> 63;
            x0 <<= 1;
            z1 ^= y0 & maskX0;
            long maskX1 = x1 >> 63;
            x1 <<= 1;
            z2 ^= y1 & maskX0;
            z2 ^= y0 & maskX1;
            z0 ^= y1 & maskX1;
            long mask = y1 << 63 >> 8;
            y1 = y1 >>> 1 | y0 << 63;
            y0 = y0 >>> 1 ^ mask & -2233785415175766016L;
        }

        // Folds the overflow word z0 into the result with shifts of 1, 2 and 7 and their mirror
        // shifts of 63, 62 and 57.
        x[0] = z0 ^ z0 >>> 1 ^ z0 >>> 2 ^ z0 >>> 7 ^ z1;
        x[1] = z0 << 63 ^ z0 << 62 ^ z0 << 57 ^ z2;
    }

    /**
     * The checks run in the order DeviceConfig, WPosAdapter, PosSdkManager; any other device
     * leaves adapter null.
     */
    public static void initAdapter(PosDevice device) {
        if (adapter == null) {
            if (device instanceof DeviceConfig) {
                adapter = new KeyInjectionTask((DeviceConfig) device);
            } else if (device instanceof WPosAdapter) {
                adapter = new DukptKeyInjector((WPosAdapter) device);
            } else if (device instanceof PosSdkManager) {
                adapter = new KeyInjectionTask((PosSdkManager) device);
            }
        }
    }

    /**
     * The first byte needs no mask, because shifting it by 24 pushes any sign-extension bits out.
     * For example, 12 34 56 78 gives 0x12345678.
     */
    public static int readIntBigEndian(int offset, byte[] data) {
        return data[offset] << 24
                | (data[offset + 1] & 0xFF) << 16
                | (data[offset + 2] & 0xFF) << 8
                | data[offset + 3] & 0xFF;
    }

    public static void writeIntBigEndian(int value, int offset, byte[] target) {
        target[offset] = (byte) (value >>> 24);
        target[offset + 1] = (byte) (value >>> 16);
        target[offset + 2] = (byte) (value >>> 8);
        target[offset + 3] = (byte) value;
    }

    /**
     * The last byte is unmasked for the same reason, since its shift by 24 discards the sign bits.
     */
    public static int readIntLittleEndian(int offset, byte[] data) {
        return data[offset] & 0xFF
                | (data[offset + 1] & 0xFF) << 8
                | (data[offset + 2] & 0xFF) << 16
                | data[offset + 3] << 24;
    }

    public static long readLongLittleEndian(int offset, byte[] data) {
        // Each half is masked to 32 bits so that a negative low word cannot fill the high word
        // with ones.
        return (long) readIntLittleEndian(offset, data) & 0xFFFFFFFFL
                | ((long) readIntLittleEndian(offset + 4, data) & 0xFFFFFFFFL) << 32;
    }

    /**
     * XORs exactly 16 bytes of right into left in place; both arrays need at least 16 bytes.
     */
    public static void xorBlock(byte[] left, byte[] right) {
        for (int i = 0; i < 16; i += 4) {
            left[i] ^= right[i];
            left[i + 1] ^= right[i + 1];
            left[i + 2] ^= right[i + 2];
            left[i + 3] ^= right[i + 3];
        }
    }

    /**
     * Reads right from offset to offset + 15 and XORs into left from index 0.
     */
    public static void xorBlockAt(int offset, byte[] left, byte[] right) {
        for (int i = 0; i < 16; i += 4) {
            left[i] ^= right[offset + i];
            left[i + 1] ^= right[offset + i + 1];
            left[i + 2] ^= right[offset + i + 2];
            left[i + 3] ^= right[offset + i + 3];
        }
    }
}
