/*
 * Forwards a refresh request to the callbacks object held by the wrapped host helper.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

    public final class ActivityRefresher {

        public final BaseActivityHelper<?> host;

        public ActivityRefresher(FragmentActivity.a host) {
            this.host = host;
        }

        public void refresh() {
            host.callbacks.refresh();
        }
    }
