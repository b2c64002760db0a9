// Stand-in for the EMV service's terminal parameters.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the EMV service's terminal parameters. The service is in process only: the Proxy of a remote binder refuses
 * every call with RemoteException.
 */
public interface IEmvParamInterface extends IInterface {
    String getCL_bCashAUCCheck() throws RemoteException;

    String getCL_bCashBackAUCCheck() throws RemoteException;

    String getCL_bExceptionFileCheck() throws RemoteException;

    String getCountryCode() throws RemoteException;

    String getDRLSupportFlag() throws RemoteException;

    int getECTSI() throws RemoteException;

    String getExTermCapab() throws RemoteException;

    int getForceOnline() throws RemoteException;

    int getGetDataPIN() throws RemoteException;

    String getMerchCateCode() throws RemoteException;

    String getMerchId() throws RemoteException;

    String getMerchName() throws RemoteException;

    int getOtherAmountIsNull() throws RemoteException;

    String getReferCurrCode() throws RemoteException;

    int getReferCurrCon() throws RemoteException;

    String getReferCurrExp() throws RemoteException;

    int getSupportDefaultDDOL() throws RemoteException;

    int getSupportDefaultTDOL() throws RemoteException;

    int getSupportPSESel() throws RemoteException;

    int getTermCapab() throws RemoteException;

    String getTermId() throws RemoteException;

    String getTermTransQuali() throws RemoteException;

    int getTerminalType() throws RemoteException;

    int getTransAmountIsNull() throws RemoteException;

    String getTransCurrCode() throws RemoteException;

    String getTransCurrExp() throws RemoteException;

    long getTransType() throws RemoteException;

    String getTransType9C() throws RemoteException;

    int getUcDataCaptureFlag() throws RemoteException;

    int parseByteArray(byte[] a0) throws RemoteException;

    String print() throws RemoteException;

    void setCL_bCashAUCCheck(String a0) throws RemoteException;

    void setCL_bCashBackAUCCheck(String a0) throws RemoteException;

    void setCL_bExceptionFileCheck(String a0) throws RemoteException;

    int setCountryCode(String a0) throws RemoteException;

    void setDRLSupportFlag(String a0) throws RemoteException;

    int setECTSI(int a0) throws RemoteException;

    int setExTermCapab(String a0) throws RemoteException;

    int setForceOnline(int a0) throws RemoteException;

    int setGetDataPIN(int a0) throws RemoteException;

    int setMerchCateCode(String a0) throws RemoteException;

    int setMerchId(String a0) throws RemoteException;

    int setMerchName(String a0) throws RemoteException;

    void setOtherAmountIsNull(int a0) throws RemoteException;

    int setReferCurrCode(String a0) throws RemoteException;

    int setReferCurrCon(int a0) throws RemoteException;

    int setReferCurrExp(String a0) throws RemoteException;

    int setSupportDefaultDDOL(int a0) throws RemoteException;

    int setSupportDefaultTDOL(int a0) throws RemoteException;

    int setSupportPSESel(int a0) throws RemoteException;

    int setTermCapab(int a0) throws RemoteException;

    int setTermId(String a0) throws RemoteException;

    int setTermTransQuali(String a0) throws RemoteException;

    int setTerminalType(int a0) throws RemoteException;

    void setTransAmountIsNull(int a0) throws RemoteException;

    int setTransCurrCode(String a0) throws RemoteException;

    int setTransCurrExp(String a0) throws RemoteException;

    int setTransType(long a0) throws RemoteException;

    int setTransType9C(String a0) throws RemoteException;

    int setUcDataCaptureFlag(int a0) throws RemoteException;

    byte[] toByteArray() throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this stub's Stub does not override onTransact. Calls that
     * reach this binder from another process are not unmarshalled or dispatched to the interface
     * methods, since Binder's default onTransact answers only its built-in codes.
     */
    abstract class Stub extends Binder implements IEmvParamInterface {
        public static final String DESCRIPTOR = "jalrarix.sdk4.emv.IEmvParamInterface";
        public static int state;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IEmvParamInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IEmvParamInterface ? (IEmvParamInterface) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * An AIDL-generated Proxy marshals each argument into a Parcel, calls remote.transact and
         * reads the result or any exception from the reply. This stub's Proxy does none of that:
         * every method, getter or setter, throws RemoteException at once. As a result, asInterface
         * on a binder from another process gives an object that fails on first use, and only a
         * local Stub implementation behaves.
         */
        public static class Proxy implements IEmvParamInterface {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getCL_bCashAUCCheck() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public String getCL_bCashBackAUCCheck() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public String getCL_bExceptionFileCheck() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public String getCountryCode() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public String getDRLSupportFlag() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int getECTSI() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public String getExTermCapab() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int getForceOnline() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int getGetDataPIN() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public String getMerchCateCode() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public String getMerchId() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public String getMerchName() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int getOtherAmountIsNull() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public String getReferCurrCode() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int getReferCurrCon() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public String getReferCurrExp() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int getSupportDefaultDDOL() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int getSupportDefaultTDOL() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int getSupportPSESel() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int getTermCapab() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public String getTermId() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public String getTermTransQuali() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int getTerminalType() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int getTransAmountIsNull() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public String getTransCurrCode() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public String getTransCurrExp() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public long getTransType() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public String getTransType9C() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int getUcDataCaptureFlag() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int parseByteArray(byte[] a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public String print() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            /**
             * The void setters throw as well, so a caller that ignores return values still gets
             * RemoteException from this stub's Proxy. A generated proxy would instead complete the
             * transaction.
             */
            @Override
            public void setCL_bCashAUCCheck(String a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public void setCL_bCashBackAUCCheck(String a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public void setCL_bExceptionFileCheck(String a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int setCountryCode(String a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public void setDRLSupportFlag(String a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int setECTSI(int a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int setExTermCapab(String a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int setForceOnline(int a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int setGetDataPIN(int a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int setMerchCateCode(String a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int setMerchId(String a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int setMerchName(String a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public void setOtherAmountIsNull(int a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int setReferCurrCode(String a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int setReferCurrCon(int a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int setReferCurrExp(String a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int setSupportDefaultDDOL(int a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int setSupportDefaultTDOL(int a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int setSupportPSESel(int a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int setTermCapab(int a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int setTermId(String a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int setTermTransQuali(String a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int setTerminalType(int a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public void setTransAmountIsNull(int a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int setTransCurrCode(String a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int setTransCurrExp(String a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int setTransType(long a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int setTransType9C(String a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public int setUcDataCaptureFlag(int a0) throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }

            @Override
            public byte[] toByteArray() throws RemoteException {
                throw new RemoteException("no remote IEmvParamInterface in the stand-in");
            }
        }
    }
}
