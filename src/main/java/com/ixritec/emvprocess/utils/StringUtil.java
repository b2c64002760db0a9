/*
 * Static string helpers: a null-or-empty test, an ASCII letters-and-digits check and hex
 * formatting of an int.
 */
package com.ixritec.emvprocess.utils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    public static boolean stringIsEmpty(String emptyStr) {
        return emptyStr == null || emptyStr.length() == 0;
    }

    /**
     * Verify the string is digits, letters, or a combination.
     * */
    public static boolean strISAN(String data){
        // Recompiled on every call; the + quantifier makes an empty string fail.
        Pattern pattern = Pattern.compile("^[0-9a-zA-Z]+$");
        Matcher matcher = pattern.matcher(data);

        if (matcher.matches()){
            return true;
        }
        else{
            return false;
        }
    }

    public static String intToHexString(int len) {
        // 255 gives "0xff"; negative values print as two's complement, so -1 gives "0xffffffff".
        return String.format(Locale.getDefault(), "0x%x", len);
    }
}
