/*
 * Groups a PIN pad's regions: one whole-keyboard region plus lists of number-key and function-key
 * regions, stored and returned by reference without copying.
 */
package com.jaltedex.smartpos.pinpad;

import java.util.List;

/**
 * All three fields stay null until their setters run, so each getter returns null on an
 * unconfigured instance.
 */
public class PinpadRegion {
    private KeyRegion mKeyboardRegion; //PIN过程中点击任何按钮都会立即返回
    private List<KeyRegion> mNumKeyList; //数字键区域
    private List<KeyRegion> mFuncKeyList; //功能键（点击后立即返回）区域

    public List<KeyRegion> getFuncKeyList() {
        return mFuncKeyList;
    }

    public KeyRegion getKeyboardRegion() {
        return mKeyboardRegion;
    }

    public List<KeyRegion> getNumKeyList() {
        return mNumKeyList;
    }

    public void setFuncKeyList(List<KeyRegion> funcKeyList) {
        mFuncKeyList = funcKeyList;
    }

    public void setKeyboardRegion(KeyRegion keyboardRegion) {
        mKeyboardRegion = keyboardRegion;
    }

    public void setNumKeyList(List<KeyRegion> numKeyList) {
        mNumKeyList = numKeyList;
    }
}
