/*
 * Starts the card terminal's SDK and reports the outcome through an ApiResultHolder. run() stores
 * the SDK instance on the handler and begins init with a listener. The listener either rejects
 * with the failure code, or pulls the device services into static fields, sets the clock and
 * identifiers, marks the handler started and resolves with "0".
 */
package unnamed;

import com.jaltedex.smartpos.InitPosSdkListener;
import com.jaltedex.smartpos.JalteDexSdk;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TerminalInitTask implements Runnable {
  public final ApiResultHolder callback;
  
  public final EmvTransactionHandler terminal;
  
  public TerminalInitTask(EmvTransactionHandler terminal, ApiResultHolder callback) {
    this.terminal = terminal;
    this.callback = callback;
  }
  
  public final void run() {
    this.terminal.sdk = JalteDexSdk.getInstance();
    this.terminal.sdk.initPosSdk(this.terminal.context, new InitPosSdkListener() {
          // Logs and rejects callback with the failure code.
          public final void onInitPosFail(int code) {
            TerminalInitTask.this.terminal.logger.info("===== initTerminal() RemoteException =====");
            TerminalInitTask.this.callback.reject(new Exception("initPosSdk failed with code " + code));
          }
          
          public final void onInitPosSuccess() {
            try {
              // These five fields are static, so every EmvTransactionHandler shares them, and each
              // successful init replaces them.
              EmvTransactionHandler.keyManager = JalteDexSdk.getInstance().getKeyManager();
              EmvTransactionHandler.transProcess = JalteDexSdk.getInstance().getTransProcess();
              EmvTransactionHandler.cardReader = JalteDexSdk.getInstance().getCardReader();
              EmvTransactionHandler.pinpad = JalteDexSdk.getInstance().getPinpad();
              EmvTransactionHandler.device = JalteDexSdk.getInstance().getDevice();
              // Local time as 14 digits running from year to seconds with a 24-hour clock; a new
              // SimpleDateFormat is made on each call.
              String currentDateTime = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
              EmvTransactionHandler.device.setDateTime(currentDateTime);
              EmvTransactionHandler.transProcess.setParamSetIdentifier("KPOS_P5L");
              EmvTransactionHandler.keyManager.setKeySetIdentifier("Finexus_Key");
              // Set only after the identifiers are applied, so it is not set if a step
              // throws and callback is rejected.
              TerminalInitTask.this.terminal.started = true;
              TerminalInitTask.this.callback.resolve("0");
              TerminalInitTask.this.terminal.logger.info("===== initTerminal() complete =====");
            } catch (Exception e) {
              TerminalInitTask.this.terminal.logger.error("===== initTerminal() Exception");
              TerminalInitTask.this.callback.reject(e);
            } 
          }
        });
  }
}
