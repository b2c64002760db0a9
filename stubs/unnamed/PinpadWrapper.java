// Stand-in for the WPOS SDK's PIN pad wrapper (the PIN pad itself is DeviceServices.pinpad).
package unnamed;

/** Stand-in for the WPOS SDK's PIN pad wrapper; the calls go to {@link DeviceServices#pinpad}. */
public final class PinpadWrapper {
}
