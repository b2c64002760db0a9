/*
 * Concrete printer-service callback type that inherits all its behavior from
 * PosPrinterCallbackStub.
 */
package unnamed;

public final class PrinterCallback extends PosPrinterCallbackStub {
}
