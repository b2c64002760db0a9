/*
 * Reads an EMV configuration XML document into seven static lists of hex-encoded TLV strings, one
 * list per named section. A start tag whose attribute count is not two names a section by its
 * first attribute, sets the static section index and clears that section's list. Each "map"
 * element starts a fresh string, and every two-attribute element inside it appends a tag, a BER
 * length and a hex value to that string. When the "map" closes, the finished string is added to
 * the list of the current section. Lists and the section index are shared static state, so a
 * second parse replaces only the sections its document names and leaves the others as they were.
 */
package unnamed;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class EmvConfigParser {
    /**
     * Each section list holds one string per "map" element, made of concatenated tag, length and
     * value hex text; a list is cleared only when its section header is read again.
     */
    public static final ArrayList aids = new ArrayList();
    public static final ArrayList publicKeys = new ArrayList();
    public static final ArrayList revocationCapks = new ArrayList();
    public static final ArrayList panBlacklists = new ArrayList();
    public static final ArrayList pidList = new ArrayList();
    public static final ArrayList drlList = new ArrayList();
    public static final ArrayList defaultParams = new ArrayList();
    /**
     * Index of the section being filled, 0 to 6 in the header order below; it persists between
     * parses, so "map" elements seen before any header go to whichever section was last set (0 on
     * the first parse).
     */
    public static int section;

    public static void parseXml(InputStream xml) throws IOException, XmlPullParserException {
        int eventType = 0;

        // Accumulates the TLV hex for the current "map"; it is reset to empty on each "map" start
        // tag.
        String tag = "";

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(xml, "utf-8");

        for (eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {


            String name;
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();

                    if (!"map".equals(tagName)) {
                        int n = parser.getAttributeCount();

                        boolean getAttrValid = false;

                        // A two-attribute element is a data item: the first attribute carries the
                        // tag after an underscore, the second the hex value.
                        if (n == 2) {
                            String temp = parser.getAttributeValue(0);
                            String[] tag_len = temp.split("_");

                            // Only a first attribute with exactly one underscore yields a tag,
                            // e.g. "T_9F06" appends "9F06"; otherwise nothing, not even the value,
                            // is appended.
                            if (tag_len.length == 2) {
                                tag = StringUtils.newBuilder(tag).append(tag_len[1]).toString();
                                getAttrValid = true;
                            }

                            if (getAttrValid) {
                                // Appends the BER length and the value after the tag as hex text
                                String val = parser.getAttributeValue(1);
                                // The byte count is half the hex digits, rounded down for an odd
                                // count; e.g. a 14-digit value gives 7 and len "07".
                                int tempStrLen = val.length() / 2;
                                String len;
                                // Pads to two hex digits so a single-digit count still fills a
                                // whole length byte.
                                if (tempStrLen < 16) {
                                    len = "0" + Integer.toHexString(tempStrLen);
                                } else {
                                    len = Integer.toHexString(tempStrLen);
                                }

                                // Counts below 127 use the single length byte; 127 to 255 prefix
                                // "81", e.g. 200 bytes gives "81c8"; 256 and above prefix "82" and
                                // a four-digit count, e.g. 300 bytes gives "82012c".
                                if (tempStrLen < 127) {
                                    tag = MiscUtils.concatStrings(tag, len, val);
                                } else if (tempStrLen < 256) {
                                    tag = tag + "81" + len + val;
                                } else {
                                    tag = tag + "82" + String.format("%04x", tempStrLen) + val;
                                }
                            }
                        } else {
                            // Any attribute count other than two is read as a section header; an
                            // element with no attributes gets null and leaves the section
                            // unchanged, as does an unrecognised name.
                            name = n > 0 ? parser.getAttributeValue(0) : null;

                            if ("AID Parameters".equals(name)) {
                                section = 0;
                                aids.clear();
                            } else if ("PublicKeys".equals(name)) {
                                section = 1;
                                publicKeys.clear();
                            } else if ("Revocation Capks".equals(name)) {
                                section = 2;
                                revocationCapks.clear();
                            } else if ("PAN Blacklists".equals(name)) {
                                section = 3;
                                panBlacklists.clear();
                            } else if ("PIDList".equals(name)) {
                                section = 4;
                                pidList.clear();
                            } else if ("DRLList".equals(name)) {
                                section = 5;
                                drlList.clear();
                            } else if ("Default Parameters".equals(name)) {
                                section = 6;
                                defaultParams.clear();
                            }
                        }
                    } else {
                        // Starting a "map" discards the text built for the previous item.
                        tag = "";
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // An empty string, from a "map" with no valid items, is not stored; stray
                    // END_TAG events of other elements are ignored.
                    if (!tag.isEmpty() && "map".equals(name)) {
                        switch (section) {
                            case 0:
                                aids.add(tag);
                                break;
                            case 1:
                                publicKeys.add(tag);
                                break;
                            case 2:
                                revocationCapks.add(tag);
                                break;
                            case 3:
                                panBlacklists.add(tag);
                                break;
                            case 4:
                                pidList.add(tag);
                                break;
                            case 5:
                                drlList.add(tag);
                                break;
                            case 6:
                                defaultParams.add(tag);
                                break;
                        }
                    }
                default:
                    break;
            }
        }

    }
}
