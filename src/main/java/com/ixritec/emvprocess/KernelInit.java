/*
 * Loads EMV kernel configuration into the shared SDKInstance.mEmvCore: application IDs, public
 * keys, revoked keys, exception card numbers, dynamic reader limits and terminal parameters. It
 * can also clear each of these lists. Each add method turns a bean into an SDK record or byte
 * array and makes one or two remote core calls. It maps the outcome to an int status, where 0 is
 * success and each failure path has its own fixed code. For AIDs and CAPKs carrying the Amex
 * markers, the Amex record is added first and the generic record after it, so both end up in the
 * core.
 */
package com.ixritec.emvprocess;

import android.os.RemoteException;
import android.text.TextUtils;

import com.ixritec.emvprocess.bean.AIDData;
import com.ixritec.emvprocess.bean.BaseAIDData;
import com.ixritec.emvprocess.bean.CAPKData;
import com.ixritec.emvprocess.bean.CAPKRevoke;
import com.ixritec.emvprocess.bean.CLAIDData;
import com.ixritec.emvprocess.bean.CLAMEXAIDData;
import com.ixritec.emvprocess.bean.CLPayPassAIDData;
import com.ixritec.emvprocess.bean.CLPayWaveAIDData;
import com.ixritec.emvprocess.bean.CLqPBOCAIDData;
import com.ixritec.emvprocess.bean.DRLAmexData;
import com.ixritec.emvprocess.bean.DRLData;
import com.ixritec.emvprocess.bean.ExceptionPan;
import com.ixritec.emvprocess.bean.PaypassTerminalConfig;
import com.ixritec.emvprocess.bean.TermParamData;
import com.ixritec.emvprocess.utils.ByteUtil;
import com.ixritec.emvprocess.utils.StringUtil;

import sdk4.jalrarix.libemvbinder.CAPK;
import sdk4.jalrarix.libemvbinder.DRL;
import sdk4.jalrarix.libemvbinder.EmvAppList;
import sdk4.jalrarix.libemvbinder.PayPassTermConfig;

import unnamed.AmexAidData;
import unnamed.AmexCapkData;
import unnamed.AmexRemovedCapkData;
import unnamed.AmexDrlData;
import unnamed.AmexExceptPanData;
import unnamed.TransferRecord;

/**
 * @Description EMV process kernel configuration parameter initialization
 * to add AID, CAPK, except PAN, removedCAPK and DRL
 */
public class KernelInit {
    static final String TAG = "KernelInit";

    /**
     * True when the first ten characters, upper-cased, equal the fixed prefix, so a lower-case RID
     * matches too. A null RID, or one shorter than ten characters, throws instead of returning
     * false.
     */
    public static boolean VerifyValidity_Amex(String rid) {
        if (rid.substring(0, 10).toUpperCase().equals("A000000025")) {
            return true;
        }
        return false;
    }

    /**
     * Same prefix test as VerifyValidity_Amex with a different ten-character value, and the same
     * exceptions on null or short input.
     */
    public static boolean VerifyValidity_Pure(String rid) {
        if (rid.substring(0, 10).toUpperCase().equals("A000000228")) {
            return true;
        }
        return false;
    }


    /**
     * add AID parameters
     *
     * @param data
     */
    public static int addAID(AIDData data) {
        // Routes by the contactless data subtype. No contactless data goes straight to the generic
        // add. CLAMEXAIDData adds an Amex record and then the generic one. CLPayPassAIDData uses
        // addAID_MC, and CLPayWaveAIDData and CLqPBOCAIDData use the generic add. A contactless
        // subtype matching none of the four checks returns 0 without any core call. Any exception,
        // including a RemoteException from addAID_SP or a NumberFormatException thrown out of
        // addAIDAmex, becomes 50397439.
        Logger.log(TAG, "KernelInit|addAID start-- ");
        // Null input shares its status code with a generic add that the core rejected.
        if (data == null) {
            return 50397185;
        }

        try {
            if (data.getBaseAIDData() == null) {
                return 50397185;
            }
            Logger.log(TAG, "BaseAIDData:" + data.getBaseAIDData().toString());
            if (data.getClAIDData() != null) {
                boolean isAmex = data.getClAIDData() instanceof CLAMEXAIDData;
                Logger.log(TAG, "CLAMEXAIDData is  isAMEX = " + isAmex);
                if (isAmex) {
                    int result = addAIDAmex(data);
                    Logger.log(TAG, "addAID_AMEX is  result = " + result);
                    // Any nonzero status from addAIDAmex, whether the core rejected the record or
                    // the call threw, is reported as 50397186, and the generic add is then
                    // skipped.
                    if (result != 0) {
                        return 50397186;
                    }

                    // Once the Amex record is accepted, the same AID is also added through the
                    // generic list.
                    result = addAID_SP(data);
                    if (result != 0) {
                        return result;
                    }

                }

                // The subtype checks are separate ifs rather than else-if, so each one runs after
                // the Amex branch finishes without an early return.
                boolean isPayPass = data.getClAIDData() instanceof CLPayPassAIDData;
                Logger.log(TAG, "CLPayPassAIDData is  isPayPass = " + isPayPass);
                if (isPayPass) {
                    Logger.log(TAG, "CLPayPassAIDData:" + ((CLPayPassAIDData) data.getClAIDData()).toString());
                    // One EmvAppList is serialized twice, once as the generic list and once in MC
                    // form, and both go to a single addAID_MC call. The plain addAID call is not
                    // made on this path.
                    EmvAppList emvAppList = data.toSDKAID();
                    byte[] pucAIDList_withMC = emvAppList.toByteArray();
                    byte[] mc_appidlist = emvAppList.toMCByteArray();
                    int result = SDKInstance.mEmvCore.addAID_MC(pucAIDList_withMC, mc_appidlist);
                    Logger.log(TAG, "addAID_MC is  result = " + result);
                    if (result != 0) {
                        return 50397188;
                    }
                }

                // These two subtypes need no extra record, so they reuse the generic add and pass
                // its status through unchanged.
                if (data.getClAIDData() instanceof CLPayWaveAIDData) {
                    Logger.log(TAG, "CLPayWaveAIDData:" + ((CLPayWaveAIDData) data.getClAIDData()).toString());
                    int spResult = addAID_SP(data);
                    if (spResult != 0) {
                        return spResult;
                    }
                }

                if (data.getClAIDData() instanceof CLqPBOCAIDData) {
                    Logger.log(TAG, "CLqPBOCAIDData:" + ((CLqPBOCAIDData) data.getClAIDData()).toString());
                    int spResult = addAID_SP(data);
                    if (spResult != 0) {
                        return spResult;
                    }
                }

            } else {
                Logger.log(TAG, "other kernel--");
                // Without contactless data, the AID is added only through the generic list.
                int spResult = addAID_SP(data);
                if (spResult != 0) {
                    return spResult;
                }
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 50397439;
        }
    }

    /**
     * Builds an AmexAidData from the base fields, and adds contactless limits and issuer action
     * codes only when the contactless data is a CLAMEXAIDData. It sends the record with
     * addAID_AMEX. Returns 0, 50397186 when the core rejects it, or 50397187 when the call throws.
     * Limit parsing happens before the try, so a non-numeric limit throws out of this method.
     */
    public static int addAIDAmex(AIDData aidData) {
        AmexAidData amexAID = new AmexAidData();
        BaseAIDData baseAIDData = aidData.getBaseAIDData();
        amexAID.aid = baseAIDData.getAID_9F06();
        amexAID.mcc = baseAIDData.getMCC_9F15();
        amexAID.appVersion = baseAIDData.getVersion_9F09();
        amexAID.tacDefault = baseAIDData.getTACDefault();
        amexAID.tacDenial = baseAIDData.getTACDenial();
        amexAID.tacOnline = baseAIDData.getTACOnline();
        CLAIDData claidData = aidData.getClAIDData();
        if (claidData != null && claidData instanceof CLAMEXAIDData) {
            CLAMEXAIDData clamexaidData = (CLAMEXAIDData) claidData;
            Logger.log(TAG, "CLAMEXAIDData:" + clamexaidData.toString());
            // Each limit is parsed as a decimal long, so "1500" becomes 1500. An empty string
            // skips the assignment and leaves the field at its initial AmexAidData value.
            if (!StringUtil.stringIsEmpty(clamexaidData.getCLCVMLimit())) {
                amexAID.clCvmLimit = Long.parseLong(clamexaidData.getCLCVMLimit());
            }
            if (!StringUtil.stringIsEmpty(clamexaidData.getCLCVMLimit())) {
                amexAID.clCvmLimit = Long.parseLong(clamexaidData.getCLCVMLimit());
            }
            if (!StringUtil.stringIsEmpty(clamexaidData.getCLFloorLimit())) {
                amexAID.clFloorLimit = Long.parseLong(clamexaidData.getCLFloorLimit());
            }
            if (!StringUtil.stringIsEmpty(clamexaidData.getCLTransLimit())) {
                amexAID.clTransLimit = Long.parseLong(clamexaidData.getCLTransLimit());
            }
            amexAID.iacDefault = clamexaidData.getIACDefault_9F0D();
            amexAID.iacDenial = clamexaidData.getIACDenial_9F0E();
            amexAID.iacOnline = clamexaidData.getIACOnline_9F0F();
            amexAID.merchantNameLocation = clamexaidData.getMercNameORLocation_9F4E();
            amexAID.ttq = clamexaidData.getTTQ_9F66();
            amexAID.transType = clamexaidData.getTransType_9C();
        }
        try {
            int result = SDKInstance.mEmvCore.addAID_AMEX(amexAID);
            Logger.log(TAG, "addAIDAmex  result = " + result);
            if (result != 0) {
                Logger.log(TAG, "addAIDAmex is failed result = " + result);
                return 50397186;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return 50397187;
        }
        return 0;
    }

    /**
     * Serializes the whole bean through toSDKAID and adds it with the generic addAID call. Any
     * nonzero core status becomes 50397185, and a RemoteException is left for the caller to
     * handle.
     */
    private static int addAID_SP(AIDData data) throws RemoteException {
        byte[] pucAIDList = data.toSDKAID().toByteArray();
        int result = SDKInstance.mEmvCore.addAID(pucAIDList);
        Logger.log(TAG, "addAID is  result = " + result);
        if (result != 0) {
            return 50397185;
        }
        return 0;
    }

    /**
     * Add CAPK parameters to the emv core
     *
     * @param data
     */
    public static int addCAPK(CAPKData data) {
        // A null bean and an empty RID are rejected with the same code the core's own rejection
        // gets further down.
        if (data == null || TextUtils.isEmpty(data.getRID())) {
            return 50462722;
        }
        // For an Amex RID, the key is first added as an AmexCapkData record. If that succeeds,
        // execution continues and the same key is also added through the generic CAPK list.
        if (VerifyValidity_Amex(data.getRID())) {

            AmexCapkData amexCapkData = new AmexCapkData();
            amexCapkData.checkValue = data.getCheckValue();
            amexCapkData.exponent = data.getPublicKeyExponent();
            amexCapkData.keyIndex = data.getPublicKeyIndex();
            amexCapkData.modulus = data.getPublicKeyModulus();
            // modulusLength is the character count of the modulus string as given. A null modulus
            // throws here, outside any catch.
            amexCapkData.modulusLength = data.getPublicKeyModulus().length();
            amexCapkData.rid = data.getRID();

            int result = addCAPKAmex(amexCapkData);
            Logger.log(TAG, "addCAPK_AMEX is result = " + result);
            if (result != 0) {
                return 50462721;
            }
        }

        VerifyValidity_Pure(data.getRID());
        int result;
        // The conversion runs outside the try. A failed conversion (null) and a RemoteException
        // from serializing or adding get the same error code.
        CAPK capk = data.toSDKCAPK();
        if (capk == null) {
            return 50462975;
        }
        try {
            byte[] capksdkbyte = capk.toByteArray();
            result = SDKInstance.mEmvCore.addCAPK(capksdkbyte);
            Logger.log(TAG, "addCAPK is result = " + result);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 50462975;
        }
        // The core status is checked after the try, so a RemoteException (50462975) and a rejected
        // key (50462722) get different codes.
        if (result != 0) {
            return 50462722;
        }
        return 0;
    }

    /**
     * Passes the record straight to addCAPK_AMEX. A rejection and a RemoteException both return
     * 50462721, which addCAPK also returns when this method fails.
     */
    public static int addCAPKAmex(AmexCapkData amexCapkData) {
        try {
            int result = SDKInstance.mEmvCore.addCAPK_AMEX(amexCapkData);
            Logger.log(TAG, "addCAPK_AMEX| result:" + result);
            if (result != 0) {
                return 50462721;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return 50462721;
        }
        return 0;
    }


    /**
     * Add AMEX DRL parameters
     *
     * @param drlAmexData
     */
    public static int addDRLAmex(DRLAmexData drlAmexData) {
        // drlAmexData must be non-null, since toString is called on it before anything else.
        Logger.log(TAG, "addDRLAmex|DRLAmexData String value :" + drlAmexData.toString());
        AmexDrlData record = new AmexDrlData();
        // Only the first byte of the ascii2Bcd result is stored. The three limits are parsed as
        // decimal longs, and an empty string leaves its field unset.
        if (!TextUtils.isEmpty(drlAmexData.getDynamicLimitSet())) {
            record.dynamicLimitSet = ByteUtil.ascii2Bcd(drlAmexData.getDynamicLimitSet())[0];
        }
        if (!TextUtils.isEmpty(drlAmexData.getFloorLimit())) {
            record.floorLimit = Long.parseLong(drlAmexData.getFloorLimit());
        }

        if (!TextUtils.isEmpty(drlAmexData.getCvmReqLimit())) {
            record.cvmRequiredLimit = Long.parseLong(drlAmexData.getCvmReqLimit());
        }

        if (!TextUtils.isEmpty(drlAmexData.getTransLimit())) {
            record.transLimit = Long.parseLong(drlAmexData.getTransLimit());
        }


        int result = 0;
        // A rejection and a RemoteException both return 50528273.
        try {
            result = SDKInstance.mEmvCore.addDRL_AMEX(record);
            if (result != 0) {
                return 50528273;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return 50528273;
        }
        return 0;
    }


    /**
     * add DRL to emv core
     *
     * @param data
     */
    public static int addDRLPayWave(DRLData data) {

        int result;
        // toSDKDRL runs outside the try, and a null result fails with a NullPointerException that
        // the RemoteException catch does not handle. The array's own length is passed along with
        // it.
        DRL drl = data.toSDKDRL();
        try {
            byte[] bytes = drl.toByteArray();
            result = SDKInstance.mEmvCore.addDRL(bytes, bytes.length);
            Logger.log(TAG, "addDRL is result = " + result);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 50528511;
        }
        // Unlike the Amex variant, this keeps a RemoteException (50528511) and a core rejection
        // (50528257) apart.
        if (result != 0) {
            return 50528257;
        }

        return 0;
    }

    /**
     * Added Terminal's Hazard Card Bank List
     *
     * @param amexExceptPanData
     */
    public static int addEFAmex(AmexExceptPanData amexExceptPanData) {
        // The record is passed through unchanged. A rejection and a RemoteException share
        // 50659329, the code addExceptionPan uses for a core rejection.
        try {
            int result = SDKInstance.mEmvCore.addExceptPAN_AMEX(amexExceptPanData);
            Logger.log(TAG, "addEFAmex| result:" + result);
            if (result != 0) {
                return 50659329;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return 50659329;
        }
        return 0;
    }

    /**
     * Added Terminal's Hazard Card Bank List
     *
     * @param pan
     */
    public static int addExceptionPan(ExceptionPan pan) {

        int result;
        // The PAN is sent as its encoded bytes together with their count, so a 16-digit PAN
        // becomes 16 bytes. A null PAN throws before the card sequence check is reached.
        byte[] pan_bytes = pan.getPAN().getBytes();
        int cardseq = 0;
        // An empty card sequence number returns 50659344 before any core call. Otherwise it is
        // parsed as decimal, so "01" becomes 1, and a non-numeric value makes parseInt throw
        // uncaught.
        if (StringUtil.stringIsEmpty(pan.getCardSN())) {
            return 50659344;
        }
        cardseq = Integer.parseInt(pan.getCardSN());
        try {
            result = SDKInstance.mEmvCore.addExceptPAN(pan_bytes, pan_bytes.length, cardseq);
            Logger.log(TAG, "addExceptPAN is result = " + result);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 50659583;
        }
        if (result != 0) {
            return 50659329;
        }
        return 0;
    }

    /**
     * Added Paypass terminal configuration
     *
     * @param config
     */
    public static int addPaypassTerminalConfig(PaypassTerminalConfig config) {
        int result;
        // The conversion runs outside the try. A failed conversion (null) gets the same error code
        // as a RemoteException.
        PayPassTermConfig payPassTermConfig = config.toSDKPayPassTermConfig();
        if (payPassTermConfig == null) {
            return 50594047;
        }
        try {
            byte[] bytes = payPassTermConfig.toByteArray();
            result = SDKInstance.mEmvCore.setTermConfig(bytes);
            Logger.log(TAG, "setTermConfig is result = " + result);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 50594047;
        }
        // A configuration the core rejects returns 50593793, which differs from the conversion and
        // transport failure code.
        if (result != 0) {
            return 50593793;
        }
        return 0;

    }

    /**
     * Added Revoked CAPK parameters
     *
     * @param revoke
     */
    public static int addRemovedCAPK(CAPKRevoke revoke) {

        int result;
        // The RID and the certificate serial number are converted with ascii2Bcd. The RID is
        // converted before the index is validated.
        byte[] rid = ByteUtil.ascii2Bcd(revoke.getRID());
        int index = 0;
        // An empty index returns 50724880 without a core call. Otherwise it is parsed as a decimal
        // int, so "5" gives 5.
        if (StringUtil.stringIsEmpty(revoke.getIndex())) {
            return 50724880;
        }
        index = Integer.parseInt(revoke.getIndex());
        byte[] certificateSN = ByteUtil.ascii2Bcd(revoke.getCertificateSN());
        try {
            result = SDKInstance.mEmvCore.addIPKRevoke(rid, index, certificateSN);
            Logger.log(TAG, "addExceptPAN is result = " + result);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 50725119;
        }
        // A rejection gives 50724865, the same code addRevokeCapkAmex returns, while a
        // RemoteException gives 50725119.
        if (result != 0) {
            return 50724865;
        }
        return 0;
    }

    /**
     * Sends the record unchanged. A rejection and a RemoteException both map to 50724865.
     */
    public static int addRevokeCapkAmex(AmexRemovedCapkData amexRemovedCapkData) {
        try {
            int result = SDKInstance.mEmvCore.addRemovedCAPK_AMEX(amexRemovedCapkData);
            Logger.log(TAG, "addRevokeCapkAmex| result:" + result);
            if (result != 0) {
                return 50724865;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return 50724865;
        }
        return 0;
    }

    /**
     * Delete all AID parameters
     */
    public static int deleteAID() {
        // Each delete method in this class follows one pattern: a single core call that clears a
        // whole list, 0 on success, and one code per list shared by a rejection and a
        // RemoteException.
        try {
            int result = SDKInstance.mEmvCore.delAllAID();
            Logger.log(TAG, "deleteAID is result = " + result);
            if (result != 0) {
                return 50790401;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return 50790401;
        }
        return 0;
    }

    /**
     * 删除CAPK参数
     */
    public static int deleteCAPK() {
        try {
            int result = SDKInstance.mEmvCore.delAllCAPK();
            Logger.log(TAG, "deleteCAPK is result = " + result);
            if (result != 0) {
                return 50855937;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return 50855937;
        }
        return 0;
    }

    /**
     * 删除回收的CAPK
     */
    public static int deleteCAPKRemoved() {
        try {
            // Clears the revoked-key list that addRemovedCAPK fills through addIPKRevoke.
            int result = SDKInstance.mEmvCore.delIPKRevokeAll();
            Logger.log(TAG, "deleteCAPKRemoved is result = " + result);
            if (result != 0) {
                return 51511297;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return 51511297;
        }
        return 0;
    }

    /**
     * 删除非接DRL
     */
    public static int deleteDRL() {
        try {
            int result = SDKInstance.mEmvCore.delAllDRL();
            Logger.log(TAG, "deleteDRL is result = " + result);
            if (result != 0) {
                return 50921473;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return 50921473;
        }
        return 0;
    }

    /**
     * 删除怪卡信息
     */
    public static int deleteExceptPan() {
        try {
            // Clears the exception-PAN list that addExceptionPan fills.
            int result = SDKInstance.mEmvCore.delExceptPANAll();
            Logger.log(TAG, "deleteExceptPan is result = " + result);
            if (result != 0) {
                return 51445761;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return 51445761;
        }
        return 0;
    }

    public static int deletePID() {
        try {
            int result = SDKInstance.mEmvCore.delAllPID();
            Logger.log(TAG, "deletePID is result = " + result);
            if (result != 0) {
                return 51380225;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return 51380225;
        }
        return 0;
    }

    /**
     * AMEX set terminal param
     */
    public static int setTermParamAmex(TermParamData termParam) {
        // termParam must be non-null. Each field is set only when its string is non-empty, so an
        // omitted value keeps the TransferRecord default.
        Logger.log(TAG, "setTermParamAmex|String value :" + termParam.toString());

        TransferRecord termAID = new TransferRecord();

        if (!TextUtils.isEmpty(termParam.getKernelId())) {
            // Only the first byte of the converted kernel id is kept, as with the kernel 4 reader
            // capability byte further down.
            termAID.kernelId = ByteUtil.ascii2Bcd(termParam.getKernelId())[0];
        }
        if (!TextUtils.isEmpty(termParam.getTerminalType())) {
            // Terminal type and terminal capabilities are parsed as hexadecimal, so "22" becomes
            // 34, while the floor and DRL limits are parsed as decimal. A malformed value throws
            // NumberFormatException, which nothing here catches.
            termAID.terminalType = Integer.parseInt(termParam.getTerminalType(), 16);
        }

        if (!TextUtils.isEmpty(termParam.getTerFloorLimit())) {
            termAID.floorLimit = Long.parseLong(termParam.getTerFloorLimit());
        }

        if (!TextUtils.isEmpty(termParam.getTerCountryCode())) {
            // Country code and extended capabilities are passed on as the strings given, without
            // conversion.
            termAID.countryCode = termParam.getTerCountryCode();
        }
        if (!TextUtils.isEmpty(termParam.getExTermCapab())) {
            termAID.extendedTermCapabilities = termParam.getExTermCapab();
        }
        if (!TextUtils.isEmpty(termParam.getTerminalCapa())) {
            termAID.terminalCapabilities = Integer.valueOf(termParam.getTerminalCapa(), 16);
        }
        if (!TextUtils.isEmpty(termParam.getEnhCLReaderCapa())) {
            // These two fields keep the whole converted byte array, unlike the single-byte fields.
            termAID.enhancedClReaderCapabilities = ByteUtil.ascii2Bcd(termParam.getEnhCLReaderCapa());
        }
        if (!TextUtils.isEmpty(termParam.getPropKernelConfig())) {
            termAID.propKernelConfig = ByteUtil.ascii2Bcd(termParam.getPropKernelConfig());
        }
        if (!TextUtils.isEmpty(termParam.getKernel4ReaderCapa())) {
            termAID.kernel4ReaderCapabilities = ByteUtil.ascii2Bcd(termParam.getKernel4ReaderCapa())[0];
        }
        if (!TextUtils.isEmpty(termParam.getDefaultDRLFloorLimit())) {
            termAID.drlFloorLimit = Long.parseLong(termParam.getDefaultDRLFloorLimit());
        }
        if (!TextUtils.isEmpty(termParam.getDefaultDRLCVMLimit())) {
            termAID.drlCvmLimit = Long.parseLong(termParam.getDefaultDRLCVMLimit());
        }
        if (!TextUtils.isEmpty(termParam.getDefaultDRLTransLimit())) {
            termAID.drlTransLimit = Long.parseLong(termParam.getDefaultDRLTransLimit());
        }
        int result = 0;
        try {
            // A rejection and a RemoteException both return 51576833.
            result = SDKInstance.mEmvCore.setTermParam_AMEX(termAID);
            if (result != 0) {
                return 51576833;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return 51576833;
        }
        return 0;
    }

    /**
     * Exact, case-sensitive match against a fixed name. A null or empty name returns false.
     */
    public static boolean checkAID_Amex(String name) {
        if (!TextUtils.isEmpty(name) && name.equals("AMEX")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same exact-match test against a different fixed name.
     */
    public static boolean checkAID_Pure(String name) {
        if (!TextUtils.isEmpty(name) && name.equals("PURE")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same exact-match test against a different fixed name.
     */
    public static boolean checkAID_PayWave(String name) {
        if (!TextUtils.isEmpty(name) && name.equals("Visa")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same exact-match test against a different fixed name.
     */
    public static boolean checkAID_PayPass(String name) {
        if (!TextUtils.isEmpty(name) && name.equals("MasterCard")) {
            return true;
        } else {
            return false;
        }
    }
}
