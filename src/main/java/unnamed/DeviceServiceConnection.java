package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Fills the owner's service handles and helpers when the device service binds, and clears its
 * connection state when the binding is lost.
 */
public final class DeviceServiceConnection implements ServiceConnection
{
    private final SmartQPOSService owner;
    
    @Override
    public final void onServiceConnected(final ComponentName componentName, final IBinder remote) {
        DebugLog.logDebug("onServiceConnected ==");
        final SmartQPOSService owner = this.owner;
        // With a null binder, the handles keep whatever values they had, but the helpers below are
        // still created.
        if (remote != null) {
            final IInterface localService = remote.queryLocalInterface("com.gardazo.sdkdevservice.aidl.deviceService.SDKDeviceService");
            final DeviceServiceInterface asInterface;
            if (localService != null && localService instanceof DeviceServiceInterface) {
                asInterface = (DeviceServiceInterface)localService;
            }
            else {
                asInterface = new DeviceServiceInterface.Stub.Proxy(remote);
            }
            owner.deviceService = asInterface;
            try {
                final IBinder deviceManagerBinder = owner.deviceService.getDeviceManagerBinder();
                DeviceManagerAidl asInterface2;
                if (deviceManagerBinder == null) {
                    asInterface2 = null;
                }
                else {
                    final IInterface queryLocalInterface = deviceManagerBinder.queryLocalInterface("com.gardazo.sdkdevservice.aidl.deviceManager.SDKDeviceManager");
                    if (queryLocalInterface != null && queryLocalInterface instanceof DeviceManagerAidl) {
                        asInterface2 = (DeviceManagerAidl)queryLocalInterface;
                    }
                    else {
                        asInterface2 = new DeviceManagerAidl.DeviceManagerStub.DeviceManagerProxy(deviceManagerBinder);
                    }
                }
                owner.deviceManagerService = asInterface2;
                final IBinder deviceInfoBinder = owner.deviceService.getDeviceInfoBinder();
                DeviceInfoInterface asInterface3;
                if (deviceInfoBinder == null) {
                    asInterface3 = null;
                }
                else {
                    final IInterface queryLocalInterface2 = deviceInfoBinder.queryLocalInterface("com.gardazo.sdkdevservice.aidl.deviceInfo.SDKDeviceInfo");
                    if (queryLocalInterface2 != null && queryLocalInterface2 instanceof DeviceInfoInterface) {
                        asInterface3 = (DeviceInfoInterface)queryLocalInterface2;
                    }
                    else {
                        asInterface3 = new DeviceInfoInterface.Stub.Proxy(deviceInfoBinder);
                    }
                }
                owner.deviceInfoService = asInterface3;
                final IBinder emvBinder = owner.deviceService.getEmvBinder();
                EmvService asInterface4;
                if (emvBinder == null) {
                    asInterface4 = null;
                }
                else {
                    final IInterface queryLocalInterface3 = emvBinder.queryLocalInterface("com.gardazo.sdkdevservice.aidl.emv.SDKEmv");
                    if (queryLocalInterface3 != null && queryLocalInterface3 instanceof EmvService) {
                        asInterface4 = (EmvService)queryLocalInterface3;
                    }
                    else {
                        asInterface4 = new EmvService.Stub.Proxy(emvBinder);
                    }
                }
                owner.emvService = asInterface4;
                final IBinder pedBinder = owner.deviceService.getPedBinder();
                IPedService asInterface5;
                if (pedBinder == null) {
                    asInterface5 = null;
                }
                else {
                    final IInterface queryLocalInterface4 = pedBinder.queryLocalInterface("com.gardazo.sdkdevservice.aidl.ped.SDKPed");
                    if (queryLocalInterface4 != null && queryLocalInterface4 instanceof IPedService) {
                        asInterface5 = (IPedService)queryLocalInterface4;
                    }
                    else {
                        asInterface5 = new IPedService.PedStub.PedProxy(pedBinder);
                    }
                }
                owner.pedService = asInterface5;
                final IBinder cardReader = owner.deviceService.getCardReader();
                CardReaderInterface asInterface6;
                if (cardReader == null) {
                    asInterface6 = null;
                }
                else {
                    final IInterface queryLocalInterface5 = cardReader.queryLocalInterface("com.gardazo.sdkdevservice.aidl.cardreader.SDKCardReader");
                    if (queryLocalInterface5 != null && queryLocalInterface5 instanceof CardReaderInterface) {
                        asInterface6 = (CardReaderInterface)queryLocalInterface5;
                    }
                    else {
                        asInterface6 = new CardReaderInterface.Stub.Proxy(cardReader);
                    }
                }
                owner.cardReaderService = asInterface6;
                final IBinder transBinder = owner.deviceService.getTransBinder();
                TerminalService asInterface7;
                if (transBinder == null) {
                    asInterface7 = null;
                }
                else {
                    final IInterface queryLocalInterface6 = transBinder.queryLocalInterface("com.gardazo.sdkdevservice.aidl.trans.SDKTrans");
                    if (queryLocalInterface6 != null && queryLocalInterface6 instanceof TerminalService) {
                        asInterface7 = (TerminalService)queryLocalInterface6;
                    }
                    else {
                        asInterface7 = new TerminalService.Stub.Proxy(transBinder);
                    }
                }
                owner.transService = asInterface7;
                final IBinder iccBinder = owner.deviceService.getIccBinder();
                IccInterface asInterface8;
                if (iccBinder == null) {
                    asInterface8 = null;
                }
                else {
                    final IInterface queryLocalInterface7 = iccBinder.queryLocalInterface("com.gardazo.sdkdevservice.aidl.iccard.SDKIccard");
                    if (queryLocalInterface7 != null && queryLocalInterface7 instanceof IccInterface) {
                        asInterface8 = (IccInterface)queryLocalInterface7;
                    }
                    else {
                        asInterface8 = new IccInterface.Stub.Proxy(iccBinder);
                    }
                }
                owner.iccService = asInterface8;
            }
            catch (RemoteException ex) {
                throw new RuntimeException(ex);
            }
            try {
                // If the service dies, ReconnectOnDeath is notified. A failed registration is
                // reported but does not stop setup.
                remote.linkToDeath(new ReconnectOnDeath(owner), 0);
            }
            catch (Exception ex2) {
                owner.onError(PosDevice2.ErrorCode.UNKNOWN);
            }
        }
        // The helpers are created before connected2 is set, so no command can run before they
        // exist.
        owner.serviceBound = true;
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
        // connected2 becomes true only when a listener is already set. Without setListener before
        // binding, every command stays ignored.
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
            // Marks the adapter disconnected, then closes its reader listener and releases its
            // transaction handler if they exist.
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
    
    public DeviceServiceConnection(final SmartQPOSService owner) {
        this.owner = owner;
    }
}
