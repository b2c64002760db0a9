/*
 * Runs card reader key and command operations on one of two backends, picked by the constructor
 * and recorded in mode. Mode 0 works on the EmvTransactionHandler behind a PosSdkManager and
 * resolves results before returning. Mode 1 works on a QposAdapter: it reserves the reader by
 * switching the adapter's shared connection state from READY to BUSY, stores the holder as the
 * adapter's callback, sends the request and returns the holder unresolved. In mode 1, null input
 * or a reader that is not READY yields a holder carrying an error instead.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class KeyInjectionTask extends ReactiveSource {
    /**
     * 0 when built from a PosSdkManager and 1 when built from a DeviceConfig. Each method switches
     * on it, and any value other than 0 takes the QposAdapter branch.
     */
    public final int mode;
    /**
     * In mode 0 this is the manager's service, which handleMessage and createRecord cast to
     * EmvTransactionHandler. In mode 1 it is the DeviceConfig itself.
     */
    public final Object target;
    /**
     * In mode 1 this is the config's settings, which every mode 1 branch casts to QposAdapter. In
     * mode 0 it is the manager.
     */
    public final Object delegate;

    public KeyInjectionTask(PosSdkManager manager) {
        super();
        this.mode = 0;
        this.delegate = manager;
        this.target = manager.service;
    }

    public KeyInjectionTask(DeviceConfig config) {
        super();
        this.mode = 1;
        this.target = config;
        this.delegate = config.settings;
    }

    @Override
    public final ApiResultHolder createCommand(String command) {
        switch (this.mode) {
            case 0:
                return null;
            default: {
                QposAdapter qposAdapter = (QposAdapter) this.delegate;
                qposAdapter.getClass();
                ApiResultHolder resultHolder = new ApiResultHolder();
                if (command != null) {
                    AtomicReference ref = qposAdapter.connectionState;
                    PosDevice.ConnectionState expected = PosDevice.ConnectionState.READY;
                    PosDevice.ConnectionState update = PosDevice.ConnectionState.BUSY;
                    boolean isChanged = false;
                    // Claim the device only if it is currently READY
                    while (true) {
                        if (ref.compareAndSet(expected, update)) {
                            isChanged = true;
                            break;
                        }
                        // compareAndSet fails only while the state differs from READY. The loop
                        // therefore retries only if it reads READY again, and stops once it sees
                        // BUSY, NOT_CONNECTED or CONNECTING.
                        if (ref.get() != expected) {
                            break;
                        }
                    }
                    if (isChanged) {
                        // The holder becomes the adapter's callback before the command is sent,
                        // replacing any earlier callback, and the state is still BUSY when this
                        // returns.
                        qposAdapter.callback = resultHolder;
                        qposAdapter.posDevice.sendCommand(command);
                        return resultHolder;
                    }
                    resultHolder.setError(new IllegalStateException("Device is not ready!"));
                    return resultHolder;
                }
                resultHolder.setError(new NullPointerException());
                return resultHolder;
            }
        }
    }

    @Override
    public final void handleMessage(CardReaderDelegate listener) {
        switch (this.mode) {
            case 0:
                ((EmvTransactionHandler) target).uiCallback = listener;
                return;
            default:
                ((QposAdapter) delegate).transactionHandler = listener;
                return;
        }
    }

    @Override
    public final ApiResultHolder createRecord(String track1, String track2, String track3, String emv1, String emv2, String emv3, String pin1, String pin2, String pin3) {
        switch (this.mode) {
            case 0: {
                EmvTransactionHandler posService = (EmvTransactionHandler) this.target;
                posService.getClass();
                ApiResultHolder resultHolder = new ApiResultHolder();
                if (track1 != null && track2 != null && track3 != null && emv1 != null && emv2 != null && emv3 != null && pin1 != null && pin2 != null && pin3 != null) {
                    // Mode 0 injects the three IPEKs into slots 13, 12 and 11, then the three KSNs
                    // into the same slots. It stops at the first nonzero return with an error
                    // naming that step, and steps already done are not undone here. On success the
                    // holder resolves to TRUE before it returns.
                    if (EmvTransactionHandler.injectKey(13, track2, track3) != 0) {
                        resultHolder.setError(new Exception("Failed to inject Track IPEK"));
                    } else if (EmvTransactionHandler.injectKey(12, emv2, emv3) != 0) {
                        resultHolder.setError(new Exception("Failed to inject EMV IPEK"));
                    } else if (EmvTransactionHandler.injectKey(11, pin2, pin3) != 0) {
                        resultHolder.setError(new Exception("Failed to inject Pin IPEK"));
                    } else if (EmvTransactionHandler.injectIksn(13, track1) != 0) {
                        resultHolder.setError(new Exception("Failed to inject Track KSN"));
                    } else if (EmvTransactionHandler.injectIksn(12, emv1) != 0) {
                        resultHolder.setError(new Exception("Failed to inject EMV KSN"));
                    } else if (EmvTransactionHandler.injectIksn(11, pin1) != 0) {
                        resultHolder.setError(new Exception("Failed to inject Pin KSN"));
                    } else {
                        resultHolder.setResult(Boolean.TRUE);
                    }
                } else {
                    resultHolder.setError(new NullPointerException());
                }
                return resultHolder;
            }
            default: {
                QposAdapter qposAdapter = (QposAdapter) this.delegate;
                qposAdapter.getClass();
                ApiResultHolder resultHolder = new ApiResultHolder();
                if (track1 != null && track2 != null && track3 != null && emv1 != null && emv2 != null && emv3 != null && pin1 != null && pin2 != null && pin3 != null) {
                    AtomicReference ref = qposAdapter.connectionState;
                    PosDevice.ConnectionState expected = PosDevice.ConnectionState.READY;
                    PosDevice.ConnectionState update = PosDevice.ConnectionState.BUSY;
                    boolean isChanged = false;
                    // Claim the device only if it is currently READY
                    while (true) {
                        if (ref.compareAndSet(expected, update)) {
                            isChanged = true;
                            break;
                        }
                        if (ref.get() != expected) {
                            break;
                        }
                    }
                    if (isChanged) {
                        qposAdapter.callback = resultHolder;
                        String trackKsn = QposAdapter.padTo20(track1);
                        String trackIpek = track2;
                        String trackKcv = track3;
                        // Six-character values are padded to sixteen with zeros
                        if (trackKcv.length() == 6) {
                            // For example, a check value of A1B2C3 becomes A1B2C30000000000;
                            // values of any other length pass through unchanged.
                            trackKcv = trackKcv.concat("0000000000");
                        }
                        String emvKsn = QposAdapter.padTo20(emv1);
                        String emvIpek = emv2;
                        String emvKcv = emv3;
                        if (emvKcv.length() == 6) {
                            emvKcv = emvKcv.concat("0000000000");
                        }
                        String pinKsn = QposAdapter.padTo20(pin1);
                        String pinIpek = pin2;
                        String pinKcv = pin3;
                        if (pinKcv.length() == 6) {
                            pinKcv = pinKcv.concat("0000000000");
                        }
                        // All nine values go to the reader in one updateIpek call, and the holder
                        // is returned unresolved while it sits as the adapter's callback.
                        qposAdapter.posDevice.updateIpek(trackKsn, trackIpek, trackKcv, emvKsn, emvIpek, emvKcv, pinKsn, pinIpek, pinKcv);
                        return resultHolder;
                    }
                    resultHolder.setError(new IllegalStateException("Device is not ready!"));
                    return resultHolder;
                }
                resultHolder.setError(new NullPointerException());
                return resultHolder;
            }
        }
    }
}
