package unnamed;

/**
 * A receipt printer the screens print through: the terminal's built-in printer or a Bluetooth
 * printer. BaseOctets.getPrinterController picks the one of this device.
 */
public interface PrinterController extends PrinterDriver {
}
