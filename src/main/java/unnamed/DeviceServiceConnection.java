/*
 * Turns the bound device service into typed interfaces on a SmartQPOSService and reports the
 * connection to its callback. When Android delivers the root binder, onServiceConnected fetches
 * each sub-service binder the root hands out and resolves it the same way: it uses the in-process
 * implementation when queryLocalInterface returns one of the right type, and otherwise wraps the
 * binder in a proxy. It then stores each interface on the owner, links the root binder's death to
 * ReconnectOnDeath, rebuilds the owner's helpers, sets the device state and opens the owner's
 * connected2 gate. onServiceDisconnected closes the gate and forwards the disconnect to the
 * adapter's listeners.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Keeps no state of its own beyond the owner; everything it produces is written into the owner's
 * public fields, so those fields stay null until the first successful onServiceConnected.
 */
public final class DeviceServiceConnection implements ServiceConnection
{
    /**
     * Set once by the constructor, which SmartQPOSService calls while building itself, so each
     * SmartQPOSService has exactly one of these connections.
     */
    private final SmartQPOSService owner;
    
    @Override
    public final void onServiceConnected(final ComponentName componentName, final IBinder remote) {
        DebugLog.logDebug("onServiceConnected ==");
        final SmartQPOSService owner = this.owner;
        // With a null binder, resolution and the death link are skipped, but the code after this
        // block still marks the service bound and rebuilds the helpers, leaving every sub-service
        // field with whatever value it had before.
        if (remote != null) {
            // Looks up an in-process implementation registered under the root service's interface
            // descriptor; a non-null result means the service lives in this process and can be
            // called without marshalling.
            final IInterface localService = remote.queryLocalInterface("com.gardazo.sdkdevservice.aidl.deviceService.SDKDeviceService");
            final DeviceServiceInterface deviceService;
            // A local object registered under the descriptor but of another type is not cast; it
            // and the null case both fall through to the proxy, which marshals every call across
            // processes.
            if (localService != null && localService instanceof DeviceServiceInterface) {
                deviceService = (DeviceServiceInterface)localService;
            }
            else {
                deviceService = new DeviceServiceInterface.Stub.Proxy(remote);
            }
            // Stored before the sub-binder lookups because each getter below is called through
            // owner.deviceService rather than through the local variable.
            owner.deviceService = deviceService;
            try {
                // Each getter here is a remote call. A RemoteException from any of them is
                // rethrown unchecked, so sub-service fields after the failing one keep their old
                // values, no death link is made and connected2 is not set.
                final IBinder deviceManagerBinder = owner.deviceService.getDeviceManagerBinder();
                DeviceManagerAidl deviceManagerService;
                // A null sub-binder leaves the matching field null; some owner entry points check
                // for this, for example queryList reports UNKNOWN when emvService is null.
                if (deviceManagerBinder == null) {
                    deviceManagerService = null;
                }
                else {
                    final IInterface localInterface = deviceManagerBinder.queryLocalInterface("com.gardazo.sdkdevservice.aidl.deviceManager.SDKDeviceManager");
                    if (localInterface != null && localInterface instanceof DeviceManagerAidl) {
                        deviceManagerService = (DeviceManagerAidl)localInterface;
                    }
                    else {
                        deviceManagerService = new DeviceManagerAidl.DeviceManagerStub.DeviceManagerProxy(deviceManagerBinder);
                    }
                }
                owner.deviceManagerService = deviceManagerService;
                final IBinder deviceInfoBinder = owner.deviceService.getDeviceInfoBinder();
                DeviceInfoInterface deviceInfoService;
                if (deviceInfoBinder == null) {
                    deviceInfoService = null;
                }
                else {
                    final IInterface localInterface = deviceInfoBinder.queryLocalInterface("com.gardazo.sdkdevservice.aidl.deviceInfo.SDKDeviceInfo");
                    if (localInterface != null && localInterface instanceof DeviceInfoInterface) {
                        deviceInfoService = (DeviceInfoInterface)localInterface;
                    }
                    else {
                        deviceInfoService = new DeviceInfoInterface.Stub.Proxy(deviceInfoBinder);
                    }
                }
                owner.deviceInfoService = deviceInfoService;
                final IBinder emvBinder = owner.deviceService.getEmvBinder();
                EmvService emvService;
                if (emvBinder == null) {
                    emvService = null;
                }
                else {
                    final IInterface localInterface = emvBinder.queryLocalInterface("com.gardazo.sdkdevservice.aidl.emv.SDKEmv");
                    if (localInterface != null && localInterface instanceof EmvService) {
                        emvService = (EmvService)localInterface;
                    }
                    else {
                        emvService = new EmvService.Stub.Proxy(emvBinder);
                    }
                }
                owner.emvService = emvService;
                final IBinder pedBinder = owner.deviceService.getPedBinder();
                IPedService pedService;
                if (pedBinder == null) {
                    pedService = null;
                }
                else {
                    final IInterface localInterface = pedBinder.queryLocalInterface("com.gardazo.sdkdevservice.aidl.ped.SDKPed");
                    if (localInterface != null && localInterface instanceof IPedService) {
                        pedService = (IPedService)localInterface;
                    }
                    else {
                        pedService = new IPedService.PedStub.PedProxy(pedBinder);
                    }
                }
                owner.pedService = pedService;
                // The card-reader getter is resolved in the same way as the other sub-binders,
                // even though its name has no Binder suffix.
                final IBinder cardReader = owner.deviceService.getCardReader();
                CardReaderInterface cardReaderService;
                if (cardReader == null) {
                    cardReaderService = null;
                }
                else {
                    final IInterface localInterface = cardReader.queryLocalInterface("com.gardazo.sdkdevservice.aidl.cardreader.SDKCardReader");
                    if (localInterface != null && localInterface instanceof CardReaderInterface) {
                        cardReaderService = (CardReaderInterface)localInterface;
                    }
                    else {
                        cardReaderService = new CardReaderInterface.Stub.Proxy(cardReader);
                    }
                }
                owner.cardReaderService = cardReaderService;
                final IBinder transBinder = owner.deviceService.getTransBinder();
                TerminalService transService;
                if (transBinder == null) {
                    transService = null;
                }
                else {
                    final IInterface localInterface = transBinder.queryLocalInterface("com.gardazo.sdkdevservice.aidl.trans.SDKTrans");
                    if (localInterface != null && localInterface instanceof TerminalService) {
                        transService = (TerminalService)localInterface;
                    }
                    else {
                        transService = new TerminalService.Stub.Proxy(transBinder);
                    }
                }
                owner.transService = transService;
                final IBinder iccBinder = owner.deviceService.getIccBinder();
                IccInterface iccService;
                if (iccBinder == null) {
                    iccService = null;
                }
                else {
                    final IInterface localInterface = iccBinder.queryLocalInterface("com.gardazo.sdkdevservice.aidl.iccard.SDKIccard");
                    if (localInterface != null && localInterface instanceof IccInterface) {
                        iccService = (IccInterface)localInterface;
                    }
                    else {
                        iccService = new IccInterface.Stub.Proxy(iccBinder);
                    }
                }
                owner.iccService = iccService;
            }
            catch (RemoteException ex) {
                throw new RuntimeException(ex);
            }
            try {
                // The death link is made only after every sub-service has resolved, and
                // ReconnectOnDeath receives the owner so it can act on it when the remote process
                // dies.
                remote.linkToDeath(new ReconnectOnDeath(owner), 0);
            }
            catch (Exception ex2) {
                owner.onError(PosDeviceService.ErrorCode.UNKNOWN);
            }
        }
        owner.serviceBound = true;
        // Each helper is replaced on every connection and built with the owner; the owner's
        // command workers reach them only through these fields, so commands cannot run before this
        // point.
        owner.sessionHelper = new DeviceInfoHelper(owner);
        owner.amountWaiter = new TradeAmountWaiter(owner);
        owner.transSender = new CardReadSession(owner);
        owner.keyHelper = new SmartKeyHelper(owner);
        owner.cardReaderHelper = new SmartDeviceHelper(owner);
        owner.iccHelper = new CardReaderSession(owner);
        try {
            // The device state depends on the debug setting, 4 when debugging and 0 otherwise.
            // It is not set if the device manager binder was null.
            if (owner.deviceManagerService != null) {
                if (DebugLog.DEBUG) {
                    owner.deviceManagerService.setDeviceState(4);
                }
                else {
                    owner.deviceManagerService.setDeviceState(0);
                }
            }
        }
        catch (RemoteException ex3) {
            throw new RuntimeException(ex3);
        }
        DebugLog.logInfo("onRequestQposConnected");
        // connected2 is opened only when a callback is already registered, so setListener must run
        // before binding completes; otherwise every entry point of the owner that checks
        // connected2 keeps returning without acting.
        if (owner.callback != null) {
            owner.connected2 = true;
            ((QposAdapter)owner.callback).onQposConnected();
        }
    }
    
    @Override
    public final void onServiceDisconnected(final ComponentName componentName) {
        DebugLog.logDebug("onServiceDisconnected ==");
        final SmartQPOSService owner = this.owner;
        owner.serviceBound = false;
        if (owner.callback != null) {
            owner.connected2 = false;
            final QposAdapter qposAdapter = (QposAdapter)owner.callback;
            // The adapter's state is set to NOT_CONNECTED before the listeners are notified, so a
            // listener that reads the state during its callback already sees the disconnect.
            qposAdapter.connectionState.set(PosDevice.ConnectionState.NOT_CONNECTED);
            if (qposAdapter.readerListener != null) {
                qposAdapter.readerListener.onDisconnected();
            }
            if (qposAdapter.transactionHandler != null) {
                qposAdapter.transactionHandler.onDeviceDisconnected();
            }
        }
        owner.serviceBound = false;
    }
    
    /**
     * The owner passes itself in from its own constructor, so this connection exists as soon as
     * the service object does.
     */
    public DeviceServiceConnection(final SmartQPOSService owner) {
        this.owner = owner;
    }
}
