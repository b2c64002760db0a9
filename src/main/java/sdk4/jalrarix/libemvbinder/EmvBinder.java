/*
 * Connects to an EMV service's binder pool and keeps handles to the sub-service interfaces it
 * hands out. getInstance builds the singleton, whose constructor binds the pool service and blocks
 * on a latch until onServiceConnected stores the pool. queryBinder then asks the pool for an
 * IBinder by one of the BINDER_ codes. The interface handles are static and shared by every
 * instance. On each connection, only the handles that are already set are fetched again. When the
 * pool's process dies, the death recipient clears the pool and binds again.
 */
package sdk4.jalrarix.libemvbinder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.concurrent.CountDownLatch;

import unnamed.BinderPoolInterface;
import unnamed.EmvAppListInterface;
import unnamed.ExceptPanInterface;
import unnamed.ICAPKInterface;
import unnamed.ICAPKRevokeInterface;
import unnamed.IEmvParamInterface;
import unnamed.IPayPassPreProcInterInfoInterface;
import unnamed.IPayPassTermConfigInterface;

import jalrarix.sdk4.emv.IEmvCoreInterface;

public class EmvBinder {

    private static final String TAG = "EmvBinder";

    /**
     * Used to bind the pool service and, in getInstance, to unbind it when the instance is
     * replaced.
     */
    private Context mContext;

    private static EmvBinder mInstance = null;

    /**
     * Static, so a null here means no live connection for the whole process, and getInstance uses
     * that to decide whether to build a new instance.
     */
    private static BinderPoolInterface mBinderPool = null;

    /**
     * These handles are set outside this class's methods; a non-null value marks an interface as
     * in use, so onServiceConnected refreshes it after a reconnect.
     */
    protected static EmvAppListInterface mIEmvAppListInterface = null;

    protected static ICAPKInterface mICAPKInterface = null;

    protected static ICAPKRevokeInterface mICAPKRevokeInterface = null;

    protected static IEmvParamInterface mIEmvParamInterface = null;

    protected static ExceptPanInterface mIExceptPANInterface = null;

    protected static IEmvCoreInterface mIEmvCoreInterface = null;

    protected static IPayPassPreProcInterInfoInterface mIPayPassPreProcInterInfo = null;

    protected static  IPayPassTermConfigInterface payPassTermConfig = null;

    /**
     * A new latch is made for each bind attempt. onServiceConnected releases it, or getInstance
     * does when it discards this instance.
     */
    private CountDownLatch mCountDownLatch;
    /**
     * Set after each connection; onServiceDisconnected leaves it unchanged.
     */
    protected  boolean mBinderConnected = false;

    /**
     * Codes passed to queryBinder to pick which sub-service binder the pool returns.
     */
    public final static int BINDER_NONE = -1;
    public final static int BINDER_EMV_APP_LIST = 0;
    public final static int BINDER_CAPK = 1;
    public final static int BINDER_CAPK_REVOKE = 2;
    public final static int BINDER_EMV_PARAM = 3;
    public final static int BINDER_EXCEPT_PAN = 4;
    public final static int BINDER_CORE = 5;
    public final static int BINDER_MC_PREPROCINTERINFO = 7;
    public final static int BINDER_MC_TERMCONFIG = 8;


    private ServiceConnection mBinderPoolConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // Use the local interface when in the same process, otherwise wrap the binder in a proxy
            if (service == null) {
                mBinderPool = null;
            } else {
                IInterface iin = service.queryLocalInterface("jalrarix.sdk4.emv.IBinderPool");
                mBinderPool = iin instanceof BinderPoolInterface ? (BinderPoolInterface) iin : new BinderPoolInterface.Stub.Proxy(service);
            }
            try {
                // Registers mBinderPoolDeathRecipient so that binderDied can rebind when the
                // service process goes away.
                mBinderPool.asBinder().linkToDeath(mBinderPoolDeathRecipient, 0);

                // Only re-acquire interfaces that were in use before the reconnect
                if (mICAPKInterface != null) {
                    // queryBinder reads the pool just stored above. A null result drops the handle
                    // rather than keeping a proxy to a dead binder.
                    IBinder binder = queryBinder(BINDER_CAPK);
                    if (binder == null) {
                        mICAPKInterface = null;
                    } else {
                        IInterface iin = binder.queryLocalInterface("jalrarix.sdk4.emv.ICAPKInterface");
                        mICAPKInterface = iin instanceof ICAPKInterface ? (ICAPKInterface) iin : new ICAPKInterface.Stub.Proxy(binder);
                    }
                }

                if (mICAPKRevokeInterface != null) {
                    IBinder binder = queryBinder(BINDER_CAPK_REVOKE);
                    if (binder == null) {
                        mICAPKRevokeInterface = null;
                    } else {
                        IInterface iin = binder.queryLocalInterface("jalrarix.sdk4.emv.ICAPKRevokeInterface");
                        mICAPKRevokeInterface = iin instanceof ICAPKRevokeInterface ? (ICAPKRevokeInterface) iin : new ICAPKRevokeInterface.Stub.Proxy(binder);
                    }
                }

                if (mIEmvAppListInterface != null) {
                    IBinder binder = queryBinder(BINDER_EMV_APP_LIST);
                    if (binder == null) {
                        mIEmvAppListInterface = null;
                    } else {
                        IInterface iin = binder.queryLocalInterface("jalrarix.sdk4.emv.IEmvAppListInterface");
                        mIEmvAppListInterface = iin instanceof EmvAppListInterface ? (EmvAppListInterface) iin : new EmvAppListInterface.Stub.Proxy(binder);
                    }
                }

                if (mIEmvCoreInterface != null) {
                    IBinder binder = queryBinder(BINDER_CORE);
                    if (binder == null) {
                        mIEmvCoreInterface = null;
                    } else {
                        IInterface iin = binder.queryLocalInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
                        mIEmvCoreInterface = iin instanceof IEmvCoreInterface ? (IEmvCoreInterface) iin : new IEmvCoreInterface.Stub.Proxy(binder);
                    }
                }

                if (mIEmvParamInterface != null) {
                    IBinder binder = queryBinder(BINDER_EMV_PARAM);
                    if (binder == null) {
                        mIEmvParamInterface = null;
                    } else {
                        IInterface iin = binder.queryLocalInterface("jalrarix.sdk4.emv.IEmvParamInterface");
                        mIEmvParamInterface = iin instanceof IEmvParamInterface ? (IEmvParamInterface) iin : new IEmvParamInterface.Stub.Proxy(binder);
                    }
                }

                if (mIExceptPANInterface != null) {
                    IBinder binder = queryBinder(BINDER_EXCEPT_PAN);
                    if (binder == null) {
                        mIExceptPANInterface = null;
                    } else {
                        IInterface iin = binder.queryLocalInterface("jalrarix.sdk4.emv.IExceptPANInterface");
                        mIExceptPANInterface = iin instanceof ExceptPanInterface ? (ExceptPanInterface) iin : new ExceptPanInterface.Stub.Proxy(binder);
                    }
                }

                if (mIPayPassPreProcInterInfo != null) {
                    IBinder binder = queryBinder(BINDER_MC_PREPROCINTERINFO);
                    if (binder == null) {
                        mIPayPassPreProcInterInfo = null;
                    } else {
                        IInterface iin = binder.queryLocalInterface("jalrarix.sdk4.emv.IPayPassPreProcInterInfoInterface");
                        mIPayPassPreProcInterInfo = iin instanceof IPayPassPreProcInterInfoInterface ? (IPayPassPreProcInterInfoInterface) iin : new IPayPassPreProcInterInfoInterface.Stub.Proxy(binder);
                    }
                }

                if (payPassTermConfig != null) {
                    IBinder binder = queryBinder(BINDER_MC_TERMCONFIG);
                    if (binder == null) {
                        payPassTermConfig = null;
                    } else {
                        IInterface iin = binder.queryLocalInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
                        payPassTermConfig = iin instanceof IPayPassTermConfigInterface ? (IPayPassTermConfigInterface) iin : new IPayPassTermConfigInterface.Stub.Proxy(binder);
                    }
                }

            } catch (RemoteException e) {
                // A RemoteException skips the refreshes that have not run yet, but control still
                // reaches the latch release below.
                e.printStackTrace();
            }

            // Releases the thread waiting in connectBinderPoolService. Without this, the
            // constructor or binderDied would wait forever.
            mCountDownLatch.countDown();
            mBinderConnected = true;
        }
    };

    private IBinder.DeathRecipient mBinderPoolDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Removes the link from the dead binder and clears the pool, so queryBinder returns
            // null until the new connection arrives.
            mBinderPool.asBinder().unlinkToDeath(mBinderPoolDeathRecipient, 0);
            mBinderPool = null;
            // binderDied waits here, inside connectBinderPoolService, until onServiceConnected
            // runs for the new binding.
            connectBinderPoolService();
        }
    };

    /**
     * Private, so instances that connect are made only through getInstance. The constructor
     * returns only after the first connection has arrived or the bind attempt has failed.
     */
    private EmvBinder(Context context) {
        mContext = context;
        mBinderPool = null;
        connectBinderPoolService();
    }

    /**
     * Builds an instance with no context and no connection of its own. Only the static handles,
     * and queryBinder through a pool another instance has stored, are of use from it.
     */
    public EmvBinder() {
    }

    /**
     * Synchronized on the instance, so the constructor and binderDied never run two bind attempts
     * on the same instance at once.
     */
    private synchronized void connectBinderPoolService() {
        mCountDownLatch = new CountDownLatch(1);
        Intent intent = new Intent("jalrarix.sdk4.emv.service.BinderPoolService");
        intent.setPackage("jalrarix.sdk4.emv");
        // If bindService returns false, the method returns without waiting and mBinderPool stays
        // null. The next getInstance call then builds a fresh instance.
        if (!mContext.bindService(intent, mBinderPoolConnection, Context.BIND_AUTO_CREATE)) {
            return;
        }
        try {
            mCountDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that await cleared, so callers can still see the
            // interrupt.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Double-checked on mBinderPool rather than mInstance. For example, if the first bind fails,
     * mInstance is set but the pool is null, so the next call replaces the instance and binds
     * again.
     */
    public static EmvBinder getInstance(Context context) {
        if (mBinderPool == null) {
            synchronized (EmvBinder.class) {
                if (mBinderPool == null) {
                    if (mInstance != null) {
                        // Unbinds the old instance and releases its latch, so any thread still
                        // waiting in the old instance's connectBinderPoolService returns.
                        mInstance.mContext.unbindService(mInstance.mBinderPoolConnection);
                        mInstance.mCountDownLatch.countDown();
                    }
                    mInstance = new EmvBinder(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns null when no pool is connected or when the remote call throws, so callers must check
     * the result.
     */
    public IBinder queryBinder(int binderCode) {
        IBinder binder = null;
        if (mBinderPool != null) {
            try {
                binder = mBinderPool.queryBinder(binderCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return binder;
    }
}
