/*
 * Holds a date string and an Integer count, each set through a final setter; because the count is
 * an Integer, it stays null until it is set.
 */
package com.ixnetor.mobey.model;

public class ExchangeKeyBean {

    private String dateOfExchangeKey;
    private Integer numberOfExchangeKey;

    public final void setDateOfExchangeKey(String dateOfExchangeKey) {
        this.dateOfExchangeKey = dateOfExchangeKey;
    }

    public final void setNumberOfExchangeKey(Integer numberOfExchangeKey) {
        this.numberOfExchangeKey = numberOfExchangeKey;
    }
}
