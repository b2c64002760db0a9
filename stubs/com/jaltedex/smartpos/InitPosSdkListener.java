// Stand-in for the SDK's start-up listener.
package com.jaltedex.smartpos;

/** Stand-in for the SDK's start-up listener. */
public interface InitPosSdkListener {
    void onInitPosSuccess();

    void onInitPosFail(int code);
}
