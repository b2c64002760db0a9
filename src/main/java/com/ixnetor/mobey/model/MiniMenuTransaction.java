package com.ixnetor.mobey.model;

/**
 * Records one product line of a menu sale: category, id, image, label, price, quantity and sales,
 * all kept as strings. Label, image, quantity and sales are read and replaced through final
 * accessors that store values unchanged.
 */
public class MiniMenuTransaction {
    private String category;
    private String productID;
    private String productImage;
    private String productLable;
    private String productPrice;

    /**
     * Quantity and sales are strings, so any arithmetic on them needs parsing by the caller.
     */
    private String quantity;
    private String sales;

    public final String getSales() {
        return this.sales;
    }

    public final String getProductImage() {
        return this.productImage;
    }

    public final String getProductLable() {
        return this.productLable;
    }

    public final String getQuantity() {
        return this.quantity;
    }

    public final void setSales(String sales) {
        this.sales = sales;
    }

    public final void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public final void setProductLable(String productLable) {
        this.productLable = productLable;
    }

    public final void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
