/*
 * Pairs an integer key type with a package name string through plain accessors with no checks; the
 * two fields start as 0 and null.
 */
package com.ixritec.emvprocess.bean;

public class TransTPK {
    private int    KeyType;
    private String packageName;

    public int getKeyType() {
        return KeyType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setKeyType(int keyType) {
        KeyType = keyType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
