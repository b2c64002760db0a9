package unnamed;

import java.text.DecimalFormat;

public final class DecimalFormatter extends ValueFormatter {
    public DecimalFormat formatter;

    public DecimalFormatter(int decimalPlaces) {
        setDecimalPlaces(decimalPlaces);
    }

    /**
     * Builds a grouped pattern with exactly decimalPlaces fraction digits; 2 gives ###,###,###,##0.00, and 0
     * or less gives no decimal point.
     */
    public final void setDecimalPlaces(int decimalPlaces) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < decimalPlaces; i++) {
            // The decimal point is added once, before the first zero only.
            if (i == 0) {
                stringBuffer.append(".");
            }
            stringBuffer.append("0");
        }
        this.formatter = new DecimalFormat("###,###,###,##0" + stringBuffer);
    }

    @Override
    public final String format(float value) {
        return this.formatter.format((double) value);
    }
}
