// Stand-in for the terminal's device driver: there are no pending interrupt events.
package com.wise.posservice.posmanager.jnihelper;

/** Stand-in for the terminal's device driver: there are no pending interrupt events. */
public class Device {
    public static int getInterruptEvents(byte[] events, int[] lens) {
        lens[0] = 0;
        return -1;
    }
}
