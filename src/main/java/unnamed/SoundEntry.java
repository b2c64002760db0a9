/*
 * A general holder whose three Object fields take a different role per constructor. Built with a
 * Context, it holds a device controller: initSound creates a ColorBroadcaster on the "D50" model
 * or a SoundController elsewhere, and the enable and disable methods switch its blue, green, red
 * and yellow outputs. Built with a name, it is one link in a chain of named byte blocks that
 * encodedLength sizes and writeTo serialises. Built with another object or an int, it holds either
 * a reusable MutableHolder that obtainParams fills, or, for 4, a registry of codecs keyed by
 * class.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public class SoundEntry {
    /**
     * Per constructor: the Context, the next chain link, the default result of getNext, or an
     * ObjectCollectionAdapter.
     */
    public Object next;
    /**
     * Per constructor: the SoundController, the entry name, a MutableHolder, or the class-to-codec
     * ConcurrentHashMap.
     */
    public Object sound;
    /**
     * Per use: the ColorBroadcaster on a "D50", an entry's byte data, or the shared ObjectCodec.
     */
    public Object d50Sound;

    public static SoundEntry current;

    public SoundEntry(Context context) {
        next=context;
    }

    /**
     * Must run before the enable methods on a supported device, since they cast and call the field
     * it sets without a null check; on other devices nothing is created and every switching method
     * does nothing.
     */
    public final void initSound() {
        DebugLog.logDebug("init d20 sound");
        if(BaseOctets.isSupportedDevice()){
            if("D50".equals(Build.MODEL)){
                d50Sound = new ColorBroadcaster((Context) next);
            } else {
                sound = new SoundController((Context) next);
            }
        }
    }

    // Each entry takes a 2-byte name index, a 4-byte length and its data
    public final int encodedLength(StringPool pool) {
        // Follows next until null and registers every name with the pool, so the size covers all
        // later links; e.g. entries with 10 and 4 data bytes give 16 + 10 = 26.
        int result = 0;
        for (SoundEntry current = this; current != null; current = (SoundEntry) current.next) {
            pool.addUtf8((String)current.sound);
            result += ((byte[])current.d50Sound).length + 6;
        }
        return result;
    }

    public final void writeTo(StringPool stringPool, ByteWriter byteWriter) {
        SoundEntry current = this;
        // Writes links in chain order, in the per-entry layout encodedLength counts.
        while (current != null) {
            byte[] data = (byte[]) current.d50Sound;
            int dataLength = data.length;

            // The short written is whatever index addUtf8 returns for the name.
            byteWriter.putShort(stringPool.addUtf8((String) current.sound));
            byteWriter.putInt(dataLength);
            byteWriter.putByteArray(0, dataLength, (byte[]) data);

            current = (SoundEntry) current.next;
        }
    }

    /**
     * The given object is what getNext returns by default; the one holder is reused by every
     * obtainParams call.
     */
    public SoundEntry(Object defaultResult) {
        this.sound = new MutableHolder<>();
        this.next = defaultResult;
    }

    /**
     * Starts a chain link holding only a name; the data array must be set before encodedLength or
     * writeTo, which read its length, and a null next ends the chain.
     */
    public SoundEntry(String name) {
        this.sound = name;
    }

    // Switches everything off only when all four are on
    public final void disableSound() {
        if(BaseOctets.isSupportedDevice()){
            if("D50".equals(Build.MODEL)){
                // On a D50 with a broadcaster, the four are cleared together only if all four are
                // set, and the method returns either way.
                ColorBroadcaster colorBroadcaster = (ColorBroadcaster) d50Sound;
                if(colorBroadcaster!=null) {
                    if (colorBroadcaster.blue && colorBroadcaster.yellow && colorBroadcaster.green && colorBroadcaster.red) {
                        colorBroadcaster.setBlue(false);
                        ((ColorBroadcaster) d50Sound).setYellow(false);
                        ((ColorBroadcaster) d50Sound).setGreen(false);
                        ((ColorBroadcaster) d50Sound).setRed(false);
                    }
                    return;
                }
            }
            // On other models all four are switched off with no state check; on a D50 this is
            // reached only when no broadcaster exists.
            if(((SoundController)sound)!=null){
                ((SoundController) sound).setBlue(false);
                ((SoundController) sound).setYellow(false);
                ((SoundController) sound).setGreen(false);
                ((SoundController) sound).setRed(false);
            }
        }
    }

    /**
     * Turns on blue; the second, third and fourth methods turn on green, red and yellow.
     */
    public final void enableFirst() {
        if(BaseOctets.isSupportedDevice()){
            if("D50".equals(Build.MODEL)){
                ((ColorBroadcaster) d50Sound).setBlue(true);
            } else {
                ((SoundController) sound).setBlue(true);
            }
        }
    }

    public final void enableSecond() {
        if(BaseOctets.isSupportedDevice()){
            if("D50".equals(Build.MODEL)){
                ((ColorBroadcaster) d50Sound).setGreen(true);
            } else {
                ((SoundController) sound).setGreen(true);
            }
        }
    }

    public final void enableThird() {
        if(BaseOctets.isSupportedDevice()){
            if("D50".equals(Build.MODEL)){
                ((ColorBroadcaster) d50Sound).setRed(true);
            } else {
                ((SoundController) sound).setRed(true);
            }
        }
    }

    public final void enableFourth() {
        if(BaseOctets.isSupportedDevice()){
            if("D50".equals(Build.MODEL)){
                ((ColorBroadcaster) d50Sound).setYellow(true);
            } else {
                ((SoundController) sound).setYellow(true);
            }
        }
    }

    // Fills the reusable holder and resolves the result for it
    public final Object obtainParams(float firstFloat, float secondFloat, Object firstObject, Object secondObject, float thirdFloat, float fourthFloat, float fifthFloat) {
        // The same holder is overwritten on every call, so a caller keeping it sees the new
        // values; needs a constructor that stored a MutableHolder.
        MutableHolder holder;
        (holder = (MutableHolder)sound).startFrame = firstFloat;
        holder.endFrame = secondFloat;
        holder.startValue = firstObject;
        holder.endValue = secondObject;
        holder.linearProgress = thirdFloat;
        holder.progress = fourthFloat;
        holder.overallProgress = fifthFloat;
        return this.getNext(holder);
    }

    /**
     * Ignores the holder and returns next; as a public non-final method it can be overridden to
     * compute a result from the holder.
     */
    public Object getNext(MutableHolder mutableHolder) {
        return this.next;
    }

    // Mode 4 builds a class-to-codec registry; any other mode holds a reusable parameter holder
    public SoundEntry(int size) {
        // Case order does not matter in a Java switch, so 4 still reaches its own case.
        switch(size) {
            default:
                this.sound = new MutableHolder<>();
                next = null;
                break;
            case 4:
                // Initial capacity 100; short and Short arrays share the int and Integer array
                // codecs.
                this.sound = new ConcurrentHashMap<>(100);
                ((ConcurrentHashMap)this.sound).put(Date.class, Codecs.DATE);
                ((ConcurrentHashMap)this.sound).put(int[].class, ArrayCodec.INT_ARRAY);
                ((ConcurrentHashMap)this.sound).put(Integer[].class, ArrayCodec.INTEGER_ARRAY);
                ((ConcurrentHashMap)this.sound).put(short[].class, ArrayCodec.INT_ARRAY);
                ((ConcurrentHashMap)this.sound).put(Short[].class, ArrayCodec.INTEGER_ARRAY);
                ((ConcurrentHashMap)this.sound).put(long[].class, ArrayCodec.LONG_ARRAY);
                ((ConcurrentHashMap)this.sound).put(Long[].class, ArrayCodec.BOXED_LONG_ARRAY);
                ((ConcurrentHashMap)this.sound).put(byte[].class, ArrayCodec.BYTE_ARRAY);
                ((ConcurrentHashMap)this.sound).put(Byte[].class, ArrayCodec.BOXED_BYTE_ARRAY);
                ((ConcurrentHashMap)this.sound).put(char[].class, ArrayCodec.CHAR_ARRAY);
                ((ConcurrentHashMap)this.sound).put(Character[].class, ArrayCodec.CHARACTER_ARRAY);
                ((ConcurrentHashMap)this.sound).put(float[].class, ArrayCodec.FLOAT_ARRAY);
                ((ConcurrentHashMap)this.sound).put(Float[].class, ArrayCodec.BOXED_FLOAT_ARRAY);
                ((ConcurrentHashMap)this.sound).put(double[].class, ArrayCodec.DOUBLE_ARRAY);
                ((ConcurrentHashMap)this.sound).put(Double[].class, ArrayCodec.BOXED_DOUBLE_ARRAY);
                ((ConcurrentHashMap)this.sound).put(boolean[].class, ArrayCodec.BOOLEAN_ARRAY);
                ((ConcurrentHashMap)this.sound).put(Boolean[].class, ArrayCodec.BOXED_BOOLEAN_ARRAY);
                // One ObjectCodec built around this entry serves the four container classes below,
                // and next gets an ObjectCollectionAdapter built on this entry as well.
                d50Sound = new ObjectCodec<>(this);
                next = new ObjectCollectionAdapter(this);
                ((ConcurrentHashMap)this.sound).put(MapCodec.class, d50Sound);
                ((ConcurrentHashMap)this.sound).put(ListCodec.class, d50Sound);
                ((ConcurrentHashMap)this.sound).put(SetCodec.class, d50Sound);
                ((ConcurrentHashMap)this.sound).put(JsonSmartObject.class, d50Sound);
                break;
        }
    }
}
