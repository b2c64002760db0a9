package com.jaltedex.smartpos.Impl;

import android.os.Parcel;
import android.os.RemoteException;

import com.jaltedex.service.aidl.IServiceManager;
import com.jaltedex.service.aidl.cardreader.IMagCardResponse;
import com.jaltedex.service.aidl.insider.IInsider;
import com.jaltedex.service.aidl.insider.ISecurityStatus;
import com.jaltedex.service.aidl.keymanager.ICipherKeyInfo;
import com.jaltedex.service.aidl.keymanager.IPlainKeyInfo;
import com.jaltedex.smartpos.JalteDexSdk;
import com.jaltedex.smartpos.cardreader.MagCardResponse;
import com.jaltedex.smartpos.insider.Insider;
import com.jaltedex.smartpos.insider.SecurityStatus;

/**
 * Client-side wrapper that forwards each Insider call to the remote IInsider service. The IInsider
 * is looked up per call using the caller's packageName. Every method reports failure through its
 * int result (or errCode): 7101 for an illegal parameter, 7102 when the service manager or the
 * IInsider is unavailable.
 */
public class InsiderImpl implements Insider {
    private static final String TAG = InsiderImpl.class.getSimpleName();
    private static InsiderImpl instance = null;
    private static IServiceManager iServiceManager = null;

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls cannot
     * build two instances.
     */
    public static InsiderImpl getInstance() {
        synchronized (InsiderImpl.class) {
            if (instance == null) {
                instance = new InsiderImpl();
            }
            // This runs on every call, not only the first, so the static field always holds
            // whatever the SDK returns at the latest getInstance().
            iServiceManager = JalteDexSdk.getServiceManager();
            return instance;
        }
    }

    @Override
    public int checkKeyExist(String packageName, String name, int type) {
		// Stays -1 only if a RemoteException is thrown; every other path returns 7101, 7102 or the
		// service's own result.
		int ret = -1;
		// Only name is checked; packageName and type go to the service as given.
		if (name == null) {
			return 7101;// illegal parameter
		}
        try {
            // Get the remote service IServiceManager
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            // Checked before getInsider because calling it on a null manager would throw a
            // NullPointerException that the RemoteException handler does not catch.
            if (iServiceManager == null) {
                return 7102;// service not connected
            }
            // Get the IInsider from the service manager
            IInsider iInsider = IInsider.Stub.asInterface(iServiceManager.getInsider(packageName));
            // Stub.asInterface returns null for a null binder, so 7102 also covers getInsider
            // having no IInsider for this packageName.
            if (iInsider == null) {
                return 7102;// service not connected
            }

            // Invoke the service
            ret = iInsider.checkKeyExist(name, type);
        } catch (RemoteException e) {
            // The exception is only logged, so the caller receives ret's initial value instead of
            // an error code.
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public SecurityStatus checkSecurityStatus(String packageName) {
		// This method reports errors through status.errCode rather than an int result, so the
		// caller must check errCode on the returned object.
		SecurityStatus status = new SecurityStatus();
		try {
            // Get the remote service IServiceManager
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                status.errCode = 7102;// service not connected
				return status;
            }
            // Get the IInsider from the service manager
            IInsider iInsider = IInsider.Stub.asInterface(iServiceManager.getInsider(packageName));
            if (iInsider == null) {
                status.errCode = 7102;// service not connected
				return status;
            }

            // Invoke the service
            ISecurityStatus iSecurityStatus = iInsider.checkSecurityStatus();
			//get data from iSecurityStatus
			if (iSecurityStatus == null) {
				// A null status from the service is passed through as null, while connection
				// failures return a non-null status. Callers must handle both.
				return null;
			} else {
				// Copies the AIDL ISecurityStatus into the SDK's SecurityStatus by writing one and
				// reading the other. This only works while both classes use the same parcel field
				// order.
				Parcel parcel = Parcel.obtain();
				iSecurityStatus.writeToParcel(parcel, 0);
				// Rewinds to the start; without it createFromParcel would read from the end of the
				// written data.
				parcel.setDataPosition(0);
				status = SecurityStatus.CREATOR.createFromParcel(parcel);
				// Recycled only after createFromParcel has finished reading.
				parcel.recycle();
			}
        } catch (RemoteException e) {
            e.printStackTrace();
            status.errCode = -1;
        }
        // After a RemoteException this is the freshly constructed SecurityStatus, with errCode
        // set to -1.
        return status;
    }

    @Override
    public int deleteKey(String packageName, String name, int type) {
		int ret = -1;
		if (name == null) {
			return 7101;// illegal parameter
		}
        try {
            // Get the remote service IServiceManager
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;// service not connected
            }
            // Get the IInsider from the service manager
            IInsider iInsider = IInsider.Stub.asInterface(iServiceManager.getInsider(packageName));
            if (iInsider == null) {
                return 7102;// service not connected
            }

            // Invoke the service
            ret = iInsider.deleteKey(name, type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int enableLog(String packageName, int enable, int level) {
		// No arguments are checked here; enable and level go to the service unchanged.
		int ret = -1;
        try {
            // Get the remote service IServiceManager
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;// service not connected
            }
            // Get the IInsider from the service manager
            IInsider iInsider = IInsider.Stub.asInterface(iServiceManager.getInsider(packageName));
            if (iInsider == null) {
                return 7102;// service not connected
            }

            // Invoke the service
            ret = iInsider.enableLog(enable, level);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int enumKey(String packageName, int index, int keyUsage, byte[] keyFile, int[] fileLen) {
		int ret = -1;
        try {
            // Get the remote service IServiceManager
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;// service not connected
            }
            // Get the IInsider from the service manager
            IInsider iInsider = IInsider.Stub.asInterface(iServiceManager.getInsider(packageName));
            if (iInsider == null) {
                return 7102;// service not connected
            }

            // Invoke the service
            ret = iInsider.enumKey(index, keyUsage, keyFile, fileLen);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int genRsaKeyPairForWise(String packageName, int index, int keyBit, int pubExp, byte[] rsaKeyData, int[] rsaKeyDataLen) {
		int ret = -1;
        try {
            // Get the remote service IServiceManager
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;// service not connected
            }
            // Get the IInsider from the service manager
            IInsider iInsider = IInsider.Stub.asInterface(iServiceManager.getInsider(packageName));
            if (iInsider == null) {
                return 7102;// service not connected
            }

            // Invoke the service
            ret = iInsider.genRsaKeyPairForWise(index, keyBit, pubExp, rsaKeyData, rsaKeyDataLen);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int getLog(String packageName, int bits) {
		int ret = -1;
        try {
            // Get the remote service IServiceManager
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;// service not connected
            }
            // Get the IInsider from the service manager
            IInsider iInsider = IInsider.Stub.asInterface(iServiceManager.getInsider(packageName));
            if (iInsider == null) {
                return 7102;// service not connected
            }

            // Invoke the service
            ret = iInsider.getLog(bits);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int getRsaPairKey(String packageName, int index, int[] modulusBits, byte[] modulus, byte[] pubExp, int[] pubExpBits, byte[] primeP, byte[] primeQ, byte[] primeDPmodP1, byte[] primeDQmodQ1, byte[] priExp, byte[] privateExp) {
		int ret = -1;
        try {
            // Get the remote service IServiceManager
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;// service not connected
            }
            // Get the IInsider from the service manager
            IInsider iInsider = IInsider.Stub.asInterface(iServiceManager.getInsider(packageName));
            if (iInsider == null) {
                return 7102;// service not connected
            }

            // Invoke the service
            ret = iInsider.getRsaPairKey(index, modulusBits, modulus, pubExp, pubExpBits, primeP, primeQ, primeDPmodP1, primeDQmodQ1, priExp, privateExp);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int injectCipherKey(String packageName, String name, ICipherKeyInfo info) {
		int ret = -1;
		if (name == null) {
			return 7101;// illegal parameter
		}
        try {
            // Get the remote service IServiceManager
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;// service not connected
            }
            // Get the IInsider from the service manager
            IInsider iInsider = IInsider.Stub.asInterface(iServiceManager.getInsider(packageName));
            if (iInsider == null) {
                return 7102;// service not connected
            }

            // Invoke the service
            ret = iInsider.injectCipherKey(name, info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int injectPlainKey(String packageName, String name, IPlainKeyInfo info) {
		int ret = -1;
		if (name == null) {
			return 7101;// illegal parameter
		}
        try {
            // Get the remote service IServiceManager
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;// service not connected
            }
            // Get the IInsider from the service manager
            IInsider iInsider = IInsider.Stub.asInterface(iServiceManager.getInsider(packageName));
            if (iInsider == null) {
                return 7102;// service not connected
            }

            // Invoke the service
            ret = iInsider.injectPlainKey(name, info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int loadRsaEncryptedSymKey(String packageName, int index, int type, int usage, int check_mode, byte[] enc_key, int enc_keyLen, byte[] checkData, int checkDataLen, int padding, byte[] keyAttr, int keyAttrLen, int mac_encrypt_mode) {
		int ret = -1;
        try {
            // Get the remote service IServiceManager
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;// service not connected
            }
            // Get the IInsider from the service manager
            IInsider iInsider = IInsider.Stub.asInterface(iServiceManager.getInsider(packageName));
            if (iInsider == null) {
                return 7102;// service not connected
            }

            // Invoke the service
            ret = iInsider.loadRsaEncryptedSymKey(index, type, usage, check_mode, enc_key, enc_keyLen, checkData, checkDataLen, padding, keyAttr, keyAttrLen, mac_encrypt_mode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int loadTr31KeyByPackageName(String packageName, String consumePackage, int index, String tr31Data, byte[] tr31Header, int lenTr31Header, byte[] rsaInfo, int rsaInfoLen, int padding, byte[] keyAttr, int keyAttrLen) {
		int ret = -1;
        try {
			// Both consumePackage and tr31Data must be non-null. packageName only selects the
			// IInsider, while consumePackage is what the service receives.
			if (consumePackage == null) {
				return 7101;// illegal parameter
			} else if (tr31Data == null) {
				return 7101;// illegal parameter
			}
            // Get the remote service IServiceManager
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;// service not connected
            }
            // Get the IInsider from the service manager
            IInsider iInsider = IInsider.Stub.asInterface(iServiceManager.getInsider(packageName));
            if (iInsider == null) {
                return 7102;// service not connected
            }

            // Invoke the service
            ret = iInsider.loadTr31KeyByPackName(consumePackage, index, tr31Data, tr31Header, lenTr31Header, rsaInfo, rsaInfoLen, padding, keyAttr, keyAttrLen);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int printData(String packageName, byte[] printDataBuf) {
		// Starts at -1, so a RemoteException makes this method return -1, which the caller can
		// tell apart from a service result of 0.
		int ret = -1;
        try {
            // Get the remote service IServiceManager
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;// service not connected
            }
            // Get the IInsider from the service manager
            IInsider iInsider = IInsider.Stub.asInterface(iServiceManager.getInsider(packageName));
            if (iInsider == null) {
                return 7102;// service not connected
            }

            // Invoke the service
            ret = iInsider.printData(printDataBuf);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int readMagCardAfterRfFail(String packageName, MagCardResponse response) {
		int ret = -1;
		try {
			// Get the remote service IServiceManager
			IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
			if (iServiceManager == null) {
				return 7102;// service not connected
			}
			// Get the IInsider from the service manager
			IInsider iInsider = IInsider.Stub.asInterface(iServiceManager.getInsider(packageName));
			if (iInsider == null) {
				return 7102;// service not connected
			}

			// The service fills this AIDL-side object; its fields are then copied into the
			// caller's MagCardResponse.
			IMagCardResponse insMagCardResponse = new IMagCardResponse();
			// Invoke the service
			ret = iInsider.readMagCardAfterRfFail(insMagCardResponse);
			// On a nonzero result the caller's response is left untouched, so its fields are only
			// meaningful when 0 is returned.
			if (ret != 0) {
				return ret;
			}
			//read ok, copy the track data into the response
			response.setTrackStandard(insMagCardResponse.getTrackStandard());
			// response must be non-null; it is first dereferenced here, after a successful read.
			response.setTrack1Status(insMagCardResponse.getTrack1Status());
			response.setTrack1Data(insMagCardResponse.getTrack1Data());
			response.setTrack2Status(insMagCardResponse.getTrack2Status());
			response.setTrack2Data(insMagCardResponse.getTrack2Data());
			response.setTrack3Status(insMagCardResponse.getTrack3Status());
			response.setTrack3Data(insMagCardResponse.getTrack3Data());
			return ret;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

    @Override
    public int readSpFlash(String packageName, int offset, byte[] buf, int len) {
		// Starts at -1, so a RemoteException returns -1.
		int ret = -1;
        try {
            // Get the remote service IServiceManager
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;// service not connected
            }
            // Get the IInsider from the service manager
            IInsider iInsider = IInsider.Stub.asInterface(iServiceManager.getInsider(packageName));
            if (iInsider == null) {
                return 7102;// service not connected
            }

            // Invoke the service
            ret = iInsider.readSpFlash(offset, buf, len);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int readSpFlashForDms(String packageName, int offset, byte[] buf, int len) {
		// Starts at -1, so a RemoteException returns -1.
		int ret = -1;
        try {
            // Get the remote service IServiceManager
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;// service not connected
            }
            // Get the IInsider from the service manager
            IInsider iInsider = IInsider.Stub.asInterface(iServiceManager.getInsider(packageName));
            if (iInsider == null) {
                return 7102;// service not connected
            }

            // Invoke the service
            ret = iInsider.readSpFlashForDms(offset, buf, len);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Forwards to the service's rsaDecryptByIndexForWise, not a method of the same name.
     */
    @Override
    public int rsaDecryptByIndex(String packageName, int index, int padding, byte[] inData, int inLen, byte[] outData, int[] outLen, int decrypt_mode) {
		int ret = -1;
        try {
            // Get the remote service IServiceManager
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;// service not connected
            }
            // Get the IInsider from the service manager
            IInsider iInsider = IInsider.Stub.asInterface(iServiceManager.getInsider(packageName));
            if (iInsider == null) {
                return 7102;// service not connected
            }

            // Invoke the service
            ret = iInsider.rsaDecryptByIndexForWise(index, padding, inData, inLen, outData, outLen, decrypt_mode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Forwards to the service's rsaEncryptByIndexForWise, not a method of the same name.
     */
    @Override
    public int rsaEncryptByIndex(String packageName, int index, int padding, byte[] inData, int inLen, byte[] outData, int[] outLen, int encrypt_mode) {
		int ret = -1;
        try {
            // Get the remote service IServiceManager
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;// service not connected
            }
            // Get the IInsider from the service manager
            IInsider iInsider = IInsider.Stub.asInterface(iServiceManager.getInsider(packageName));
            if (iInsider == null) {
                return 7102;// service not connected
            }

            // Invoke the service
            ret = iInsider.rsaEncryptByIndexForWise(index, padding, inData, inLen, outData, outLen, encrypt_mode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int testAllSpGpio(String packageName) {
		// Starts at -1, so a RemoteException returns -1.
		int ret = -1;
        try {
            // Get the remote service IServiceManager
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;// service not connected
            }
            // Get the IInsider from the service manager
            IInsider iInsider = IInsider.Stub.asInterface(iServiceManager.getInsider(packageName));
            if (iInsider == null) {
                return 7102;// service not connected
            }

            // Invoke the service
            ret = iInsider.testAllSpGpio();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int transmitCmd(String packageName, byte[] cmdData, int cmdLen, byte[] recvData, int[] recvLen, int timeOut) {
		int ret = -1;
        try {
            // Get the remote service IServiceManager
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;// service not connected
            }
            // Get the IInsider from the service manager
            IInsider iInsider = IInsider.Stub.asInterface(iServiceManager.getInsider(packageName));
            if (iInsider == null) {
                return 7102;// service not connected
            }

            // Invoke the service
            ret = iInsider.transmitCmd(cmdData, cmdLen, recvData, recvLen, timeOut);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int writeSpFlash(String packageName, int offset, byte[] data, int len) {
		// Starts at -1, so a RemoteException returns -1. offset, data and len are
		// passed through unchecked.
		int ret = -1;
        try {
            // Get the remote service IServiceManager
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;// service not connected
            }
            // Get the IInsider from the service manager
            IInsider iInsider = IInsider.Stub.asInterface(iServiceManager.getInsider(packageName));
            if (iInsider == null) {
                return 7102;// service not connected
            }

            // Invoke the service
            ret = iInsider.writeSpFlash(offset, data, len);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int writeSpFlashForDms(String packageName, int offset, byte[] data, int len) {
		// Starts at -1, so a RemoteException returns -1. offset, data and len are
		// passed through unchecked.
		int ret = -1;
        try {
            // Get the remote service IServiceManager
            IServiceManager iServiceManager = JalteDexSdk.getServiceManager();
            if (iServiceManager == null) {
                return 7102;// service not connected
            }
            // Get the IInsider from the service manager
            IInsider iInsider = IInsider.Stub.asInterface(iServiceManager.getInsider(packageName));
            if (iInsider == null) {
                return 7102;// service not connected
            }

            // Invoke the service
            ret = iInsider.writeSpFlashForDms(offset, data, len);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
