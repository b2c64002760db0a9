package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuItem;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds session state for the whole process through INSTANCE, AMOUNTS and LABELS. Because values
 * is a ConcurrentHashMap, it cannot store a null key or a null value, and putting either throws
 * NullPointerException.
 */
public final class SessionStore {
    public static final SessionStore INSTANCE = new SessionStore();
    public static final AmountState AMOUNTS = new AmountState();
    public static final LabelPair LABELS = new LabelPair();
    public List<CvmLimit> cvmLimits;
    public List<MiniMenuItem> menuItems;
    public String merchantId;
    public boolean initialized = false;
    public final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public static final class AmountState {
        public BigDecimal fee;
        public BigDecimal tax = new BigDecimal(0);
        public BigDecimal base;
        public double taxRate;
        public boolean enabled;
        public int type = 1;

        public AmountState() {
            new BigDecimal(0);
            this.fee = new BigDecimal(0);
            this.base = new BigDecimal(0);
        }

        /**
         * Puts every field back to the constructor's state: all three amounts are zero, type is 1,
         * enabled is false and taxRate is 0.
         */
        public final void reset() {
            new BigDecimal(0);
            this.tax = new BigDecimal(0);
            this.fee = new BigDecimal(0);
            this.base = new BigDecimal(0);
            this.type = 1;
            this.enabled = false;
            this.taxRate = 0.0d;
        }

        /**
         * The arguments go, in order, to type, enabled, base, fee, tax and taxRate, and the
         * amounts are stored without copying.
         */
        public final void set(int i, boolean z, BigDecimal bigDecimal, BigDecimal bigDecimal2, BigDecimal bigDecimal3, double d) {
            this.type = i;
            this.enabled = z;
            this.base = bigDecimal;
            this.fee = bigDecimal2;
            this.tax = bigDecimal3;
            this.taxRate = d;
            bigDecimal.add(bigDecimal.multiply(new BigDecimal(this.taxRate / 100.0d))).add(bigDecimal2).add(bigDecimal3);
        }
    }

    public static final class LabelPair {
        public String first = "";
        public String second = "";
    }

    /**
     * When CardBrandPref is absent, this returns "MD" if the device model is "P5" (in any case)
     * and "VSMC" otherwise. When it is present and empty, it returns "MD" on "P5" and the empty
     * string everywhere else.
     */
    public final String getCardBrand() {
        ConcurrentHashMap<String, Object> concurrentHashMap = values;
        if (concurrentHashMap.get("CardBrandPref") != null) {
            if (concurrentHashMap.get("CardBrandPref").toString().equalsIgnoreCase("")) {
                String str = Build.MODEL;
                if (str.equalsIgnoreCase("P5")) {
                    return "MD";
                }
            }
            Object obj = concurrentHashMap.get("CardBrandPref");
            Objects.requireNonNull(obj);
            return obj.toString();
        }
        String str2 = Build.MODEL;
        if (str2.equalsIgnoreCase("P5")) {
            return "MD";
        }
        return "VSMC";
    }

    /**
     * Builds "address\npostcode, city, state" and skips each part that is missing or empty. For
     * example, address "1 Main St", postcode "00123" and city "Town" give "1 Main St\n123, Town".
     * If the postcode is missing, the text after the newline starts with ", ".
     */
    public final String getMerchantAddress() {
        String sb;
        ConcurrentHashMap<String, Object> concurrentHashMap = values;
        if (concurrentHashMap == null) {
            sb = "";
        } else {
            Object obj = concurrentHashMap.get("MerAddr");
            Object obj2 = concurrentHashMap.get("MerZipCd");
            Object obj3 = concurrentHashMap.get("MerCity");
            Object obj4 = concurrentHashMap.get("MerSte");
            StringBuilder sb2 = new StringBuilder();
            if (obj != null) {
                if (!TextUtils.isEmpty(obj.toString())) {
                    sb2.append(obj.toString() + "\n");
                }
            }
            if (obj2 != null) {
                if (!TextUtils.isEmpty(obj2.toString())) {
                    String obj5 = obj2.toString();
                    // strip leading zeros from the postcode
                    int i = 0;
                    // i stays 0 when every character is '0', so a postcode such as "000" is kept
                    // unchanged.
                    for (int i2 = 0; i2 < obj5.length(); i2++) {
                        if (obj5.charAt(i2) != '0') {
                            i = i2;
                            break;
                        }
                    }
                    if (i > 0) {
                        obj5 = obj5.substring(i);
                    }
                    sb2.append(obj5);
                }
            }
            if (obj3 != null) {
                if (!TextUtils.isEmpty(obj3.toString())) {
                    sb2.append(", " + obj3);
                }
            }
            if (obj4 != null) {
                if (!TextUtils.isEmpty(obj4.toString())) {
                    sb2.append(", " + obj4);
                }
            }
            sb = sb2.toString();
        }
        return sb;
    }

    /**
     * Returns null, not an empty string, when MID is absent.
     */
    public final String getMid() {
        ConcurrentHashMap<String, Object> concurrentHashMap = values;
        if (concurrentHashMap.get("MID") != null) {
            Object obj = concurrentHashMap.get("MID");
            Objects.requireNonNull(obj);
            return obj.toString();
        }
        return null;
    }

    public final String getRole() {
        ConcurrentHashMap<String, Object> concurrentHashMap = values;
        if (concurrentHashMap.get("Role") != null) {
            return concurrentHashMap.get("Role").toString();
        }
        return null;
    }

    /**
     * Returns true only when the stored object equals the String "Y", and the match is
     * case-sensitive. Returns FALSE when the key is absent.
     */
    public final Boolean hasSetupTransactionPin() {
        ConcurrentHashMap<String, Object> concurrentHashMap = values;
        if (concurrentHashMap.get("HasSetupTransactionPin") != null) {
            return Boolean.valueOf(concurrentHashMap.get("HasSetupTransactionPin").equals("Y"));
        }
        return Boolean.FALSE;
    }

    public final Boolean isRequiredTransactionPin() {
        ConcurrentHashMap<String, Object> concurrentHashMap = values;
        if (concurrentHashMap.get("IS_REQUIRED_TRANSACTION_PIN") != null) {
            return Boolean.valueOf(concurrentHashMap.get("IS_REQUIRED_TRANSACTION_PIN").equals("Y"));
        }
        return Boolean.FALSE;
    }

    public final Object get(String str) {
        return values.get(str);
    }

    /**
     * The value comes first and the key second, which is the reverse of the map's put order.
     */
    public final void put(Object obj, String str) {
        values.put(str, obj);
    }

    public final void remove(String str) {
        values.remove(str);
    }

    public final void setCardBrand(String str) {
        values.put("CardBrandPref", str);
    }

    /**
     * A null argument leaves the previous value in place; it does not clear it.
     */
    public final void setHasSetupTransactionPin(String str) {
        if (str != null) {
            values.put("HasSetupTransactionPin", str);
        }
    }

    public final void setRequiredTransactionPin(String str) {
        if (str != null) {
            values.put("IS_REQUIRED_TRANSACTION_PIN", str);
        }
    }
}
