package sdk4.jalrarix.libemvbinder;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import unnamed.IEmvParamInterface;

/**
 * Param class
 * <p>
 * provided the Terminal parameters and an application parameter read/write interface.
 * <p>
 * The library according to the configuration parameters of the terminal and different kernel.
 */

public class EmvParam extends EmvBinder {

    /**
     * Binds the EMV parameter service on the calling thread, so the interface field is settled
     * when the constructor returns. Every method below forwards to that interface and does no
     * checking of its own. A RemoteException means the call to the service itself failed.
     */
    public EmvParam(Context context) {
        getInstance(context);
        // Index 3 selects this service's binder; ExceptPAN asks for index 4 for its own service.
        IBinder binder = queryBinder(3);
        int state = IEmvParamInterface.Stub.state;
        IEmvParamInterface paramInterface;
        // With no binder the field stays null, and every later call on this object throws
        // NullPointerException rather than RemoteException.
        if (binder == null) {
            paramInterface = null;
        } else {
            // The descriptor must match the one the service registers; queryLocalInterface returns
            // an object only when that service lives in this process.
            IInterface localInterface = binder.queryLocalInterface("jalrarix.sdk4.emv.IEmvParamInterface");
            // An in-process service is called directly; otherwise the Proxy sends each call across
            // the binder. The instanceof test keeps a local object of another type from being
            // cast.
            paramInterface = localInterface != null && localInterface instanceof IEmvParamInterface
                    ? (IEmvParamInterface) localInterface
                    : new IEmvParamInterface.Stub.Proxy(binder);
        }
        // This is the only place the field is set, so a failed lookup is never retried for this
        // object.
        mIEmvParamInterface = paramInterface;
    }

    /**
     * Set Supported of PayPass mode of the Cash transactions.
     *
     * @param tagValue :
     *                 0-ProcessingRestrictions.bCashAUC =Reject the non-PayPass mode of the Cash transactions,
     *                 1-ProcessingRestrictions.bCashAUC =Do not reject the PayPass mode of the Cash transactions.
     * @throws RemoteException
     */
    public void setCL_bCashAUCCheck(String tagValue) throws RemoteException {
        // The flag travels as text, so "0" or "1" is passed exactly as given, and any other text
        // is left for the service to judge.
        mIEmvParamInterface.setCL_bCashAUCCheck(tagValue);
    }

    /**
     * Get the supported of PayPass mode of Cash transactions.
     *
     * @throws RemoteException
     */
    public String getCL_bCashAUCCheck() throws RemoteException {
        return mIEmvParamInterface.getCL_bCashAUCCheck();
    }

    /**
     * Set Supported of PayPass mode of the CashBack Transactions.
     *
     * @param tagValue :
     *                 0-ProcessingRestrictions.bCashBackAUC =Reject the non-PayPass mode of the Cashback Transactions,
     *                 1-ProcessingRestrictions.bCashBackAUC =Do not reject the PayPass mode of the Cashback Transactions.
     * @throws RemoteException
     */
    public void setCL_bCashBackAUCCheck(String tagValue) throws RemoteException {
        mIEmvParamInterface.setCL_bCashBackAUCCheck(tagValue);
    }

    /**
     * Get the supported of PayPass mode of Cash back transactions.
     *
     * @throws RemoteException
     */
    public String getCL_bCashBackAUCCheck() throws RemoteException {
        return mIEmvParamInterface.getCL_bCashBackAUCCheck();
    }

    /**
     * Set and Exception File check support flag.
     *
     * @param tagValue :
     *                 0 : Ignore Exception File ,
     *                 1:  Check Exception File.
     * @throws RemoteException
     */
    public void setCL_bExceptionFileCheck(String tagValue) throws RemoteException {
        mIEmvParamInterface.setCL_bExceptionFileCheck(tagValue);
    }

    /**
     * Get and Exception File check support flag.
     *
     * @throws RemoteException
     */
    public String getCL_bExceptionFileCheck() throws RemoteException {
        return mIEmvParamInterface.getCL_bExceptionFileCheck();
    }

    /**
     * @param tagValue Country Code,format: n3
     * @return 0 - Success; 1 - Invalid length; 2 - Error
     * @throws RemoteException
     */
    public int setCountryCode(String tagValue) throws RemoteException {
        // Nothing here checks the code, so a wrong length shows up only in the returned status;
        // callers must read the int rather than assume success.
        return mIEmvParamInterface.setCountryCode(tagValue);
    }

    /**
     * @return TAG: 9F1A; type: n3; len: 3; Country Code (ISO 3166 format, 3 digits)
     * @throws RemoteException
     */
    public String getCountryCode() throws RemoteException {
        return mIEmvParamInterface.getCountryCode();
    }

    /**
     * Set and DRL support flag.
     *
     * @param tagValue : "false" DRL not supported ,"true":  DRL supported.
     * @throws RemoteException
     */
    public void setDRLSupportFlag(String tagValue) throws RemoteException {
        // Unlike the other flags, DRL takes the words "true" or "false" rather than a digit.
        mIEmvParamInterface.setDRLSupportFlag(tagValue);
    }

    /**
     * Get and DRL support flag.
     *
     * @throws RemoteException
     */
    public String getDRLSupportFlag() throws RemoteException {
        return mIEmvParamInterface.getDRLSupportFlag();
    }

    /**
     * @param tagValue format: n1 - 0 to 9
     * @return 0 - Success; 1 - Invalid length; 2 - Error
     * @throws RemoteException
     */
    public int setECTSI(int tagValue) throws RemoteException {
        // Values outside 0 to 9 are not rejected here; only the service's status result reports
        // them.
        return mIEmvParamInterface.setECTSI(tagValue);
    }

    /**
     * @return format: n1 - 0 to 9
     * @throws RemoteException
     */
    public int getECTSI() throws RemoteException {
        return mIEmvParamInterface.getECTSI();
    }

    /**
     * @param tagValue TAG: 9F40; type: b; len: 5;
     *                 Additional Terminal Capabilities
     * @return 0 - Success; 1 - Invalid length; 2 - Error
     * @throws RemoteException
     */
    public int setExTermCapab(String tagValue) throws RemoteException {
        // Five bytes go as one String; the length check and its status 1 happen in the service.
        return mIEmvParamInterface.setExTermCapab(tagValue);
    }

    /**
     * @return TAG: 9F40; type: b; len: 5;
     * Additional Terminal Capabilities
     * @throws RemoteException
     */
    public String getExTermCapab() throws RemoteException {
        return mIEmvParamInterface.getExTermCapab();
    }

    /**
     * @param tagValue format: n1 - 0 not support ,force online, 1 support force online
     * @return 0 - Success; 1 - Invalid length; 2 - Error
     * @throws RemoteException
     */
    public int setForceOnline(int tagValue) throws RemoteException {
        // The flag is a plain int, so any value reaches the service unchanged.
        return mIEmvParamInterface.setForceOnline(tagValue);
    }

    /**
     * @return format: n1 - 0 not support ,force online, 1 support force online
     * @throws RemoteException
     */
    public int getForceOnline() throws RemoteException {
        return mIEmvParamInterface.getForceOnline();
    }

    /**
     * Set whether to get pin data from service
     *
     * @param tagValue TAG: 00; type: n1, len: 01:get data, 00:not get data,
     */
    public int setGetDataPIN(int tagValue) throws RemoteException {
        // Unlike most setters, this declares no RemoteException in its doc, but a service failure
        // still throws one.
        return mIEmvParamInterface.setGetDataPIN(tagValue);
    }

    /**
     * Get pin data from service
     *
     * @return TAG: 00; type: n1, len: 01:get data, 00:not get data,
     * @throws RemoteException
     */
    public int getGetDataPIN() throws RemoteException {
        return mIEmvParamInterface.getGetDataPIN();
    }

    /**
     * @param tagValue TAG: 9F15; type: n4; len: 2;
     *                 Merchant Category Code
     * @return 0 - Success; 1 - Invalid length; 2 - Error
     * @throws RemoteException
     */
    public int setMerchCateCode(String tagValue) throws RemoteException {
        // The two-byte code travels as a String and comes back as a String from the getter.
        return mIEmvParamInterface.setMerchCateCode(tagValue);
    }

    /**
     * @return TAG: 9F15; type: n4; len: 2;
     * Merchant Category Code
     * @throws RemoteException
     */
    public String getMerchCateCode() throws RemoteException {
        return mIEmvParamInterface.getMerchCateCode();
    }

    /**
     * @param tagValue TAG: 9F16; type: ans; len: 15;
     *                 Merchant Identifier
     * @return 0 - Success; 1 - Invalid length; 2 - Error
     * @throws RemoteException
     */
    public int setMerchId(String tagValue) throws RemoteException {
        return mIEmvParamInterface.setMerchId(tagValue);
    }

    /**
     * @return TAG: 9F16; type: ans; len: 15;
     * Merchant Identifier
     * @throws RemoteException
     */
    public String getMerchId() throws RemoteException {
        return mIEmvParamInterface.getMerchId();
    }

    /**
     * @param tagValue Merchant name
     * @return 0 - Success; 1 - Invalid length; 2 - Error
     * @throws RemoteException
     */
    public int setMerchName(String tagValue) throws RemoteException {
        return mIEmvParamInterface.setMerchName(tagValue);
    }

    /**
     * @return Merchant name
     * @throws RemoteException
     */
    public String getMerchName() throws RemoteException {
        return mIEmvParamInterface.getMerchName();
    }

    /**
     * Set and NULL flag of Other Amount data.
     *
     * @throws RemoteException
     */
    public void setOtherAmountIsNull(int tagValue) throws RemoteException {
        // This setter returns nothing, so a rejected value cannot be detected here; read it back
        // with the getter to confirm.
        mIEmvParamInterface.setOtherAmountIsNull(tagValue);
    }

    /**
     * Get and NULL flag of Other Amount data.
     *
     * @throws RemoteException
     */
    public int getOtherAmountIsNull() throws RemoteException {
        return mIEmvParamInterface.getOtherAmountIsNull();
    }

    /**
     * @param tagValue format: n3
     * @return 0 - Success; 1 - Invalid length; 2 - Error
     * @throws RemoteException
     */
    public int setReferCurrCode(String tagValue) throws RemoteException {
        return mIEmvParamInterface.setReferCurrCode(tagValue);
    }

    /**
     * @return format: n3
     * @throws RemoteException
     */
    public String getReferCurrCode() throws RemoteException {
        return mIEmvParamInterface.getReferCurrCode();
    }

    /**
     * @param tagValue format: n1
     * @return 0 - Success; 1 - Invalid length; 2 - Error
     * @throws RemoteException
     */
    public int setReferCurrCon(int tagValue) throws RemoteException {
        return mIEmvParamInterface.setReferCurrCon(tagValue);
    }

    /**
     * @return format: n1
     * @throws RemoteException
     */
    public int getReferCurrCon() throws RemoteException {
        return mIEmvParamInterface.getReferCurrCon();
    }

    /**
     * @param tagValue format: n1
     * @return 0 - Success; 1 - Invalid length; 2 - Error
     * @throws RemoteException
     */
    public int setReferCurrExp(String tagValue) throws RemoteException {
        // The exponent is a String here but the conversion value beside it is an int; keep each
        // setter's type when calling.
        return mIEmvParamInterface.setReferCurrExp(tagValue);
    }

    /**
     * @return format: n1
     * @throws RemoteException
     */
    public String getReferCurrExp() throws RemoteException {
        return mIEmvParamInterface.getReferCurrExp();
    }

    /**
     * @param tagValue 0 - not support ,1 - support set default DDOL
     * @return 0 - Success; 1 - Invalid length; 2 - Error
     * @throws RemoteException
     */
    public int setSupportDefaultDDOL(int tagValue) throws RemoteException {
        return mIEmvParamInterface.setSupportDefaultDDOL(tagValue);
    }

    /**
     * @return 0 - not support ,1 - support set default DDOL
     * @throws RemoteException
     */
    public int getSupportDefaultDDOL() throws RemoteException {
        return mIEmvParamInterface.getSupportDefaultDDOL();
    }

    /**
     * @param tagValue 0 - not support ,1 - support set default TDOL
     * @return 0 - Success; 1 - Invalid length; 2 - Error
     * @throws RemoteException
     */
    public int setSupportDefaultTDOL(int tagValue) throws RemoteException {
        return mIEmvParamInterface.setSupportDefaultTDOL(tagValue);
    }

    /**
     * @return 0 - not support ,1 - support set default TDOL
     * @throws RemoteException
     */
    public int getSupportDefaultTDOL() throws RemoteException {
        return mIEmvParamInterface.getSupportDefaultTDOL();
    }

    /**
     * @param tagValue 0 - not support ,1 - support PSE Select, 2 - support List Select
     * @return 0 - Success; 1 - Invalid length; 2 - Error
     * @throws RemoteException
     */
    public int setSupportPSESel(int tagValue) throws RemoteException {
        // Three values are listed: 0, 1 and 2. Anything else is passed on unchanged.
        return mIEmvParamInterface.setSupportPSESel(tagValue);
    }

    /**
     * @return 0 - not support ,1 - support PSE Select, 2 - support List Select
     * @throws RemoteException
     */
    public int getSupportPSESel() throws RemoteException {
        return mIEmvParamInterface.getSupportPSESel();
    }

    /**
     * @param tagValue TAG: 9F33; type: b; len: 3;
     *                 Terminal Capabilities
     * @return 0 - Success; 1 - Invalid length; 2 - Error
     * @throws RemoteException
     */
    public int setTermCapab(int tagValue) throws RemoteException {
        // Terminal Capabilities is three bytes, which fits in an int's 32 bits. Unlike
        // setExTermCapab, this pair uses int rather than a String.
        return mIEmvParamInterface.setTermCapab(tagValue);
    }

    /**
     * @return TAG: 9F33; type: b; len: 3;
     * Terminal Capabilities
     * @throws RemoteException
     */
    public int getTermCapab() throws RemoteException {
        return mIEmvParamInterface.getTermCapab();
    }

    /**
     * @param tagValue TAG: 9F1C; type: an; len: 8;
     *                 Terminal id
     * @return 0 - Success; 1 - Invalid length; 2 - Error
     * @throws RemoteException
     */
    public int setTermId(String tagValue) throws RemoteException {
        return mIEmvParamInterface.setTermId(tagValue);
    }

    /**
     * @return TAG: 9F1C; type: an; len: 8;
     * Terminal id
     * @throws RemoteException
     */
    public String getTermId() throws RemoteException {
        return mIEmvParamInterface.getTermId();
    }

    /**
     * Set and Checks that the data in HEX format
     *
     * @param tagValue 4 bytes
     * @return 0 - Success; 1 - Invalid length; 2 - Error
     * @throws RemoteException
     */
    public int setTermTransQuali(String tagValue) throws RemoteException {
        // Four bytes in hex are 8 characters, so a string of any other length does not match the
        // documented size.
        return mIEmvParamInterface.setTermTransQuali(tagValue);
    }

    /**
     * Get and Checks that the data in HEX format
     *
     * @return 4 bytes
     * @throws RemoteException
     */
    public String getTermTransQuali() throws RemoteException {
        return mIEmvParamInterface.getTermTransQuali();
    }

    /**
     * @param tagValue TAG: 9F35; type: n2; len: 1;
     *                 Terminal Type
     * @return 0 - Success; 1 - Invalid length; 2 - Error
     * @throws RemoteException
     */
    public int setTerminalType(int tagValue) throws RemoteException {
        // The terminal type is an int here even though the tag is one byte; no range check is done
        // before the call.
        return mIEmvParamInterface.setTerminalType(tagValue);
    }

    /**
     * @return TAG: 9F35; type: n2; len: 1;
     * Terminal Type
     * @throws RemoteException
     */
    public int getTerminalType() throws RemoteException {
        return mIEmvParamInterface.getTerminalType();
    }

    /**
     * Set the NULL flag of the transaction amount data.
     */
    public void setTransAmountIsNull(int tagValue) throws RemoteException {
        // Like setOtherAmountIsNull, there is no status result, so a bad value shows only on
        // reading it back.
        mIEmvParamInterface.setTransAmountIsNull(tagValue);
    }

    /**
     * Get the NULL flag of the transaction amount data.
     *
     * @throws RemoteException
     */
    public int getTransAmountIsNull() throws RemoteException {
        return mIEmvParamInterface.getTransAmountIsNull();
    }

    /**
     * @param tagValue format: n3
     * @return 0 - Success; 1 - Invalid length; 2 - Error
     * @throws RemoteException
     */
    public int setTransCurrCode(String tagValue) throws RemoteException {
        return mIEmvParamInterface.setTransCurrCode(tagValue);
    }

    /**
     * @return format: n3
     * @throws RemoteException
     */
    public String getTransCurrCode() throws RemoteException {
        return mIEmvParamInterface.getTransCurrCode();
    }

    /**
     * @param tagValue format: n1
     * @return 0 - Success; 1 - Invalid length; 2 - Error
     * @throws RemoteException
     */
    public int setTransCurrExp(String tagValue) throws RemoteException {
        return mIEmvParamInterface.setTransCurrExp(tagValue);
    }

    /**
     * @return format: n1
     * @throws RemoteException
     */
    public String getTransCurrExp() throws RemoteException {
        return mIEmvParamInterface.getTransCurrExp();
    }

    /**
     * @param tagValue format: n2
     * @return 0 - Success; 1 - Invalid length; 2 - Error
     * @throws RemoteException
     */
    public int setTransType(long tagValue) throws RemoteException {
        // This takes a long while setTransType9C takes a one-byte hex String. They are separate
        // service calls, and setting one here does not touch the other.
        return mIEmvParamInterface.setTransType(tagValue);
    }

    /**
     * @return format: n2
     * @throws RemoteException
     */
    public long getTransType() throws RemoteException {
        return mIEmvParamInterface.getTransType();
    }

    /**
     * Set and Checks that the data in HEX format
     *
     * @param tagValue 01 byte
     * @return 0 - Success; 1 - Invalid length; 2 - Error
     * @throws RemoteException
     */
    public int setTransType9C(String tagValue) throws RemoteException {
        // One byte in hex is two characters, for example "20".
        return mIEmvParamInterface.setTransType9C(tagValue);
    }

    /**
     * Get and Checks that the data in HEX format
     *
     * @return 01 byte
     */
    public String getTransType9C() throws RemoteException {
        return mIEmvParamInterface.getTransType9C();
    }

    /**
     * Set if start a UC EMV parameter capture at the end of the transaction
     *
     * @param tagValue 0x00 - do not need upload ,  0x01 - need upload
     */
    public int setUcDataCaptureFlag(int tagValue) throws RemoteException {
        // The flag is sent as an int; only 0x00 and 0x01 are described.
        return mIEmvParamInterface.setUcDataCaptureFlag(tagValue);
    }

    /**
     * Get if start a UC EMV parameter capture at the end of the transaction
     *
     * @return 0x00 - Do not need upload ,  0x01 - need upload
     * @throws RemoteException
     */
    public int getUcDataCaptureFlag() throws RemoteException {
        return mIEmvParamInterface.getUcDataCaptureFlag();
    }

    /**
     * Export emv parameter data
     *
     * @return byte array data
     * @throws RemoteException
     */
    public byte[] toByteArray() throws RemoteException {
        // The array comes straight from the service, and its layout is not read or changed in this
        // class.
        return mIEmvParamInterface.toByteArray();
    }

    /**
     * Input emv parameter data
     *
     * @param data data of received
     * @return 0 - Success; 1 - Invalid length; 2 - Error
     * @throws RemoteException
     */
    public int parseByteArray(byte[] data) throws RemoteException {
        // The data goes to the service as given; the status code is decided there, not in this
        // wrapper.
        return mIEmvParamInterface.parseByteArray(data);
    }

    /**
     * Debug data
     *
     * @return data String
     * @throws RemoteException
     */
    public String print() throws RemoteException {
        // The text comes from the service and is meant for debugging, not for parsing.
        return mIEmvParamInterface.print();
    }
}
