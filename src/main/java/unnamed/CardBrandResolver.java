package unnamed;

/**
 * Card brand of a PAN, from its leading digits: brand is the two-letter card type code the
 * receipts and logos use (VI, MC, JC, UP), or "" when the number matches none of them.
 */
public final class CardBrandResolver {
    public final String brand;

    public CardBrandResolver(String brand) {
        this.brand = brand;
    }

    public static CardBrandResolver resolve(String pan) {
        String digits = pan == null ? "" : pan.trim();
        int prefix2 = leading(digits, 2);
        int prefix4 = leading(digits, 4);
        if (digits.startsWith("4")) {
            return new CardBrandResolver("VI");
        } else if ((prefix2 >= 51 && prefix2 <= 55) || (prefix4 >= 2221 && prefix4 <= 2720)) {
            return new CardBrandResolver("MC");
        } else if (prefix4 >= 3528 && prefix4 <= 3589) {
            return new CardBrandResolver("JC");
        } else if (prefix2 == 62) {
            return new CardBrandResolver("UP");
        }
        return new CardBrandResolver("");
    }

    private static int leading(String digits, int count) {
        if (digits.length() < count) {
            return -1;
        }
        try {
            return Integer.parseInt(digits.substring(0, count));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
