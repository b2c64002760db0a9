/*
 * Wraps an application-list service reached over Android binder. The constructor looks up binder
 * slot 0 through the inherited queryBinder and turns it into an EmvAppListInterface: the local
 * object when one is registered in this process, otherwise a Stub.Proxy. It stores that in the
 * inherited mIEmvAppListInterface field. Every other method forwards one call to that field and
 * hands the result back unchanged, so the class holds no values of its own. The getters, setters,
 * parse methods and to-byte-array methods all work on whatever sits behind that one reference, and
 * all of them need the constructor to have run first.
 */
package sdk4.jalrarix.libemvbinder;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import unnamed.EmvAppListInterface;

/**
 * Each method is a pass-through with the same name, parameters and return type as the interface
 * method it calls, so changing a signature here means changing the interface too. Every method
 * declares RemoteException because the interface calls it makes can fail across the binder.
 */
public class EmvAppList extends EmvBinder {
    public EmvAppList(Context context) {
        // The returned instance is dropped, so this call is kept only for its effects, and it runs
        // before queryBinder below.
        EmvBinder.getInstance(context);
        EmvAppListInterface appListInterface;
        // Slot 0 is the index handed to the inherited queryBinder. A null result is not thrown
        // here; it is handled by the else branch further down.
        IBinder binder = this.queryBinder(0);
        // Reading a stub field makes sure the stub class is initialised.
        int initToken = EmvAppListInterface.Stub.initToken;
        // With no binder the field ends up null. Any later method call on this object then throws
        // NullPointerException rather than RemoteException, so catching RemoteException alone does
        // not cover this case.
        if (binder != null) {
            // Binder.queryLocalInterface returns the registered IInterface only when the binder
            // object lives in this process and was attached under this exact descriptor; for a
            // remote binder it returns null. The descriptor string must match the one the service
            // side registers.
            IInterface localInterface = binder.queryLocalInterface("jalrarix.sdk4.emv.IEmvAppListInterface");
            // The instanceof test stops a local object registered under the same descriptor but of
            // another type from reaching the cast on the else branch. Such an object takes the
            // proxy path instead of throwing ClassCastException.
            if ((localInterface == null) || (!(localInterface instanceof EmvAppListInterface))) {
                // Proxy path, the usual AIDL route when the object lives in another process. Every
                // forwarded call below goes through the binder and can throw RemoteException if
                // the remote side fails.
                appListInterface = new EmvAppListInterface.Stub.Proxy(binder);
            } else {
                // Same-process path: calls reach the service object directly instead of through
                // the proxy.
                appListInterface = ((EmvAppListInterface) localInterface);
            }
        } else {
            appListInterface = null;
        }
        // Assigned once, after all branches, so each construction leaves exactly one of three
        // values in the field: the local object, a proxy, or null.
        super.mIEmvAppListInterface = appListInterface;
    }

    /**
     * Like every getter below, this is one forwarded call. Nothing is cached here, so two calls in
     * a row return whatever the service holds at each moment, and on the proxy path each one is a
     * separate binder call.
     */
    public String getAID() throws RemoteException {
        return super.mIEmvAppListInterface.getAID();
    }

    /**
     * Returns an int and has no matching setter in this class. Nothing here ties it to setAID, so
     * any link between the two lives behind the interface.
     */
    public int getAIDLen() throws RemoteException {
        return super.mIEmvAppListInterface.getAIDLen();
    }

    public String getAcquierId() throws RemoteException {
        return super.mIEmvAppListInterface.getAcquierId();
    }

    public String getAppName() throws RemoteException {
        return super.mIEmvAppListInterface.getAppName();
    }

    /**
     * An int getter whose setter, setBOnlinePin, returns void.
     */
    public int getBOnlinePin() throws RemoteException {
        return super.mIEmvAppListInterface.getBOnlinePin();
    }

    public String getCLNotAllowFlag() throws RemoteException {
        return super.mIEmvAppListInterface.getCLNotAllowFlag();
    }

    /**
     * The CL_ limits come back as long, while their companions such as getCL_bCVMLimitCheck come
     * back as String. A limit value and its check flag therefore cannot be compared or swapped
     * without a conversion.
     */
    public long getCL_CVMLimit() throws RemoteException {
        return super.mIEmvAppListInterface.getCL_CVMLimit();
    }

    public long getCL_FloorLimit() throws RemoteException {
        return super.mIEmvAppListInterface.getCL_FloorLimit();
    }

    public long getCL_TransLimit() throws RemoteException {
        return super.mIEmvAppListInterface.getCL_TransLimit();
    }

    public String getCL_bAmount0Check() throws RemoteException {
        return super.mIEmvAppListInterface.getCL_bAmount0Check();
    }

    public String getCL_bAmount0Option() throws RemoteException {
        return super.mIEmvAppListInterface.getCL_bAmount0Option();
    }

    public String getCL_bCVMLimitCheck() throws RemoteException {
        return super.mIEmvAppListInterface.getCL_bCVMLimitCheck();
    }

    public String getCL_bCashAUCCheck() throws RemoteException {
        return super.mIEmvAppListInterface.getCL_bCashAUCCheck();
    }

    public String getCL_bCashBackAUCCheck() throws RemoteException {
        return super.mIEmvAppListInterface.getCL_bCashBackAUCCheck();
    }

    public String getCL_bExceptionFileCheck() throws RemoteException {
        return super.mIEmvAppListInterface.getCL_bExceptionFileCheck();
    }

    public String getCL_bFloorLimitCheck() throws RemoteException {
        return super.mIEmvAppListInterface.getCL_bFloorLimitCheck();
    }

    /**
     * Unlike the other CL_b methods, this one is an int, and its setter setCL_bStatusCheck returns
     * an int result as well.
     */
    public int getCL_bStatusCheck() throws RemoteException {
        return super.mIEmvAppListInterface.getCL_bStatusCheck();
    }

    public String getCL_bTransLimitCheck() throws RemoteException {
        return super.mIEmvAppListInterface.getCL_bTransLimitCheck();
    }

    public String getCountryCode() throws RemoteException {
        return super.mIEmvAppListInterface.getCountryCode();
    }

    public String getDDOL() throws RemoteException {
        return super.mIEmvAppListInterface.getDDOL();
    }

    public String getDRLSupportFlag() throws RemoteException {
        return super.mIEmvAppListInterface.getDRLSupportFlag();
    }

    /**
     * Another long limit. Its check companion, getEC_bTermLimitCheck, is an int rather than a
     * String like the CL_b flags.
     */
    public long getEC_TermLimit() throws RemoteException {
        return super.mIEmvAppListInterface.getEC_TermLimit();
    }

    public int getEC_bTermLimitCheck() throws RemoteException {
        return super.mIEmvAppListInterface.getEC_bTermLimitCheck();
    }

    public String getExTermCapab() throws RemoteException {
        return super.mIEmvAppListInterface.getExTermCapab();
    }

    /**
     * The long limit pairs with the int getFloorLimitCheck, a different type from the contactless
     * CL_FloorLimit check flag, which is a String.
     */
    public long getFloorLimit() throws RemoteException {
        return super.mIEmvAppListInterface.getFloorLimit();
    }

    public int getFloorLimitCheck() throws RemoteException {
        return super.mIEmvAppListInterface.getFloorLimitCheck();
    }

    public String getForceOnline() throws RemoteException {
        return super.mIEmvAppListInterface.getForceOnline();
    }

    public String getGetDataPIN() throws RemoteException {
        return super.mIEmvAppListInterface.getGetDataPIN();
    }

    /**
     * An int getter whose setter returns an int result instead of void, as with getTargetPer.
     */
    public int getMaxTargetPer() throws RemoteException {
        return super.mIEmvAppListInterface.getMaxTargetPer();
    }

    public String getMerchCateCode() throws RemoteException {
        return super.mIEmvAppListInterface.getMerchCateCode();
    }

    public String getMerchId() throws RemoteException {
        return super.mIEmvAppListInterface.getMerchId();
    }

    public String getMerchName() throws RemoteException {
        return super.mIEmvAppListInterface.getMerchName();
    }

    public String getPPassRdCVMLmtFlg() throws RemoteException {
        return super.mIEmvAppListInterface.getPPassRdCVMLmtFlg();
    }

    public String getPPassRdClssFLmtFlg() throws RemoteException {
        return super.mIEmvAppListInterface.getPPassRdClssFLmtFlg();
    }

    public String getPPassRdClssTxnLmtFlg() throws RemoteException {
        return super.mIEmvAppListInterface.getPPassRdClssTxnLmtFlg();
    }

    public String getPPassRdClssTxnLmtNoONdeviceFlg() throws RemoteException {
        return super.mIEmvAppListInterface.getPPassRdClssTxnLmtNoONdeviceFlg();
    }

    public String getPPassRdClssTxnLmtONdeviceFlg() throws RemoteException {
        return super.mIEmvAppListInterface.getPPassRdClssTxnLmtONdeviceFlg();
    }

    /**
     * The PPass TAC values are routed to interface methods distinct from getTACDefault,
     * getTACDenial and getTACOnline. Reading one trio through this class never reads the other.
     */
    public String getPPassTACDefault() throws RemoteException {
        return super.mIEmvAppListInterface.getPPassTACDefault();
    }

    public String getPPassTACDenial() throws RemoteException {
        return super.mIEmvAppListInterface.getPPassTACDenial();
    }

    public String getPPassTACOnline() throws RemoteException {
        return super.mIEmvAppListInterface.getPPassTACOnline();
    }

    public String getPPassTermFLmtFlg() throws RemoteException {
        return super.mIEmvAppListInterface.getPPassTermFLmtFlg();
    }

    public int getPriority() throws RemoteException {
        return super.mIEmvAppListInterface.getPriority();
    }

    public int getRandTransSel() throws RemoteException {
        return super.mIEmvAppListInterface.getRandTransSel();
    }

    /**
     * A long value whose flag, getPPassRdClssTxnLmtNoONdeviceFlg, is a String, following the same
     * split as the CL_ limits.
     */
    public long getRdClssTxnLmtNoONdevice() throws RemoteException {
        return super.mIEmvAppListInterface.getRdClssTxnLmtNoONdevice();
    }

    public long getRdClssTxnLmtONdevice() throws RemoteException {
        return super.mIEmvAppListInterface.getRdClssTxnLmtONdevice();
    }

    public String getReferCurrCode() throws RemoteException {
        return super.mIEmvAppListInterface.getReferCurrCode();
    }

    public String getReferCurrCon() throws RemoteException {
        return super.mIEmvAppListInterface.getReferCurrCon();
    }

    public String getReferCurrExp() throws RemoteException {
        return super.mIEmvAppListInterface.getReferCurrExp();
    }

    public String getRiskManData() throws RemoteException {
        return super.mIEmvAppListInterface.getRiskManData();
    }

    /**
     * Returns the array the interface call produced; this method neither copies nor checks it.
     */
    public byte[] getSecurityCap() throws RemoteException {
        return super.mIEmvAppListInterface.getSecurityCap();
    }

    public String getSelFlag() throws RemoteException {
        return super.mIEmvAppListInterface.getSelFlag();
    }

    public String getSupportDefaultDDOL() throws RemoteException {
        return super.mIEmvAppListInterface.getSupportDefaultDDOL();
    }

    public String getSupportDefaultTDOL() throws RemoteException {
        return super.mIEmvAppListInterface.getSupportDefaultTDOL();
    }

    public String getSupportPSESel() throws RemoteException {
        return super.mIEmvAppListInterface.getSupportPSESel();
    }

    public String getTACDefault() throws RemoteException {
        return super.mIEmvAppListInterface.getTACDefault();
    }

    public String getTACDenial() throws RemoteException {
        return super.mIEmvAppListInterface.getTACDenial();
    }

    public String getTACOnline() throws RemoteException {
        return super.mIEmvAppListInterface.getTACOnline();
    }

    public String getTDOL() throws RemoteException {
        return super.mIEmvAppListInterface.getTDOL();
    }

    public int getTargetPer() throws RemoteException {
        return super.mIEmvAppListInterface.getTargetPer();
    }

    public int getTermCapab() throws RemoteException {
        return super.mIEmvAppListInterface.getTermCapab();
    }

    public String getTermId() throws RemoteException {
        return super.mIEmvAppListInterface.getTermId();
    }

    public int getTermInfoEnableFlag() throws RemoteException {
        return super.mIEmvAppListInterface.getTermInfoEnableFlag();
    }

    /**
     * Returns an int, while its setter setTermQuali_byte2 returns void.
     */
    public int getTermQuali_byte2() throws RemoteException {
        return super.mIEmvAppListInterface.getTermQuali_byte2();
    }

    public String getTermTransQuali() throws RemoteException {
        return super.mIEmvAppListInterface.getTermTransQuali();
    }

    public int getTerminalType() throws RemoteException {
        return super.mIEmvAppListInterface.getTerminalType();
    }

    /**
     * A long value with no separate check flag in this class.
     */
    public long getThreshold() throws RemoteException {
        return super.mIEmvAppListInterface.getThreshold();
    }

    public String getTransCateCode() throws RemoteException {
        return super.mIEmvAppListInterface.getTransCateCode();
    }

    public String getTransCurrCode() throws RemoteException {
        return super.mIEmvAppListInterface.getTransCurrCode();
    }

    public String getTransCurrExp() throws RemoteException {
        return super.mIEmvAppListInterface.getTransCurrExp();
    }

    public String getTransType() throws RemoteException {
        return super.mIEmvAppListInterface.getTransType();
    }

    /**
     * getUDOL and getUDOLLen are both byte arrays fetched by separate calls. This class does not
     * check one against the other.
     */
    public byte[] getUDOL() throws RemoteException {
        return super.mIEmvAppListInterface.getUDOL();
    }

    public byte[] getUDOLLen() throws RemoteException {
        return super.mIEmvAppListInterface.getUDOLLen();
    }

    public byte[] getUcCVMCap() throws RemoteException {
        return super.mIEmvAppListInterface.getUcCVMCap();
    }

    public byte[] getUcCVMCapNoCVM() throws RemoteException {
        return super.mIEmvAppListInterface.getUcCVMCapNoCVM();
    }

    public byte[] getUcCardDataInputCap() throws RemoteException {
        return super.mIEmvAppListInterface.getUcCardDataInputCap();
    }

    public String getUcDataCaptureFlag() throws RemoteException {
        return super.mIEmvAppListInterface.getUcDataCaptureFlag();
    }

    public byte[] getUcKernelConfig() throws RemoteException {
        return super.mIEmvAppListInterface.getUcKernelConfig();
    }

    public byte[] getUcMagStrCVMCapNoCVM() throws RemoteException {
        return super.mIEmvAppListInterface.getUcMagStrCVMCapNoCVM();
    }

    public byte[] getUcMagStrCVMCapWithCVM() throws RemoteException {
        return super.mIEmvAppListInterface.getUcMagStrCVMCapWithCVM();
    }

    public byte[] getUcMagSupportFlg() throws RemoteException {
        return super.mIEmvAppListInterface.getUcMagSupportFlg();
    }

    public String getUcMerchantCustomData() throws RemoteException {
        return super.mIEmvAppListInterface.getUcMerchantCustomData();
    }

    /**
     * An int getter whose setter returns an int result.
     */
    public int getVelocityCheck() throws RemoteException {
        return super.mIEmvAppListInterface.getVelocityCheck();
    }

    /**
     * A String getter whose setter, setVersion, returns an int result rather than void.
     */
    public String getVersion() throws RemoteException {
        return super.mIEmvAppListInterface.getVersion();
    }

    /**
     * The three parse methods hand the array straight to the interface with no null or length
     * check here. They return the interface's int result without looking at it.
     */
    public int parseADPByteArray(byte[] data) throws RemoteException {
        return super.mIEmvAppListInterface.parseADPByteArray(data);
    }

    /**
     * Pairs by name with toByteArray, just as parseADPByteArray pairs with toADPByteArray and
     * parseMCByteArray with toMCByteArray.
     */
    public int parseByteArray(byte[] data) throws RemoteException {
        return super.mIEmvAppListInterface.parseByteArray(data);
    }

    public int parseMCByteArray(byte[] data) throws RemoteException {
        return super.mIEmvAppListInterface.parseMCByteArray(data);
    }

    /**
     * Returns the String the interface builds. Nothing in this class logs or keeps it.
     */
    public String print() throws RemoteException {
        return super.mIEmvAppListInterface.print();
    }

    /**
     * Setters that return int pass the interface's result back unchanged and never check it. A
     * caller that needs to know whether a value was accepted has to examine that number itself.
     */
    public int setAID(String value) throws RemoteException {
        return super.mIEmvAppListInterface.setAID(value);
    }

    /**
     * Void setters return nothing. Through this class, the only way to read back what was stored
     * is the matching getter, here getAcquierId.
     */
    public void setAcquierId(String value) throws RemoteException {
        super.mIEmvAppListInterface.setAcquierId(value);
    }

    public void setAppName(String value) throws RemoteException {
        super.mIEmvAppListInterface.setAppName(value);
    }

    public void setBOnlinePin(int value) throws RemoteException {
        super.mIEmvAppListInterface.setBOnlinePin(value);
    }

    public void setCLNotAllowFlag(String value) throws RemoteException {
        super.mIEmvAppListInterface.setCLNotAllowFlag(value);
    }

    /**
     * Takes a long, matching the type getCL_CVMLimit returns, so a value read can be written back
     * without conversion.
     */
    public void setCL_CVMLimit(long value) throws RemoteException {
        super.mIEmvAppListInterface.setCL_CVMLimit(value);
    }

    public void setCL_FloorLimit(long value) throws RemoteException {
        super.mIEmvAppListInterface.setCL_FloorLimit(value);
    }

    public void setCL_TransLimit(long value) throws RemoteException {
        super.mIEmvAppListInterface.setCL_TransLimit(value);
    }

    public void setCL_bAmount0Check(String value) throws RemoteException {
        super.mIEmvAppListInterface.setCL_bAmount0Check(value);
    }

    public void setCL_bAmount0Option(String value) throws RemoteException {
        super.mIEmvAppListInterface.setCL_bAmount0Option(value);
    }

    public void setCL_bCVMLimitCheck(String value) throws RemoteException {
        super.mIEmvAppListInterface.setCL_bCVMLimitCheck(value);
    }

    public void setCL_bCashAUCCheck(String value) throws RemoteException {
        super.mIEmvAppListInterface.setCL_bCashAUCCheck(value);
    }

    public void setCL_bCashBackAUCCheck(String value) throws RemoteException {
        super.mIEmvAppListInterface.setCL_bCashBackAUCCheck(value);
    }

    public void setCL_bExceptionFileCheck(String value) throws RemoteException {
        super.mIEmvAppListInterface.setCL_bExceptionFileCheck(value);
    }

    public void setCL_bFloorLimitCheck(String value) throws RemoteException {
        super.mIEmvAppListInterface.setCL_bFloorLimitCheck(value);
    }

    /**
     * The only CL_b setter with an int parameter and an int result. The other CL_b setters take a
     * String and return void.
     */
    public int setCL_bStatusCheck(int value) throws RemoteException {
        return super.mIEmvAppListInterface.setCL_bStatusCheck(value);
    }

    public void setCL_bTransLimitCheck(String value) throws RemoteException {
        super.mIEmvAppListInterface.setCL_bTransLimitCheck(value);
    }

    /**
     * Takes a String but returns an int result, unlike the void setMerchId or setTermId.
     */
    public int setCountryCode(String value) throws RemoteException {
        return super.mIEmvAppListInterface.setCountryCode(value);
    }

    public void setDDOL(String value) throws RemoteException {
        super.mIEmvAppListInterface.setDDOL(value);
    }

    public void setDRLSupportFlag(String value) throws RemoteException {
        super.mIEmvAppListInterface.setDRLSupportFlag(value);
    }

    public void setEC_TermLimit(long value) throws RemoteException {
        super.mIEmvAppListInterface.setEC_TermLimit(value);
    }

    public void setEC_bTermLimitCheck(int value) throws RemoteException {
        super.mIEmvAppListInterface.setEC_bTermLimitCheck(value);
    }

    /**
     * Write-only through this class, since there is no getEnhCLCapa here. The same holds for the
     * single-byte setters that follow, from setExtenSelection through setKernelId.
     */
    public void setEnhCLCapa(byte[] value) throws RemoteException {
        super.mIEmvAppListInterface.setEnhCLCapa(value);
    }

    public int setExTermCapab(String value) throws RemoteException {
        return super.mIEmvAppListInterface.setExTermCapab(value);
    }

    /**
     * Takes one byte, so callers holding an int must cast it. Values above 127 become negative in
     * Java but keep the same bit pattern: (byte) 0x80 is -128, and 0x80 is still what the
     * interface receives.
     */
    public void setExtenSelection(byte value) throws RemoteException {
        super.mIEmvAppListInterface.setExtenSelection(value);
    }

    public void setFloorLimit(long value) throws RemoteException {
        super.mIEmvAppListInterface.setFloorLimit(value);
    }

    public void setFloorLimitCheck(int value) throws RemoteException {
        super.mIEmvAppListInterface.setFloorLimitCheck(value);
    }

    public void setForceOnline(String value) throws RemoteException {
        super.mIEmvAppListInterface.setForceOnline(value);
    }

    public void setGetDataPIN(String value) throws RemoteException {
        super.mIEmvAppListInterface.setGetDataPIN(value);
    }

    public void setImplOptions(byte value) throws RemoteException {
        super.mIEmvAppListInterface.setImplOptions(value);
    }

    public void setKernel4ReaderCapa(byte value) throws RemoteException {
        super.mIEmvAppListInterface.setKernel4ReaderCapa(value);
    }

    public void setKernelCapa(byte value) throws RemoteException {
        super.mIEmvAppListInterface.setKernelCapa(value);
    }

    /**
     * Another single-byte, write-only setter. No getter in this class returns it.
     */
    public void setKernelId(byte value) throws RemoteException {
        super.mIEmvAppListInterface.setKernelId(value);
    }

    /**
     * A byte-array setter with no getter here, unlike setUDOL and the setUc methods, which have
     * getters.
     */
    public void setMagAvn(byte[] value) throws RemoteException {
        super.mIEmvAppListInterface.setMagAvn(value);
    }

    public int setMaxTargetPer(int value) throws RemoteException {
        return super.mIEmvAppListInterface.setMaxTargetPer(value);
    }

    public void setMerchCateCode(String value) throws RemoteException {
        super.mIEmvAppListInterface.setMerchCateCode(value);
    }

    public void setMerchId(String value) throws RemoteException {
        super.mIEmvAppListInterface.setMerchId(value);
    }

    public void setMerchName(String value) throws RemoteException {
        super.mIEmvAppListInterface.setMerchName(value);
    }

    public void setPPassRdCVMLmtFlg(String value) throws RemoteException {
        super.mIEmvAppListInterface.setPPassRdCVMLmtFlg(value);
    }

    public void setPPassRdClssFLmtFlg(String value) throws RemoteException {
        super.mIEmvAppListInterface.setPPassRdClssFLmtFlg(value);
    }

    public void setPPassRdClssTxnLmtFlg(String value) throws RemoteException {
        super.mIEmvAppListInterface.setPPassRdClssTxnLmtFlg(value);
    }

    public void setPPassRdClssTxnLmtNoONdeviceFlg(String value) throws RemoteException {
        super.mIEmvAppListInterface.setPPassRdClssTxnLmtNoONdeviceFlg(value);
    }

    public void setPPassRdClssTxnLmtONdeviceFlg(String value) throws RemoteException {
        super.mIEmvAppListInterface.setPPassRdClssTxnLmtONdeviceFlg(value);
    }

    public void setPPassTACDefault(String value) throws RemoteException {
        super.mIEmvAppListInterface.setPPassTACDefault(value);
    }

    public void setPPassTACDenial(String value) throws RemoteException {
        super.mIEmvAppListInterface.setPPassTACDenial(value);
    }

    public void setPPassTACOnline(String value) throws RemoteException {
        super.mIEmvAppListInterface.setPPassTACOnline(value);
    }

    public void setPPassTermFLmtFlg(String value) throws RemoteException {
        super.mIEmvAppListInterface.setPPassTermFLmtFlg(value);
    }

    public void setPriority(int value) throws RemoteException {
        super.mIEmvAppListInterface.setPriority(value);
    }

    /**
     * Write-only and separate from setUcKernelConfig, which has the getter getUcKernelConfig. The
     * two go to different interface methods.
     */
    public void setPropKernelConfig(byte[] value) throws RemoteException {
        super.mIEmvAppListInterface.setPropKernelConfig(value);
    }

    /**
     * An int result, passed back unchecked like the other int-returning setters.
     */
    public int setRandTransSel(int value) throws RemoteException {
        return super.mIEmvAppListInterface.setRandTransSel(value);
    }

    public void setRdClssTxnLmtNoONdevice(long value) throws RemoteException {
        super.mIEmvAppListInterface.setRdClssTxnLmtNoONdevice(value);
    }

    public void setRdClssTxnLmtONdevice(long value) throws RemoteException {
        super.mIEmvAppListInterface.setRdClssTxnLmtONdevice(value);
    }

    public void setReferCurrCode(String value) throws RemoteException {
        super.mIEmvAppListInterface.setReferCurrCode(value);
    }

    public void setReferCurrCon(String value) throws RemoteException {
        super.mIEmvAppListInterface.setReferCurrCon(value);
    }

    public void setReferCurrExp(String value) throws RemoteException {
        super.mIEmvAppListInterface.setReferCurrExp(value);
    }

    /**
     * A single-byte, write-only setter; the name is used exactly as the interface spells it.
     */
    public void setRetyForOnlineTrans(byte value) throws RemoteException {
        super.mIEmvAppListInterface.setRetyForOnlineTrans(value);
    }

    public void setRiskManData(String value) throws RemoteException {
        super.mIEmvAppListInterface.setRiskManData(value);
    }

    /**
     * The byte-array counterpart of getSecurityCap. The array is passed on without a null check or
     * copy in this class.
     */
    public void setSecurityCap(byte[] value) throws RemoteException {
        super.mIEmvAppListInterface.setSecurityCap(value);
    }

    public void setSelFlag(String value) throws RemoteException {
        super.mIEmvAppListInterface.setSelFlag(value);
    }

    /**
     * A single-byte, write-only setter, like setTimeOutOnline and setZoreAmtAllowFlag further
     * down.
     */
    public void setStaCheckSupFlag(byte value) throws RemoteException {
        super.mIEmvAppListInterface.setStaCheckSupFlag(value);
    }

    public void setSupportDefaultDDOL(String value) throws RemoteException {
        super.mIEmvAppListInterface.setSupportDefaultDDOL(value);
    }

    public void setSupportDefaultTDOL(String value) throws RemoteException {
        super.mIEmvAppListInterface.setSupportDefaultTDOL(value);
    }

    public void setSupportPSESel(String value) throws RemoteException {
        super.mIEmvAppListInterface.setSupportPSESel(value);
    }

    public void setTACDefault(String value) throws RemoteException {
        super.mIEmvAppListInterface.setTACDefault(value);
    }

    public void setTACDenial(String value) throws RemoteException {
        super.mIEmvAppListInterface.setTACDenial(value);
    }

    public void setTACOnline(String value) throws RemoteException {
        super.mIEmvAppListInterface.setTACOnline(value);
    }

    public void setTDOL(String value) throws RemoteException {
        super.mIEmvAppListInterface.setTDOL(value);
    }

    public int setTargetPer(int value) throws RemoteException {
        return super.mIEmvAppListInterface.setTargetPer(value);
    }

    /**
     * Takes an int and returns an int, while the related setExTermCapab takes a String.
     */
    public int setTermCapab(int value) throws RemoteException {
        return super.mIEmvAppListInterface.setTermCapab(value);
    }

    public void setTermId(String value) throws RemoteException {
        super.mIEmvAppListInterface.setTermId(value);
    }

    public int setTermInfoEnableFlag(int value) throws RemoteException {
        return super.mIEmvAppListInterface.setTermInfoEnableFlag(value);
    }

    /**
     * Returns void, although its getter is an int-returning method like the other TermQuali value.
     */
    public void setTermQuali_byte2(int value) throws RemoteException {
        super.mIEmvAppListInterface.setTermQuali_byte2(value);
    }

    public int setTermTransQuali(String value) throws RemoteException {
        return super.mIEmvAppListInterface.setTermTransQuali(value);
    }

    public int setTerminalType(int value) throws RemoteException {
        return super.mIEmvAppListInterface.setTerminalType(value);
    }

    public void setThreshold(long value) throws RemoteException {
        super.mIEmvAppListInterface.setThreshold(value);
    }

    /**
     * A single-byte, write-only setter. Cast ints above 127 as described for setExtenSelection.
     */
    public void setTimeOutOnline(byte value) throws RemoteException {
        super.mIEmvAppListInterface.setTimeOutOnline(value);
    }

    public int setTransCateCode(String value) throws RemoteException {
        return super.mIEmvAppListInterface.setTransCateCode(value);
    }

    public void setTransCurrCode(String value) throws RemoteException {
        super.mIEmvAppListInterface.setTransCurrCode(value);
    }

    public void setTransCurrExp(String value) throws RemoteException {
        super.mIEmvAppListInterface.setTransCurrExp(value);
    }

    public void setTransType(String value) throws RemoteException {
        super.mIEmvAppListInterface.setTransType(value);
    }

    /**
     * setUDOL and setUDOLLen are separate calls with separate arrays. This class does nothing to
     * keep them consistent, so a caller changing one must set the other as well.
     */
    public void setUDOL(byte[] value) throws RemoteException {
        super.mIEmvAppListInterface.setUDOL(value);
    }

    public void setUDOLLen(byte[] value) throws RemoteException {
        super.mIEmvAppListInterface.setUDOLLen(value);
    }

    public void setUcCVMCap(byte[] value) throws RemoteException {
        super.mIEmvAppListInterface.setUcCVMCap(value);
    }

    public void setUcCVMCapNoCVM(byte[] value) throws RemoteException {
        super.mIEmvAppListInterface.setUcCVMCapNoCVM(value);
    }

    public void setUcCardDataInputCap(byte[] value) throws RemoteException {
        super.mIEmvAppListInterface.setUcCardDataInputCap(value);
    }

    public void setUcDataCaptureFlag(String value) throws RemoteException {
        super.mIEmvAppListInterface.setUcDataCaptureFlag(value);
    }

    public void setUcKernelConfig(byte[] value) throws RemoteException {
        super.mIEmvAppListInterface.setUcKernelConfig(value);
    }

    public void setUcMagStrCVMCapNoCVM(byte[] value) throws RemoteException {
        super.mIEmvAppListInterface.setUcMagStrCVMCapNoCVM(value);
    }

    public void setUcMagStrCVMCapWithCVM(byte[] value) throws RemoteException {
        super.mIEmvAppListInterface.setUcMagStrCVMCapWithCVM(value);
    }

    public void setUcMagSupportFlg(byte[] value) throws RemoteException {
        super.mIEmvAppListInterface.setUcMagSupportFlg(value);
    }

    public void setUcMerchantCustomData(String value) throws RemoteException {
        super.mIEmvAppListInterface.setUcMerchantCustomData(value);
    }

    /**
     * Returns the interface's int result unchanged, like setTargetPer and setTermInfoEnableFlag.
     */
    public int setVelocityCheck(int value) throws RemoteException {
        return super.mIEmvAppListInterface.setVelocityCheck(value);
    }

    public int setVersion(String value) throws RemoteException {
        return super.mIEmvAppListInterface.setVersion(value);
    }

    /**
     * The last single-byte, write-only setter; the name stands as the interface defines it.
     */
    public void setZoreAmtAllowFlag(byte value) throws RemoteException {
        super.mIEmvAppListInterface.setZoreAmtAllowFlag(value);
    }

    /**
     * Returns the array the interface builds in one call. This class neither orders it against the
     * setters nor inspects the result.
     */
    public byte[] toADPByteArray() throws RemoteException {
        return super.mIEmvAppListInterface.toADPByteArray();
    }

    /**
     * The plain counterpart of parseByteArray. Whatever array comes back is returned as is.
     */
    public byte[] toByteArray() throws RemoteException {
        return super.mIEmvAppListInterface.toByteArray();
    }

    /**
     * The MC counterpart of parseMCByteArray, forwarded like every other method through the field
     * the constructor set.
     */
    public byte[] toMCByteArray() throws RemoteException {
        return super.mIEmvAppListInterface.toMCByteArray();
    }
}
