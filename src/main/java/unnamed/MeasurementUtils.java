/*
 * Utility helpers for codes, string building and status names. toCode maps indices 1 to 78 to
 * two-character codes, and codeIndexOf finds an index by looking up each value from allCodes in
 * toCode. statusName turns status numbers 1 to 6 into names. The remaining helpers build strings,
 * append a resolved logback column name and log a labelled flag.
 */
package unnamed;

import ch.qos.logback.classic.db.names.ColumnName;
import ch.qos.logback.classic.db.names.DBNameResolver;

public final class MeasurementUtils {
   /**
    * Case-insensitive linear search. For example, "0b" matches "0B" and returns 1, and "47"
    * matches nothing and returns 0.
    */
   public static int codeIndexOf(String code) {
      int[] kind = allCodes();
      int len = kind.length;

      for(int i = 0; i < len; ++i) {
         int value = kind[i];
         // An index from allCodes outside 1 to 78 would make toCode throw here, so the search only
         // works if allCodes stays within that range.
         if (toCode(value).equalsIgnoreCase(code)) {
            return value;
         }
      }

      // 0 is not a case in toCode, so it works as the no-match result.
      return 0;
   }

   /**
    * For example, ("v", 1, ".", 2) gives "v1.2".
    */
   public static String concat4(String literal, int number0, String number, int number1) {
      return (new StringBuilder(literal)).append(number0).append(number).append(number1).toString();
   }

   /**
    * Appends the resolver's name for the column and then the given text, in that order, to the
    * caller's builder.
    */
   public static void appendColumn(DBNameResolver resolver, ColumnName columns, StringBuilder builder, String column) {
      builder.append(resolver.getColumnName(columns));
      builder.append(column);
   }

   /**
    * Logs the text followed by "true" or "false".
    */
   public static void logFlag(String text, boolean boolValue) {
      DebugLog.logInfo((new StringBuilder(text)).append(boolValue).toString());
   }

   public static int[] allCodes() {
      return IntEnums.values(78);
   }

   /**
    * The codes are not contiguous: after 48, which maps to "46", index 49 maps to "48", index 70
    * maps to "69" and index 71 jumps to "90", and index 78 gives "99".
    */
   public static String toCode(int typeIndex) {
      switch (typeIndex) {
         case 1:
            return "0B";
         case 2:
            return "00";
         case 3:
            return "01";
         case 4:
            return "02";
         case 5:
            return "03";
         case 6:
            return "04";
         case 7:
            return "05";
         case 8:
            return "06";
         case 9:
            return "07";
         case 10:
            return "08";
         case 11:
            return "09";
         case 12:
            return "10";
         case 13:
            return "11";
         case 14:
            return "12";
         case 15:
            return "13";
         case 16:
            return "14";
         case 17:
            return "15";
         case 18:
            return "16";
         case 19:
            return "17";
         case 20:
            return "18";
         case 21:
            return "19";
         case 22:
            return "20";
         case 23:
            return "21";
         case 24:
            return "22";
         case 25:
            return "23";
         case 26:
            return "24";
         case 27:
            return "25";
         case 28:
            return "26";
         case 29:
            return "27";
         case 30:
            return "28";
         case 31:
            return "29";
         case 32:
            return "30";
         case 33:
            return "31";
         case 34:
            return "32";
         case 35:
            return "33";
         case 36:
            return "34";
         case 37:
            return "35";
         case 38:
            return "36";
         case 39:
            return "37";
         case 40:
            return "38";
         case 41:
            return "39";
         case 42:
            return "40";
         case 43:
            return "41";
         case 44:
            return "42";
         case 45:
            return "43";
         case 46:
            return "44";
         case 47:
            return "45";
         case 48:
            return "46";
         case 49:
            return "48";
         case 50:
            return "49";
         case 51:
            return "50";
         case 52:
            return "51";
         case 53:
            return "52";
         case 54:
            return "53";
         case 55:
            return "54";
         case 56:
            return "55";
         case 57:
            return "56";
         case 58:
            return "57";
         case 59:
            return "58";
         case 60:
            return "59";
         case 61:
            return "60";
         case 62:
            return "61";
         case 63:
            return "62";
         case 64:
            return "63";
         case 65:
            return "64";
         case 66:
            return "65";
         case 67:
            return "66";
         case 68:
            return "67";
         case 69:
            return "68";
         case 70:
            return "69";
         case 71:
            return "90";
         case 72:
            return "91";
         case 73:
            return "92";
         case 74:
            return "93";
         case 75:
            return "94";
         case 76:
            return "95";
         case 77:
            return "96";
         case 78:
            return "99";
         default:
            // Throwing null raises a NullPointerException for any index outside 1 to 78.
            throw null;
      }
   }

   /**
    * Any status other than 1 to 6, including 0 and negative values, returns the four-letter string
    * "null", not a null reference.
    */
   public static String statusName(int status) {
      if (status == 1) {
         return "SUCCESS";
      } else if (status == 2) {
         return "FAIL";
      } else if (status == 3) {
         return "LOWPOWER";
      } else if (status == 4) {
         return "PACKED_ERROR";
      } else if (status == 5) {
         return "AGAIN";
      } else {
         return status == 6 ? "USBRECONNECT" : "null";
      }
   }
}
