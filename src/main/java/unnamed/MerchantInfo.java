/*
 * Gson-mapped record of merchant and QR payment details, whose JSON keys come from the
 * SerializedName annotations. The five-argument constructor fills the service fields and derives a
 * display name from the service code. The no-argument constructor leaves every field at its
 * default for Gson to populate.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class MerchantInfo
{
    @SerializedName("m_szMerchantMCC")
    public String merchantMcc;
    @SerializedName("m_szMerchantPAN")
    public String merchantPan;
    @SerializedName("m_bMerServVal")
    public boolean merServValid;
    @SerializedName("m_szMerServCde")
    public String merServCode;
    @SerializedName("m_bServQRInd")
    public boolean qrIndicator;
    @SerializedName("m_szQRChks")
    public String qrChecks;
    @SerializedName("m_szMerchantQRType")
    public String merchantQrType;
    @SerializedName("m_szMerchServName")
    public String merServName;

    /**
     * merServCode must be non-null because equals is called on it; merchantMcc and merchantPan are
     * not set by this constructor.
     */
    public MerchantInfo(String merServCode, boolean merServValid, boolean qrIndicator, String qrChecks, String merchantQrType)
    {
        this.merServCode = merServCode;
        this.merServValid = merServValid;
        this.qrIndicator = qrIndicator;
        this.qrChecks = qrChecks;
        this.merchantQrType = merchantQrType;
        // Starts empty, so any code outside the nine listed, such as "XX" or lowercase "aq", keeps
        // an empty name; matching is exact and case-sensitive.
        this.merServName = "";

        if (this.merServCode.equals("AQ")) {
            this.merServName = "AliPay";
        } else if (this.merServCode.equals("AP")) {
            this.merServName = "AliPay Plus";
        } else if (this.merServCode.equals("LQ")) {
            this.merServName = "LongPay";
        } else if (this.merServCode.equals("MQ")) {
            this.merServName = "MasterPass";
        } else if (this.merServCode.equals("PS")) {
            this.merServName = "mPOS";
        } else if (this.merServCode.equals("VQ")) {
            this.merServName = "mVisa";
        } else if (this.merServCode.equals("QQ")) {
            this.merServName = "QuickPass";
        } else if (this.merServCode.equals("DQ")) {
            this.merServName = "DuitNow";
        } else if (this.merServCode.equals("AL")) {
            this.merServName = "AllServices";
        }
    }

    public MerchantInfo() {

    }
}
