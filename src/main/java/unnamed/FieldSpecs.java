/*
 * Builds the fixed field layouts used to read response messages and keeps each one as an interface
 * constant, filled by its own factory method. The JVM runs these initializers in textual order,
 * once, the first time any of these non-constant fields is read, so every constant holds one
 * shared instance. Two holder types are used: ResponseLayout takes only the ordered FieldSpec
 * array, while ResponseMapper also takes the names of the first and last field of a range inside
 * that array. FieldSpec appears in four shapes: a name alone, or a name followed by one, two or
 * three integers.
 */
package unnamed;

/**
 * Members here are implicitly public, static and final, and the factory methods are implicitly
 * public, so a caller that invokes a create method gets a new object rather than the one stored in
 * the matching constant. If any factory throws, initialization of the whole interface fails: the
 * first access gets ExceptionInInitializerError and later accesses get NoClassDefFoundError.
 */
public interface FieldSpecs {
  // Field layouts of the response messages, one FieldSpec per field in order.
  // ResponseMapper also takes the names of the first and last field of a range in its list.

  static final ResponseMapper acqHostSpec = createAcqHostSpec();

  /**
   * Lists 27 fields. The range names ACQHostCde and ACQHostDesc, the 22nd and 23rd entries, which
   * sit next to each other, so the range spans two fields. MerServCde, MerServVal, ServQRInd and
   * QRChks come after it.
   */
  static ResponseMapper createAcqHostSpec() {
    return new ResponseMapper(
      new FieldSpec[]{
        new FieldSpec("Email", 1, 100, 0),
        new FieldSpec("RespCd", 2),
        new FieldSpec("AdvMsg"),
        new FieldSpec("SessID", 32, 0),
        new FieldSpec("UsrName"),
        new FieldSpec("MID"),
        new FieldSpec("TID"),
        new FieldSpec("MerName"),
        new FieldSpec("PriCMSURL"),
        new FieldSpec("SecCMSURL"),
        new FieldSpec("CrcyCd", 3, 0),
        new FieldSpec("GSTRate", 8, 0),
        new FieldSpec("SvcRate", 8, 0),
        new FieldSpec("LangLocl", 2, 0),
        new FieldSpec("ThCol", 2, 0),
        new FieldSpec("LstLogin", 14),
        new FieldSpec("PwdExpDte", 8),
        new FieldSpec("TmeOut", 5, 0),
        new FieldSpec("ApprTmeOut", 2, 0),
        new FieldSpec("ProdChks", 16, 0),
        new FieldSpec("Functionalities", 16),
        new FieldSpec("ACQHostCde"),
        new FieldSpec("ACQHostDesc"),
        new FieldSpec("MerServCde", 2),
        new FieldSpec("MerServVal", 1),
        new FieldSpec("ServQRInd", 1),
        new FieldSpec("QRChks")
      },
      "ACQHostCde",
      "ACQHostDesc");
  }

  /**
   * A single shared ResponseLayout with four fields, built when the interface is initialized.
   */
  static final ResponseLayout emailAdvSpec = createEmailAdvSpec();

  /**
   * SessID takes one integer here but two in the acquirer-host list, so a field's spec is set by
   * each layout and not shared between layouts.
   */
  static ResponseLayout createEmailAdvSpec() {
    return new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("Email", 1, 100, 0),
        new FieldSpec("SessID", 32),
        new FieldSpec("RespCd", 2),
        new FieldSpec("AdvMsg")
      });
  }

  /**
   * Shared merchant mapper built at interface initialization.
   */
  static final ResponseMapper merchantSpec = createMerchantSpec();

  /**
   * Lists 34 fields. The range runs from MerCatCde (29th) to CardBrandPref (32nd), covering four
   * fields, so SellerId and EInvSubscriber lie outside it at the end.
   */
  static ResponseMapper createMerchantSpec() {
    return new ResponseMapper(
      new FieldSpec[]{
        new FieldSpec("Email", 1, 100, 0),
        new FieldSpec("SessID", 32),
        new FieldSpec("MID", 1, 15, 0),
        new FieldSpec("RespCd", 2),
        new FieldSpec("AdvMsg"),
        new FieldSpec("MerHP"),
        new FieldSpec("MerEmail"),
        new FieldSpec("MerStrHrs", 6, 0),
        new FieldSpec("MerEndHrs", 6, 0),
        new FieldSpec("GSTNo", 12, 0),
        new FieldSpec("MerAddr"),
        new FieldSpec("MerCity"),
        new FieldSpec("MerSte"),
        new FieldSpec("MerZipCd", 10, 0),
        new FieldSpec("MerCntyCd", 2, 0),
        new FieldSpec("MerBizTyp"),
        new FieldSpec("MerDlyTxnLmt", 21, 0),
        new FieldSpec("MerDlyApvLmt", 21, 0),
        new FieldSpec("MerSts", 2, 0),
        new FieldSpec("MerSetUpdDte", 8, 0),
        new FieldSpec("MerCnclDte", 8, 0),
        new FieldSpec("AcqOwe", 21, 0),
        new FieldSpec("UnSttlAmt", 21, 0),
        new FieldSpec("DlyTotSls", 21, 0),
        new FieldSpec("mthlytotsls", 21, 0),
        new FieldSpec("MerMDR", 8, 0),
        new FieldSpec("MerRcptFootertInd", 1, 0),
        new FieldSpec("MerRcptFooter", 60, 0),
        new FieldSpec("MerCatCde", 4, 0),
        new FieldSpec("CardBrand", 2, 0),
        new FieldSpec("CLCVMLimit", 12, 0),
        new FieldSpec("CardBrandPref"),
        new FieldSpec("SellerId"),
        new FieldSpec("EInvSubscriber")
      },
      "MerCatCde",
      "CardBrandPref");
  }

  /**
   * Shared product mapper built at interface initialization.
   */
  static final ResponseMapper productSpec = createProductSpec();

  /**
   * Lists 12 fields. The range runs from ProdID (5th) to ProdDesc, the last entry, so it covers
   * eight fields and leaves the leading Email, SessID, MID and RespCd before it.
   */
  static ResponseMapper createProductSpec() {
    return new ResponseMapper(
      new FieldSpec[]{
        new FieldSpec("Email", 1, 100, 0),
        new FieldSpec("SessID", 32),
        new FieldSpec("MID", 1, 15, 0),
        new FieldSpec("RespCd", 2),
        new FieldSpec("ProdID"),
        new FieldSpec("ProdCat"),
        new FieldSpec("ProdName"),
        new FieldSpec("ProdUPrc", 12, 0),
        new FieldSpec("ProdImg"),
        new FieldSpec("ProdImgChks", 16, 0),
        new FieldSpec("IsActive", 1, 0),
        new FieldSpec("ProdDesc", 256, 0)
      },
      "ProdID",
      "ProdDesc");
  }

  /**
   * Shared layout of the 20-field transaction reply.
   */
  static final ResponseLayout txnReplySpec = createTxnReplySpec();

  /**
   * Fields sit in array order, so MID comes first and RespCd third, unlike most layouts below
   * where RespCd leads. Moving an entry changes the position the layout gives that field.
   */
  static ResponseLayout createTxnReplySpec() {
    return new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("MID", 1, 15, 0),
        new FieldSpec("TID", 1, 8, 0),
        new FieldSpec("RespCd", 2),
        new FieldSpec("OrgRespCd", 2, 0),
        new FieldSpec("AdvMsg"),
        new FieldSpec("AuthIDResp"),
        new FieldSpec("RRN"),
        new FieldSpec("TxnDT", 14),
        new FieldSpec("TxnCert"),
        new FieldSpec("AmtTxn", 12),
        new FieldSpec("AmtAdd", 12, 0),
        new FieldSpec("AmtCbk", 12, 0),
        new FieldSpec("CrcyTxn", 3),
        new FieldSpec("PAN", 4),
        new FieldSpec("MRN", 1, 40, 0),
        new FieldSpec("ICCDat"),
        new FieldSpec("STAN", 6),
        new FieldSpec("CardBrandPref"),
        new FieldSpec("RcptImg"),
        new FieldSpec("TxnSeq", 1, 12, 0)
      });
  }

  /**
   * Shared ten-field layout.
   */
  static final ResponseLayout settlementReplySpec = createSettlementReplySpec();

  /**
   * RRN takes three integers here, while the transaction reply and receipt lists give it as a name
   * alone.
   */
  static ResponseLayout createSettlementReplySpec() {
    return new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2),
        new FieldSpec("OrgRespCd", 2, 0),
        new FieldSpec("MID", 1, 15, 0),
        new FieldSpec("TID", 1, 8, 0),
        new FieldSpec("STAN", 6),
        new FieldSpec("TxnDT", 14),
        new FieldSpec("RRN", 1, 12, 0),
        new FieldSpec("AuthIDResp"),
        new FieldSpec("AmtTxn", 12, 0),
        new FieldSpec("AdvMsg")
      });
  }

  /**
   * Shared twelve-field receipt layout.
   */
  static final ResponseLayout receiptSpec = createReceiptSpec();

  /**
   * Shares most names with the transaction reply but in a different order, with RespCd first and
   * MID third.
   */
  static ResponseLayout createReceiptSpec() {
    return new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2),
        new FieldSpec("OrgRespCd", 2, 0),
        new FieldSpec("MID", 1, 15, 0),
        new FieldSpec("TID", 1, 8, 0),
        new FieldSpec("RRN"),
        new FieldSpec("TxnDT", 14),
        new FieldSpec("AmtTxn", 12),
        new FieldSpec("RcptImg"),
        new FieldSpec("AdvMsg"),
        new FieldSpec("MRN", 1, 40, 0),
        new FieldSpec("STAN", 6),
        new FieldSpec("TxnSeq", 1, 12, 0)
      });
  }

  /**
   * Shared service mapper built at interface initialization.
   */
  static final ResponseMapper serviceSpec = createServiceSpec();

  /**
   * Lists 19 fields. The range runs from ServCde (7th) to TxnSeq, the last entry, so it covers 13
   * fields and leaves RespCd, Email, SessID, TID, MID and Limit before it.
   */
  static ResponseMapper createServiceSpec() {
    return new ResponseMapper(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2),
        new FieldSpec("Email", 1, 100, 0),
        new FieldSpec("SessID", 32),
        new FieldSpec("TID", 1, 8, 0),
        new FieldSpec("MID", 1, 15, 0),
        new FieldSpec("Limit", 0, 4, 0),
        new FieldSpec("ServCde", 1, 20, 0),
        new FieldSpec("TxnStat", 2, 0),
        new FieldSpec("TxnDT", 14, 0),
        new FieldSpec("AmtTxn", 12, 0),
        new FieldSpec("CrcyTxn", 3, 0),
        new FieldSpec("CrdType", 2, 0),
        new FieldSpec("AuthIDResp"),
        new FieldSpec("MRN"),
        new FieldSpec("OrgRespCd", 2, 0),
        new FieldSpec("BchNo"),
        new FieldSpec("STAN", 6, 0),
        new FieldSpec("PymtTyp", 3),
        new FieldSpec("TxnSeq")
      },
      "ServCde",
      "TxnSeq");
  }

  /**
   * Shared layout of the 26-field transaction advice, the longest ResponseLayout here.
   */
  static final ResponseLayout txnAdviceSpec = createTxnAdviceSpec();

  /**
   * BchNo takes three integers here but is a name alone in the service list, another case of the
   * same name carrying a different spec per layout.
   */
  static ResponseLayout createTxnAdviceSpec() {
    return new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2),
        new FieldSpec("OrgRespCd", 2, 0),
        new FieldSpec("Email", 1, 100, 0),
        new FieldSpec("SessID", 32),
        new FieldSpec("TxnDT", 14),
        new FieldSpec("TxnCert"),
        new FieldSpec("AmtTxn", 12),
        new FieldSpec("AmtAdd", 12, 0),
        new FieldSpec("AmtCbk", 12, 0),
        new FieldSpec("CrcyCd", 3),
        new FieldSpec("MRN", 1, 40, 0),
        new FieldSpec("PAN", 4, 0),
        new FieldSpec("STAN", 6),
        new FieldSpec("TxnSeq"),
        new FieldSpec("BchNo", 0, 6, 0),
        new FieldSpec("PymtTyp", 3),
        new FieldSpec("RRN"),
        new FieldSpec("ChName"),
        new FieldSpec("ExpDate", 4),
        new FieldSpec("GPSCoord"),
        new FieldSpec("OdrDesc"),
        new FieldSpec("AuthIDResp"),
        new FieldSpec("TxnStat", 2),
        new FieldSpec("TxnAID"),
        new FieldSpec("AdvMsg"),
        new FieldSpec("Invoice")
      });
  }

  /**
   * Shared nine-field layout.
   */
  static final ResponseLayout settlementSpec = createSettlementSpec();

  /**
   * Has SetAmt and SetCnt where the settlement reply has STAN, TxnDT and AmtTxn.
   */
  static ResponseLayout createSettlementSpec() {
    return new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2),
        new FieldSpec("OrgRespCd", 2, 0),
        new FieldSpec("SessID", 32),
        new FieldSpec("MID", 1, 15, 0),
        new FieldSpec("TID", 1, 8, 0),
        new FieldSpec("RRN"),
        new FieldSpec("SetAmt", 12),
        new FieldSpec("SetCnt", 3),
        new FieldSpec("AdvMsg")
      });
  }

  /**
   * Shared nine-field layout.
   */
  static final ResponseLayout batchTotalsSpec = createBatchTotalsSpec();

  /**
   * Amount and count fields alternate in pairs, APTotAmt then APTotCnt, DQTotAmt then DQTotCnt,
   * each pair with one and then with one shorter integer.
   */
  static ResponseLayout createBatchTotalsSpec() {
    return new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2),
        new FieldSpec("SessID", 32),
        new FieldSpec("MID", 1, 15, 0),
        new FieldSpec("TID", 1, 8, 0),
        new FieldSpec("APTotAmt", 12),
        new FieldSpec("APTotCnt", 3),
        new FieldSpec("DQTotAmt", 12),
        new FieldSpec("DQTotCnt", 3),
        new FieldSpec("AdvMsg")
      });
  }

  /**
   * Separate instance even though its content matches several other four-field layouts.
   */
  static final ResponseLayout sessionAckSpec = createSessionAckSpec();

  /**
   * Same RespCd, Email, SessID, AdvMsg list as the logout, echo, ping and ack layouts. Each
   * factory builds its own array, so editing one of them changes only its own constant.
   */
  static ResponseLayout createSessionAckSpec() {
    return new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2),
        new FieldSpec("Email", 1, 100, 0),
        new FieldSpec("SessID", 32),
        new FieldSpec("AdvMsg")
      });
  }

  /**
   * Separate logout layout instance.
   */
  static final ResponseLayout logoutSpec = createLogoutSpec();

  /**
   * Content matches the session acknowledgement layout field for field.
   */
  static ResponseLayout createLogoutSpec() {
    return new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2),
        new FieldSpec("Email", 1, 100, 0),
        new FieldSpec("SessID", 32),
        new FieldSpec("AdvMsg")
      });
  }

  /**
   * Separate echo layout instance.
   */
  static final ResponseLayout echoSpec = createEchoSpec();

  /**
   * Content matches the session acknowledgement layout field for field.
   */
  static ResponseLayout createEchoSpec() {
    return new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2),
        new FieldSpec("Email", 1, 100, 0),
        new FieldSpec("SessID", 32),
        new FieldSpec("AdvMsg")
      });
  }

  /**
   * Separate ping layout instance.
   */
  static final ResponseLayout pingSpec = createPingSpec();

  /**
   * Content matches the session acknowledgement layout field for field.
   */
  static ResponseLayout createPingSpec() {
    return new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2),
        new FieldSpec("Email", 1, 100, 0),
        new FieldSpec("SessID", 32),
        new FieldSpec("AdvMsg")
      });
  }

  /**
   * Shared sixteen-field layout.
   */
  static final ResponseLayout keyInjectionSpec = createKeyInjectionSpec();

  /**
   * Three groups of IPEK, KCV and KSN fields repeat with identical specs for the Trck, PIN and EMV
   * suffixes, followed by MAC as the last entry.
   */
  static ResponseLayout createKeyInjectionSpec() {
    return new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2),
        new FieldSpec("Email", 1, 100, 0),
        new FieldSpec("SessID", 32),
        new FieldSpec("TID", 1, 8, 0),
        new FieldSpec("MID", 1, 15, 0),
        new FieldSpec("MRN", 1, 40, 0),
        new FieldSpec("IPEKTrck", 32),
        new FieldSpec("KCVTrck", 6, 16, 0),
        new FieldSpec("KSNTrck", 14),
        new FieldSpec("IPEKPIN", 32),
        new FieldSpec("KCVPIN", 6, 16, 0),
        new FieldSpec("KSNPIN", 14),
        new FieldSpec("IPEKEMV", 32),
        new FieldSpec("KCVEMV", 6, 16, 0),
        new FieldSpec("KSNEMV", 14),
        new FieldSpec("MAC", 16)
      });
  }

  /**
   * Shared six-field layout.
   */
  static final ResponseLayout qrCodeSpec = createQrCodeSpec();

  /**
   * Starts with Email, SessID and MID ahead of RespCd, the same leading order as the product list.
   */
  static ResponseLayout createQrCodeSpec() {
    return new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("Email", 1, 100, 0),
        new FieldSpec("SessID", 32),
        new FieldSpec("MID", 1, 15, 0),
        new FieldSpec("RespCd", 2),
        new FieldSpec("QRImg"),
        new FieldSpec("QRChks")
      });
  }

  /**
   * Separate acknowledgement layout instance.
   */
  static final ResponseLayout ackSpec = createAckSpec();

  /**
   * Content matches the session acknowledgement layout field for field.
   */
  static ResponseLayout createAckSpec() {
    return new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2),
        new FieldSpec("Email", 1, 100, 0),
        new FieldSpec("SessID", 32),
        new FieldSpec("AdvMsg")
      });
  }

  /**
   * Shared four-field layout.
   */
  static final ResponseLayout tokenSpec = createTokenSpec();

  /**
   * Has no SessID or AdvMsg, unlike the other layouts that include Email.
   */
  static ResponseLayout createTokenSpec() {
    return new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2),
        new FieldSpec("Email", 1, 100, 0),
        new FieldSpec("Token", 50),
        new FieldSpec("Remaining", 1, 2, 0)
      });
  }

  /**
   * Holds the thirteen-field layout returned by the factory.
   */
  static final ResponseLayout terminalInitSpec = createTerminalInitSpec();

  /**
   * EMVApp and EMVCapk are the only specs here whose first of three integers is 0.
   */
  static ResponseLayout createTerminalInitSpec() {
    // this full layout is the one returned and stored in terminalInitSpec
    ResponseLayout layout = new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2),
        new FieldSpec("Email", 1, 100, 0),
        new FieldSpec("SessID", 32),
        new FieldSpec("TID", 1, 8, 0),
        new FieldSpec("MID", 1, 15, 0),
        new FieldSpec("POSID", 20),
        new FieldSpec("ManNm", 20),
        new FieldSpec("ModNm", 20),
        new FieldSpec("ModID", 20),
        new FieldSpec("ModPref", 20),
        new FieldSpec("EMVApp", 0, 2048, 0),
        new FieldSpec("EMVCapk", 0, 2048, 0),
        new FieldSpec("AdvMsg")
      });
    // This three-field layout is built but not kept.
    new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2),
        new FieldSpec("TID", 1, 8, 0),
        new FieldSpec("MID", 1, 15, 0)
      });
    return layout;
  }

  /**
   * Shared five-field layout.
   */
  static final ResponseLayout terminalSpec = createTerminalSpec();

  /**
   * Matches the first five entries of the terminal initialization list in the same order.
   */
  static ResponseLayout createTerminalSpec() {
    return new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2),
        new FieldSpec("Email", 1, 100, 0),
        new FieldSpec("SessID", 32),
        new FieldSpec("TID", 1, 8, 0),
        new FieldSpec("MID", 1, 15, 0)
      });
  }

  /**
   * Shared single-field layout.
   */
  static final ResponseLayout responseOnlySpec = createResponseOnlySpec();

  /**
   * Holds only RespCd, the same content as the status-only layout but a distinct object.
   */
  static ResponseLayout createResponseOnlySpec() {
    return new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2)
      });
  }

  /**
   * Shared single-field layout.
   */
  static final ResponseLayout statusOnlySpec = createStatusOnlySpec();

  /**
   * Same single RespCd field as the response-only layout, built as its own instance.
   */
  static ResponseLayout createStatusOnlySpec() {
    return new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2)
      });
  }

  /**
   * Shared two-field layout.
   */
  static final ResponseLayout advSpec = createAdvSpec();

  /**
   * RespCd then AdvMsg, the same content as the advice-only layout.
   */
  static ResponseLayout createAdvSpec() {
    return new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2),
        new FieldSpec("AdvMsg")
      });
  }

  /**
   * Shared four-field layout.
   */
  static final ResponseLayout midEmailSpec = createMidEmailSpec();

  /**
   * Puts MID and Email before RespCd and AdvMsg.
   */
  static ResponseLayout createMidEmailSpec() {
    return new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("MID", 1, 15, 0),
        new FieldSpec("Email", 1, 100, 0),
        new FieldSpec("RespCd", 2),
        new FieldSpec("AdvMsg")
      });
  }

  /**
   * Shared installment plan mapper built at interface initialization.
   */
  static final ResponseMapper installmentPlanSpec = createInstallmentPlanSpec();

  /**
   * Lists 18 fields. The range runs from vPlanID (3rd) to totMercAmt, the last entry, so it covers
   * 16 fields, all given as names alone, leaving RespCd and AdvMsg before it.
   */
  static ResponseMapper createInstallmentPlanSpec() {
    return new ResponseMapper(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2),
        new FieldSpec("AdvMsg"),
        new FieldSpec("vPlanID"),
        new FieldSpec("vPlanIDRef"),
        new FieldSpec("name"),
        new FieldSpec("numOfInstl"),
        new FieldSpec("instlFreq"),
        new FieldSpec("tncURL"),
        new FieldSpec("tncVersion"),
        new FieldSpec("tncText"),
        new FieldSpec("promoCode"),
        new FieldSpec("promoID"),
        new FieldSpec("totConsAmt"),
        new FieldSpec("instlAmt"),
        new FieldSpec("totMercCost"),
        new FieldSpec("vPlanType"),
        new FieldSpec("totConsFee"),
        new FieldSpec("totMercAmt")
      },
      "vPlanID",
      "totMercAmt");
  }

  /**
   * Shared two-field layout.
   */
  static final ResponseLayout advOnlySpec = createAdvOnlySpec();

  /**
   * Same RespCd then AdvMsg content as the advice layout, as its own instance.
   */
  static ResponseLayout createAdvOnlySpec() {
    return new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2),
        new FieldSpec("AdvMsg")
      });
  }

  /**
   * Shared product sales mapper built at interface initialization.
   */
  static final ResponseMapper productSalesSpec = createProductSalesSpec();

  /**
   * Lists seven fields. The range runs from ProdID (3rd) to ProdImgUrl, the last entry, so it
   * covers five fields after RespCd and AdvMsg.
   */
  static ResponseMapper createProductSalesSpec() {
    return new ResponseMapper(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2),
        new FieldSpec("AdvMsg"),
        new FieldSpec("ProdID"),
        new FieldSpec("ProdName"),
        new FieldSpec("NetSls", 12, 0),
        new FieldSpec("SlsCnt"),
        new FieldSpec("ProdImgUrl")
      },
      "ProdID",
      "ProdImgUrl");
  }

  /**
   * Shared sixteen-field layout.
   */
  static final ResponseLayout terminalTotalsSpec = createTerminalTotalsSpec();

  /**
   * After the four leading fields and totalAmt/totalCnt, five Amt/Cnt pairs follow, each pair
   * taking the same two shapes as the pair before it.
   */
  static ResponseLayout createTerminalTotalsSpec() {
    return new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2),
        new FieldSpec("SessID", 32),
        new FieldSpec("MID", 1, 15, 0),
        new FieldSpec("TID", 1, 8, 0),
        new FieldSpec("totalAmt", 12),
        new FieldSpec("totalCnt", 3),
        new FieldSpec("VSAmt", 12, 0),
        new FieldSpec("VSCnt", 3, 0),
        new FieldSpec("MCAmt", 12, 0),
        new FieldSpec("MCCnt", 3, 0),
        new FieldSpec("AQAmt", 12, 0),
        new FieldSpec("AQCnt", 3, 0),
        new FieldSpec("APAmt", 12, 0),
        new FieldSpec("APCnt", 3, 0),
        new FieldSpec("DQAmt", 12, 0),
        new FieldSpec("DQCnt", 3, 0)
      });
  }

  /**
   * Shared nine-field layout.
   */
  static final ResponseLayout mposConfigSpec = createMposConfigSpec();

  /**
   * MDBState and ScreenOrientation are the only entries after RespCd given as names alone.
   */
  static ResponseLayout createMposConfigSpec() {
    return new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2),
        new FieldSpec("IntegrationMethod", 16, 0),
        new FieldSpec("MPOSConnectionMode", 16, 0),
        new FieldSpec("MiniMenu", 1, 0),
        new FieldSpec("AutoVoid", 1, 0),
        new FieldSpec("PositionX", 3, 0),
        new FieldSpec("PositionY", 3, 0),
        new FieldSpec("MDBState"),
        new FieldSpec("ScreenOrientation")
      });
  }

  /**
   * Shared two-field layout.
   */
  static final ResponseLayout cardBrandSpec = createCardBrandSpec();

  /**
   * RespCd followed by a single name-only field.
   */
  static ResponseLayout createCardBrandSpec() {
    return new ResponseLayout(
      new FieldSpec[]{
        new FieldSpec("RespCd", 2),
        new FieldSpec("cardBrandPref")
      });
  }

}
