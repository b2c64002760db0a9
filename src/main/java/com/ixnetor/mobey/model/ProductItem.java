package com.ixnetor.mobey.model;

/**
 * Pairs a product name with a price that is kept as a string.
 */
public class ProductItem {
    private String name;
    private String price;
}
