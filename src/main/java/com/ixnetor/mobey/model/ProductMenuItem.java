/*
 * Holds one product entry's labels, price and quantity as strings, and computes a line total from
 * the price and quantity.
 */
package com.ixnetor.mobey.model;

import java.math.BigDecimal;

import unnamed.SessionStore;
import unnamed.CurrencyUtil;

public class ProductMenuItem {
    private String addLable;
    private String amount;
    private String productLable;
    private String productPrice;
    private String quantity;
    private String removeLable;

    /**
     * Parses productPrice as a long and passes it, with the session's MOBEY_CURRENCY_CODE, to
     * CurrencyUtil.fromMinorUnits, then multiplies that BigDecimal by quantity. For example, a
     * quantity of "3" triples the converted price. A null or non-integer price throws
     * NumberFormatException from Long.valueOf, and a null or non-numeric quantity makes the
     * BigDecimal constructor throw.
     */
    public final BigDecimal getTotalPrice() {
        String currencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");

        BigDecimal total = CurrencyUtil.fromMinorUnits(Long.valueOf(this.productPrice), currencyCode)
                .multiply(new BigDecimal(this.quantity));

        return total;
    }

    public final String getProductLable() {
        return this.productLable;
    }

    public final String getProductPrice() {
        return this.productPrice;
    }

    public final String getQuantity() {
        return this.quantity;
    }

    public final void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
