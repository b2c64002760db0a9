/*
 * Runs request/response exchanges over an output stream with a FrameScanner reading the replies.
 * exchange stamps each command with a rolling sequence byte, writes it, and polls the scanner
 * every 50 ms for a matching frame. waitForReady repeats a STATUS exchange until the first reply
 * value is 51 or about ten seconds pass, and readFrame unwraps a READ_FRAME reply. Elapsed time
 * comes from the seconds field of one shared Time object, and exchange is synchronized.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.format.Time;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@SuppressLint("NewApi")
public final class TimedSerialChannel {
    public int sequence = 16;
    public final OutputStream output;
    public final FrameScanner reader;
    public int retries = 16;
    public final Time clock = new Time();
    public int startSecond;
    public int lastSecond;

    public TimedSerialChannel(final FrameScanner reader, final FileOutputStream fileOutputStream) {
        this.output = fileOutputStream;
        this.reader = reader;
    }

    // Sends the command and waits up to about five seconds for a reply frame.
    public final synchronized int[] exchange(final int... commandBytes) {
        // Three zeros, returned as they are when writing fails or no frame arrives in time.
        int[] result = new int[3];
        clock.setToNow();
        lastSecond = clock.second;

        try {
            // Command entry 3 is overwritten with the low 8 bits of sequence, which starts at 16,
            // and the scanner is told to expect that value; the caller's array is changed and
            // needs at least 8 entries, because entry 7 is read below.
            commandBytes[3] = sequence & 255;
            reader.scanCount = commandBytes[3];
            sequence++;

            for (int i = 0; i < commandBytes.length; i++) {
                output.write(commandBytes[i]);
                new StringBuilder().append(" ").append(Integer.toHexString(commandBytes[i]));
            }

            DebugLog.DEBUG.booleanValue();
        } catch (final IOException e) {
            return result;
        }


        while (true) {
            try {
                // Looks for a frame that matches the sequence byte and command entry 7; a positive
                // result means a frame is ready to extract.
                int frameScanResult = reader.findFrame(reader.scanCount & 255, commandBytes[7]);
                if (frameScanResult > 0) {
                    result = reader.extractFrame();
                    DebugLog.DEBUG.booleanValue();
                    reader.getClass();
                    return result;
                }
                clock.setToNow();
                int second = clock.second;
                // Only seconds are compared, so a minute rollover is corrected by adding 60: a
                // start of 58 and a reading of 2 become 62, which is 4 seconds elapsed.
                if (second < lastSecond) {
                    second += 60;
                }
                if (second - lastSecond > 5) {
                    DebugLog.DEBUG.booleanValue();
                    reader.getClass();
                    return result;
                }
            } catch (RuntimeException localIOException1) {
                break;
            }
            try {
                Thread.sleep(50);
            } catch (Exception localException) {
            }
        }

        return result;
    }

    public final boolean waitForReady() {
        clock.setToNow();
        startSecond = clock.second;

        while (true) {
            boolean exitFlag = exchange(FrameCommands.STATUS)[0] == 51;

            if (exitFlag) {
                return true;
            }
            try {
                Thread.sleep(5);
            } catch (final Exception ex) {
                // intentionally ignored
            }

            clock.setToNow();
            int secondDifference = clock.second - startSecond;

            // The same rollover correction; the wait gives up once more than 10 seconds have
            // passed.
            if (clock.second<startSecond) {
                secondDifference = clock.second+60-startSecond;
            }

            if (secondDifference > 10) {
                exitFlag = true;
            }

            if (exitFlag) {
                DebugLog.DEBUG.booleanValue();
                return false;
            }
        }
    }

    public final int[] readFrame() {
        int[] array = exchange(FrameCommands.READ_FRAME);
        // A reply whose first value is 2 and that holds more than that value is returned without
        // it, so {2, 7, 9} becomes {7, 9}; anything else yields an empty array.
        if (array[0] == 2 && array.length != 1) {
            int[] arrayNew = new int[array.length - 1];
            System.arraycopy(array, 1, arrayNew, 0, array.length - 1);
            return arrayNew;
        }
        DebugLog.DEBUG.booleanValue();
        return new int[0];
    }
}
