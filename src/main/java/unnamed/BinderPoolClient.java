/*
 * Binds to a service in a fixed package by intent action and blocks the caller until the
 * connection callback has fetched a key-manager interface from the pool binder. The callback
 * resolves the pool binder to a local object or a proxy and registers the death recipient. It then
 * asks the pool for the key-manager binder, stores the result and opens the latch that bind()
 * waits on. If the pool process dies, the recipient drops the pool and binds again. Both
 * interfaces are held in static fields, so every instance shares them.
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

public class BinderPoolClient {
    /**
     * Replaced on every connection, and left null when the pool hands back no key-manager binder.
     */
    public static IKeyManagerService keyManager;
    /**
     * A fresh latch with a count of one is made on each bind(), so a rebind waits for its own
     * callback.
     */
    public CountDownLatch connectedLatch;
    public Context context;
    public static BinderPool binderPool;

    public final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public final void binderDied() {
            // Unlinks from the dead binder before clearing it; the bind() that follows blocks this
            // thread until a new connection arrives.
            binderPool.asBinder().unlinkToDeath(BinderPoolClient.this.deathRecipient, 0);
            binderPool = null;
            bind();
        }
    };
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // use the local implementation if present, otherwise wrap the remote binder
            BinderPool pool = null;
            if (iBinder != null) {
                // A service in the same process yields its implementation directly, so no proxy is
                // wrapped around it.
                IInterface localInterface = iBinder.queryLocalInterface("jalrarix.sdk4.keymanager.IBinderPool");
                if (localInterface instanceof BinderPool) {
                    pool = (BinderPool) localInterface;
                } else {
                    pool = new BinderPool.BinderPoolStub.BinderPoolProxy(iBinder);
                }
            }
            binderPool = pool;
            try {
                binderPool.asBinder().linkToDeath(BinderPoolClient.this.deathRecipient, 0);
                BinderPool currentPool = binderPool;
                IBinder keyManagerBinder = null;
                if (currentPool != null) {
                    try {
                        // A RemoteException here is printed and leaves keyManager null, but the
                        // latch below is still counted down.
                        keyManagerBinder = currentPool.getBinderPool();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                IKeyManagerService service = null;
                if (keyManagerBinder != null) {
                    IInterface localInterface = keyManagerBinder.queryLocalInterface("jalrarix.sdk4.keymanager.IKeyManagerService");
                    service = localInterface instanceof IKeyManagerService
                            ? (IKeyManagerService) localInterface
                            : new IKeyManagerService.Stub.Proxy(keyManagerBinder);
                }
                keyManager = service;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Also reached after a failed lookup, so bind() stops waiting and callers must check
            // keyManager for null.
            BinderPoolClient.this.connectedLatch.countDown();
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
        }
    };

    public BinderPoolClient(Context context) {
        this.context = context;
        // Drops any pool that an earlier instance left in the shared field.
        binderPool = null;
        bind();
    }

    /**
     * Leaves context null, so bind() must not be called on an instance built this way.
     */
    public BinderPoolClient() {
    }

    /**
     * Synchronized, so a second caller waits until the first bind has finished waiting.
     */
    public final synchronized void bind() {
        this.connectedLatch = new CountDownLatch(1);
        Intent intent = new Intent("jalrarix.sdk4.keymanager.service.BinderPoolService");
        intent.setPackage("jalrarix.sdk4.keymanager");
        this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        try {
            this.connectedLatch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; bind() then returns without a connection.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }
}
