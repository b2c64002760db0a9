package unnamed;

import com.ixritec.emvprocess.LibInit;
import com.ixritec.emvprocess.SDKInstance;

/**
 * Starts the WPOS terminal on a worker thread: the SDK's helpers (SDKInstance.initSDK binds the
 * terminal's services and waits for them), then the kernel and the clock (LibInit.init). On
 * success the terminal is ready and the holder gets "0"; a failing stage gives an error with its
 * code in hex.
 */
public final class InitTerminalTask implements Runnable {
    public final EmvAidManager terminal;
    public final ApiResultHolder<String> resultHolder;

    public InitTerminalTask(EmvAidManager terminal, ApiResultHolder<String> resultHolder) {
        this.terminal = terminal;
        this.resultHolder = resultHolder;
    }

    @Override
    public void run() {
        try {
            SDKInstance.initSDK(terminal.context);
            terminal.attachKernel();
            int ret = LibInit.init(false);
            if (ret != 0) {
                terminal.logger.error("[{}] init terminal failed: 0x{}", "WPosAdapter", Integer.toHexString(ret));
                resultHolder.setError(new Throwable("init terminal failed: 0x" + Integer.toHexString(ret)));
                return;
            }
            terminal.ready = true;
            resultHolder.setResult("0");
        } catch (Exception e) {
            terminal.logger.error("[{}] init terminal failed: {}", "WPosAdapter", e.getMessage());
            resultHolder.setError(e);
        }
    }
}
