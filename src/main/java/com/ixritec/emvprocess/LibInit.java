/*
 * Starts the library. It sets the log flag, pushes the system time to the device service, then
 * initializes the shared EMV core. It returns 0 or a code for the step that failed, and a failed
 * time push returns before the core is started.
 */
package com.ixritec.emvprocess;

import android.os.RemoteException;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.DataEncryptor;

/**
 * @Description EMV  kernel and system library initialization
 */
public class LibInit {
    public static int init(boolean isDebug) {
        Logger.isDebug = isDebug;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = sdf.format(new Date());
        // The formatted time starts with the four-digit year, so a clock earlier than 1970 stops
        // before any service call.
        int date = Integer.parseInt(time.substring(0, 4));
        if (date < 1970) {
            Logger.log("system time error");
            return 0x01010001;
        }
        int res;
        // failCode follows the step in progress, so a RemoteException reports whichever call
        // threw.
        int failCode = 0x01010002;
        try {
            // sync the device clock with the current system time
            res = DataEncryptor.service.setDateTime(time.getBytes("UTF-8"));
            if (res != 0) {
                Logger.log("setDateTime Failed result = " + res);
                return 0x01010002;
            }
            failCode = 0x01010003;
            res = SDKInstance.mEmvCore.init();
            if (res != 0) {
                Logger.log("EmvCore init failed result = " + res);
                return 0x01010003;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return failCode;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
