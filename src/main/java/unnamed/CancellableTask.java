/*
 * Holds three unrelated roles in one class, chosen by constructor: a run-once task whose
 * AtomicInteger state goes from 0 to 1 through tryStart, then to 2 through complete or to 3
 * through cancel; a per-Context cache of menu and submenu wrappers; and a holder of an
 * unmodifiable algorithm set. Each method casts the fields to whatever its matching constructor
 * stored, so a method only works on an object built by that constructor.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class CancellableTask {
    public final Object owner;
    public Object state;
    public Object wrappedItems;

    public CancellableTask(Context context) {
        this.owner = context;
    }

    public final void cancel() {
        // getAndSet records cancellation in every state, but onCancel and release run only when
        // the previous state was 1 (started).
        if (((AtomicInteger) this.state).getAndSet(3) == 1) {
            onCancel();
            ((ConnectionHolder) this.owner).release();
        }
    }

    public final MenuItem wrapMenuItem(MenuItem item) {
        if (item instanceof zz1) {
            zz1 supportItem = (zz1) item;
            if (this.wrappedItems == null) {
                this.wrappedItems = new fw1<>();
            }
            // Wrappers are cached per original item, so repeated calls return the same wrapper
            // object; items of other types come back unwrapped.
            MenuItem wrapper = (MenuItem) ((fw1) this.wrappedItems).getOrDefault(supportItem, null);
            if (wrapper == null) {
                wrapper = new wu0((Context) this.owner, supportItem);
                ((fw1) this.wrappedItems).put(supportItem, wrapper);
            }
            return wrapper;
        }
        return item;
    }

    public final SubMenu wrapSubMenu(SubMenu menu) {
        if (menu instanceof a02) {
            a02 supportMenu = (a02) menu;
            if (this.state == null) {
                this.state = new fw1<>();
            }
            SubMenu wrapper = (SubMenu) ((fw1) this.state).getOrDefault(supportMenu, null);
            if (wrapper == null) {
                wrapper = new iz1((Context) this.owner, supportMenu);
                ((fw1) this.state).put(supportMenu, wrapper);
            }
            return wrapper;
        }
        return menu;
    }

    public CancellableTask(Set set, Set set2) {
        this.state = new ml0();
        // Only the first set is checked; set2 is stored as given, including null.
        if (set == null) {
            throw new IllegalArgumentException("The supported JWE algorithm set must not be null");
        }
        this.owner = Collections.unmodifiableSet(set);
        this.wrappedItems = set2;
    }

    public final boolean isCancelled() {
        return ((AtomicInteger) this.state).get() == 3;
    }

    public final boolean isDone() {
        int i = ((AtomicInteger) this.state).get();
        return i == 2 || i == 3;
    }

    public CancellableTask(ConnectionHolder aVar) {
        this.state = new AtomicInteger(0);
        this.owner = aVar;
        // The value acquired here is kept in wrappedItems; complete, a failed tryStart and
        // cancelling a started task call release on the holder.
        this.wrappedItems = aVar.acquire();
    }

    public boolean complete() {
        // Only a started task (state 1) can complete; a second call, or one after cancel, returns
        // false without releasing.
        if (!((AtomicInteger) this.state).compareAndSet(1, 2)) {
            return false;
        }
        ((ConnectionHolder) this.owner).release();
        return true;
    }

    public final void requestCancel() {
        cancel();
    }

    public final boolean tryStart() {
        // If the 0-to-1 switch fails, for example after cancel set the state to 3, the holder is
        // released and false is returned.
        if (((AtomicInteger) this.state).compareAndSet(0, 1)) {
            return true;
        }
        ((ConnectionHolder) this.owner).release();
        return false;
    }

    public void onCancel() {
    }
}
