// Stand-in for the SDK's text item of a print job.
package com.jaltedex.smartpos.printer;

/** Stand-in for the SDK's text item of a print job. */
public class TextInfo {
    private String text;
    private int align;
    private int fontSize;
    private int width;
    private int columnSpacing;
    private boolean bold;
    private boolean italic;
    private boolean reverseText;
    private boolean withUnderline;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getColumnSpacing() {
        return columnSpacing;
    }

    public void setColumnSpacing(int columnSpacing) {
        this.columnSpacing = columnSpacing;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isReverseText() {
        return reverseText;
    }

    public void setReverseText(boolean reverseText) {
        this.reverseText = reverseText;
    }

    public boolean isWithUnderline() {
        return withUnderline;
    }

    public void setWithUnderline(boolean withUnderline) {
        this.withUnderline = withUnderline;
    }
}
