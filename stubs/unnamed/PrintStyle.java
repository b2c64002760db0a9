// Stand-in for the Z91 terminal SDK's print style (font size, alignment, line spacing, gap).
package unnamed;

import android.text.Layout;

public class PrintStyle {
    public int fontSize = 24;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    public int lineSpacing;
    public int gap;
}
