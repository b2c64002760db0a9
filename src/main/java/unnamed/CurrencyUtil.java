/*
 * Converts money amounts between decimal values, display text and whole minor units, driven by a
 * static table giving each three-digit numeric currency code its number of fraction digits. A
 * second table maps those codes to alphabetic codes. The static initializer builds both tables,
 * the powers-of-ten array and one shared DecimalFormat once, and also fills a map from each
 * available Currency to one locale that uses it. Methods that scale or format by a code first look
 * up its digit count. All but formatAmount throw IllegalArgumentException when the code is absent,
 * while formatAmount scales by minus one place instead. The three methods that format or parse
 * text reconfigure the same shared formatter before each use.
 */
package unnamed;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;

public final class CurrencyUtil {

    // Lookup table for currency codes to digit placement
    public static final HashMap codeToDigits;

    // Maps numeric currency codes to alphabetic codes
    public static final HashMap numericToCode;

    // Powers of ten, indexed by exponent
    public static final long[] powersOfTen;

    // Shared DecimalFormat for parsing and formatting currencies
    public static final DecimalFormat formatter;

    // Locales of the available currencies, ordered by currency code
    public static final TreeMap currencyLocales;

    // Statically initialize hashmap of currency codes and digit placement
    static {
        // Keys are numeric codes held as three-character strings with leading zeros kept, so a
        // lookup of "36" misses the "036" entry; values are boxed Integers that the methods read
        // back by casting.
        codeToDigits = new HashMap();
        // Filled in step with codeToDigits, one put into each map per code, so every code that has
        // a digit count also has an alphabetic code here.
        numericToCode = new HashMap();
        // Exponents 0 to 4 exist, so formatMinorUnits works for codes whose digit count is at
        // most 4.
        powersOfTen = new long[]{1L, 10L, 100L, 1000L, 10000L};
        // Built with the default locale's pattern and symbols, so grouping and decimal separators
        // in formatted and parsed text follow that locale; formatGrouped, formatDecimal and
        // parseAmount each overwrite its grouping and fraction settings on every call, and those
        // settings stay on it afterwards.
        formatter = new DecimalFormat();
        // A code listed more than once, such as 978, 840 or 951, is stored again with the same
        // digit count and alphabetic code, so each map keeps a single entry per code. The digit
        // counts stored are 0, 2, 3 or 4, all of which index into powersOfTen.
        codeToDigits.put("971", 2);
        numericToCode.put("971", "AFN");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("008", 2);
        numericToCode.put("008", "ALL");
        codeToDigits.put("012", 2);
        numericToCode.put("012", "DZD");
        codeToDigits.put("840", 2);
        numericToCode.put("840", "USD");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("973", 2);
        numericToCode.put("973", "AOA");
        codeToDigits.put("951", 2);
        numericToCode.put("951", "XCD");
        codeToDigits.put("951", 2);
        numericToCode.put("951", "XCD");
        codeToDigits.put("032", 2);
        numericToCode.put("032", "ARS");
        codeToDigits.put("051", 2);
        numericToCode.put("051", "AMD");
        codeToDigits.put("533", 2);
        numericToCode.put("533", "AWG");
        codeToDigits.put("036", 2);
        numericToCode.put("036", "AUD");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("944", 2);
        numericToCode.put("944", "AZN");
        codeToDigits.put("044", 2);
        numericToCode.put("044", "BSD");
        // A three-digit code: formatMinorUnits(5, "048") writes "0.", then pads the remainder 5
        // with two zeros, giving "0.005".
        codeToDigits.put("048", 3);
        numericToCode.put("048", "BHD");
        codeToDigits.put("050", 2);
        numericToCode.put("050", "BDT");
        codeToDigits.put("052", 2);
        numericToCode.put("052", "BBD");
        codeToDigits.put("933", 2);
        numericToCode.put("933", "BYN");
        codeToDigits.put("974", 0);
        numericToCode.put("974", "BYR");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("084", 2);
        numericToCode.put("084", "BZD");
        codeToDigits.put("952", 0);
        numericToCode.put("952", "XOF");
        codeToDigits.put("060", 2);
        numericToCode.put("060", "BMD");
        codeToDigits.put("356", 2);
        numericToCode.put("356", "INR");
        codeToDigits.put("064", 2);
        numericToCode.put("064", "BTN");
        codeToDigits.put("068", 2);
        numericToCode.put("068", "BOB");
        codeToDigits.put("984", 2);
        numericToCode.put("984", "BOV");
        codeToDigits.put("840", 2);
        numericToCode.put("840", "USD");
        codeToDigits.put("977", 2);
        numericToCode.put("977", "BAM");
        codeToDigits.put("072", 2);
        numericToCode.put("072", "BWP");
        codeToDigits.put("578", 2);
        numericToCode.put("578", "NOK");
        codeToDigits.put("986", 2);
        numericToCode.put("986", "BRL");
        codeToDigits.put("840", 2);
        numericToCode.put("840", "USD");
        codeToDigits.put("096", 2);
        numericToCode.put("096", "BND");
        codeToDigits.put("975", 2);
        numericToCode.put("975", "BGN");
        codeToDigits.put("952", 0);
        numericToCode.put("952", "XOF");
        codeToDigits.put("108", 0);
        numericToCode.put("108", "BIF");
        codeToDigits.put("132", 2);
        numericToCode.put("132", "CVE");
        codeToDigits.put("116", 2);
        numericToCode.put("116", "KHR");
        codeToDigits.put("950", 0);
        numericToCode.put("950", "XAF");
        codeToDigits.put("124", 2);
        numericToCode.put("124", "CAD");
        codeToDigits.put("136", 2);
        numericToCode.put("136", "KYD");
        codeToDigits.put("950", 0);
        numericToCode.put("950", "XAF");
        codeToDigits.put("950", 0);
        numericToCode.put("950", "XAF");
        codeToDigits.put("152", 0);
        numericToCode.put("152", "CLP");
        // The only four-digit code, using the last slot of powersOfTen: formatMinorUnits(12345,
        // "990") gives 1 before the point and 2345 after it, "1.2345".
        codeToDigits.put("990", 4);
        numericToCode.put("990", "CLF");
        codeToDigits.put("156", 2);
        numericToCode.put("156", "CNY");
        codeToDigits.put("036", 2);
        numericToCode.put("036", "AUD");
        codeToDigits.put("036", 2);
        numericToCode.put("036", "AUD");
        codeToDigits.put("170", 2);
        numericToCode.put("170", "COP");
        codeToDigits.put("970", 2);
        numericToCode.put("970", "COU");
        codeToDigits.put("174", 0);
        numericToCode.put("174", "KMF");
        codeToDigits.put("976", 2);
        numericToCode.put("976", "CDF");
        codeToDigits.put("950", 0);
        numericToCode.put("950", "XAF");
        codeToDigits.put("554", 2);
        numericToCode.put("554", "NZD");
        codeToDigits.put("188", 2);
        numericToCode.put("188", "CRC");
        codeToDigits.put("952", 0);
        numericToCode.put("952", "XOF");
        codeToDigits.put("191", 2);
        numericToCode.put("191", "HRK");
        codeToDigits.put("192", 2);
        numericToCode.put("192", "CUP");
        codeToDigits.put("931", 2);
        numericToCode.put("931", "CUC");
        codeToDigits.put("532", 2);
        numericToCode.put("532", "ANG");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("203", 2);
        numericToCode.put("203", "CZK");
        codeToDigits.put("208", 2);
        numericToCode.put("208", "DKK");
        codeToDigits.put("262", 0);
        numericToCode.put("262", "DJF");
        codeToDigits.put("951", 2);
        numericToCode.put("951", "XCD");
        codeToDigits.put("214", 2);
        numericToCode.put("214", "DOP");
        codeToDigits.put("840", 2);
        numericToCode.put("840", "USD");
        codeToDigits.put("818", 2);
        numericToCode.put("818", "EGP");
        codeToDigits.put("222", 2);
        numericToCode.put("222", "SVC");
        codeToDigits.put("840", 2);
        numericToCode.put("840", "USD");
        codeToDigits.put("950", 0);
        numericToCode.put("950", "XAF");
        codeToDigits.put("232", 2);
        numericToCode.put("232", "ERN");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("230", 2);
        numericToCode.put("230", "ETB");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("238", 2);
        numericToCode.put("238", "FKP");
        codeToDigits.put("208", 2);
        numericToCode.put("208", "DKK");
        codeToDigits.put("242", 2);
        numericToCode.put("242", "FJD");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("953", 0);
        numericToCode.put("953", "XPF");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("950", 0);
        numericToCode.put("950", "XAF");
        codeToDigits.put("270", 2);
        numericToCode.put("270", "GMD");
        codeToDigits.put("981", 2);
        numericToCode.put("981", "GEL");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("936", 2);
        numericToCode.put("936", "GHS");
        codeToDigits.put("292", 2);
        numericToCode.put("292", "GIP");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("208", 2);
        numericToCode.put("208", "DKK");
        codeToDigits.put("951", 2);
        numericToCode.put("951", "XCD");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("840", 2);
        numericToCode.put("840", "USD");
        codeToDigits.put("320", 2);
        numericToCode.put("320", "GTQ");
        codeToDigits.put("826", 2);
        numericToCode.put("826", "GBP");
        codeToDigits.put("324", 0);
        numericToCode.put("324", "GNF");
        codeToDigits.put("952", 0);
        numericToCode.put("952", "XOF");
        codeToDigits.put("328", 2);
        numericToCode.put("328", "GYD");
        codeToDigits.put("332", 2);
        numericToCode.put("332", "HTG");
        codeToDigits.put("840", 2);
        numericToCode.put("840", "USD");
        codeToDigits.put("036", 2);
        numericToCode.put("036", "AUD");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("340", 2);
        numericToCode.put("340", "HNL");
        codeToDigits.put("344", 2);
        numericToCode.put("344", "HKD");
        codeToDigits.put("348", 2);
        numericToCode.put("348", "HUF");
        codeToDigits.put("352", 0);
        numericToCode.put("352", "ISK");
        codeToDigits.put("356", 2);
        numericToCode.put("356", "INR");
        codeToDigits.put("360", 2);
        numericToCode.put("360", "IDR");
        codeToDigits.put("364", 2);
        numericToCode.put("364", "IRR");
        codeToDigits.put("368", 3);
        numericToCode.put("368", "IQD");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("826", 2);
        numericToCode.put("826", "GBP");
        codeToDigits.put("376", 2);
        numericToCode.put("376", "ILS");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("388", 2);
        numericToCode.put("388", "JMD");
        codeToDigits.put("392", 0);
        numericToCode.put("392", "JPY");
        codeToDigits.put("826", 2);
        numericToCode.put("826", "GBP");
        codeToDigits.put("400", 3);
        numericToCode.put("400", "JOD");
        codeToDigits.put("398", 2);
        numericToCode.put("398", "KZT");
        codeToDigits.put("404", 2);
        numericToCode.put("404", "KES");
        codeToDigits.put("036", 2);
        numericToCode.put("036", "AUD");
        codeToDigits.put("408", 2);
        numericToCode.put("408", "KPW");
        codeToDigits.put("410", 0);
        numericToCode.put("410", "KRW");
        codeToDigits.put("414", 3);
        numericToCode.put("414", "KWD");
        codeToDigits.put("417", 2);
        numericToCode.put("417", "KGS");
        codeToDigits.put("418", 2);
        numericToCode.put("418", "LAK");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("422", 2);
        numericToCode.put("422", "LBP");
        codeToDigits.put("426", 2);
        numericToCode.put("426", "LSL");
        codeToDigits.put("710", 2);
        numericToCode.put("710", "ZAR");
        codeToDigits.put("430", 2);
        numericToCode.put("430", "LRD");
        codeToDigits.put("434", 3);
        numericToCode.put("434", "LYD");
        codeToDigits.put("756", 2);
        numericToCode.put("756", "CHF");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("446", 2);
        numericToCode.put("446", "MOP");
        codeToDigits.put("807", 2);
        numericToCode.put("807", "MKD");
        codeToDigits.put("969", 2);
        numericToCode.put("969", "MGA");
        codeToDigits.put("454", 2);
        numericToCode.put("454", "MWK");
        codeToDigits.put("458", 2);
        numericToCode.put("458", "MYR");
        codeToDigits.put("462", 2);
        numericToCode.put("462", "MVR");
        codeToDigits.put("952", 0);
        numericToCode.put("952", "XOF");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("840", 2);
        numericToCode.put("840", "USD");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("478", 2);
        numericToCode.put("478", "MRO");
        codeToDigits.put("480", 2);
        numericToCode.put("480", "MUR");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("484", 2);
        numericToCode.put("484", "MXN");
        codeToDigits.put("979", 2);
        numericToCode.put("979", "MXV");
        codeToDigits.put("840", 2);
        numericToCode.put("840", "USD");
        codeToDigits.put("498", 2);
        numericToCode.put("498", "MDL");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("496", 2);
        numericToCode.put("496", "MNT");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("951", 2);
        numericToCode.put("951", "XCD");
        codeToDigits.put("504", 2);
        numericToCode.put("504", "MAD");
        codeToDigits.put("943", 2);
        numericToCode.put("943", "MZN");
        codeToDigits.put("104", 2);
        numericToCode.put("104", "MMK");
        codeToDigits.put("516", 2);
        numericToCode.put("516", "NAD");
        codeToDigits.put("710", 2);
        numericToCode.put("710", "ZAR");
        codeToDigits.put("036", 2);
        numericToCode.put("036", "AUD");
        codeToDigits.put("524", 2);
        numericToCode.put("524", "NPR");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("953", 0);
        numericToCode.put("953", "XPF");
        codeToDigits.put("554", 2);
        numericToCode.put("554", "NZD");
        codeToDigits.put("558", 2);
        numericToCode.put("558", "NIO");
        codeToDigits.put("952", 0);
        numericToCode.put("952", "XOF");
        codeToDigits.put("566", 2);
        numericToCode.put("566", "NGN");
        codeToDigits.put("554", 2);
        numericToCode.put("554", "NZD");
        codeToDigits.put("036", 2);
        numericToCode.put("036", "AUD");
        codeToDigits.put("840", 2);
        numericToCode.put("840", "USD");
        codeToDigits.put("578", 2);
        numericToCode.put("578", "NOK");
        codeToDigits.put("512", 3);
        numericToCode.put("512", "OMR");
        codeToDigits.put("586", 2);
        numericToCode.put("586", "PKR");
        codeToDigits.put("840", 2);
        numericToCode.put("840", "USD");
        codeToDigits.put("590", 2);
        numericToCode.put("590", "PAB");
        codeToDigits.put("840", 2);
        numericToCode.put("840", "USD");
        codeToDigits.put("598", 2);
        numericToCode.put("598", "PGK");
        codeToDigits.put("600", 0);
        numericToCode.put("600", "PYG");
        codeToDigits.put("604", 2);
        numericToCode.put("604", "PEN");
        codeToDigits.put("608", 2);
        numericToCode.put("608", "PHP");
        codeToDigits.put("554", 2);
        numericToCode.put("554", "NZD");
        codeToDigits.put("985", 2);
        numericToCode.put("985", "PLN");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("840", 2);
        numericToCode.put("840", "USD");
        codeToDigits.put("634", 2);
        numericToCode.put("634", "QAR");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("946", 2);
        numericToCode.put("946", "RON");
        codeToDigits.put("643", 2);
        numericToCode.put("643", "RUB");
        codeToDigits.put("646", 0);
        numericToCode.put("646", "RWF");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("654", 2);
        numericToCode.put("654", "SHP");
        codeToDigits.put("951", 2);
        numericToCode.put("951", "XCD");
        codeToDigits.put("951", 2);
        numericToCode.put("951", "XCD");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("951", 2);
        numericToCode.put("951", "XCD");
        codeToDigits.put("882", 2);
        numericToCode.put("882", "WST");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("678", 2);
        numericToCode.put("678", "STD");
        codeToDigits.put("682", 2);
        numericToCode.put("682", "SAR");
        codeToDigits.put("952", 0);
        numericToCode.put("952", "XOF");
        codeToDigits.put("941", 2);
        numericToCode.put("941", "RSD");
        codeToDigits.put("690", 2);
        numericToCode.put("690", "SCR");
        codeToDigits.put("694", 2);
        numericToCode.put("694", "SLL");
        codeToDigits.put("702", 2);
        numericToCode.put("702", "SGD");
        codeToDigits.put("532", 2);
        numericToCode.put("532", "ANG");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("090", 2);
        numericToCode.put("090", "SBD");
        codeToDigits.put("706", 2);
        numericToCode.put("706", "SOS");
        codeToDigits.put("710", 2);
        numericToCode.put("710", "ZAR");
        codeToDigits.put("728", 2);
        numericToCode.put("728", "SSP");
        codeToDigits.put("978", 2);
        numericToCode.put("978", "EUR");
        codeToDigits.put("144", 2);
        numericToCode.put("144", "LKR");
        codeToDigits.put("938", 2);
        numericToCode.put("938", "SDG");
        codeToDigits.put("968", 2);
        numericToCode.put("968", "SRD");
        codeToDigits.put("578", 2);
        numericToCode.put("578", "NOK");
        codeToDigits.put("748", 2);
        numericToCode.put("748", "SZL");
        codeToDigits.put("752", 2);
        numericToCode.put("752", "SEK");
        codeToDigits.put("756", 2);
        numericToCode.put("756", "CHF");
        codeToDigits.put("947", 2);
        numericToCode.put("947", "CHE");
        codeToDigits.put("948", 2);
        numericToCode.put("948", "CHW");
        codeToDigits.put("760", 2);
        numericToCode.put("760", "SYP");
        codeToDigits.put("901", 2);
        numericToCode.put("901", "TWD");
        codeToDigits.put("972", 2);
        numericToCode.put("972", "TJS");
        codeToDigits.put("834", 2);
        numericToCode.put("834", "TZS");
        codeToDigits.put("764", 2);
        numericToCode.put("764", "THB");
        codeToDigits.put("840", 2);
        numericToCode.put("840", "USD");
        codeToDigits.put("952", 0);
        numericToCode.put("952", "XOF");
        codeToDigits.put("554", 2);
        numericToCode.put("554", "NZD");
        codeToDigits.put("776", 2);
        numericToCode.put("776", "TOP");
        codeToDigits.put("780", 2);
        numericToCode.put("780", "TTD");
        codeToDigits.put("788", 3);
        numericToCode.put("788", "TND");
        codeToDigits.put("949", 2);
        numericToCode.put("949", "TRY");
        codeToDigits.put("934", 2);
        numericToCode.put("934", "TMT");
        codeToDigits.put("840", 2);
        numericToCode.put("840", "USD");
        codeToDigits.put("036", 2);
        numericToCode.put("036", "AUD");
        codeToDigits.put("800", 0);
        numericToCode.put("800", "UGX");
        codeToDigits.put("980", 2);
        numericToCode.put("980", "UAH");
        codeToDigits.put("784", 2);
        numericToCode.put("784", "AED");
        codeToDigits.put("826", 2);
        numericToCode.put("826", "GBP");
        codeToDigits.put("840", 2);
        numericToCode.put("840", "USD");
        codeToDigits.put("840", 2);
        numericToCode.put("840", "USD");
        codeToDigits.put("997", 2);
        numericToCode.put("997", "USN");
        codeToDigits.put("858", 2);
        numericToCode.put("858", "UYU");
        codeToDigits.put("940", 0);
        numericToCode.put("940", "UYI");
        codeToDigits.put("860", 2);
        numericToCode.put("860", "UZS");
        codeToDigits.put("548", 0);
        numericToCode.put("548", "VUV");
        codeToDigits.put("937", 2);
        numericToCode.put("937", "VEF");
        codeToDigits.put("704", 0);
        numericToCode.put("704", "VND");
        codeToDigits.put("840", 2);
        numericToCode.put("840", "USD");
        codeToDigits.put("840", 2);
        numericToCode.put("840", "USD");
        codeToDigits.put("953", 0);
        numericToCode.put("953", "XPF");
        codeToDigits.put("504", 2);
        numericToCode.put("504", "MAD");
        codeToDigits.put("886", 2);
        numericToCode.put("886", "YER");
        codeToDigits.put("967", 2);
        numericToCode.put("967", "ZMW");
        codeToDigits.put("932", 2);
        numericToCode.put("932", "ZWL");
        // The "000" entry has two digits and maps to the string "000" itself, so
        // getAlphaCode("000") returns "000" and the conversion methods treat it like any two-digit
        // code.
        codeToDigits.put("000", 2);
        numericToCode.put("000", "000");
        // Orders Currency keys by their alphabetic code, so two Currency values with the same code
        // count as one key. A null key fails inside compare with a NullPointerException, which the
        // loop below catches.
        currencyLocales = new TreeMap(new Comparator() {
            @Override
            public final int compare(Object left, Object right) {
                Currency currency = (Currency) left;
                Currency other = (Currency) right;
                return currency.getCurrencyCode().compareTo(other.getCurrencyCode());
            }

        });
        // The order of getAvailableLocales is not fixed by the loop, and it decides which locale
        // each currency ends up with, since later puts replace earlier ones.
        Locale locales[] = Locale.getAvailableLocales();
        int i = locales.length;
        for (int j = 0; j < i; j++) {
            Locale locale = locales[j];
            try {
                // Currency.getInstance throws IllegalArgumentException for a locale with no
                // supported country, such as a language-only locale, and can return null for a
                // region without a currency; the put then fails in the comparator. Both cases land
                // in the empty catch, so that locale is simply skipped.
                Currency currency = Currency.getInstance(locale);
                // For a currency already present, put keeps the existing key and replaces the
                // locale, so each currency code maps to the last locale seen that uses it.
                currencyLocales.put(currency, locale);
            } catch (Exception e) {
            }
        }
    }

    // Scales the amount to minor units; a null code falls back to "458"
    public static String formatAmount(String code, double d) {
        // Only null is replaced here; an empty or unknown code goes on to the lookup and is
        // handled below.
        if (code == null) {
            code = "458";
        }
        // A code missing from the table gives -1, which makes scaleByPowerOfTen divide by ten:
        // 125.0 with an unknown code becomes 12.5 and the cast then gives 12. A zero-digit code
        // such as "392" leaves 12.5 unscaled and the cast gives 12.
        Integer digits = (Integer) codeToDigits.get(code);
        int digits1 = digits == null ? -1 : digits;
        // The amount is scaled exactly; the cast truncates toward zero and clamps to the int range.
        // With "840", 12.5 gives 1250, 19.99 gives 1999 and 12.509 also gives 1250.
        return MiscUtils.appendTwoStrings(new StringBuilder(),
                (int) BigDecimal.valueOf(d).scaleByPowerOfTen(digits1).doubleValue(), "");
    }

    /**
     * Renders a whole number of minor units as major units with exactly the code's digit count
     * after the point, using only long arithmetic, so no rounding takes place.
     */
    public static String formatMinorUnits(long amount, String currencyCode) {
        // A null code also lands in the throw, since the table holds no null key and get returns
        // null for it.
        Integer digits = (Integer) codeToDigits.get(currencyCode);
        if (digits == null) {
            throw new IllegalArgumentException(StringUtils.concat("Invalid currency code: ", currencyCode));
        }
        // Zero-digit codes print the amount unchanged, sign included, with no decimal point: 1500
        // in "392" gives "1500".
        if (digits == 0) {
            return String.valueOf(amount);
        }

        // digits is 2, 3 or 4 here for any table entry, so the index stays in range; for "840" the
        // multiplier is 100.
        final long multiplier = powersOfTen[digits];
        final StringBuilder sb = new StringBuilder();

        // The sign is written on its own because both the quotient and the remainder are printed
        // as absolute values. For -5 in "840" the quotient is 0, which has no sign, so without
        // this step the result would read "0.05" instead of "-0.05".
        if (amount < 0) {
            sb.append('-');
        }
        sb.append(Math.abs(amount / multiplier));
        sb.append('.');
        // Java's % keeps the dividend's sign, so abs is needed to get the fraction digits: -1234 %
        // 100 is -34, which is stored as 34.
        amount = Math.abs(amount % multiplier);

        // Pad with leading zeros until the remainder fits, then append it
        while (true) {
            // digits is lowered before each test, so the remainder is compared with 10, then 1 for
            // a two-digit code, and a '0' is written while it has fewer digits than places remain.
            // For 1207 in "840" the remainder is 7: 7 < 10 writes '0', then 7 < 1 fails and 7 is
            // appended, giving "12.07".
            --digits;
            // A zero remainder passes every test down to digits 0 and ends after writing the last
            // '0' without appending the remainder, so 1200 in "840" gives "12.00" rather than
            // "12.000".
            if (amount < powersOfTen[digits]) {
                sb.append('0');
                if (digits > 0) {
                    continue;
                }
            } else {
                sb.append(amount);
            }
            return sb.toString();
        }
    }

    /**
     * Formats a decimal amount for display with grouping, at least two and at most the code's
     * fraction digits.
     */
    public static String formatGrouped(BigDecimal amount, String currencyCode) {
        Integer codeDigits = (Integer) codeToDigits.get(currencyCode);
        if (codeDigits == null) {
            throw new IllegalArgumentException(StringUtils.concat("Invalid currency code: ", currencyCode));
        }
        // The settings below are written to the shared formatter itself, not to a copy, so they
        // persist after the call until the next formatting or parsing method sets them again.
        DecimalFormat decimalFormat = formatter;
        decimalFormat.setGroupingUsed(true);
        // The order matters: setting the maximum below the minimum also lowers the minimum. A
        // zero-digit code like "392" therefore ends with no fraction digits at all, a two-digit
        // code gets exactly two, and a three-digit code such as "048" shows two or three.
        decimalFormat.setMinimumFractionDigits(2);
        decimalFormat.setMaximumFractionDigits(codeDigits);
        // The BigDecimal is formatted directly with the formatter's default HALF_EVEN rounding.
        // With "840" and a locale that groups with commas, 1234.5 gives "1,234.50" and 0.125 gives
        // "0.12".
        return decimalFormat.format(amount);
    }

    /**
     * scaleByPowerOfTen only moves the decimal point, and longValue then drops any fraction,
     * truncating toward zero: 12.345 in "840" gives 1234 and -12.345 gives -1234. A value beyond
     * the long range keeps only its low-order 64 bits instead of throwing.
     */
    public static long toMinorUnits(BigDecimal amount, String currencyCode) {
        final Integer digits = (Integer) codeToDigits.get(currencyCode);
        if (digits == null) {
            throw new IllegalArgumentException(StringUtils.concat("Invalid currency code: ", currencyCode));
        }
        final BigDecimal scaledAmount = amount.scaleByPowerOfTen(digits);
        return scaledAmount.longValue();
    }

    /**
     * Uses the same formatter settings as formatGrouped, but converts the amount to double first,
     * so a value with more significant digits than a double can hold is rounded before it is
     * formatted.
     */
    public static String formatDecimal(BigDecimal amount, String currencyCode) {
        Integer digits = (Integer) codeToDigits.get(currencyCode);
        if (digits == null) {
            throw new IllegalArgumentException(StringUtils.concat("Invalid currency code: ", currencyCode));
        }
        DecimalFormat decimalFormat = formatter;
        decimalFormat.setGroupingUsed(true);
        decimalFormat.setMinimumFractionDigits(2);
        decimalFormat.setMaximumFractionDigits(digits);
        return decimalFormat.format(amount.doubleValue());
    }

    public static BigDecimal fromMinorUnits(long minorUnit, String currencyCode) {
        final Integer digits = (Integer) codeToDigits.get(currencyCode);
        if (digits == null) {
            throw new IllegalArgumentException(StringUtils.concat("Invalid currency code: ", currencyCode));
        }
        // valueOf(unscaled, scale) places the decimal point exactly, with no rounding, and gives
        // the result a scale equal to the code's digit count: 1234 in "840" gives 12.34, 1200
        // gives 12.00, and 7 in "048" gives 0.007.
        return BigDecimal.valueOf(minorUnit, digits);
    }

    /** The same for minor units held as decimal digits, as the host's AmtTxn carries them. */
    public static BigDecimal fromMinorUnits(String minorUnit, String currencyCode) {
        // Long.parseLong accepts only an optional sign followed by decimal digits, and it runs
        // before the code is checked, so an empty, null or fractional string throws
        // NumberFormatException even when the code is valid.
        return fromMinorUnits(Long.parseLong(minorUnit), currencyCode);
    }

    public static BigDecimal parseAmount(String amount, String currencyCode) {
        Integer codeDigits = (Integer) codeToDigits.get(currencyCode);
        if (codeDigits == null) {
            throw new IllegalArgumentException(StringUtils.concat("Invalid currency code: ", currencyCode));
        }
        // Applies the same grouping and fraction settings as formatGrouped to the shared formatter
        // before parsing.
        DecimalFormat decimalFormat = formatter;
        decimalFormat.setGroupingUsed(true);
        decimalFormat.setMinimumFractionDigits(2);
        decimalFormat.setMaximumFractionDigits(codeDigits);
        try {
            // DecimalFormat.parse reads from the start of the text and stops at the first
            // character it cannot use, so trailing text is ignored. The Number it returns passes
            // through double and BigDecimal.valueOf(double), so "12.50" comes back as 12.5 with
            // scale 1, not 12.50.
            return BigDecimal.valueOf(decimalFormat.parse(amount).doubleValue());
        } catch (Exception e) {
            e.getMessage();
            // Reached when parse throws, for example a ParseException for text with no number at
            // its start. The text is then read as whole minor units at the code's scale, so "1234"
            // read this way would be 12.34 for a two-digit code. If parseLong also fails, its
            // NumberFormatException reaches the caller.
            return BigDecimal.valueOf(Long.parseLong(amount), codeDigits);
        }
    }

    // The first digit gives the number of fraction digits at the end; the character before them is skipped
    public static float parseFloatAmount(String text) {
        // Worked example: for "212345", two fraction digits give fractionStart = 4, so "12" + "." + "45"
        // yields 12.45 and the '3' is skipped. A leading 0 drops the last character and yields a
        // whole number, and a non-digit first character throws NumberFormatException.
        int fractionDigits = Integer.parseInt(text.substring(0, 1));
        // The first digit's value counts back from the end, and the integer part is taken from
        // index 1 up to fractionStart - 1.
        int fractionStart = text.length() - fractionDigits;
        // When the text is too short for its fraction count, the substring bounds go negative or
        // cross and a StringIndexOutOfBoundsException is thrown: "2" gives a fractionStart of -1.
        // "3001234" gives an integer part of "00", skips the '1' and parses "00.234". The result
        // is a float, so long amounts are rounded to float precision.
        return Float.parseFloat(StringUtils.newBuilder(StringUtils.concat(text.substring(1, fractionStart - 1), ".")).append(text.substring(fractionStart)).toString());
    }

    public static String getAlphaCode(String numericCode) {
        // Returns null for a code not in the table; "840" gives "USD".
        return (String) numericToCode.get(numericCode);
    }

}
