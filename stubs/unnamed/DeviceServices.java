// Stand-in for the WPOS SDK's device services: the PIN pad's MAC calculation.
package unnamed;

import android.os.RemoteException;

import standin.Ped;

/**
 * Stand-in for the WPOS SDK's device services. {@link #pinpad} calculates a MAC in process under
 * the track DUKPT key ("FnxTrackIpek", standin.Ped slot {@link Pinpad#TRACK_SLOT}).
 */
public final class DeviceServices {
    public static final Pinpad pinpad = new Pinpad();

    private DeviceServices() {
    }

    public static final class Pinpad {
        /** Ped slot of the WPOS track key ("FnxTrackIpek"). */
        public static final int TRACK_SLOT = 113;

        /**
         * Writes two status bytes (00 00) and the 8-byte MAC of data to response and its length
         * to responseLength. 0 on success, -1 when no track key is loaded.
         */
        public int calculateMac(byte[] iv, int length, byte[] data, byte[] response, int[] responseLength)
                throws RemoteException {
            byte[] in = new byte[length];
            System.arraycopy(data, 0, in, 0, length);
            byte[] cipher = Ped.encrypt(TRACK_SLOT, in);
            if (cipher == null) {
                return -1;
            }
            response[0] = 0;
            response[1] = 0;
            System.arraycopy(cipher, cipher.length - 16, response, 2, 8);
            responseLength[0] = 10;
            return 0;
        }
    }
}
