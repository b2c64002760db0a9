package unnamed;

import java.text.DecimalFormat;

public final class DecimalFormatter extends ValueFormatter {
    public DecimalFormat formatter;

    public DecimalFormatter(int i) {
        setDecimalPlaces(i);
    }

    /**
     * Builds a grouped pattern with exactly i fraction digits; 2 gives ###,###,###,##0.00, and 0
     * or less gives no decimal point.
     */
    public final void setDecimalPlaces(int i) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i2 = 0; i2 < i; i2++) {
            // The decimal point is added once, before the first zero only.
            if (i2 == 0) {
                stringBuffer.append(".");
            }
            stringBuffer.append("0");
        }
        this.formatter = new DecimalFormat("###,###,###,##0" + ((Object) stringBuffer));
    }

    @Override
    public final String format(float f) {
        return this.formatter.format((double) f);
    }
}
