package com.ixritec.emvprocess;

 /**
 * Externally provided IC card processing
 */
public class Process {

    /**
     * Payment of ordinary contactless IC cards failure
     */
    public static final int CARD_BLOCK_PAYWAVE = -21;

    /**
     * Mandatory data missing from payment of ordinary contactless IC cards
     */
    public static final int NO_APPLICATION_PAYWAVE = -3;

    /**
     * Unified for the limitations of any card on the application
     */
    public static final int APPLICATION_BLOCK_PAYWAVE = -2;

    /**
     * PayWave change to use IC scenarios
     */
    public static final int FAST_CARD_PAYWAVE = -4;

    /**
     * PayPass use another interface
     */
    public static final int ANOTHER_INTERFACE_PAYPASS = -23;

    /**
     * PayWave use another interface
     */
    public static final int ANOTHER_INTERFACE_PAYWAVE = -24;

    /**
     * Try again when PayPass option to enter the password
     */
    public static final int TRY_AGAIN = -34;

    /**
     * Use of contract sign consumption is not allowed for contactless IC cards
     */
    public static final int USE_CONTRACT = -24;

    /**
     * Operation command data for a specified contactless IC card to return an error
     */
    public static final int NO_DETECT_CARD_COMMAND_ERR_PAYPASS = -2;

    /**
     * Card data errors caused by poor communication in the operation of the specified contactless IC card
     */
    public static final int NO_DETECT_CARD_DATA_ERR_PAYPASS = -4;

    /**
     * Generic contactless IC cards failed to operate
     */
    public static final int CARD_BLOCK_PAYPASS = -3;

    /**
     * Application failed to operate limit designated contactless IC cards
     */
    public static final int APPLICATION_BLOCK_PAYPASS = -5;

    /**
     * Specified contactless IC cards with no application
     */
    public static final int NO_APPLICATION_PAYPASS = -6;

    /**
     * PBOC Full physical card
     */
    public static final int PATH_CHIP = 6;

    /**
     * PBOC Instant issuance instant card stripe
     */
    public static final int PATH_MAG = 5;

    /**
     * PBOC Electronic coupon
     */
    public static final int PATH_ECash = 3;

    /**
     * JCB IC card
     */
    public static final int PATH_JCB = 2;

    /**
     * PayPass stripe operation
     */
    public static final int PATH_MSD = 2;

    /**
     * PBOC Speed channel IC card
     */
    public static final int PATH_QPBOC = 1;

    /**
     * PBOC General IC card
     */
    public static final int PATH_PBOC = 0;

    /**
     * AMEX IC card
     */
    public static final int PATH_AMEX = 7;

    /**
     * PayPass unknown card type
     */
    public static final int PATH_UNKNOWN = 10;

    /**
     * PayPass Visa m/chip card
     */
    public static final int PATH_MADA_PAYPASS = 11;

    /**
     * PayWavw Mada Pure mode
     */
    public static final int PATH_PURE = 12;

    /**
     * PayPass MIR Card
     */
    public static final int PATH_MIR = 13;

    /**
     * PayWave Mada Applied processing mode
     */
    public static final int PATH_MADA_PAYWAVE = 14;

    /**
     * Arc 00 Transaction allowed
     */
    public static final String ARC_APPROVAL_00 = "00";

    /**
     * Arc 01 Refer to the card issuer
     */
    public static final String ARC_REFERRAL_01 = "01";

    /**
     * Arc 02 Refer to the card issuer
     */
    public static final String ARC_REFERRAL_02 = "02";

    /**
     * Arc 10 Transaction allowed
     */
    public static final String ARC_APPROVAL_10 = "10";

    /**
     * Arc 11 Transaction allowed
     */
    public static final String ARC_APPROVAL_11 = "11";

    /**
     * Offline approve
     */
    public static final int OFFLINEAPPROVED = 1;

    /**
     * Offline rejection
     */
    public static final int OFFLINEDECLINED = 2;

    /**
     * Online approve
     */
    public static final int ONLINEAPPROVED = 3;

    /**
     * Online rejection
     */
    public static final int ONLINEDECLINED = 4;

    /**
     * Online transaction
     */
    public static final int TO_ONLINE = 117;

    /**
     * Asynchronous online transaction
     */
    public static final int TO_ASYNCONLINE = 117;

    /**
     * Terminate transaction
     */
    public static final int TERMINATE_TRANSACTION = 4;

    /**
     * The current transaction was unable to go online offline approve
     */
    public static final int UNABLEONLINE_OFFLINEAPPROVED = 5;

    /**
     * The current transaction was unable to go online offline rejection
     */
    public static final int UNABLEONINE_OFFLINEDECLINED = 6;

    /**
     * Unknown error
     */
    public static final int OTHER_ERROR = 52;

    /**
     * Side change transaction denied
     */
    public static final int TRANS_DENIAL = -8;

    /**
     * No password keyboard
     */
    public static final int PIN_NOPINPAD = -10;

    /**
     * Password input timeout or cancel
     */
    public static final int PIN_TIMEOUT = -5;

    /**
     * PIN isn't accepted
     */
    public static final int PIN_NOTACCEPT = -7;

    /**
     * PIN user cancel
     */
    public static final int PIN_USERCANCEL = -4;

    /**
     * No password entered
     */
    public static final int PIN_NODATA = -14;

    /**
     * Upload password
     */
    public static final int PINUPLOAD = 0;

    /**
     * Upload plaintext password
     */
    public static final int PINUPLOADLESS = 2;

    /**
     * Online password
     */
    public static final int PINTYPE_ONLINE = 1;

    /**
     * Offline password
     */
    public static final int PINTYPE_OFFLINE = 2;

    /**
     * Use 3DES encryption
     */
    public static final int ALGORITHM_3DES = 0;

    /**
     * Use AES encryption
     */
    public static final int ALGORITHM_AES = 1;

    /**
     * User SM4 encryption
     */
    public static final int ALGORITHM_SM4 = 2;

    /**
     * Use DES encryption
     */
    public static final int ALGORITHM_DES = 3;

    /**
     * For triple-card verification, prioritize online verification results, where the third-party card verification is initiated but discarded
     */
    public static final int ONLINE_APPROVAL = 0;

    /**
     * For triple-card verification, take offline verification results with higher priority, offline declarations
     */
    public static final int ONLINE_FAILED = 1;

    /**
     * Offline authorization, offline decline
     */
    public static final int ONLINE_REFERENCE = 2;

    /**
     * Offline rejection, offline declaration
     */
    public static final int ONLINE_DECLINE = 3;

    /**
     * The codes pair up by digit: a Y code approves and the Z code with the same digit declines in
     * the same situation.
     */
    public static final String ARC_OFFLINEAPPROVED="Y1"; //Offline approve

    public static final String ARC_OFFLINEDECLINED="Z1"; //Offline rejection

    /**
     * Both referral codes apply when the transaction could not go online; only the letter Y or Z
     * decides the outcome.
     */
    public static final String ARC_REFERRALAPPROVED="Y2"; //Can go online, unable to go online offline approve

    public static final String ARC_REFERRALDECLINED="Z2"; //Can be connected, unable to be connected offline and rejected

    public static final String ARC_ONLINEFAILOFFLINEAPPROVED="Y3"; //Agreed offline after connecting online transaction denied

    public static final String ARC_ONLINEFAILOFFLINEDECLINED="Z3"; //Access to online transaction denied offline rejection

    /**
     * Counted by card number and sequence number
     */
    public static final int TRACKINFO_1=1;

    /**
     * 3 Step track
     */
    public static final int TRACKINFO_2=2;

    /**
     * 2 Step track
     */
    public static final int TRACKINFO_3=3;

    /**
     * CARD_TYPE_IC and CARD_TYPE_PICC hold the same numbers as CARDTYPE_CONTACT and
     * CARDTYPE_CONTACTLESS, so ints from either pair compare equal.
     */
    public static final int CARD_TYPE_MAG = 0;

    public static final int CARD_TYPE_IC = 1;

    public static final int CARD_TYPE_PICC = 2;

    /**
     * This pair defines no magnetic-stripe value; CARD_TYPE_MAG is the only card type constant
     * equal to 0.
     */
    public static final int CARDTYPE_CONTACT = 1;

    public static final int CARDTYPE_CONTACTLESS = 2;

    /**
     * Transaction type codes are not contiguous (1, 2, 4, 5 and 9), so they cannot index a dense
     * array without gaps.
     */
    public static final int TYPE_CashAdvance = 1;

    public static final int TYPE_SALE = 2;

    public static final int TYPE_CASHBACK = 4;

    public static final int TYPE_QUERYBALANCE = 5;

    /**
     * TYPE_VOID and TYPE_REFUND both equal 9, so a switch on the type cannot have separate cases
     * for them and a stored 9 reads as either.
     */
    public static final int TYPE_VOID = 9;

    public static final int TYPE_REFUND = 9;

    /**
     * Key import types are sparse codes rather than indexes; they lie between 1 and 26 with gaps,
     * so a range check alone would accept unlisted numbers.
     */
    public static final int KEY_IMPORT_TLK = 1;

    public static final int KEY_IMPORT_TMK = 3;

    public static final int KEY_IMPORT_IPEK = 4;

    public static final int KEY_IMPORT_KBPK = 5;

    public static final int KEY_IMPORT_PEK = 8;

    public static final int KEY_IMPORT_DEK = 9;

    public static final int KEY_IMPORT_MAK = 10;

    public static final int KEY_IMPORT_DMAK = 26;

    public static final int KEY_IMPORT_DDEK = 25;

    /**
     * 0x14 is written in hex but equals 20 decimal, which falls in the gap between MAK at 10 and
     * DDEK at 25.
     */
    public static final int KEY_IMPORT_CIPHERTEXT_IPEK = 0x14;

    /**
     * These carry the same numbers as ALGORITHM_3DES through ALGORITHM_DES above, so the two sets
     * can be mixed as plain ints; changing one set alone breaks that equality.
     */
    public static final int ALGORITHM_TYPE_3DES = 0;

    public static final int ALGORITHM_TYPE_AES = 1;

    public static final int ALGORITHM_TYPE_SM4 = 2;

    public static final int ALGORITHM_TYPE_DES = 3;

    /**
     * Callback codes are protected, so only subclasses and classes in this package can see them.
     * They run from 2817 to 2825 in steps of one, then 2830 and 2840; a new code must not reuse
     * any of these.
     */
    protected static final int CALLBACK_NOTIFY = 2817;

    protected static final int CALLBACK_PIN = 2818;

    protected static final int CALLBACK_AMOUNT = 2819;

    protected static final int CALLBACK_APPREF = 2820;

    protected static final int CALLBACK_ONLINE = 2821;

    protected static final int CALLBACK_ADVICE = 2822;

    protected static final int CALLBACK_PINRESULT = 2823;

    protected static final int CALLBACK_UNKNOWNTLV = 2824;

    protected static final int CALLBACK_VERIFYUSERIDCARD = 2825;

    protected static final int CALLBACK_PINN = 2830;

    protected static final int CALLBACK_AMEX_OUTCOME = 2840;

    /**
     * PIN Input success
     */
    public static final int PINRESULT_SUCCESS = 0;

    /**
     * PIN Input user cancel
     */
    public static final int PINRESULT_CANCEL = 4;

    /**
     * PIN ECP timeout
     */
    public static final int PINRESULT_TIMEOUT = 5;

    /**
     * PIN ECP password for input failure
     */
    public static final int PINRESULT_PINPAD_ERROE = 16;

    /**
     * PIN ECP synchronize password input automatically
     */
    public static final int PINRESULT_BYPASS = 17;
}
