// Stand-in for the EMV SDK's amount helpers: minor units (cents) to and from major units.
package sdk4.jalrarix.libemvbinder.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Stand-in for the EMV SDK's amount helpers: minor units (cents) to and from major units. */
public class MoneyUtil {
    public static String fen2yuan(long fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).toPlainString();
    }

    public static long yuan2fen(double yuan) {
        return BigDecimal.valueOf(yuan).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
    }
}
