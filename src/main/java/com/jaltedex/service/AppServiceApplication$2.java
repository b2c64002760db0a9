/*
 * Loops forever, polling GPIO for a pending interrupt and reading the event buffer when one is
 * signalled. The first byte of the buffer picks what happens next. Type 1 passes the remaining
 * bytes to postSystemMessage as tamper status and also sends them in a broadcast. Type 2 sends a
 * broadcast with no extras. Other types, and reads that return nonzero, are dropped and the loop
 * polls again.
 */
package com.jaltedex.service;

import android.content.Intent;
import android.os.Parcel;
import android.os.UserHandle;

import com.wise.posservice.posmanager.jnihelper.Device;
import com.wise.posservice.posmanager.jnihelper.Gpio;

public class AppServiceApplication$2 implements Runnable {

    private final AppServiceApplication application;

    public AppServiceApplication$2(AppServiceApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        // There is no break or return in the loop, so run never returns once it starts.
        while (true) {
            //有事件发生
            if(Gpio.getTemperOrEvent() ==0){
                byte[] interruptEvents = new byte[256];
                //事件长度
                int[] lens = new int[1];
                // Fills the 256-byte buffer and stores the number of valid bytes in lens[0]. Only
                // a return of 0 is acted on.
                int ret = Device.getInterruptEvents(interruptEvents, lens);
                if(ret==0){
                    if(interruptEvents[0]==1){
                        //去掉首字节的事件类型
                        byte[] tamperStatus = new byte[lens[0]-1];
                        System.arraycopy(interruptEvents, 1, tamperStatus, 0, lens[0]-1);
                        //获取到拆机状态
                        Intent i = new Intent();
                        i.setAction("com.weipass.SP_TAMPER");
                        i.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        i.addFlags(0x01000000);
                        i.putExtra("status", tamperStatus);
                        // The length is sent as its own extra, equal to the length of the status
                        // array.
                        i.putExtra("statusLen", lens[0]-1);
                        // This runs before the broadcast is sent and gets the same stripped bytes.
                        AppServiceApplication.postSystemMessage(true, tamperStatus);

                        // The UserHandle for the broadcast is read from a parcel that holds only
                        // -1. The parcel is rewound to position 0 so the constructor reads that
                        // value.
                        Parcel parcel = Parcel.obtain();
                        parcel.writeInt(-1);
                        parcel.setDataPosition(0);
                        AppServiceApplication.appContext.sendBroadcastAsUser(i, new UserHandle(parcel));
                    }else if(interruptEvents[0]==2){
                        // Unlike type 1, this broadcast carries no data from the event buffer.
                        Intent i = new Intent();
                        i.setAction("com.wpos.cardinfo.callback");
                        i.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        i.addFlags(0x01000000);
                        Parcel parcel = Parcel.obtain();
                        parcel.writeInt(-1);
                        parcel.setDataPosition(0);
                        AppServiceApplication.appContext.sendBroadcastAsUser(i, new UserHandle(parcel));
                    }
                }
            }
        }
    }
}
