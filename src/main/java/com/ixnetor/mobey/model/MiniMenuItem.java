package com.ixnetor.mobey.model;

/**
 * Describes one menu product: id, name, description, image, price and an active string, plus an
 * availability flag and an int quantity.
 */
public class MiniMenuItem {

    private String isActive;
    private boolean isAvailable;
    private String prodID;
    private String productDescription;
    private String productImage;
    private String productName;

    private int quantity;

    private String productPrice;
}
