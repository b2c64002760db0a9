/*
 * Builds platform Typefaces from font files with Android's android.graphics.fonts API. Each create
 * method turns its inputs into Font objects and collects them in one FontFamily.Builder. It then
 * wraps the family in a Typeface.CustomFallbackBuilder whose style comes from findClosestFont,
 * which uses styleDistance to pick the member nearest the requested style bits. Entries that fail
 * with IOException are skipped, an empty family gives null, and other exceptions caught while
 * building also give null. The stream and best-font methods are not supported here and throw.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import androidx.core.provider.FontsContractCompat;

import java.io.IOException;
import java.io.InputStream;

public final class Api29TypefaceCreator extends TypefaceCompatImpl {
    /**
     * Scores how far apart two styles are: 2 when the slants differ, plus the weight gap in whole
     * hundreds. Integer division means a gap of 50 counts as 0. Example: requested 700 upright
     * against 400 italic gives 2 + 3 = 5.
     */
    public static int styleDistance(FontStyle fontStyle, FontStyle otherStyle) {
        int slantPenalty;
        if (fontStyle.getSlant() == otherStyle.getSlant()) {
            slantPenalty = 0;
        } else {
            slantPenalty = 2;
        }
        return slantPenalty + (Math.abs(fontStyle.getWeight() - otherStyle.getWeight()) / 100);
    }

    public static Font findClosestFont(FontFamily fontFamily, int typefaceStyle) {
        // Style bit 1 selects weight 700 instead of 400, and bit 2 selects italic slant, so style
        // 3 asks for 700 italic. The family must hold at least one font, because getFont(0) is
        // read unconditionally.
        FontStyle fontStyle = new FontStyle((typefaceStyle & 1) != 0 ? 700 : 400, (typefaceStyle & 2) != 0 ? 1 : 0);
        Font font = fontFamily.getFont(0);
        int styleDistance = styleDistance(fontStyle, font.getStyle());
        for (int i = 1; i < fontFamily.getSize(); i++) {
            Font candidate = fontFamily.getFont(i);
            int candidateDistance = styleDistance(fontStyle, candidate.getStyle());
            // Only a strictly smaller distance replaces the pick, so on a tie the earlier font in
            // the family wins.
            if (candidateDistance < styleDistance) {
                font = candidate;
                styleDistance = candidateDistance;
            }
        }
        return font;
    }

    @Override
    public final Typeface createFromFontFamily(Context context, FontsContractCompat.FontInfo[] fontFileInfos, int style) {
        FontFamily.Builder builder;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            builder = null;
            for (FontsContractCompat.FontInfo fontFileInfo : fontFileInfos) {
                try {
                    // Opened read-only. A null descriptor, or an IOException from opening or
                    // building, skips just this entry.
                    ParcelFileDescriptor openFileDescriptor = contentResolver.openFileDescriptor(fontFileInfo.getUri(), "r", null);
                    if (openFileDescriptor != null) {
                        try {
                            Font font = new Font.Builder(openFileDescriptor).setWeight(fontFileInfo.getWeight()).setSlant(fontFileInfo.isItalic() ? 1 : 0).setTtcIndex(fontFileInfo.getTtcIndex()).build();
                            if (builder == null) {
                                builder = new FontFamily.Builder(font);
                            } else {
                                builder.addFont(font);
                            }
                        } catch (Throwable error) {
                            try {
                                openFileDescriptor.close();
                            } catch (Throwable closeError) {
                                error.addSuppressed(closeError);
                            }
                            throw error;
                        }
                        // The descriptor is closed once the Font has been built from it.
                        openFileDescriptor.close();
                    }
                } catch (IOException e) {
                }
            }
            // No entry produced a font, so there is no family to build.
            if (builder == null) {
                return null;
            }
            FontFamily family = builder.build();
            return new Typeface.CustomFallbackBuilder(family).setStyle(findClosestFont(family, style).getStyle()).build();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final Typeface createFromStream(Context context, InputStream inputStream) {
        // Unsupported here: always throws a RuntimeException.
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public final FontsContractCompat.FontInfo findBestFont(int style, FontsContractCompat.FontInfo[] fontFileInfos) {
        // Unsupported here: always throws a RuntimeException.
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public final Typeface createFromFontInfo(Context context, FontResourceParser.FontFamilyResult familyEntry, Resources resources, int style) {
        try {
            FontFamily.Builder toAppend = null;
            for (FontResourceParser.FontFile fontFile : familyEntry.files) {
                try {
                    // Resource-based fonts also carry variation settings. An IOException drops
                    // only that file.
                    Font font = new Font.Builder(resources, fontFile.resourceId).setWeight(fontFile.weight).setSlant(fontFile.italic ? 1 : 0).setTtcIndex(fontFile.ttcIndex).setFontVariationSettings(fontFile.variationSettings).build();
                    if (toAppend == null) {
                        toAppend = new FontFamily.Builder(font);
                    } else {
                        toAppend.addFont(font);
                    }
                } catch (IOException e) {
                }
            }
            if (toAppend == null) {
                return null;
            }
            FontFamily family = toAppend.build();
            return new Typeface.CustomFallbackBuilder(family).setStyle(findClosestFont(family, style).getStyle()).build();
        } catch (Exception e2) {
            return null;
        }
    }

    @Override
    public final Typeface createFromResources(Context context, Resources resources, int resId, String path, int style) {
        try {
            // A single resource font forms its own family, and the typeface takes that font's own
            // style.
            Font font = new Font.Builder(resources, resId).build();
            return new Typeface.CustomFallbackBuilder(new FontFamily.Builder(font).build()).setStyle(font.getStyle()).build();
        } catch (Exception e) {
            return null;
        }
    }
}
