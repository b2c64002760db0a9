// Stand-in for the D70 terminal SDK's secure-processor update callback binder (outside SDK):
// SpUpdateService.StandIn reports through it.
package unnamed;

import android.os.Binder;

public class SpUpdateCallbackStub extends Binder {
    /** Progress text of the running update. */
    public void onTransmitRawCmdRet(String progress) {
    }

    public void onInfo(int info) {
    }

    public void onError(int error) {
    }
}
