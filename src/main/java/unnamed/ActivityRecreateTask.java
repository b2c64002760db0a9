/*
 * Stops an activity through a reflected method, passing its token, false and a reason label when
 * the reason-taking variant was found, and otherwise calling the older form that takes only the
 * token and false.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ActivityRecreateTask implements Runnable {
    public final Object activity;
    public final Object token;

    @Override
    public final void run() {
        try {
            Method method = RecreationHelper.stopWithReasonMethod;
            if (method != null) {
                method.invoke(this.activity, this.token, Boolean.FALSE, "AppCompat recreation");
            } else {
                RecreationHelper.stopMethod.invoke(this.activity, this.token, Boolean.FALSE);
            }
        } catch (RuntimeException e) {
            // Only a plain RuntimeException whose message starts with "Unable to stop" is
            // rethrown; its subclasses and every other failure, including errors raised by the
            // invoked method, are dropped.
            if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                throw e;
            }
        } catch (Throwable th) {
            // any other failure is ignored
        }
    }

    public ActivityRecreateTask(Object activity, Object token) {
        this.activity = activity;
        this.token = token;
    }
}
