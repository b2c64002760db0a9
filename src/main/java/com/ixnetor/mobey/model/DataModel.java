/*
 * Mutable bean carrying three display strings: a date, a file count and a total size. Each string
 * is read and replaced through final accessors and stored exactly as given, so any formatting must
 * happen before the setter is called.
 */
package com.ixnetor.mobey.model;

public class DataModel {
    private boolean isSelected;
    private String txtDateToUpload;
    /**
     * The count is kept as text rather than a number, so callers pass the string they want shown.
     */
    private String txtTotalFileToUpload;
    private String txtTotalSizeToUpload;


    public final String getTxtDateToUpload() {
        return this.txtDateToUpload;
    }

    public final String getTxtTotalFileToUpload() {
        return this.txtTotalFileToUpload;
    }

    public final String getTxtTotalSizeToUpload() {
        return this.txtTotalSizeToUpload;
    }

    public final void setTxtDateToUpload(String txtDateToUpload) {
        this.txtDateToUpload = txtDateToUpload;
    }

    public final void setTxtTotalFileToUpload(String txtTotalFileToUpload) {
        this.txtTotalFileToUpload = txtTotalFileToUpload;
    }

    public final void setTxtTotalSizeToUpload(String txtTotalSizeToUpload) {
        this.txtTotalSizeToUpload = txtTotalSizeToUpload;
    }
}
