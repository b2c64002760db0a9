/*
 * Runnable that carries an untyped target and a kind. run casts target to
 * FragSettingConnectCardReader only when kind is 12.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragSettingConnectCardReader;

/** Shows the card reader settings with the reader connected (kind 12). */
public final class ReaderUiTask implements Runnable {
    public final Object target;
    public final int kind;

    public ReaderUiTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any other kind leaves run doing nothing.
        if (kind == 12) {
            FragSettingConnectCardReader.showConnectedState((FragSettingConnectCardReader) target);
        }
    }
}
