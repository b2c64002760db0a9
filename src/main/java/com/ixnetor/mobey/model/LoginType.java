/*
 * Lists the two login modes, BIO and PWD.
 */
package com.ixnetor.mobey.model;

public enum LoginType {
    BIO,
    PWD;

    private LoginType() {
    }
}
