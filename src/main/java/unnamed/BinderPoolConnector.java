/*
 * Binds to a remote binder-pool service and keeps two values in static fields shared by all
 * callers: the resulting IBinderPool and a BaseService built from its queried binder. bindService
 * blocks on a fresh latch until onServiceConnected has stored the pool, linked a death recipient
 * and counted the latch down. When the remote binder dies, the recipient clears the pool and binds
 * again.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.concurrent.CountDownLatch;

public class BinderPoolConnector {

    public CountDownLatch connectedLatch;
    public Context context;

    public static jalrarix.sdk4.base.BaseService sharedBinderPoolProxy;

    public static IBinderPool sharedBinderPool;

    public final BinderPoolConnection serviceConnection = new BinderPoolConnection();

    public final BinderDeathWatcher deathRecipient = new BinderDeathWatcher();

    private final class BinderPoolConnection implements ServiceConnection {

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            IBinderPool pool;
            if (service == null) {
                pool = null;
            } else {
                // A binder from the same process returns its local IBinderPool directly; otherwise
                // calls go through a Proxy that marshals them over the binder.
                IInterface localInterface = service.queryLocalInterface("jalrarix.sdk4.base.IBinderPool");
                if (localInterface instanceof IBinderPool) {
                    pool = (IBinderPool) localInterface;
                } else {
                    pool = new IBinderPool.Stub.Proxy(service);
                }
            }
            sharedBinderPool = pool;
            try {
                IBinder ibinder = pool.asBinder();
                ibinder.linkToDeath(deathRecipient, 0);
                sharedBinderPoolProxy = jalrarix.sdk4.base.BaseService.Stub.asBaseService(BinderPoolConnector.getBinder());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Counted down even after a RemoteException, so bindService does not stay blocked on
            // that failure, though sharedBinderPoolProxy may then be left unset.
            connectedLatch.countDown();
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }

    }

    private final class BinderDeathWatcher implements IBinder.DeathRecipient {
        @Override
        public final void binderDied() {
            sharedBinderPool.asBinder().unlinkToDeath(deathRecipient, 0);
            sharedBinderPool = null;
            bindService();
        }
    }

    /**
     * Double-checked under the class lock, so concurrent first callers wait on the lock instead of
     * each binding.
     */
    public static void ensureBound(Context context) {
        if (sharedBinderPool == null) {
            synchronized (BinderPoolConnector.class) {
                if (sharedBinderPool == null) {
                    new BinderPoolConnector(context);
                }
            }
        }
    }

    public BinderPoolConnector(Context context) {
        this.context = context;
        sharedBinderPool = null;
        bindService();
    }

    public BinderPoolConnector() {
    }

    /**
     * The latch is released only from onServiceConnected, which Android delivers on the main
     * thread. This method must therefore be called from another thread, or the wait never ends.
     */
    public final synchronized void bindService() {
        final Intent service = new Intent("jalrarix.sdk4.base.service.BinderPoolService");
        service.setPackage("jalrarix.sdk4.base");
        connectedLatch = new CountDownLatch(1);
        context.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);

        try {
            connectedLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    public static IBinder getBinder() {
        IBinder ibinder = null;
        if (sharedBinderPool != null) {
            try {
                ibinder = sharedBinderPool.queryBinder();
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
        return ibinder;
    }

}
