package unnamed;

import com.ixnetor.mobey.activity.ActivityKioskModeBaseSerial;
import com.ixnetor.mobey.activity.MqttHttpListener;
import com.ixnetor.mobey.activity.MqttIS2Listener;
import com.ixnetor.mobey.dialog.DialogShowReceipt;
import com.ixnetor.mobey.fragment.FragPaymentConnectCreditCard;
import com.ixnetor.mobey.fragment.FragSettingConnectCardReader;
import com.ixnetor.mobey.fragment.FragmentSaleCompletionCardReader;
import com.finexuscards.yippiepos.R;
import com.jaltedex.smartpos.JalteDexException;

/**
 * A short task one of several screens posts, told apart by kind: 5 (re)connects a kiosk's USB
 * serial link, 6 and 7 show a kiosk's idle text once its MQTT link is up, 10 prints a receipt dialog's
 * receipt once its image is shown when the caller asked for it, 11 and 16 show the processing
 * message while a card sale or sale completion goes to the host (9, 14 and 15 on the third-party
 * card, all-payment and card-or-DuitNow screens), 12 shows the card reader
 * settings without a reader, 17 (re)starts the PIN entry of a PIN dialog.
 */
public final class PinRetryTask implements Runnable {
    public final Object target;
    public final int kind;

    public PinRetryTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5:
                ((ActivityKioskModeBaseSerial) target).connectSerial();
                return;
            case 6:
                MqttHttpListener.showAwaitingPaymentNotice((MqttHttpListener) target);
                return;
            case 7:
                MqttIS2Listener.showCableStatus((MqttIS2Listener) target);
                return;
            case 10: {
                DialogShowReceipt dialog = (DialogShowReceipt) target;
                if (dialog.autoPrint || dialog.printReceipt) {
                    dialog.printReceipt(false, dialog.transaction);
                }
                return;
            }
            case 11: {
                FragPaymentConnectCreditCard fragment = (FragPaymentConnectCreditCard) target;
                fragment.showMessage(fragment.getString(R.string.msg_processing));
                fragment.updateCountdownFromSession();
                return;
            }
            case 9:
            case 14:
            case 15: {
                DeviceStatusFragment fragment = (DeviceStatusFragment) target;
                fragment.showMessage(fragment.getString(R.string.msg_processing));
                fragment.updateCountdownFromSession();
                return;
            }
            case 16: {
                FragmentSaleCompletionCardReader fragment = (FragmentSaleCompletionCardReader) target;
                fragment.showMessage(fragment.getString(R.string.msg_processing));
                fragment.updateCountdownFromSession();
                return;
            }
            case 12:
                FragSettingConnectCardReader.showDisconnectedState((FragSettingConnectCardReader) target);
                return;
            case 17: {
                PinDialog dialog = (PinDialog) target;
                try {
                    dialog.pinpad.startPinInput(dialog.pinType, dialog.pinOption, dialog.pinpad_region, dialog.pinListener2);
                } catch (JalteDexException e) {
                    dialog.sendResult(-1, 0);
                }
                return;
            }
            default:
                throw new IllegalStateException("Unknown task " + kind);
        }
    }
}
