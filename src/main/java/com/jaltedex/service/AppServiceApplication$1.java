/*
 * Handles the binding to the device service. On connect it wraps the binder, registers a new local
 * Binder with the service and stores the service version in static fields of
 * AppServiceApplication. On disconnect it clears the proxy and asks for the service to be bound
 * again.
 */
package com.jaltedex.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import unnamed.IDeviceServiceManager;

public class AppServiceApplication$1 implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AppServiceApplication.cbinder = IDeviceServiceManager.Stub.asInterface(service);
        try{
            /*Service建立连接后，生成本地的Binder并交给服务端
             */
            if(AppServiceApplication.cbinder != null){
                Binder clientbinder = new Binder();
                AppServiceApplication.cbinder.registerClient(clientbinder);
                AppServiceApplication.deviceSvrVersion = AppServiceApplication.cbinder.getVersion();
            }
        } catch(RemoteException e){
            // A remote failure is only printed, so cbinder keeps the proxy stored above and
            // deviceSvrVersion may stay unset.
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared before rebinding, so code that reads cbinder sees null until onServiceConnected
        // runs again.
        AppServiceApplication.cbinder = null;
        AppServiceApplication.bindPosServer();
    }
}
