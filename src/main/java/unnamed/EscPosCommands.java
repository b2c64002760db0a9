/*
 * Holds printer command byte sequences as per-instance arrays, grouped into line control, text
 * formatting and Chinese character-set commands.
 */
package unnamed;

public final class EscPosCommands {

    public final byte[] lineFeed = {10};
    public final byte[] carriageReturn = {13};

    // Format
    public final byte[] lineSpacing = new byte[]{27, '3', 0x00};
    public final byte[] absolutePosition = new byte[]{27, '$', 0x00, 0x00};
    public final byte[] alignment = new byte[]{27, 'a', 0x00};
    public final byte[] charSize = new byte[]{29, '!', 0x00};

    // Format charSize
    public final byte[] fontSelect = new byte[]{27, 'M', 0x00};
    public final byte[] boldOn = new byte[]{27, 'E', 0x00};
    public final byte[] underlineOn = new byte[]{27, '-', 0x00};
    public final byte[] upsideDown = new byte[]{27, '{', 0x00};
    public final byte[] whiteOnBlack = new byte[]{29, 'B', 0x00};
    public final byte[] rotate90 = new byte[]{27, 'V', 0x00};

    // Chinese charSet
    public final byte[] chineseUnderline = new byte[]{28, '-', 0x00};
    /**
     * Unlike the other commands here, this sequence has only two bytes and no trailing value byte.
     */
    public final byte[] chineseModeOn = new byte[]{28, '&'};
    public final byte[] chineseTextMode = new byte[]{27, '9', 0x01};
}
