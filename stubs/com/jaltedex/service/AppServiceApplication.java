// Stand-in for the terminal service application of the SDK.
package com.jaltedex.service;

import android.content.Context;

import unnamed.IDeviceServiceManager;

/**
 * Stand-in for the terminal service application of the SDK. On a terminal it binds the device
 * service and watches tamper events; here no device service exists, so nothing is bound.
 */
public class AppServiceApplication {
    public static IDeviceServiceManager cbinder;
    public static String deviceSvrVersion;
    public static Context appContext;
    public static byte[] lastTamperStatus;

    public static void bindPosServer() {
    }

    public static void postSystemMessage(boolean tamper, byte[] status) {
        lastTamperStatus = tamper ? status : null;
    }
}
