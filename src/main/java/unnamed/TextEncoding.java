/*
 * Two encoding choices: UNSPECIFIED, with ordinal 0, and UTF_8, with ordinal 1.
 */
package unnamed;

public enum TextEncoding {

    UNSPECIFIED,

    UTF_8
}
