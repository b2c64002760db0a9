/*
 * Adapts the SDK's MDB device calls onto a remote device proxy, obtained from the service manager
 * that WiseMdbSdk keeps bound. Each forwarding method follows the same order: it returns 7102 when
 * no proxy exists, 1 for a missing or invalid argument, and otherwise the remote result, falling
 * back to -1 when the remote call throws. Listener-based methods wrap the caller's listener in an
 * AIDL stub, so events from the service are passed straight through to it. The proxy, service
 * manager and instance are static and shared, and the proxy is set only by a constructor that runs
 * after getInstance has stored a service manager.
 */
package com.jaltedex.mdb.Impl;

import android.content.Context;
import android.os.RemoteException;

import com.ixritec.mdb.aidl.IServiceManager;
import com.ixritec.mdb.aidl.device.IConnectionListener;
import com.ixritec.mdb.aidl.device.IDevice;
import com.ixritec.mdb.aidl.device.IMdbCtrlStatusListener;
import com.ixritec.mdb.aidl.device.IMdbRowDataListener;
import com.ixritec.mdb.aidl.device.IMdbVersionListener;
import com.ixritec.mdb.aidl.device.IUpdateFirmwareListener;
import com.ixritec.mdb.aidl.device.MdbCtrlParametersBean;
import com.ixritec.mdb.aidl.device.VersionBean;
import com.jaltedex.mdb.WiseMdbSdk;
import com.jaltedex.mdb.JalteDexException;
import com.jaltedex.mdb.device.ConnectionListener;
import com.jaltedex.mdb.device.MdbCtrlStatusListener;
import com.jaltedex.mdb.device.MdbDevice;
import com.jaltedex.mdb.device.MdbRowDataListener;
import com.jaltedex.mdb.device.MdbVersionListener;
import com.jaltedex.mdb.device.UpdateMdbFirmwareListener;

public class DeviceImpl implements MdbDevice {
    private static Context context;
    /**
     * Shared remote device proxy that every method checks before forwarding; it stays null until a
     * constructor runs while a service manager is present.
     */
    private static IDevice iDevice;

    private static IServiceManager iServiceManager;

    private static DeviceImpl instance;

    /**
     * Without a service manager the proxy is left as it was, so getInstance builds a new instance
     * on its next call while the proxy is still null.
     */
    public DeviceImpl() {
        try {
            if (iServiceManager != null) {
                iDevice = IDevice.Stub.asInterface(iServiceManager.getDevice());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The service manager is fetched on every call, but the device proxy only on creation, which
     * is repeated while the proxy is still missing. The most recent context is the one kept.
     */
    public static DeviceImpl getInstance(Context context) {
        // Read outside the lock; WiseMdbSdk.getServiceManager returns null while its binding is
        // pending, which leaves the device proxy unset for this call.
        iServiceManager = WiseMdbSdk.getServiceManager();
        synchronized (DeviceImpl.class) {
            DeviceImpl.context = context;
            // Rebuilding while iDevice is null lets a later call pick up the proxy once the
            // service has connected; once a proxy exists, the same instance is returned.
            if (null == instance || null == iDevice) {
                instance = new DeviceImpl();
            }
            return instance;
        }
    }

    @Override
    public int getMdbControllerStatus(MdbCtrlStatusListener iMdbStatusListener) {
        try {
            // The proxy is checked first, so a call with no proxy returns 7102 even when the
            // listener is also null; the other methods use the same order.
            if (iDevice == null) {
                return 7102;
            }
            if (iMdbStatusListener == null) {
                return 1;
            }
            // The stub relays each status the service reports to the caller's listener; the int
            // returned here is the service's direct reply, separate from the callback value.
            return iDevice.getMdbCtrlStatus(new IMdbCtrlStatusListener.Stub() {
                @Override
                public void callBack(boolean status) {
                    iMdbStatusListener.callBack(status);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int setMdbControllerParameters(MdbCtrlParametersBean bean) {
        try {
            if (iDevice == null) {
                return 7102;
            }
            if (bean == null) {
                return 1;
            }
            // The bean goes to the service unchanged; no fields are checked here.
            return iDevice.setMdbCtrlParameters(bean);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int getMdbVersionInfo(MdbVersionListener mMdbVersionListener) {
        try {
            if (iDevice == null) {
                return 7102;
            }
            if (mMdbVersionListener == null) {
                return 1;
            }
            return iDevice.getMdbVersionInfo(new IMdbVersionListener.Stub() {
                @Override
                public void callBack(VersionBean mVersionBean) {
                    mMdbVersionListener.callBack(mVersionBean);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int updateMdbFirmware(byte[] bs , int size, UpdateMdbFirmwareListener cb) {
        try {
            if (iDevice == null) {
                return 7102;
            }
            // A size of zero or less returns 1 before anything reaches the service; size is not
            // compared with bs.length here.
            if (bs == null || cb == null || size <= 0) {
                return 1;
            }
            // The stub passes each result code the service reports to cb as given.
            return iDevice.updateFirmware(bs , size, new IUpdateFirmwareListener.Stub() {
                @Override
                public void callBack(int ret) {
                    cb.callBack(ret);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     *Set up an MDB serial port
     */
    @Override
    public int openMdbSerialPort(ConnectionListener listener) {
        try {
            if (iDevice == null) {
                return 7102;
            }
            if (listener == null) {
                return 1;
            }
            // Serial port status changes arrive through this stub as a socket and a status value,
            // which are handed to the listener unchanged.
            return iDevice.openMdbSerialPort(new IConnectionListener.Stub() {
                @Override
                public void onStatusChanged(int socket, int status) throws RemoteException {
                    listener.onStatusChanged(socket, status);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int initForRawData(MdbRowDataListener iMdbRowDataListener) {
        try {
            if (iDevice == null) {
                return 7102;
            }
            if (iMdbRowDataListener == null) {
                return 1;
            }
            // Error codes and received raw byte arrays from the service are both relayed to the
            // same listener.
            return iDevice.initForRawData(new IMdbRowDataListener.Stub() {
                @Override
                public void onError(int errorCode) throws RemoteException {
                    iMdbRowDataListener.onError(errorCode);
                }

                @Override
                public void onRawDataReceived(byte[] content) throws RemoteException {
                    iMdbRowDataListener.onRawDataReceived(content);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Send mdb raw data to mdb
     */
    @Override
    public int sendRawData(byte[] content) {
        try {
            if (iDevice == null) {
                return 7102;
            }

            // Only null returns 1; an empty array is still forwarded.
            if (content == null) {
                return 1;
            }

            return iDevice.sendRawData(content);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void closeMdbSerialPort() throws JalteDexException {
        try {
            if (iDevice == null) {
                // Unlike the int-returning methods, this one reports failure by throwing
                // JalteDexException, carrying 7102 for a missing proxy or -1 for a remote failure.
                throw new JalteDexException(7102);
            }
            iDevice.closeMdbSerialPort();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new JalteDexException(-1);
        }
    }
}
