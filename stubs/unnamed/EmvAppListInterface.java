// Stand-in for the EMV service's AID record.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the EMV service's AID record. The service is in process only: the Proxy of a remote binder refuses
 * every call with RemoteException.
 */
public interface EmvAppListInterface extends IInterface {
    String getAID() throws RemoteException;

    int getAIDLen() throws RemoteException;

    String getAcquierId() throws RemoteException;

    String getAppName() throws RemoteException;

    int getBOnlinePin() throws RemoteException;

    String getCLNotAllowFlag() throws RemoteException;

    long getCL_CVMLimit() throws RemoteException;

    long getCL_FloorLimit() throws RemoteException;

    long getCL_TransLimit() throws RemoteException;

    String getCL_bAmount0Check() throws RemoteException;

    String getCL_bAmount0Option() throws RemoteException;

    String getCL_bCVMLimitCheck() throws RemoteException;

    String getCL_bCashAUCCheck() throws RemoteException;

    String getCL_bCashBackAUCCheck() throws RemoteException;

    String getCL_bExceptionFileCheck() throws RemoteException;

    String getCL_bFloorLimitCheck() throws RemoteException;

    int getCL_bStatusCheck() throws RemoteException;

    String getCL_bTransLimitCheck() throws RemoteException;

    String getCountryCode() throws RemoteException;

    String getDDOL() throws RemoteException;

    String getDRLSupportFlag() throws RemoteException;

    long getEC_TermLimit() throws RemoteException;

    int getEC_bTermLimitCheck() throws RemoteException;

    String getExTermCapab() throws RemoteException;

    long getFloorLimit() throws RemoteException;

    int getFloorLimitCheck() throws RemoteException;

    String getForceOnline() throws RemoteException;

    String getGetDataPIN() throws RemoteException;

    int getMaxTargetPer() throws RemoteException;

    String getMerchCateCode() throws RemoteException;

    String getMerchId() throws RemoteException;

    String getMerchName() throws RemoteException;

    String getPPassRdCVMLmtFlg() throws RemoteException;

    String getPPassRdClssFLmtFlg() throws RemoteException;

    String getPPassRdClssTxnLmtFlg() throws RemoteException;

    String getPPassRdClssTxnLmtNoONdeviceFlg() throws RemoteException;

    String getPPassRdClssTxnLmtONdeviceFlg() throws RemoteException;

    String getPPassTACDefault() throws RemoteException;

    String getPPassTACDenial() throws RemoteException;

    String getPPassTACOnline() throws RemoteException;

    String getPPassTermFLmtFlg() throws RemoteException;

    int getPriority() throws RemoteException;

    int getRandTransSel() throws RemoteException;

    long getRdClssTxnLmtNoONdevice() throws RemoteException;

    long getRdClssTxnLmtONdevice() throws RemoteException;

    String getReferCurrCode() throws RemoteException;

    String getReferCurrCon() throws RemoteException;

    String getReferCurrExp() throws RemoteException;

    String getRiskManData() throws RemoteException;

    byte[] getSecurityCap() throws RemoteException;

    String getSelFlag() throws RemoteException;

    String getSupportDefaultDDOL() throws RemoteException;

    String getSupportDefaultTDOL() throws RemoteException;

    String getSupportPSESel() throws RemoteException;

    String getTACDefault() throws RemoteException;

    String getTACDenial() throws RemoteException;

    String getTACOnline() throws RemoteException;

    String getTDOL() throws RemoteException;

    int getTargetPer() throws RemoteException;

    int getTermCapab() throws RemoteException;

    String getTermId() throws RemoteException;

    int getTermInfoEnableFlag() throws RemoteException;

    int getTermQuali_byte2() throws RemoteException;

    String getTermTransQuali() throws RemoteException;

    int getTerminalType() throws RemoteException;

    long getThreshold() throws RemoteException;

    String getTransCateCode() throws RemoteException;

    String getTransCurrCode() throws RemoteException;

    String getTransCurrExp() throws RemoteException;

    String getTransType() throws RemoteException;

    byte[] getUDOL() throws RemoteException;

    byte[] getUDOLLen() throws RemoteException;

    byte[] getUcCVMCap() throws RemoteException;

    byte[] getUcCVMCapNoCVM() throws RemoteException;

    byte[] getUcCardDataInputCap() throws RemoteException;

    String getUcDataCaptureFlag() throws RemoteException;

    byte[] getUcKernelConfig() throws RemoteException;

    byte[] getUcMagStrCVMCapNoCVM() throws RemoteException;

    byte[] getUcMagStrCVMCapWithCVM() throws RemoteException;

    byte[] getUcMagSupportFlg() throws RemoteException;

    String getUcMerchantCustomData() throws RemoteException;

    int getVelocityCheck() throws RemoteException;

    String getVersion() throws RemoteException;

    int parseADPByteArray(byte[] a0) throws RemoteException;

    int parseByteArray(byte[] a0) throws RemoteException;

    int parseMCByteArray(byte[] a0) throws RemoteException;

    String print() throws RemoteException;

    int setAID(String a0) throws RemoteException;

    void setAcquierId(String a0) throws RemoteException;

    void setAppName(String a0) throws RemoteException;

    void setBOnlinePin(int a0) throws RemoteException;

    void setCLNotAllowFlag(String a0) throws RemoteException;

    void setCL_CVMLimit(long a0) throws RemoteException;

    void setCL_FloorLimit(long a0) throws RemoteException;

    void setCL_TransLimit(long a0) throws RemoteException;

    void setCL_bAmount0Check(String a0) throws RemoteException;

    void setCL_bAmount0Option(String a0) throws RemoteException;

    void setCL_bCVMLimitCheck(String a0) throws RemoteException;

    void setCL_bCashAUCCheck(String a0) throws RemoteException;

    void setCL_bCashBackAUCCheck(String a0) throws RemoteException;

    void setCL_bExceptionFileCheck(String a0) throws RemoteException;

    void setCL_bFloorLimitCheck(String a0) throws RemoteException;

    int setCL_bStatusCheck(int a0) throws RemoteException;

    void setCL_bTransLimitCheck(String a0) throws RemoteException;

    int setCountryCode(String a0) throws RemoteException;

    void setDDOL(String a0) throws RemoteException;

    void setDRLSupportFlag(String a0) throws RemoteException;

    void setEC_TermLimit(long a0) throws RemoteException;

    void setEC_bTermLimitCheck(int a0) throws RemoteException;

    void setEnhCLCapa(byte[] a0) throws RemoteException;

    int setExTermCapab(String a0) throws RemoteException;

    void setExtenSelection(byte a0) throws RemoteException;

    void setFloorLimit(long a0) throws RemoteException;

    void setFloorLimitCheck(int a0) throws RemoteException;

    void setForceOnline(String a0) throws RemoteException;

    void setGetDataPIN(String a0) throws RemoteException;

    void setImplOptions(byte a0) throws RemoteException;

    void setKernel4ReaderCapa(byte a0) throws RemoteException;

    void setKernelCapa(byte a0) throws RemoteException;

    void setKernelId(byte a0) throws RemoteException;

    void setMagAvn(byte[] a0) throws RemoteException;

    int setMaxTargetPer(int a0) throws RemoteException;

    void setMerchCateCode(String a0) throws RemoteException;

    void setMerchId(String a0) throws RemoteException;

    void setMerchName(String a0) throws RemoteException;

    void setPPassRdCVMLmtFlg(String a0) throws RemoteException;

    void setPPassRdClssFLmtFlg(String a0) throws RemoteException;

    void setPPassRdClssTxnLmtFlg(String a0) throws RemoteException;

    void setPPassRdClssTxnLmtNoONdeviceFlg(String a0) throws RemoteException;

    void setPPassRdClssTxnLmtONdeviceFlg(String a0) throws RemoteException;

    void setPPassTACDefault(String a0) throws RemoteException;

    void setPPassTACDenial(String a0) throws RemoteException;

    void setPPassTACOnline(String a0) throws RemoteException;

    void setPPassTermFLmtFlg(String a0) throws RemoteException;

    void setPriority(int a0) throws RemoteException;

    void setPropKernelConfig(byte[] a0) throws RemoteException;

    int setRandTransSel(int a0) throws RemoteException;

    void setRdClssTxnLmtNoONdevice(long a0) throws RemoteException;

    void setRdClssTxnLmtONdevice(long a0) throws RemoteException;

    void setReferCurrCode(String a0) throws RemoteException;

    void setReferCurrCon(String a0) throws RemoteException;

    void setReferCurrExp(String a0) throws RemoteException;

    void setRetyForOnlineTrans(byte a0) throws RemoteException;

    void setRiskManData(String a0) throws RemoteException;

    void setSecurityCap(byte[] a0) throws RemoteException;

    void setSelFlag(String a0) throws RemoteException;

    void setStaCheckSupFlag(byte a0) throws RemoteException;

    void setSupportDefaultDDOL(String a0) throws RemoteException;

    void setSupportDefaultTDOL(String a0) throws RemoteException;

    void setSupportPSESel(String a0) throws RemoteException;

    void setTACDefault(String a0) throws RemoteException;

    void setTACDenial(String a0) throws RemoteException;

    void setTACOnline(String a0) throws RemoteException;

    void setTDOL(String a0) throws RemoteException;

    int setTargetPer(int a0) throws RemoteException;

    int setTermCapab(int a0) throws RemoteException;

    void setTermId(String a0) throws RemoteException;

    int setTermInfoEnableFlag(int a0) throws RemoteException;

    void setTermQuali_byte2(int a0) throws RemoteException;

    int setTermTransQuali(String a0) throws RemoteException;

    int setTerminalType(int a0) throws RemoteException;

    void setThreshold(long a0) throws RemoteException;

    void setTimeOutOnline(byte a0) throws RemoteException;

    int setTransCateCode(String a0) throws RemoteException;

    void setTransCurrCode(String a0) throws RemoteException;

    void setTransCurrExp(String a0) throws RemoteException;

    void setTransType(String a0) throws RemoteException;

    void setUDOL(byte[] a0) throws RemoteException;

    void setUDOLLen(byte[] a0) throws RemoteException;

    void setUcCVMCap(byte[] a0) throws RemoteException;

    void setUcCVMCapNoCVM(byte[] a0) throws RemoteException;

    void setUcCardDataInputCap(byte[] a0) throws RemoteException;

    void setUcDataCaptureFlag(String a0) throws RemoteException;

    void setUcKernelConfig(byte[] a0) throws RemoteException;

    void setUcMagStrCVMCapNoCVM(byte[] a0) throws RemoteException;

    void setUcMagStrCVMCapWithCVM(byte[] a0) throws RemoteException;

    void setUcMagSupportFlg(byte[] a0) throws RemoteException;

    void setUcMerchantCustomData(String a0) throws RemoteException;

    int setVelocityCheck(int a0) throws RemoteException;

    int setVersion(String a0) throws RemoteException;

    void setZoreAmtAllowFlag(byte a0) throws RemoteException;

    byte[] toADPByteArray() throws RemoteException;

    byte[] toByteArray() throws RemoteException;

    byte[] toMCByteArray() throws RemoteException;

    /**
     * Unlike a Stub made by the AIDL tool, this one does not override onTransact. A call that
     * reaches it through the binder from another process therefore gets only Binder's default
     * handling and is never dispatched to the methods of this interface.
     */
    abstract class Stub extends Binder implements EmvAppListInterface {
        public static final String DESCRIPTOR = "jalrarix.sdk4.emv.IEmvAppListInterface";
        public static int initToken;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static EmvAppListInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof EmvAppListInterface ? (EmvAppListInterface) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * An AIDL-generated Proxy writes each call's arguments to a Parcel and sends them through
         * remote.transact. Each method here instead throws RemoteException without ever using
         * remote, so a caller given a Proxy by asInterface fails on its first call rather than
         * reaching a service.
         */
        public static class Proxy implements EmvAppListInterface {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getAID() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int getAIDLen() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getAcquierId() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getAppName() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int getBOnlinePin() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getCLNotAllowFlag() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public long getCL_CVMLimit() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public long getCL_FloorLimit() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public long getCL_TransLimit() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getCL_bAmount0Check() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getCL_bAmount0Option() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getCL_bCVMLimitCheck() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getCL_bCashAUCCheck() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getCL_bCashBackAUCCheck() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getCL_bExceptionFileCheck() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getCL_bFloorLimitCheck() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int getCL_bStatusCheck() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getCL_bTransLimitCheck() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getCountryCode() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getDDOL() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getDRLSupportFlag() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public long getEC_TermLimit() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int getEC_bTermLimitCheck() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getExTermCapab() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public long getFloorLimit() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int getFloorLimitCheck() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getForceOnline() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getGetDataPIN() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int getMaxTargetPer() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getMerchCateCode() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getMerchId() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getMerchName() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getPPassRdCVMLmtFlg() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getPPassRdClssFLmtFlg() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getPPassRdClssTxnLmtFlg() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getPPassRdClssTxnLmtNoONdeviceFlg() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getPPassRdClssTxnLmtONdeviceFlg() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getPPassTACDefault() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getPPassTACDenial() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getPPassTACOnline() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getPPassTermFLmtFlg() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int getPriority() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int getRandTransSel() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public long getRdClssTxnLmtNoONdevice() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public long getRdClssTxnLmtONdevice() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getReferCurrCode() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getReferCurrCon() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getReferCurrExp() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getRiskManData() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public byte[] getSecurityCap() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getSelFlag() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getSupportDefaultDDOL() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getSupportDefaultTDOL() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getSupportPSESel() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getTACDefault() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getTACDenial() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getTACOnline() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getTDOL() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int getTargetPer() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int getTermCapab() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getTermId() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int getTermInfoEnableFlag() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int getTermQuali_byte2() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getTermTransQuali() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int getTerminalType() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public long getThreshold() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getTransCateCode() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getTransCurrCode() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getTransCurrExp() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getTransType() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public byte[] getUDOL() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public byte[] getUDOLLen() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public byte[] getUcCVMCap() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public byte[] getUcCVMCapNoCVM() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public byte[] getUcCardDataInputCap() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getUcDataCaptureFlag() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public byte[] getUcKernelConfig() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public byte[] getUcMagStrCVMCapNoCVM() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public byte[] getUcMagStrCVMCapWithCVM() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public byte[] getUcMagSupportFlg() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getUcMerchantCustomData() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int getVelocityCheck() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String getVersion() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int parseADPByteArray(byte[] a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int parseByteArray(byte[] a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int parseMCByteArray(byte[] a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public String print() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int setAID(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setAcquierId(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setAppName(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setBOnlinePin(int a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setCLNotAllowFlag(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setCL_CVMLimit(long a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setCL_FloorLimit(long a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setCL_TransLimit(long a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setCL_bAmount0Check(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setCL_bAmount0Option(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setCL_bCVMLimitCheck(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setCL_bCashAUCCheck(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setCL_bCashBackAUCCheck(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setCL_bExceptionFileCheck(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setCL_bFloorLimitCheck(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int setCL_bStatusCheck(int a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setCL_bTransLimitCheck(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int setCountryCode(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setDDOL(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setDRLSupportFlag(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setEC_TermLimit(long a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setEC_bTermLimitCheck(int a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setEnhCLCapa(byte[] a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int setExTermCapab(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setExtenSelection(byte a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setFloorLimit(long a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setFloorLimitCheck(int a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setForceOnline(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setGetDataPIN(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setImplOptions(byte a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setKernel4ReaderCapa(byte a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setKernelCapa(byte a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setKernelId(byte a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setMagAvn(byte[] a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int setMaxTargetPer(int a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setMerchCateCode(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setMerchId(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setMerchName(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setPPassRdCVMLmtFlg(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setPPassRdClssFLmtFlg(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setPPassRdClssTxnLmtFlg(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setPPassRdClssTxnLmtNoONdeviceFlg(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setPPassRdClssTxnLmtONdeviceFlg(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setPPassTACDefault(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setPPassTACDenial(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setPPassTACOnline(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setPPassTermFLmtFlg(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setPriority(int a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setPropKernelConfig(byte[] a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int setRandTransSel(int a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setRdClssTxnLmtNoONdevice(long a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setRdClssTxnLmtONdevice(long a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setReferCurrCode(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setReferCurrCon(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setReferCurrExp(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setRetyForOnlineTrans(byte a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setRiskManData(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setSecurityCap(byte[] a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setSelFlag(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setStaCheckSupFlag(byte a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setSupportDefaultDDOL(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setSupportDefaultTDOL(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setSupportPSESel(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setTACDefault(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setTACDenial(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setTACOnline(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setTDOL(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int setTargetPer(int a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int setTermCapab(int a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setTermId(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int setTermInfoEnableFlag(int a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setTermQuali_byte2(int a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int setTermTransQuali(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int setTerminalType(int a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setThreshold(long a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setTimeOutOnline(byte a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int setTransCateCode(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setTransCurrCode(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setTransCurrExp(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setTransType(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setUDOL(byte[] a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setUDOLLen(byte[] a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setUcCVMCap(byte[] a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setUcCVMCapNoCVM(byte[] a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setUcCardDataInputCap(byte[] a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setUcDataCaptureFlag(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setUcKernelConfig(byte[] a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setUcMagStrCVMCapNoCVM(byte[] a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setUcMagStrCVMCapWithCVM(byte[] a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setUcMagSupportFlg(byte[] a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setUcMerchantCustomData(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int setVelocityCheck(int a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public int setVersion(String a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public void setZoreAmtAllowFlag(byte a0) throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public byte[] toADPByteArray() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public byte[] toByteArray() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }

            @Override
            public byte[] toMCByteArray() throws RemoteException {
                throw new RemoteException("no remote EmvAppListInterface in the stand-in");
            }
        }
    }
}
