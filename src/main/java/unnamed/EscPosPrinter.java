package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds ESC/POS commands for a receipt printer and sends each finished line to the output: text,
 * alignment, paper feed and raster images.
 */
public final class EscPosPrinter {
    /** Dots per line of the printer head: 384 on a 58 mm printer. */
    public final int lineDots;
    public Object output;
    private final EscPosCommands commands = new EscPosCommands();
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    /** widthCode 4 is a 58 mm printer (384 dots); larger codes are 80 mm printers (576 dots). */
    public EscPosPrinter(int widthCode) {
        lineDots = widthCode <= 4 ? 384 : 576;
    }

    private void add(byte[] bytes) {
        pending.write(bytes, 0, bytes.length);
    }

    /** 0 left, 1 centre, 2 right. */
    public void setAlignment(int alignment) {
        byte[] cmd = commands.alignment.clone();
        cmd[2] = (byte) alignment;
        add(cmd);
    }

    /** Line spacing in dots (ESC 3 n); 0 keeps the lines tight. */
    public void setLineSpacing(int dots) {
        byte[] cmd = commands.lineSpacing.clone();
        cmd[2] = (byte) dots;
        add(cmd);
    }

    /** Feeds the paper by the given number of dots (ESC J). */
    public void feed(int dots) {
        add(new byte[]{27, 'J', (byte) Math.max(0, Math.min(255, dots))});
    }

    /** Style 0 is normal text, 1 bold. */
    public void printText(String text, int style) {
        byte[] bold = commands.boldOn.clone();
        bold[2] = (byte) (style == 1 ? 1 : 0);
        add(bold);
        add(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
    }

    /** Ends the line and sends what was built to the printer. */
    public void newLine() {
        add(commands.lineFeed);
        flush();
    }

    /** Prints a bitmap as a raster image (GS v 0), black where a pixel is darker than mid grey. */
    public void printImage(Bitmap bitmap) {
        int width = Math.min(bitmap.getWidth(), lineDots);
        int bytesPerRow = (width + 7) / 8;
        int height = bitmap.getHeight();
        add(new byte[]{29, 'v', '0', 0, (byte) bytesPerRow, (byte) (bytesPerRow >> 8), (byte) height, (byte) (height >> 8)});
        byte[] row = new byte[bytesPerRow];
        for (int y = 0; y < height; y++) {
            java.util.Arrays.fill(row, (byte) 0);
            for (int x = 0; x < width; x++) {
                int c = bitmap.getPixel(x, y);
                int grey = (((c >> 16) & 0xFF) + ((c >> 8) & 0xFF) + (c & 0xFF)) / 3;
                if (((c >>> 24) & 0xFF) > 127 && grey < 128) {
                    row[x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            add(row);
        }
        flush();
    }

    private void flush() {
        byte[] data = pending.toByteArray();
        pending.reset();
        if (output != null && data.length > 0) {
            ((PrinterOutput) output).write(data);
        }
    }

    /** Sends anything still pending and returns the output, whose result tells if all arrived. */
    public PrinterOutput build() {
        flush();
        return (PrinterOutput) output;
    }
}
