/*
 * Abstract base for a page adapter: subclasses supply the page count, create and destroy each
 * page's object inside a container, and tell whether a view belongs to an object; the rest default
 * to doing nothing or returning null.
 */
package unnamed;

import android.database.DataSetObservable;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    public final DataSetObservable observable = new DataSetObservable();

    public void b() {
    }

    public Parcelable saveState() {
        // Null means no state is saved by default.
        return null;
    }

    public abstract boolean isViewFromObject(final View view, final Object object);

    public CharSequence getPageTitle(final int pos) {
        return null;
    }

    public final void j() {
        synchronized (this) {
        }
    }

    public abstract Object instantiateItem(final ViewGroup container, final int position);

    public abstract void destroyItem(final ViewGroup container, final int position, final Object object);

    public void i(final Object object) {
    }

    public void k(final ViewGroup container) {
    }

    public void restoreState(final Parcelable state, final ClassLoader loader) {
    }

    public abstract int getCount();
}
