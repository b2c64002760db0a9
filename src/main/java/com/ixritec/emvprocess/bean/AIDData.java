/*
 * Builds the SDK's EmvAppList for one payment application from a base record and an optional
 * contactless record. Callers set the base record first with setBaseAIDData. They may then attach
 * a contactless record through setClAIDData, which keeps it only if it validates against the base
 * record's AID. toSDKAID copies each non-empty base field into a new EmvAppList and adds fixed
 * flags, then copies the fields of whichever contactless subtype is attached. Some values are
 * rewritten in place on the stored records during that conversion, so the records are state shared
 * with every later caller.
 */
package com.ixritec.emvprocess.bean;

import android.os.RemoteException;

import com.ixritec.emvprocess.Logger;
import com.ixritec.emvprocess.SDKInstance;
import com.ixritec.emvprocess.utils.ByteUtil;
import com.ixritec.emvprocess.utils.FormatHelper;
import com.ixritec.emvprocess.utils.FormatUtils;

import sdk4.jalrarix.libemvbinder.EmvAppList;

import unnamed.HexUtil;

/**
 * Pairs one base record with at most one contactless record. The pair is only handed to the SDK
 * through toSDKAID.
 */
public class AIDData {

     /**
      * Tag passed to every Logger.log call in this class.
      */
     static final String TAG = "AIDData";

     /**
      * Must be set before setClAIDData can accept anything and before toSDKAID runs, because
      * toSDKAID reads it with no null check.
      */
     private BaseAIDData baseAIDData = null;
     /**
      * Stays null until a contactless record passes validation. While it is null, toSDKAID fills
      * in only the base settings.
      */
     private CLAIDData clAIDData = null;

     /**
      * Returns 0 when the record is kept and -1 otherwise. On -1 any contactless record stored
      * earlier stays in place. With no base record it returns -1 before mClAIDData is used.
      */
     public int setClAIDData(CLAIDData mClAIDData) {
          if (baseAIDData == null) {
               return -1;
          }
          // Validation is run against the current base AID. Replacing the base record later does
          // not re-check a record that was already accepted.
          if (mClAIDData.VerifyValidity(baseAIDData.getAID_9F06())) {
               clAIDData = mClAIDData;
               return 0;
          }
          return -1;
     }

     /**
      * Returns null when the base AID is null or empty, or when the SDK throws RemoteException. A
      * non-numeric value in any field parsed below throws NumberFormatException, which is not
      * caught here and reaches the caller. Each call builds a new list but may rewrite fields on
      * the stored records.
      */
     public EmvAppList toSDKAID() {
          // The list is created with SDKInstance.mContext, so that context has to be set before
          // this method is called.
          EmvAppList emvAppList = new EmvAppList(SDKInstance.mContext);
          try{
               // The AID is the one required field: without it null comes back before any setter
               // on the list has run.
               if (stringIsEmpty(baseAIDData.getAID_9F06())) {
                    return null;
               }
               if (!stringIsEmpty(baseAIDData.getAppName())) {
                    emvAppList.setAppName(baseAIDData.getAppName());
               }
               if (!stringIsEmpty(baseAIDData.getAID_9F06())) {
                    emvAppList.setAID(baseAIDData.getAID_9F06());
               }
               // The selection flag is passed to the SDK as the raw string; it is not parsed.
               if (!stringIsEmpty(baseAIDData.getIsFullMatch())){
                    emvAppList.setSelFlag(baseAIDData.getIsFullMatch());
               }

               if (!stringIsEmpty(baseAIDData.getVersion_9F09())){
                    emvAppList.setVersion(baseAIDData.getVersion_9F09());
               }
               // The flag is parsed as a decimal int once for the log line and again for the
               // setter. A bad value therefore throws at the log line, before the setter is
               // reached.
               if (!stringIsEmpty(baseAIDData.getEnableFloorLimitCheck())){
                    Logger.log(TAG, Integer.parseInt(baseAIDData.getEnableFloorLimitCheck())+"");
               }
               if (!stringIsEmpty(baseAIDData.getEnableFloorLimitCheck())){
                    emvAppList.setFloorLimitCheck(Integer.parseInt(baseAIDData.getEnableFloorLimitCheck()));
               }
               if (!stringIsEmpty(baseAIDData.getFloorLimit_9F1B())){
                    Logger.log(TAG, "getFloorLimit_9F1B:"+(Long.parseLong(baseAIDData.getFloorLimit_9F1B())));
               }

               // The floor limit is zero-padded to 12 digits and written back into the base
               // record, so later reads of the record see the padded form.
               if (!stringIsEmpty(baseAIDData.getFloorLimit_9F1B())){
                    Logger.log(TAG, "getFloorLimit_9F1B:"+baseAIDData.getFloorLimit_9F1B());
                    // Example: "2500" becomes "000000002500". Parsing that back gives 2500, so the
                    // SDK gets the same number. Running toSDKAID again pads "000000002500" to the
                    // same string. Values longer than 12 digits are left as they are.
                    String azTemp = String.format("%012d",Long.parseLong(baseAIDData.getFloorLimit_9F1B())) ;
                    Logger.log(TAG, "getFloorLimit_9F1B:"+azTemp);
                    baseAIDData.setFloorLimit_9F1B(azTemp);
                    Logger.log(TAG, "getFloorLimit_9F1B:"+baseAIDData.getFloorLimit_9F1B());

               }

               if (!stringIsEmpty(baseAIDData.getFloorLimit_9F1B())){
                    // The padded string is parsed back to a long; the padding changes only the
                    // stored text, not the value.
                    emvAppList.setFloorLimit(Long.parseLong(baseAIDData.getFloorLimit_9F1B()));
               }

               // These flags and percentages are parsed as decimal ints and the threshold as a
               // long. Each is set only when its string is non-empty.
               if (!stringIsEmpty(baseAIDData.getEnableRandomTransSel())){
                    emvAppList.setRandTransSel(Integer.parseInt(baseAIDData.getEnableRandomTransSel()));
               }

               if (!stringIsEmpty(baseAIDData.getThreshold())){
                    emvAppList.setThreshold(Long.parseLong(baseAIDData.getThreshold()));
               }

               if (!stringIsEmpty(baseAIDData.getTargetPercent())){
                    emvAppList.setTargetPer(Integer.parseInt(baseAIDData.getTargetPercent()));
               }

               if (!stringIsEmpty(baseAIDData.getMaxTargetPercent())){
                    emvAppList.setMaxTargetPer(Integer.parseInt(baseAIDData.getMaxTargetPercent()));
               }

               if (!stringIsEmpty(baseAIDData.getEnableVelocityCheck())){
                    emvAppList.setVelocityCheck(Integer.parseInt(baseAIDData.getEnableVelocityCheck()));
               }

               // Action codes, DOLs, risk data and acquirer id are handed over as the strings
               // stored in the record, with no conversion.
               if (!stringIsEmpty(baseAIDData.getTACDenial())){
                    emvAppList.setTACDenial(baseAIDData.getTACDenial());
               }

               if (!stringIsEmpty(baseAIDData.getTACOnline())){
                    emvAppList.setTACOnline(baseAIDData.getTACOnline());
               }

               if (!stringIsEmpty(baseAIDData.getTACDefault())){
                    emvAppList.setTACDefault(baseAIDData.getTACDefault());
               }

               if (!stringIsEmpty(baseAIDData.getDefaultDDOL())){
                    emvAppList.setDDOL(baseAIDData.getDefaultDDOL());
               }

               if (!stringIsEmpty(baseAIDData.getDefaultTDOL())){
                    emvAppList.setTDOL(baseAIDData.getDefaultTDOL());
               }

               if (!stringIsEmpty(baseAIDData.getRiskManagementData_9F1D())){
                    emvAppList.setRiskManData(baseAIDData.getRiskManagementData_9F1D());
               }

               if (!stringIsEmpty(baseAIDData.getAcquierId_9F01())){
                    emvAppList.setAcquierId(baseAIDData.getAcquierId_9F01());
               }

               // The terminal-info flag goes through FormatUtils.parseInts, while terminal type
               // and capabilities below go through FormatUtils.parseHexInts.
               if (!stringIsEmpty(baseAIDData.getEnableTerminalInfo())){
                    emvAppList.setTermInfoEnableFlag(FormatUtils.parseInts(baseAIDData.getEnableTerminalInfo()));
               }

               if (!stringIsEmpty(baseAIDData.getMerchantId_9F16())){
                    emvAppList.setMerchId(baseAIDData.getMerchantId_9F16());
               }

               if (!stringIsEmpty(baseAIDData.getTerminalId_9F1C())){
                    emvAppList.setTermId(baseAIDData.getTerminalId_9F1C());
               }

               if (!stringIsEmpty(baseAIDData.getMerchantName())){
                    emvAppList.setMerchName(baseAIDData.getMerchantName());
               }

               if (!stringIsEmpty(baseAIDData.getMCC_9F15())){
                    emvAppList.setMerchCateCode(baseAIDData.getMCC_9F15());
               }

               if (!stringIsEmpty(baseAIDData.getTransCurrencyCode_5F2A())){
                    emvAppList.setTransCurrCode(baseAIDData.getTransCurrencyCode_5F2A());
               }

               if (!stringIsEmpty(baseAIDData.getTransCurrencyExp())){
                    emvAppList.setTransCurrExp(baseAIDData.getTransCurrencyExp());
               }

               if (!stringIsEmpty(baseAIDData.getReferCurrencyCode_9F3C())){
                    emvAppList.setReferCurrCode(baseAIDData.getReferCurrencyCode_9F3C());
               }

               if (!stringIsEmpty(baseAIDData.getReferCurrencyExp_9F3D())){
                    emvAppList.setReferCurrExp(baseAIDData.getReferCurrencyExp_9F3D());
               }

               if (!stringIsEmpty(baseAIDData.getTerminalType_9F35())){
                    emvAppList.setTerminalType(FormatUtils.parseHexInts(baseAIDData.getTerminalType_9F35()));
               }

               if (!stringIsEmpty(baseAIDData.getTerminalCap_9F33())){
                    emvAppList.setTermCapab(FormatUtils.parseHexInts(baseAIDData.getTerminalCap_9F33()));
               }

               // These flags are set to "1" on every call, whatever the base record holds.
               emvAppList.setGetDataPIN("1");

               // Unlike the fields above, these two have no empty check, so null or empty values
               // are passed straight to the SDK.
               emvAppList.setExTermCapab(baseAIDData.getExTerminalCap_9F40());

               emvAppList.setCountryCode(baseAIDData.getCountryCode_9F1A());

               emvAppList.setSupportDefaultDDOL("1");

               emvAppList.setSupportDefaultTDOL("1");

               emvAppList.setUcDataCaptureFlag("1");

               // Logged before any contactless field is added, so this line shows only the base
               // settings.
               Logger.log(TAG, "baseAIDData:[" + emvAppList.print() + "]");


               // Only the first matching subtype in this chain is applied. A record of any other
               // CLAIDData subtype leaves the list with base settings only.
               if (clAIDData != null) {
                    if (clAIDData instanceof CLPayPassAIDData) {
                         CLPayPassAIDData payPassAIDData = (CLPayPassAIDData) clAIDData;
                         if (!stringIsEmpty(payPassAIDData.getMSDAppVersion_9F6D())) {
                              // The MSD version is converted with FormatHelper.string2BCD, while
                              // the capability and configuration fields below are converted from
                              // hex strings to bytes.
                              emvAppList.setMagAvn(FormatHelper.string2BCD(payPassAIDData.getMSDAppVersion_9F6D()));
                         }
                         if (!stringIsEmpty(payPassAIDData.getMSDCVMCap_DF811E())) {
                              emvAppList.setUcMagStrCVMCapWithCVM(ByteUtil.hexString2Bytes(payPassAIDData.getMSDCVMCap_DF811E()));
                         }
                         if (!stringIsEmpty(payPassAIDData.getMSDCVMCapNoCVM_DF812C())) {
                              emvAppList.setUcMagStrCVMCapNoCVM(ByteUtil.hexString2Bytes(payPassAIDData.getMSDCVMCapNoCVM_DF812C()));
                         }
                         if (!stringIsEmpty(payPassAIDData.getKernelConfig_DF811B())) {
                              emvAppList.setUcKernelConfig(ByteUtil.hexString2Bytes(payPassAIDData.getKernelConfig_DF811B()));
                         }
                         if (!stringIsEmpty(payPassAIDData.getUDOL_DF811A())) {
                              // The UDOL is stored as bytes together with a separate two-byte
                              // length taken from the decoded array.
                              byte[] azUDOL = ByteUtil.hexString2Bytes(payPassAIDData.getUDOL_DF811A());
                              int nUDOLength = azUDOL.length;
                              emvAppList.setUDOL(azUDOL);
                              // The length is written big-endian: 3 bytes gives {0x00, 0x03} and
                              // 300 gives {0x01, 0x2C}. Lengths above 65535 lose their high bits.
                              emvAppList.setUDOLLen(new byte[]{(byte)(nUDOLength >> 8 & 0xff), (byte)(nUDOLength & 0xff)});
                         }
                         if (!stringIsEmpty(payPassAIDData.getCLTransLimitCDCVM_DF8125())) {
                              // Both contactless limits are parsed as decimal longs. They are not
                              // padded or written back.
                              emvAppList.setRdClssTxnLmtONdevice(Long.parseLong(payPassAIDData.getCLTransLimitCDCVM_DF8125()));
                         }
                         if (!stringIsEmpty(payPassAIDData.getCLTransLimitNoCDCVM_DF8124())) {
                              emvAppList.setRdClssTxnLmtNoONdevice(Long.parseLong(payPassAIDData.getCLTransLimitNoCDCVM_DF8124()));
                         }
                         if (!stringIsEmpty(payPassAIDData.getChipCVMCap_DF8118())) {
                              emvAppList.setUcCVMCap(ByteUtil.hexString2Bytes(payPassAIDData.getChipCVMCap_DF8118()));
                         }
                         if (!stringIsEmpty(payPassAIDData.getChipCVMCapNoCVM_DF8119())) {
                              emvAppList.setUcCVMCapNoCVM(ByteUtil.hexString2Bytes(payPassAIDData.getChipCVMCapNoCVM_DF8119()));
                         }
                         if (!stringIsEmpty(payPassAIDData.getCardDataInputCap_DF8117())) {
                              emvAppList.setUcCardDataInputCap(ByteUtil.hexString2Bytes(payPassAIDData.getCardDataInputCap_DF8117()));
                         }
                         if (!stringIsEmpty(payPassAIDData.getSecurityCap_DF811F())) {
                              emvAppList.setSecurityCap(ByteUtil.hexString2Bytes(payPassAIDData.getSecurityCap_DF811F()));
                         }
                         if (!stringIsEmpty(payPassAIDData.getTransCategoryCode_9F53())) {
                              // The category code and the three contactless action codes are
                              // passed as the stored strings.
                              emvAppList.setTransCateCode(payPassAIDData.getTransCategoryCode_9F53());
                         }

                         if (!stringIsEmpty(payPassAIDData.getCLTACDenial_DF8121())) {
                              emvAppList.setPPassTACDenial(payPassAIDData.getCLTACDenial_DF8121());
                         }
                         if (!stringIsEmpty(payPassAIDData.getCLTACOnline_DF8122())) {
                              emvAppList.setPPassTACOnline(payPassAIDData.getCLTACOnline_DF8122());
                         }
                         if (!stringIsEmpty(payPassAIDData.getClTACDefault_DF8120())) {
                              emvAppList.setPPassTACDefault(payPassAIDData.getClTACDefault_DF8120());
                         }

                         if (!stringIsEmpty(payPassAIDData.getTransType())){
                              emvAppList.setTransType(payPassAIDData.getTransType()) ;
                         }

                         // These enable flags stay strings, unlike the base record's flags, which
                         // are parsed to ints.
                         if (!stringIsEmpty(payPassAIDData.getEnableFloorLimit())){
                              emvAppList.setPPassTermFLmtFlg(payPassAIDData.getEnableFloorLimit());
                         }
                         if (!stringIsEmpty(payPassAIDData.getEnableTransLimit())){
                              emvAppList.setPPassRdClssTxnLmtFlg(payPassAIDData.getEnableTransLimit());
                         }
                         if (!stringIsEmpty(payPassAIDData.getEnableCVMLimit())){
                              emvAppList.setPPassRdCVMLmtFlg(payPassAIDData.getEnableCVMLimit());
                         }
                         if (!stringIsEmpty(payPassAIDData.getEnableCLFloorLimit())){
                              emvAppList.setPPassRdClssFLmtFlg(payPassAIDData.getEnableCLFloorLimit());
                         }
                         if (!stringIsEmpty(payPassAIDData.getEnableTransLimitONdevice())){
                              emvAppList.setPPassRdClssTxnLmtONdeviceFlg(payPassAIDData.getEnableTransLimitONdevice());
                         }
                         if (!stringIsEmpty(payPassAIDData.getEnableTransLimitNoONdevice())){
                              emvAppList.setPPassRdClssTxnLmtNoONdeviceFlg(payPassAIDData.getEnableTransLimitNoONdevice());
                         }

                         if (!stringIsEmpty(payPassAIDData.getCLFloorLimit())){
                              // This floor limit is not padded or written back to the record,
                              // unlike the same field in the PayWave branch below.
                              emvAppList.setCL_FloorLimit(Long.parseLong(payPassAIDData.getCLFloorLimit()));
                         }
                         if (!stringIsEmpty(payPassAIDData.getCLCVMLimit())){
                              emvAppList.setCL_CVMLimit(Long.parseLong(payPassAIDData.getCLCVMLimit()));
                         }

                    } else if (clAIDData instanceof CLPayWaveAIDData) {
                         CLPayWaveAIDData payWaveAIDData = (CLPayWaveAIDData) clAIDData;
                         if (!stringIsEmpty(payWaveAIDData.getEnableStatusCheck())) {
                              // The status check is the one flag in this branch parsed to an int;
                              // the other enable flags are passed as strings.
                              emvAppList.setCL_bStatusCheck(Integer.parseInt(payWaveAIDData.getEnableStatusCheck()));
                         }
                         if (!stringIsEmpty(payWaveAIDData.getEnableAmountZeroOption())) {
                              emvAppList.setCL_bAmount0Check(payWaveAIDData.getEnableAmountZeroOption());
                         }
                         if (!stringIsEmpty(payWaveAIDData.getAmountZeroOption())) {
                              emvAppList.setCL_bAmount0Option(payWaveAIDData.getAmountZeroOption());
                         }
                         if (!stringIsEmpty(payWaveAIDData.getEnableFloorLimit())) {
                              emvAppList.setCL_bFloorLimitCheck(payWaveAIDData.getEnableFloorLimit());
                         }
                         if (!stringIsEmpty(payWaveAIDData.getEnableTransLimit())) {
                              emvAppList.setCL_bTransLimitCheck(payWaveAIDData.getEnableTransLimit());
                         }
                         if (!stringIsEmpty(payWaveAIDData.getEnableCVMLimit())) {
                              emvAppList.setCL_bCVMLimitCheck(payWaveAIDData.getEnableCVMLimit());
                         }
                         
                         if (!stringIsEmpty(payWaveAIDData.getCLFloorLimit())) {
                              Logger.log(TAG, "getCLFloorLimit:"+(Long.parseLong(payWaveAIDData.getCLFloorLimit())));
                         }

                         // Same padding as the base floor limit. The 12-digit string is stored
                         // back into the PayWave record, then parsed to a long for the SDK.
                         if (!stringIsEmpty(payWaveAIDData.getCLFloorLimit())) {
                              Logger.log(TAG, "getCLFloorLimit:"+payWaveAIDData.getCLFloorLimit());
                              String azTemp = String.format("%012d",Long.parseLong(payWaveAIDData.getCLFloorLimit())) ;
                              Logger.log(TAG, "getCLFloorLimit:"+azTemp);
                              payWaveAIDData.setCLFloorLimit(azTemp);
                              Logger.log(TAG, "getCLFloorLimit:"+payWaveAIDData.getCLFloorLimit());

                              emvAppList.setCL_FloorLimit(Long.parseLong(payWaveAIDData.getCLFloorLimit()));
                         }

                         if (!stringIsEmpty(payWaveAIDData.getCLTransLimit())) {
                              emvAppList.setCL_TransLimit(Long.parseLong(payWaveAIDData.getCLTransLimit()));
                         }
                         if (!stringIsEmpty(payWaveAIDData.getCLCVMLimit())) {
                              emvAppList.setCL_CVMLimit(Long.parseLong(payWaveAIDData.getCLCVMLimit()));
                         }

                         // The hex value is decoded, its second byte is set to zero, and it is
                         // re-encoded and stored back on the record before being given to the SDK.
                         // Example: "11223344" becomes "11003344", with letter case depending on
                         // HexUtil.toHex. A value shorter than two bytes throws
                         // ArrayIndexOutOfBoundsException. Because the change is written back,
                         // later calls see the second byte already zeroed.
                         if (!stringIsEmpty(payWaveAIDData.getTTQ_9F66())) {
                              Logger.log(TAG, "payWaveAIDData:getTTQ_9F66[" + payWaveAIDData.getTTQ_9F66() + "]");
                              byte[] ttqByteArray = HexUtil.fromHex(payWaveAIDData.getTTQ_9F66());
                              Logger.log(TAG, "payWaveAIDData:ttqByteArray[" + HexUtil.toHex(ttqByteArray) + "]");
                              ttqByteArray[1] = (0);
                              Logger.log(TAG, "payWaveAIDData:ttqByteArray[" + HexUtil.toHex(ttqByteArray) + "]");
                              String azTTQUpdate = HexUtil.toHex(ttqByteArray);
                              Logger.log(TAG, "payWaveAIDData:azTTQUpdate[" + azTTQUpdate + "]");
                              payWaveAIDData.setTTQ_9F66(azTTQUpdate);
                              emvAppList.setTermTransQuali(payWaveAIDData.getTTQ_9F66());
                         }
                         // Logs the whole list, base and PayWave fields included.
                         Logger.log(TAG, "payWaveAIDData:[" + emvAppList.print() + "]");

                    } else if (clAIDData instanceof CLqPBOCAIDData) {
                         // Sets the same contactless flags and limits as the PayWave branch. Here
                         // the floor limit is not padded and the qualifier value is passed
                         // unchanged.
                         CLqPBOCAIDData qPBOCAIDData = (CLqPBOCAIDData) clAIDData;
                         if (!stringIsEmpty(qPBOCAIDData.getEnableStatusCheck())) {
                              emvAppList.setCL_bStatusCheck(Integer.parseInt(qPBOCAIDData.getEnableStatusCheck()));
                         }
                         if (!stringIsEmpty(qPBOCAIDData.getEnableAmountZeroOption())) {
                              emvAppList.setCL_bAmount0Check(qPBOCAIDData.getEnableAmountZeroOption());
                         }
                         if (!stringIsEmpty(qPBOCAIDData.getAmountZeroOption())) {
                              emvAppList.setCL_bAmount0Option(qPBOCAIDData.getAmountZeroOption());
                         }
                         if (!stringIsEmpty(qPBOCAIDData.getEnableFloorLimit())) {
                              emvAppList.setCL_bFloorLimitCheck(qPBOCAIDData.getEnableFloorLimit());
                         }
                         if (!stringIsEmpty(qPBOCAIDData.getEnableTransLimit())) {
                              emvAppList.setCL_bTransLimitCheck(qPBOCAIDData.getEnableTransLimit());
                         }
                         if (!stringIsEmpty(qPBOCAIDData.getEnableCVMLimit())) {
                              emvAppList.setCL_bCVMLimitCheck(qPBOCAIDData.getEnableCVMLimit());
                         }
                         if (!stringIsEmpty(qPBOCAIDData.getCLFloorLimit())) {
                              emvAppList.setCL_FloorLimit(Long.parseLong(qPBOCAIDData.getCLFloorLimit()));
                         }
                         if (!stringIsEmpty(qPBOCAIDData.getCLTransLimit())) {
                              emvAppList.setCL_TransLimit(Long.parseLong(qPBOCAIDData.getCLTransLimit()));
                         }
                         if (!stringIsEmpty(qPBOCAIDData.getCLCVMLimit())) {
                              emvAppList.setCL_CVMLimit(Long.parseLong(qPBOCAIDData.getCLCVMLimit()));
                         }
                         if (!stringIsEmpty(qPBOCAIDData.getTTQ_9F66())) {
                              emvAppList.setTermTransQuali(qPBOCAIDData.getTTQ_9F66());
                         }
                         // Logs the full list after the qPBOC fields are added.
                         Logger.log(TAG, "qPBOCAIDData:[" + emvAppList.print() + "]");

                    }
               }
          }catch (RemoteException remoteException){
               // A RemoteException from the SDK is printed and null is returned, so a partly
               // filled list is never handed out.
               remoteException.printStackTrace();
               return null;
          }

          // Reached only when the AID was present and no RemoteException occurred.
          return emvAppList;
     }



     /**
      * Treats null and zero length as empty. A whitespace-only string counts as non-empty and will
      * reach the parse calls above.
      */
     private boolean stringIsEmpty(String value) {
          return value == null || value.length() == 0;
     }


     /**
      * Returns the stored reference itself, so the rewrites made by toSDKAID are visible to the
      * caller.
      */
     public BaseAIDData getBaseAIDData() {
          return baseAIDData;
     }

     /**
      * Null until setClAIDData has accepted a record.
      */
     public CLAIDData getClAIDData() {
          return clAIDData;
     }

     /**
      * Replacing the base record neither clears nor re-validates any contactless record already
      * attached.
      */
     public void setBaseAIDData(BaseAIDData baseAIDData) {
          this.baseAIDData = baseAIDData;
     }
}
