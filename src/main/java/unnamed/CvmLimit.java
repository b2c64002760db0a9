package unnamed;

/**
 * The contactless CVM limit of one card brand for a merchant category, from the merchant profile.
 * The AID loaders put the limit of brand "MC" or "VS" into that brand's contactless kernel data.
 */
public final class CvmLimit {
    public final String merchantCategory;
    public final String cardBrand;
    public final String limit;

    public CvmLimit(String merchantCategory, String cardBrand, String limit) {
        this.merchantCategory = merchantCategory;
        this.cardBrand = cardBrand;
        this.limit = limit;
    }
}
