/*
 * Reads a font-family XML resource into one of two results. If authority, package and query are
 * all present, it builds a ProviderResult around a FontRequest whose certificates come from
 * readCertificates. Otherwise it collects each font child into a FontFamilyResult of FontFile
 * entries. skipElement consumes the subtree of any element the parser does not read, and it
 * expects the parser to be positioned on that element's start tag.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import androidx.core.provider.FontRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class FontResourceParser {

    public interface FontParseResult {
    }

    public static final class FontFamilyResult implements FontParseResult {
        public final FontFile[] files;

        public FontFamilyResult(FontFile[] files) {
            this.files = files;
        }
    }

    public static final class ProviderResult implements FontParseResult {
        public final FontRequest provider;
        public final int weight;
        public final int italic;
        public final String variationSettings;

        public ProviderResult(FontRequest provider, int weight, int italic, String variationSettings) {
            this.provider = provider;
            this.weight = weight;
            this.italic = italic;
            this.variationSettings = variationSettings;
        }
    }

    /**
     * Note that the constructor takes weight, ttcIndex, resourceId, path, variationSettings,
     * italic in that order, which is not the field order.
     */
    public static final class FontFile {
        public final String path;
        public final int weight;
        public final boolean italic;
        public final String variationSettings;
        public final int ttcIndex;
        public final int resourceId;

        public FontFile(int weight, int ttcIndex, int resourceId, String path,
                        String variationSettings, boolean italic) {
            this.path = path;
            this.weight = weight;
            this.italic = italic;
            this.variationSettings = variationSettings;
            this.ttcIndex = ttcIndex;
            this.resourceId = resourceId;
        }
    }

    public static FontParseResult parseFontFamily(XmlResourceParser parser, Resources resources)
        throws IOException, XmlPullParserException {
        int type;
        // Skips the prolog, comments and whitespace until the first element or the end of the
        // document.
        do {
            type = parser.next();
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);

        // A document with no element at all is rejected here, before any attributes are read.
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        } else {
            // Throws unless the root element is font-family.
            parser.require(XmlPullParser.START_TAG, null, "font-family");
            final String tag = parser.getName();

            final FontParseResult result;

            if (tag.equals("font-family")) {
                final TypedArray a = resources.obtainAttributes(
                    Xml.asAttributeSet(parser), androidx.core.R.styleable.FontFamily);

                final String authority = a.getString(0);
                final String packageName = a.getString(4);
                final String query = a.getString(5);
                final int certsId = a.getResourceId(1, 0);
                final int weight = a.getInteger(2, 1);
                final int italic = a.getInteger(3, 500);
                final String variationSettings = a.getString(6);
                a.recycle();

                // All three provider strings must be non-null; if any one is missing, the family
                // is parsed as local font entries instead.
                final boolean isDownloadableFont
                    = authority != null && packageName != null && query != null;

                if (isDownloadableFont) {
                    final FontRequest provider = new FontRequest(
                        authority, packageName, query, readCertificates(resources, certsId));

                    // A provider-backed family ignores its children, reading them only up to the
                    // family's end tag.
                    while (parser.next() != XmlPullParser.END_TAG) {
                        skipElement(parser);
                    }

                    return new ProviderResult(provider, weight, italic, variationSettings);

                } else {

                    final ArrayList<FontFile> fonts = new ArrayList<>();

                    while (parser.next() != XmlPullParser.END_TAG) {
                        // Text and whitespace between font elements are passed over.
                        if (parser.getEventType() != XmlPullParser.START_TAG) {
                            continue;
                        }

                        final String innerTag = parser.getName();
                        if (innerTag.equals("font")) {
                            final TypedArray fa = resources.obtainAttributes(
                                Xml.asAttributeSet(parser), androidx.core.R.styleable.FontFamilyFont);

                            // Each font attribute is read from the higher styleable index when
                            // that one has a value, otherwise from the lower index paired with it.
                            // Weight defaults to 400.
                            final int valueI = fa.hasValue(8) ? 8 : 1;
                            final int weightR = fa.getInt(valueI, 400);

                            final int italicI = (fa.hasValue(6)) ? 6 : 2;
                            // Italic is true only when the stored value is exactly 1; any other
                            // value, or none, gives false.
                            final boolean italicR = 1 == fa.getInt(italicI, 0);

                            final int ttcIndexI = (fa.hasValue(9)) ? 9 : 3;
                            final int variationI = (fa.hasValue(7)) ? 7 : 4;

                            final String variationR = fa.getString(variationI);
                            final int ttcIndexR = fa.getInt(ttcIndexI, 0);

                            // The same index supplies both the resource id and the string path, so
                            // an entry may carry either one or both.
                            final int resIndex = (fa.hasValue(5)) ? 5 : 0;
                            final int resReturn = fa.getResourceId(resIndex, 0);
                            final String pathR = fa.getString(resIndex);

                            fa.recycle();

                            // Consumes the rest of the font element so the outer loop resumes at
                            // the next sibling.
                            while (parser.next() != XmlPullParser.END_TAG) {
                                skipElement(parser);
                            }

                            fonts.add(new FontFile(
                                weightR, ttcIndexR, resReturn, pathR, variationR, italicR));
                        } else {
                            // Unknown child elements are skipped whole, including their nested
                            // content.
                            skipElement(parser);
                        }
                    }

                    // A family with no font entries gives null rather than an empty result.
                    if (fonts.isEmpty()) {
                        return null;

                    } else {
                        return new FontFamilyResult(fonts.toArray(new FontFile[0]));
                    }
                }
            } else {
                skipElement(parser);
                result = null;
            }
            return result;
        }
    }

    /**
     * Turns a certificate resource into lists of decoded byte arrays. An id of 0 or an empty array
     * gives an empty list.
     */
    public static List<List<byte[]>> readCertificates(Resources resources, int certsId) {
        final List<List<byte[]>> result;

        if (certsId == 0) {
            result = Collections.emptyList();

        } else {
            final TypedArray typedArray = resources.obtainTypedArray(certsId);
            try {
                if (typedArray.length() == 0) {
                    result = Collections.emptyList();

                } else {
                    result = new ArrayList<>();

                    // Entries that are references point to separate string arrays of certificates.
                    if (TypedArrayHelper.getTypeAt(typedArray, 0) == TypedValue.TYPE_REFERENCE) {
                        for (int i = 0; i < typedArray.length(); i++) {
                            int certsArrId = typedArray.getResourceId(i, 0);
                            if (certsArrId == 0) {
                                continue;
                            }

                            final String[] certs = resources.getStringArray(certsArrId);
                            final List<byte[]> byteCertHashes = new ArrayList<>();

                            for (String s : certs) {
                                // Each string is Base64-decoded with the default flags into one
                                // byte array.
                                byteCertHashes.add(Base64.decode(s, Base64.DEFAULT));
                            }

                            result.add(byteCertHashes);
                        }

                    } else {
                        final String[] certs = resources.getStringArray(certsId);
                        final List<byte[]> byteCertHashes = new ArrayList<>();

                        for (String s : certs) {
                            byteCertHashes.add(Base64.decode(s, Base64.DEFAULT));
                        }

                        result.add(byteCertHashes);
                    }
                }
            } finally {
                // The typed array is recycled in finally, so it is released even when a lookup or
                // decode throws.
                typedArray.recycle();
            }
        }

        return result;
    }

    /**
     * Counts nesting from depth 1 and returns after the end tag that matches the current start
     * tag. For example, from <a> over <a><b/></a>: b's start makes depth 2, b's end 1, and a's end
     * 0. Events other than start and end tags leave the depth unchanged.
     */
    public static void skipElement(final XmlResourceParser parser)
        throws IOException, org.xmlpull.v1.XmlPullParserException {

        int depth = 1;

        while (depth > 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth -= 1;
                    break;

                case XmlPullParser.START_TAG:
                    depth += 1;
            }
        }
    }

    public static final class TypedArrayHelper {

        /**
         * Returns the TypedValue type of the entry at the given index, as used by readCertificates
         * to tell references from strings.
         */
        public static int getTypeAt(TypedArray typedArray, int index) {
            return typedArray.getType(index);
        }
    }
}
