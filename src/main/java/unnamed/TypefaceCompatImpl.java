/*
 * Builds Typeface objects from a stream or a font resource by copying the bytes into a temporary
 * file and loading that file. It also picks the closest font from a candidate array. Both loaders
 * delete the temp file in finally. They return null rather than throwing when no temp file is
 * available, when the copy fails or when loading throws a RuntimeException. select scores
 * candidates generically through a WeightAccessor, and findBestFont applies it to FontInfo
 * entries.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.provider.FontsContractCompat;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public class TypefaceCompatImpl {
    public TypefaceCompatImpl() {
        new ConcurrentHashMap<>();
    }

    public Typeface createFromFontInfo(Context context, FontResourceParser.FontFamilyResult entry, Resources resources, int style) {
        throw null;
    }

    public Typeface createFromFontFamily(Context context, FontsContractCompat.FontInfo[] fonts, int style) {
        throw null;
    }

    public Typeface createFromStream(Context context, InputStream inputStream) {
        File tempFile = TypefaceCompatUtil.getTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (TypefaceCompatUtil.copyToFile(tempFile, inputStream)) {
                return Typeface.createFromFile(tempFile.getPath());
            }
            return null;
        } catch (RuntimeException unused) {
            return null;
        } finally {
            tempFile.delete();
        }
    }

    public Typeface createFromResources(Context context, Resources resources, int resId, String path, int style) {
        File tempFile = TypefaceCompatUtil.getTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (TypefaceCompatUtil.copyToFile(tempFile, resources, resId)) {
                return Typeface.createFromFile(tempFile.getPath());
            }
            return null;
        } catch (RuntimeException unused) {
            return null;
        } finally {
            tempFile.delete();
        }
    }

    public FontsContractCompat.FontInfo findBestFont(int style, FontsContractCompat.FontInfo[] fonts) {
        return select(fonts, style, new FontInfoWeightAccessor());
    }

    public static <T> T select(T[] fonts, int style, WeightAccessor<T> accessor) {
        // Bit 1 of style requests bold (weight 700, otherwise 400), and bit 2 requests italic.
        int targetWeight = (style & 1) == 0 ? 400 : 700;
        boolean targetItalic = (style & 2) != 0;

        T bestFont = null;
        int bestScore = Integer.MAX_VALUE;
        for (T font : fonts) {
            // Weight distance counts double and an italic mismatch adds 1, so any weight gap
            // outweighs italic. For style 3, a 700 upright font scores 1 and a 600 italic one
            // scores 200, so the upright font wins.
            int score = (Math.abs(accessor.getWeight(font) - targetWeight) * 2)
                    + (accessor.isItalic(font) == targetItalic ? 0 : 1);
            // The strict comparison keeps the earliest of equally scored fonts, and an empty array
            // returns null.
            if (bestFont == null || bestScore > score) {
                bestFont = font;
                bestScore = score;
            }
        }
        return bestFont;
    }

    public interface WeightAccessor<T> {
        int getWeight(T entry);
        boolean isItalic(T entry);
    }
}
