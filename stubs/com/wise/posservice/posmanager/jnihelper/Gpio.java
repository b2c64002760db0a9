// Stand-in for the terminal's GPIO driver: no tamper or card event line is ever raised.
package com.wise.posservice.posmanager.jnihelper;

/** Stand-in for the terminal's GPIO driver: no tamper or card event line is ever raised. */
public class Gpio {
    public static int getTemperOrEvent() {
        return 1;
    }
}
