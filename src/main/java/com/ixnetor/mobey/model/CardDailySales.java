/*
 * Plain mutable holder for an int icon value plus total, count and payment method strings, filled
 * by the four-argument constructor or left null by the empty one.
 */
package com.ixnetor.mobey.model;

public class CardDailySales {


    public String mTotal;
    public String mCount;
    public int mIcon;
    public String mPaymentMethod;

    public CardDailySales(int icon, String total, String count, String paymentMethod) {
        this.mTotal = total;
        this.mCount = count;
        this.mIcon = icon;
        this.mPaymentMethod = paymentMethod;
    }

    public CardDailySales(){

    }

}
