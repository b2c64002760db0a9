package unnamed;

/**
 * The host's answer to an online card authorisation, handed back to the reader: status 0 when
 * the host approved, the response and approval codes, the host's ICC data and the issuer scripts
 * (71, 72) and authentication data (91) taken from it.
 */
public final class CreditCardResult {
    public int status = 1;
    /** Empty until the host answers: the reader passes both codes to the card as they are. */
    public String orgRespCode = "";
    public String authId = "";
    public String iccData;
    public String tag71;
    public String tag72;
    public String tag91;
}
