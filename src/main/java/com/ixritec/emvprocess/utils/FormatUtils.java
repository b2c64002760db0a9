package com.ixritec.emvprocess.utils;

/** Parses the numeric text of the terminal and AID settings. */
public class FormatUtils {
    /** Decimal text such as "1" or "60". */
    public static int parseInts(String text) {
        return Integer.parseInt(text.trim());
    }

    /** Hex text such as "22" (terminal type) or "E0F8C8" (terminal capabilities). */
    public static int parseHexInts(String text) {
        return Integer.parseInt(text.trim(), 16);
    }
}
