package com.ixnetor.mobey.model;

/**
 * Holds amount and description strings plus the qTy Integer and sNo string, all private.
 */
public class Product {


    private String amount;
    private String description;


    private Integer qTy;
    private String sNo;
}
