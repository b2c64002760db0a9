/*
 * Holds one rectangular area as left, top, right and bottom edges plus a region type, fixed by the
 * constructor and readable only through getters.
 */
package com.jaltedex.smartpos.pinpad;

public class KeyRegion {
    private int mKeyRegionType;
    private int mLeft;
    private int mTop;
    private int mRight;
    private int mBottom;

    /**
     * Leaves every edge and the type at 0, and there are no setters to change them afterwards.
     */
    public KeyRegion() {

    }

    public KeyRegion(int left, int top, int right, int bottom, int keyRegionType) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        mKeyRegionType = keyRegionType;
    }

    public int getBottom() {
        return mBottom;
    }

    public int getKeyRegionType() {
        return mKeyRegionType;
    }

    public int getLeft() {
        return mLeft;
    }

    public int getRight() {
        return mRight;
    }

    public int getTop() {
        return mTop;
    }
}
