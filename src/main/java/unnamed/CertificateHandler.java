package unnamed;

/**
 * The card reader service's certificate commands (signing request, certificate store, data
 * signature, device and server certificates). Their command set did not survive in the project, so
 * each is reported as CMD_NOT_AVAILABLE, as a reader does for a command it does not support.
 */
public final class CertificateHandler {
    public final MessageHandler owner;

    public CertificateHandler(MessageHandler owner) {
        this.owner = owner;
    }

    private void notAvailable() {
        owner.onError(PosDeviceService.ErrorCode.CMD_NOT_AVAILABLE);
    }

    public void requestCsr(BaseSerialPort port, int timeout) {
        notAvailable();
    }

    public void storeCertificates(BaseSerialPort port) {
        notAvailable();
    }

    public void getDataSignature(BaseSerialPort port) {
        notAvailable();
    }

    public void getDeviceSigningCert(BaseSerialPort port) {
        notAvailable();
    }

    public void storeServerCertificates(BaseSerialPort port) {
        notAvailable();
    }

    public void getServerCert(BaseSerialPort port) {
        notAvailable();
    }

    public void getDeviceCertAndSignature(BaseSerialPort port) {
        notAvailable();
    }
}
