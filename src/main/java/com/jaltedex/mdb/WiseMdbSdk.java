/*
 * Binds to the MDB service package and keeps its service manager proxy, which DeviceImpl and
 * TransProcessImpl read through getServiceManager to get their own proxies. initMdbSdk stores the
 * context and listener and starts the bind. The connection callback then registers a new Binder
 * and reports success, or 7102 for a null proxy, to the listener. On disconnect the proxy is
 * cleared and a rebind is started, and getServiceManager also starts a bind while the proxy is
 * null. The context and listener are static, so a later initMdbSdk call replaces them for all
 * users.
 */
package com.jaltedex.mdb;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.ixritec.mdb.aidl.IServiceManager;
import com.jaltedex.mdb.Impl.DeviceImpl;
import com.jaltedex.mdb.Impl.TransProcessImpl;
import com.jaltedex.mdb.device.MdbDevice;
import com.jaltedex.mdb.transaction.MdbTransProcess;

import java.util.List;

/**
 * A manager to handle hardware devices. All functional call should gone through
 * here to get an device.
 */
public class WiseMdbSdk {
    /**
     * Action for the bind intent, used together with the service package set in bindPosServer and
     * initMdbSdk.
     */
    private static final String USDK_SERVICE = "com.ixritec.mdb.ServiceManager";
    private static InitMdbSdkListener initMdbSdkListener;
    private static Context context;
    private static IServiceManager iServiceManager;

    private WiseMdbSdk() { }

    public static final class JalteDexSdkHolder {
        /**
         * Created when the holder class is first loaded, which happens on the first getInstance
         * call.
         */
        private static WiseMdbSdk sInstance = new WiseMdbSdk();
    }

    public static WiseMdbSdk getInstance() {
        return JalteDexSdkHolder.sInstance;
    }

    private static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            iServiceManager = IServiceManager.Stub.asInterface(service);
            try {
                if (iServiceManager == null) {
                    if (initMdbSdkListener != null) {
                         initMdbSdkListener.onInitPosFail(7102);
                     }
                } else {
                     // A fresh Binder is registered on each connection, including reconnects
                     // started by onServiceDisconnected. Registration comes before the success
                     // callback, so a RemoteException here means the listener hears nothing.
                     IBinder client = new Binder();
                     iServiceManager.register(null, client);
                    if (initMdbSdkListener != null) {
                         initMdbSdkListener.onInitPosSuccess();
                     }
                }
            } catch(RemoteException e){
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            iServiceManager = null;
            // Rebinds at once; bindPosServer does nothing if no context has been stored.
            bindPosServer();
        }
    };

    public static IServiceManager getServiceManager() {
        synchronized (WiseMdbSdk.class) {
            // This only starts the bind, and the connection arrives later through
            // onServiceConnected, so this call still returns null and the proxy shows up on a
            // later call.
            if (iServiceManager == null) {
                bindPosServer();
            }
            return iServiceManager;
        }
    }

    private static void bindPosServer() {
        // With no context from initMdbSdk there is nothing to bind with, so getServiceManager
        // keeps returning null.
        if (null == context) {
            return;
        }
        Intent intent = new Intent(USDK_SERVICE);
        intent.setPackage("com.ixritec.mdb.service");
        context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Turns an implicit service intent into an explicit one by naming the single matching
     * component; no match, or several matches, gives null.
     */
    private static Intent getExplicitIntent(Context context, Intent implicitIntent) {
        // 根据隐式意图，检索匹配到的服务组件
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolvedServices = pm.queryIntentServices(implicitIntent, 0);
        // 确保只有一个匹配的服务被找到
        if (resolvedServices == null || resolvedServices.size() != 1) {
            return null;
        }
        // 获取匹配服务的信息
        ResolveInfo serviceInfo =resolvedServices.get(0);
        ServiceInfo serviceInfo1 = serviceInfo.serviceInfo;
        String packageName = serviceInfo1.packageName;
        String className = serviceInfo1.name;
        ComponentName component = new ComponentName(packageName, className);
        // 创建显式Intent
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }


    /**
     * Get an instance of device which can be used to interact with hardwares.
     *
     * @return An instance of the device.
    */

    public MdbDevice getMdbDevice() {
        // Passes the context stored by initMdbSdk.
        return DeviceImpl.getInstance(context);
    }

    /**
     * Get an instance of Trans which can be used for trans
     *
     * @return An Trans instance.
     */
    public MdbTransProcess getMdbTransProcess() {
        return TransProcessImpl.getInstance();
    }

    public void initMdbSdk(Context context, InitMdbSdkListener initMdbSdkListener) {
        // These static fields are assigned through this, so the values are shared across calls and
        // used later by bindPosServer and getMdbDevice.
        this.context = context;
        this.initMdbSdkListener = initMdbSdkListener;
        if (context == null) {
            // When the context is null and a listener is given, the listener receives 7101 and no
            // bind is attempted.
            if (initMdbSdkListener != null ) {
                initMdbSdkListener.onInitPosFail(7101);
                return;
            }
        }

        Intent intent = new Intent(USDK_SERVICE);
        intent.setPackage("com.ixritec.mdb.service");
        context.getApplicationContext().bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE);
    }
}
