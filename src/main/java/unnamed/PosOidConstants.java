package unnamed;

public interface PosOidConstants {
    /**
     * Runs while posCommands is initialised, so it needs posRoot to be assigned first.
     */
    static ObjectIdentifier buildCommands() {
        // Child identifiers are created for their side effects only; the results are discarded.
        posRoot.branch("1");
        posRoot.branch("2");
        posRoot.branch("3");
        posRoot.branch("4");
        posRoot.branch("5");
        ObjectIdentifier parent = new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.3");
        parent.branch("1");
        parent.branch("2");
        parent.branch("3");
        parent.branch("4");
        parent.branch("5");
        return new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.1");
    }
    /**
     * The three identifiers built here are discarded; only the registry's algorithms identifier is
     * returned.
     */
    static ObjectIdentifier buildKeys() {

        new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.2.1");
        new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.2.2");
        new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.2.3");

        return OidRegistry.algorithmsOid;
    }
    /**
     * Keep this above posCommands: interface fields initialise in textual order, and buildCommands
     * calls branch on posRoot.
     */
    ObjectIdentifier posRoot = new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.5.3.2");
    ObjectIdentifier posCommands = buildCommands();
    ObjectIdentifier posKeys = new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.2");
    ObjectIdentifier posAlgorithms = buildKeys();
    ObjectIdentifier posKeyType = OidRegistry.keyTypeOid;
    ObjectIdentifier posCipher = OidRegistry.cipherOid;
    ObjectIdentifier posHash = OidRegistry.hashOid;
    ObjectIdentifier posMac = OidRegistry.macOid;
    ObjectIdentifier posPadding = OidRegistry.paddingOid;
    ObjectIdentifier posKeyWrap = OidRegistry.keyWrapOid;
    ObjectIdentifier posSignature = OidRegistry.signatureOid;
    ObjectIdentifier posAgreement = OidRegistry.agreementOid;
}
