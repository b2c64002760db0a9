/*
 * Base for a fragment host tied to a FragmentActivity: it keeps the host as both activity and
 * context, along with a CallbackRegistry and a Handler, and leaves inflation, feature checks,
 * dumping and release to subclasses.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainer;

import java.io.PrintWriter;

public abstract class BaseActivityHelper<E> extends FragmentContainer {

    public final CallbackRegistry callbacks;
    public final Activity activity;
    public final Context context;
    public final Handler handler;

    public abstract FragmentActivity getHostActivity();

    public abstract LayoutInflater getLayoutInflater();

    public abstract boolean hasFeature(String namespace);

    public abstract void dump(PrintWriter writer, String[] array);

    public abstract void release();

    public BaseActivityHelper(FragmentActivity host) {
        super();
        this.callbacks = new CallbackRegistry();
        // new Handler() binds to the calling thread's Looper, so construction must run on a thread
        // that has one; a null host is then rejected with NullPointerException before context is
        // set.
        Handler handler = new Handler();
        this.activity = host;
        if(host==null)
        {
            throw new NullPointerException("context == null");
        }
        this.context=host;
        this.handler = handler;
    }
}
