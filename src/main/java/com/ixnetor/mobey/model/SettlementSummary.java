/*
 * Holds one settlement summary as a flat set of string fields that Gson fills from, or writes to,
 * JSON, using the key named in each @SerializedName. The fields form a header block, then
 * current-batch totals split by a two-letter prefix, then a parallel block whose keys start with
 * Last, then merchant details. No field is numeric: amounts and counts stay as the text the JSON
 * carried, so any arithmetic or formatting must parse them first, as SummaryRow.setRowValues does
 * with the quantity and amount strings it is given. The class has no methods; callers read and set
 * the public fields directly.
 */
package com.ixnetor.mobey.model;

import com.google.gson.annotations.SerializedName;

/**
 * Every field starts as the empty string. Because the class keeps its implicit no-argument
 * constructor, Gson runs these initializers, so a key absent from the JSON leaves "" in place. A
 * key sent as JSON null still sets its field to null.
 */
public class SettlementSummary {
    @SerializedName("MsgTyp")
    public String msgTyp = "";

    @SerializedName("Ver")
    public String ver = "";

    @SerializedName("CompAlgo")
    public String compAlgo = "";

    /**
     * Kept as text, so a code such as "00" keeps its leading zero; converting it to a number would
     * turn it into 0.
     */
    @SerializedName("RespCd")
    public String respCd = "";

    @SerializedName("SessID")
    public String sessID = "";

    @SerializedName("MID")
    public String mid = "";

    @SerializedName("TID")
    public String tid = "";

    /**
     * The MID/TID pair and the AcqMID/AcqTID pair are separate keys, and both are kept as strings,
     * so leading zeros and letters survive.
     */
    @SerializedName("AcqMID")
    public String acqMID = "";

    @SerializedName("AcqTID")
    public String acqTID = "";

    @SerializedName("SHT")
    public String sht = "";

    @SerializedName("SHV")
    public String shv = "";

    @SerializedName("BatchNo")
    public String batchNo = "";

    /**
     * Date and time arrive as two separate strings and nothing here parses them; a caller that
     * needs one timestamp must combine XmtDte and XmtTme itself.
     */
    @SerializedName("XmtDte")
    public String xmtDte = "";

    @SerializedName("XmtTme")
    public String xmtTme = "";

    /**
     * Sale totals for the current batch: SetAmt is the unprefixed figure and the VS, MC, MD, AQ,
     * AP and DQ keys carry one figure per prefix. The Java names move the prefix to the end, so
     * JSON VSSetAmt lands in setAmtVS.
     */
    @SerializedName("SetAmt")
    public String setAmt = "";

    @SerializedName("VSSetAmt")
    public String setAmtVS = "";

    @SerializedName("MCSetAmt")
    public String setAmtMC = "";

    @SerializedName("MDSetAmt")
    public String setAmtMD = "";

    @SerializedName("AQSetAmt")
    public String setAmtAQ = "";

    @SerializedName("APSetAmt")
    public String setAmtAP = "";

    @SerializedName("DQSetAmt")
    public String setAmtDQ = "";

    /**
     * Void-sale names keep the prefix in the middle instead (VSVoidSaleAmt maps to
     * setVSVoidSaleAmt), unlike the SetAmt group above, so search by JSON key when looking for a
     * field.
     */
    @SerializedName("VSVoidSaleAmt")
    public String setVSVoidSaleAmt = "";

    @SerializedName("MCVoidSaleAmt")
    public String setMCVoidSaleAmt = "";

    @SerializedName("MDVoidSaleAmt")
    public String setMDVoidSaleAmt = "";

    @SerializedName("AQVoidSaleAmt")
    public String setAQVoidSaleAmt = "";

    @SerializedName("APVoidSaleAmt")
    public String setAPVoidSaleAmt = "";

    @SerializedName("DQVoidSaleAmt")
    public String setDQVoidSaleAmt = "";

    /**
     * Counts are strings too; an empty count means the key was absent, and SummaryRow.setRowValues
     * shows an empty string as 0 before parsing it.
     */
    @SerializedName("SetCnt")
    public String setCnt = "";

    @SerializedName("VSSetCnt")
    public String setCntVS = "";

    @SerializedName("MCSetCnt")
    public String setCntMC = "";

    @SerializedName("MDSetCnt")
    public String setCntMD = "";

    @SerializedName("AQSetCnt")
    public String setCntAQ = "";

    @SerializedName("APSetCnt")
    public String setCntAP = "";

    @SerializedName("DQSetCnt")
    public String setCntDQ = "";

    @SerializedName("VSVoidSaleCnt")
    public String setVSVoidSaleCnt = "";

    @SerializedName("MCVoidSaleCnt")
    public String setMCVoidSaleCnt = "";

    @SerializedName("MDVoidSaleCnt")
    public String setMDVoidSaleCnt = "";

    @SerializedName("AQVoidSaleCnt")
    public String setAQVoidSaleCnt = "";

    @SerializedName("APVoidSaleCnt")
    public String setAPVoidSaleCnt = "";

    @SerializedName("DQVoidSaleCnt")
    public String setDQVoidSaleCnt = "";

    /**
     * The refund and void-refund groups cover VS, MC, AQ, AP and DQ only; no MD key exists for
     * them, so code that walks the six sale prefixes finds no MD field here.
     */
    @SerializedName("RefAmt")
    public String refAmt = "";

    @SerializedName("VSRefAmt")
    public String refAmtVS = "";

    @SerializedName("MCRefAmt")
    public String refAmtMC = "";

    @SerializedName("AQRefAmt")
    public String refAmtAQ = "";

    @SerializedName("APRefAmt")
    public String refAmtAP = "";

    @SerializedName("DQRefAmt")
    public String refAmtDQ = "";

    @SerializedName("VSVoidRefAmt")
    public String setVSVoidRefAmt = "";

    @SerializedName("MCVoidRefAmt")
    public String setMCVoidRefAmt = "";

    @SerializedName("AQVoidRefAmt")
    public String setAQVoidRefAmt = "";

    @SerializedName("APVoidRefAmt")
    public String setAPVoidRefAmt = "";

    @SerializedName("DQVoidRefAmt")
    public String setDQVoidRefAmt = "";

    @SerializedName("RefCnt")
    public String refCnt = "";

    @SerializedName("VSRefCnt")
    public String refCntVS = "";

    @SerializedName("MCRefCnt")
    public String refCntMC = "";

    @SerializedName("AQRefCnt")
    public String refCntAQ = "";

    @SerializedName("APRefCnt")
    public String refCntAP = "";

    @SerializedName("DQRefCnt")
    public String refCntDQ = "";

    @SerializedName("VSVoidRefCnt")
    public String setVSVoidRefCnt = "";

    @SerializedName("MCVoidRefCnt")
    public String setMCVoidRefCnt = "";

    @SerializedName("AQVoidRefCnt")
    public String setAQVoidRefCnt = "";

    @SerializedName("APVoidRefCnt")
    public String setAPVoidRefCnt = "";

    @SerializedName("DQVoidRefCnt")
    public String setDQVoidRefCnt = "";

    @SerializedName("AdvMsg")
    public String advMsg = "";

    /**
     * The Rel, Cwl and Ftf groups each have an unprefixed amount/count pair plus VS and MC pairs,
     * and a void pair for each of those two prefixes. In these groups amount and count alternate,
     * whereas the earlier groups list all amounts before all counts.
     */
    @SerializedName("RelAmt")
    public String relAmt = "";

    @SerializedName("RelCnt")
    public String relCnt = "";

    @SerializedName("VSRelAmt")
    public String vsRelAmt = "";

    @SerializedName("VSRelCnt")
    public String vsRelCnt = "";

    @SerializedName("VSVoidRelAmt")
    public String vsVoidRelAmt = "";

    @SerializedName("VSVoidRelCnt")
    public String vsVoidRelCnt = "";

    @SerializedName("MCRelAmt")
    public String mcRelAmt = "";

    @SerializedName("MCRelCnt")
    public String mcRelCnt = "";

    @SerializedName("MCVoidRelAmt")
    public String mcVoidRelAmt = "";

    @SerializedName("MCVoidRelCnt")
    public String mcVoidRelCnt = "";

    @SerializedName("CwlAmt")
    public String cwlAmt = "";

    @SerializedName("CwlCnt")
    public String cwlCnt = "";

    @SerializedName("VSCwlAmt")
    public String vsCwlAmt = "";

    @SerializedName("VSCwlCnt")
    public String vsCwlCnt = "";

    @SerializedName("VSVoidCwlAmt")
    public String vsVoidCwlAmt = "";

    @SerializedName("VSVoidCwlCnt")
    public String vsVoidCwlCnt = "";

    @SerializedName("MCCwlAmt")
    public String mcCwlAmt = "";

    @SerializedName("MCCwlCnt")
    public String mcCwlCnt = "";

    @SerializedName("MCVoidCwlAmt")
    public String mcVoidCwlAmt = "";

    @SerializedName("MCVoidCwlCnt")
    public String mcVoidCwlCnt = "";

    @SerializedName("FtfAmt")
    public String ftfAmt = "";

    @SerializedName("FtfCnt")
    public String ftfCnt = "";

    @SerializedName("VSFtfAmt")
    public String vsFtfAmt = "";

    @SerializedName("VSFtfCnt")
    public String vsFtfCnt = "";

    @SerializedName("VSVoidFtfAmt")
    public String vsVoidFtfAmt = "";

    @SerializedName("VSVoidFtfCnt")
    public String vsVoidFtfCnt = "";

    @SerializedName("MCFtfAmt")
    public String mcFtfAmt = "";

    @SerializedName("MCFtfCnt")
    public String mcFtfCnt = "";

    @SerializedName("MCVoidFtfAmt")
    public String mcVoidFtfAmt = "";

    @SerializedName("MCVoidFtfCnt")
    public String mcVoidFtfCnt = "";

    //Last batch summary
    @SerializedName("LastBatchNo")
    public String lastBatchNo = "";

    /**
     * A single combined string, unlike the current block, which keeps date and time apart in
     * XmtDte and XmtTme.
     */
    @SerializedName("LastSetDT")
    public String lastSetDT = "";


    /**
     * This block repeats the current-batch keys with a Last prefix. It keeps the same gaps, with
     * no MD refund keys and only VS and MC for Rel, Cwl and Ftf, so the two blocks can be compared
     * key by key.
     */
    @SerializedName("LastSetAmt")
    public String lastSetAmt = "";

    @SerializedName("LastVSSetAmt")
    public String lastSetAmtVS = "";

    @SerializedName("LastMCSetAmt")
    public String lastSetAmtMC = "";

    @SerializedName("LastMDSetAmt")
    public String lastSetAmtMD = "";

    @SerializedName("LastAQSetAmt")
    public String lastSetAmtAQ = "";

    @SerializedName("LastAPSetAmt")
    public String lastSetAmtAP = "";

    @SerializedName("LastDQSetAmt")
    public String lastSetAmtDQ = "";

    /**
     * Here the Java names put Void before the prefix (LastVSVoidSaleAmt maps to lastSetVoidAmtVS),
     * an order different from setVSVoidSaleAmt in the current block.
     */
    @SerializedName("LastVSVoidSaleAmt")
    public String lastSetVoidAmtVS = "";

    @SerializedName("LastMCVoidSaleAmt")
    public String lastSetVoidAmtMC = "";

    @SerializedName("LastMDVoidSaleAmt")
    public String lastSetVoidAmtMD = "";

    @SerializedName("LastAQVoidSaleAmt")
    public String lastSetVoidAmtAQ = "";

    @SerializedName("LastAPVoidSaleAmt")
    public String lastSetVoidAmtAP = "";

    @SerializedName("LastDQVoidSaleAmt")
    public String lastSetVoidAmtDQ = "";

    @SerializedName("LastSetCnt")
    public String lastSetCnt = "";

    @SerializedName("LastVSSetCnt")
    public String lastSetCntVS = "";

    @SerializedName("LastMCSetCnt")
    public String lastSetCntMC = "";

    @SerializedName("LastMDSetCnt")
    public String lastSetCntMD = "";

    @SerializedName("LastAQSetCnt")
    public String lastSetCntAQ = "";

    @SerializedName("LastAPSetCnt")
    public String lastSetCntAP = "";

    @SerializedName("LastDQSetCnt")
    public String lastSetCntDQ = "";

    /**
     * Last void-sale counts use yet another order: LastVSVoidSaleCnt maps to lastSetCntVoidVS.
     */
    @SerializedName("LastVSVoidSaleCnt")
    public String lastSetCntVoidVS = "";

    @SerializedName("LastMCVoidSaleCnt")
    public String lastSetCntVoidMC = "";

    @SerializedName("LastMDVoidSaleCnt")
    public String lastSetCntVoidMD = "";

    @SerializedName("LastAQVoidSaleCnt")
    public String lastSetCntVoidAQ = "";

    @SerializedName("LastAPVoidSaleCnt")
    public String lastSetCntVoidAP = "";

    @SerializedName("LastDQVoidSaleCnt")
    public String lastSetCntVoidDQ = "";

    @SerializedName("LastRefAmt")
    public String lastRefAmt = "";

    @SerializedName("LastVSRefAmt")
    public String lastRefAmtVS = "";

    @SerializedName("LastMCRefAmt")
    public String lastRefAmtMC = "";

    @SerializedName("LastAQRefAmt")
    public String lastRefAmtAQ = "";

    @SerializedName("LastAPRefAmt")
    public String lastRefAmtAP = "";

    @SerializedName("LastDQRefAmt")
    public String lastRefAmtDQ = "";

    /**
     * Last void refunds are named like lastVoidRefAmtVS, whereas the current block uses
     * setVSVoidRefAmt for the same kind of key.
     */
    @SerializedName("LastVSVoidRefAmt")
    public String lastVoidRefAmtVS = "";

    @SerializedName("LastMCVoidRefAmt")
    public String lastVoidRefAmtMC = "";

    @SerializedName("LastAQVoidRefAmt")
    public String lastVoidRefAmtAQ = "";

    @SerializedName("LastAPVoidRefAmt")
    public String lastVoidRefAmtAP = "";

    @SerializedName("LastDQVoidRefAmt")
    public String lastVoidRefAmtDQ = "";

    @SerializedName("LastRefCnt")
    public String lastRefCnt = "";

    @SerializedName("LastVSRefCnt")
    public String lastRefCntVS = "";

    @SerializedName("LastMCRefCnt")
    public String lastRefCntMC = "";

    @SerializedName("LastAQRefCnt")
    public String lastRefCntAQ = "";

    @SerializedName("LastAPRefCnt")
    public String lastRefCntAP = "";

    @SerializedName("LastDQRefCnt")
    public String lastRefCntDQ = "";

    @SerializedName("LastVSVoidRefCnt")
    public String lastVoidRefCntVS = "";

    @SerializedName("LastMCVoidRefCnt")
    public String lastVoidRefCntMC = "";

    @SerializedName("LastAQVoidRefCnt")
    public String lastVoidRefCntAQ = "";

    @SerializedName("LastAPVoidRefCnt")
    public String lastVoidRefCntAP = "";

    @SerializedName("LastDQVoidRefCnt")
    public String lastVoidRefCntDQ = "";

    @SerializedName("LastRelAmt")
    public String lastRelAmt = "";

    @SerializedName("LastRelCnt")
    public String lastRelCnt = "";

    @SerializedName("LastVSRelAmt")
    public String lastVSRelAmt = "";

    @SerializedName("LastVSRelCnt")
    public String lastVSRelCnt = "";

    @SerializedName("LastVSVoidRelAmt")
    public String lastVSVoidRelAmt = "";

    @SerializedName("LastVSVoidRelCnt")
    public String lastVSVoidRelCnt = "";

    @SerializedName("LastMCRelAmt")
    public String lastMCRelAmt = "";

    @SerializedName("LastMCRelCnt")
    public String lastMCRelCnt = "";

    @SerializedName("LastMCVoidRelAmt")
    public String lastMCVoidRelAmt = "";

    @SerializedName("LastMCVoidRelCnt")
    public String lastMCVoidRelCnt = "";

    @SerializedName("LastCwlAmt")
    public String lastCwlAmt = "";

    @SerializedName("LastCwlCnt")
    public String lastCwlCnt = "";

    @SerializedName("LastVSCwlAmt")
    public String lastVSCwlAmt = "";

    @SerializedName("LastVSCwlCnt")
    public String lastVSCwlCnt = "";

    @SerializedName("LastVSVoidCwlAmt")
    public String lastVSVoidCwlAmt = "";

    @SerializedName("LastVSVoidCwlCnt")
    public String lastVSVoidCwlCnt = "";

    @SerializedName("LastMCCwlAmt")
    public String lastMCCwlAmt = "";

    @SerializedName("LastMCCwlCnt")
    public String lastMCCwlCnt = "";

    @SerializedName("LastMCVoidCwlAmt")
    public String lastMCVoidCwlAmt = "";

    @SerializedName("LastMCVoidCwlCnt")
    public String lastMCVoidCwlCnt = "";

    @SerializedName("LastFtfAmt")
    public String lastFtfAmt = "";

    @SerializedName("LastFtfCnt")
    public String lastFtfCnt = "";

    @SerializedName("LastVSFtfAmt")
    public String lastVSFtfAmt = "";

    @SerializedName("LastVSFtfCnt")
    public String lastVSFtfCnt = "";

    @SerializedName("LastVSVoidFtfAmt")
    public String lastVSVoidFtfAmt = "";

    @SerializedName("LastVSVoidFtfCnt")
    public String lastVSVoidFtfCnt = "";

    @SerializedName("LastMCFtfAmt")
    public String lastMCFtfAmt = "";

    @SerializedName("LastMCFtfCnt")
    public String lastMCFtfCnt = "";

    @SerializedName("LastMCVoidFtfAmt")
    public String lastMCVoidFtfAmt = "";

    @SerializedName("LastMCVoidFtfCnt")
    public String lastMCVoidFtfCnt = "";

    /**
     * These three keys sit outside both batch blocks; StaticQRSummary carries the same
     * MerchantName, Address and HostName keys.
     */
    @SerializedName("MerchantName")
    public String merchantName = "";

    @SerializedName("Address")
    public String address = "";

    @SerializedName("HostName")
    public String hostName = "";
}
