/*
 * Keeps process-wide session data in one static instance whose ConcurrentHashMap holds values
 * under fixed string keys. Typed getters read those keys and derive card brand, merchant address,
 * merchant ID, role and transaction-PIN flags, and setters write them back. The map rejects null
 * keys and values with NullPointerException. Static AmountState and LabelPair objects hold amount
 * figures and a pair of labels alongside it.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuItem;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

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
         * Restores the constructor defaults: zero amounts, type 1, disabled and a zero tax rate.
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
         * Stores each argument as given. base, fee and tax must be non-null, because the final
         * expression calls methods on base and passes fee and tax to BigDecimal.add, which throws
         * NullPointerException on null.
         */
        public final void set(int type, boolean enabled, BigDecimal base, BigDecimal fee, BigDecimal tax, double taxRate) {
            this.type = type;
            this.enabled = enabled;
            this.base = base;
            this.fee = fee;
            this.tax = tax;
            this.taxRate = taxRate;
            base.add(base.multiply(new BigDecimal(this.taxRate / 100.0d))).add(fee).add(tax);
        }
    }

    public static final class LabelPair {
        public String first = "";
        public String second = "";
    }

    /**
     * A stored non-empty value is returned as is. A stored empty string gives "MD" on a device
     * whose model is P5 in any letter case, and "" elsewhere. With no stored value, P5 gives "MD"
     * and other models give "VSMC".
     */
    public final String getCardBrand() {
        ConcurrentHashMap<String, Object> concurrentHashMap = values;
        if (concurrentHashMap.get("CardBrandPref") != null) {
            if (concurrentHashMap.get("CardBrandPref").toString().equalsIgnoreCase("")) {
                if (Build.MODEL.equalsIgnoreCase("P5")) {
                    return "MD";
                }
            }
            Object cardBrand = concurrentHashMap.get("CardBrandPref");
            // The key is read again here, so a concurrent remove between the two reads makes
            // requireNonNull throw.
            Objects.requireNonNull(cardBrand);
            return cardBrand.toString();
        }
        if (Build.MODEL.equalsIgnoreCase("P5")) {
            return "MD";
        }
        return "VSMC";
    }

    /**
     * Joins address, postcode, city and state; for example, MerAddr "A", MerZipCd "00450", MerCity
     * "C" and MerSte "S" give "A\n450, C, S". Missing or empty parts are skipped, so without
     * address and postcode a present city still starts the result with ", ".
     */
    public final String getMerchantAddress() {
        String merchantAddress;
        ConcurrentHashMap<String, Object> concurrentHashMap = values;
        if (concurrentHashMap == null) {
            merchantAddress = "";
        } else {
            Object address = concurrentHashMap.get("MerAddr");
            Object postcode = concurrentHashMap.get("MerZipCd");
            Object city = concurrentHashMap.get("MerCity");
            Object state = concurrentHashMap.get("MerSte");
            StringBuilder builder = new StringBuilder();
            if (address != null) {
                if (!TextUtils.isEmpty(address.toString())) {
                    builder.append(address.toString() + "\n");
                }
            }
            if (postcode != null) {
                if (!TextUtils.isEmpty(postcode.toString())) {
                    String postcodeText = postcode.toString();
                    // strip leading zeros from the postcode
                    int start = 0;
                    // start stays 0 when every character is '0', so a postcode such as "000" is kept
                    // unchanged.
                    for (int index = 0; index < postcodeText.length(); index++) {
                        if (postcodeText.charAt(index) != '0') {
                            start = index;
                            break;
                        }
                    }
                    // For "00450" the loop stops at index 2, so substring(2) leaves "450".
                    if (start > 0) {
                        postcodeText = postcodeText.substring(start);
                    }
                    builder.append(postcodeText);
                }
            }
            if (city != null) {
                if (!TextUtils.isEmpty(city.toString())) {
                    builder.append(", " + city);
                }
            }
            if (state != null) {
                if (!TextUtils.isEmpty(state.toString())) {
                    builder.append(", " + state);
                }
            }
            merchantAddress = builder.toString();
        }
        return merchantAddress;
    }

    public final String getMid() {
        ConcurrentHashMap<String, Object> concurrentHashMap = values;
        if (concurrentHashMap.get("MID") != null) {
            Object mid = concurrentHashMap.get("MID");
            Objects.requireNonNull(mid);
            return mid.toString();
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

    public final Boolean hasSetupTransactionPin() {
        ConcurrentHashMap<String, Object> concurrentHashMap = values;
        if (concurrentHashMap.get("HasSetupTransactionPin") != null) {
            // Only a stored object equal to the String "Y" counts as true. "y", "yes",
            // Boolean.TRUE and an absent key all give false.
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

    public final Object get(String key) {
        return values.get(key);
    }

    /**
     * Takes the value before the key, the reverse of the map's own put; a null value or null key
     * throws NullPointerException.
     */
    public final void put(Object value, String key) {
        values.put(key, value);
    }

    public final void remove(String key) {
        values.remove(key);
    }

    /**
     * Passing null throws NullPointerException from the map. An empty string instead makes
     * getCardBrand fall back to the model check.
     */
    public final void setCardBrand(String cardBrand) {
        values.put("CardBrandPref", cardBrand);
    }

    public final void setHasSetupTransactionPin(String hasSetup) {
        // A null argument is ignored and leaves any previous value in place, which also keeps the
        // map from throwing on null.
        if (hasSetup != null) {
            values.put("HasSetupTransactionPin", hasSetup);
        }
    }

    public final void setRequiredTransactionPin(String required) {
        if (required != null) {
            values.put("IS_REQUIRED_TRANSACTION_PIN", required);
        }
    }
}
