package unnamed;

import androidx.core.provider.FontsContractCompat;

/**
 * Reads weight and italic from a font provider's FontInfo for TypefaceCompatImpl.select.
 */
public final class FontInfoWeightAccessor implements TypefaceCompatImpl.WeightAccessor<FontsContractCompat.FontInfo> {
    @Override
    public int getWeight(FontsContractCompat.FontInfo entry) {
        return entry.getWeight();
    }

    @Override
    public boolean isItalic(FontsContractCompat.FontInfo entry) {
        return entry.isItalic();
    }
}
