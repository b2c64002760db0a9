/*
 * Represents a DER GeneralizedTime element written under tag 24. Its stored octets are normalized
 * before both encoding and length calculation. For values ending in 'Z', missing minutes or
 * seconds are padded with zeros and a fractional-seconds part loses its trailing zeros. Other
 * values pass unchanged.
 */
package unnamed;

import java.io.IOException;

public final class DerGeneralizedTime extends DerEncodable {

    public byte[] normalizedOctets() {
        byte[] octets = this.encoded;
        if (octets[octets.length - 1] != 90) {
            return octets;
        } else if (!this.hasMinutes()) {
            // No minutes: the final 'Z' is overwritten by '0000Z', so 'HHZ' becomes 'HH0000Z',
            // four bytes longer.
            byte[] padded = new byte[octets.length + 4];
            System.arraycopy(octets, 0, padded, 0, octets.length - 1);
            String empty = DerStrings.EMPTY;
            byte[] suffix = new byte[5];
            int i = 0;

            for(int limit = 5; i != limit; ++i) {
                suffix[i] = (byte)"0000Z".charAt(i);
            }

            System.arraycopy(suffix, 0, padded, octets.length - 1, 5);
            return padded;
        } else if (!this.hasSeconds()) {
            // Minutes but no seconds: 'Z' becomes '00Z', turning 'HHMMZ' into 'HHMM00Z', two bytes
            // longer.
            byte[] padded = new byte[octets.length + 2];
            System.arraycopy(octets, 0, padded, 0, octets.length - 1);
            String empty = DerStrings.EMPTY;
            byte[] suffix = new byte[3];
            int i = 0;

            for(int limit = 3; i != limit; ++i) {
                suffix[i] = (byte)"00Z".charAt(i);
            }

            System.arraycopy(suffix, 0, padded, octets.length - 1, 3);
            return padded;
        } else {
            if (this.hasFraction()) {
                int i;
                byte[] trimmed;
                // drop trailing zeros of the fraction, and the dot if nothing is left
                for(i = octets.length - 2; i > 0 && octets[i] == 48; --i) {
                }

                // For 'ss.500Z' the scan stops on '5', which is kept before 'Z' is appended,
                // giving 'ss.5Z'. For 'ss.000Z' it stops on the dot, which is dropped, giving
                // 'ssZ'.
                if (octets[i] == 46) {
                    trimmed = new byte[i + 1];
                    System.arraycopy(octets, 0, trimmed, 0, i);
                    trimmed[i] = 90;
                } else {
                    trimmed = new byte[i + 2];
                    System.arraycopy(octets, 0, trimmed, 0, i + 1);
                    trimmed[i + 1] = 90;
                }

                return trimmed;
            }

            return octets;
        }
    }

    public DerGeneralizedTime(byte[] contents) {
        super(contents);
    }

    @Override
    public void encode(DerOutputStream out) throws IOException {
        out.writeEncoded(24, this.normalizedOctets());
    }

    @Override
    public int encodedLength() {
        int length = normalizedOctets().length;
        // Computed from the normalized octets so it matches encode: one tag byte, then the length
        // field's size, then the content.
        return 1 + DerLength.encodedLengthSize(length) + length;
    }
}
