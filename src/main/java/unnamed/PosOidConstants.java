/*
 * Defines constant object identifiers. Some are built from dotted strings, and others are taken
 * from the BouncyCastle BCObjectIdentifiers constants. Two helper methods supply the values of
 * posCommands and posAlgorithms. Interface fields initialize in textual order, which is why
 * posRoot is declared before the field that calls buildCommands.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.bc.BCObjectIdentifiers;

public interface PosOidConstants {
    /**
     * Runs during interface initialization and reads posRoot. This works only because posRoot is
     * declared first; if posCommands moved above it, posRoot would still be null here and branch
     * would throw NullPointerException.
     */
    static ASN1ObjectIdentifier buildCommands() {
        // Child identifiers are created for their side effects only; the results are discarded.
        posRoot.branch("1");
        posRoot.branch("2");
        posRoot.branch("3");
        posRoot.branch("4");
        posRoot.branch("5");
        ASN1ObjectIdentifier parent = new ASN1ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.3");
        parent.branch("1");
        parent.branch("2");
        parent.branch("3");
        parent.branch("4");
        parent.branch("5");
        return new ASN1ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.1");
    }
    /**
     * The three identifiers built here are discarded; only the SPHINCS-256 identifier is returned.
     */
    static ASN1ObjectIdentifier buildKeys() {

        new ASN1ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.2.1");
        new ASN1ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.2.2");
        new ASN1ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.2.3");

        return BCObjectIdentifiers.sphincs256;
    }
    ASN1ObjectIdentifier posRoot = new ASN1ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.5.3.2");
    ASN1ObjectIdentifier posCommands = buildCommands();
    ASN1ObjectIdentifier posKeys = new ASN1ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.2");
    ASN1ObjectIdentifier posAlgorithms = buildKeys();
    /**
     * Each of these fields refers to an existing library constant rather than building a new
     * identifier.
     */
    ASN1ObjectIdentifier posKeyType = BCObjectIdentifiers.sphincs256_with_BLAKE512;
    ASN1ObjectIdentifier posCipher = BCObjectIdentifiers.sphincs256_with_SHA512;
    ASN1ObjectIdentifier posHash = BCObjectIdentifiers.sphincs256_with_SHA3_512;
    ASN1ObjectIdentifier posMac = BCObjectIdentifiers.newHope;
    ASN1ObjectIdentifier posPadding = BCObjectIdentifiers.xmss;
    ASN1ObjectIdentifier posKeyWrap = BCObjectIdentifiers.xmss_SHA256ph;
    ASN1ObjectIdentifier posSignature = BCObjectIdentifiers.xmss_SHA512ph;
    ASN1ObjectIdentifier posAgreement = BCObjectIdentifiers.xmss_SHAKE128ph;
}
