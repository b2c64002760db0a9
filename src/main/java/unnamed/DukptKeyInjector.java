/*
 * Adapts the terminal's EmvAidManager, taken from a WPosAdapter, to the ReactiveSource operations.
 * createCommand computes a MAC over hex-encoded data on the pinpad and returns it as hex followed
 * by the track key's KSN. createRecord injects the track, EMV and PIN IPEKs and then their KSNs,
 * and handleMessage installs a card reader delegate on the same manager. Null arguments and failed
 * device calls are reported by setting an error on the returned ApiResultHolder rather than by
 * throwing.
 */
package unnamed;

import android.os.RemoteException;

import java.util.Arrays;

import sdk4.jalrarix.libemvbinder.utils.ByteUtil;

public final class DukptKeyInjector extends ReactiveSource
{

    public DukptKeyInjector(WPosAdapter wposadapter)
    {
        // The manager is captured once here; a terminal later replaced on the adapter is not
        // picked up.
        service = wposadapter.terminal;
    }

    @Override
    public final ApiResultHolder<String> createCommand(String hex)
    {
        EmvAidManager emvaidmanager = service;
        emvaidmanager.getClass();
        ApiResultHolder<String> apiresultholder = new ApiResultHolder<>();
        // A null input is reported as a NullPointerException placed in the holder, not thrown.
        if (hex == null)
        {
            apiresultholder.setError(new NullPointerException());
        }
        else
        {
            try
            {
                // The pinpad fills response and writes its used length into the one-element
                // responseLength array, which serves as an output parameter; response has room for
                // 100 bytes.
                byte macBuffer[] = new byte[8];
                byte data[] = ByteUtil.hexString2Bytes(hex);
                byte response[] = new byte[100];
                int responseLength[] = new int[1];
                try
                {
                    PinpadWrapper pinpadwrapper = emvaidmanager.pinpadWrapper;
                    int length = data.length;
                    pinpadwrapper.getClass();
                    // A status of 0 means success, and the call goes through the static
                    // DeviceServices.pinpad. Example: a responseLength of 10 keeps bytes 2 to 9,
                    // eight bytes or 16 hex characters, before the KSN is appended.
                    if (DeviceServices.pinpad.calculateMac(macBuffer, length, data, response, responseLength) == 0)
                    {
                        // MAC bytes start at offset 2; the track key's KSN is appended to the hex string
                        apiresultholder.setResult(ByteUtil.bytes2HexString(Arrays.copyOfRange(response, 2, responseLength[0])) + emvaidmanager.getKsn("FnxTrackIpek"));
                    }
                    else
                    {
                        apiresultholder.setError(new Exception("Failed to get Mac"));
                    }
                }
                catch (RemoteException remoteexception)
                {
                    // Remote failures from the pinpad service land here; other exceptions, such as
                    // a malformed hex string or a responseLength below 2 making copyOfRange throw,
                    // go to the outer catch.
                    apiresultholder.setError(remoteexception);
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                apiresultholder.setError(exception);
            }
        }
        return apiresultholder;
    }

    @Override
    public final ApiResultHolder<Boolean> createRecord(String trackKsn, String trackIpek, String trackKcv, String emvKsn, String emvIpek, String emvKcv, 
            String pinKsn, String pinIpek, String pinKcv)
    {
        EmvAidManager emvaidmanager = service;
        emvaidmanager.getClass();
        ApiResultHolder<Boolean> apiresultholder = new ApiResultHolder<>();
        // All nine values are checked before any injection, so a null argument leaves the device
        // untouched.
        if (trackKsn == null || trackIpek == null || trackKcv == null || emvKsn == null || emvIpek == null || emvKcv == null || pinKsn == null || pinIpek == null || pinKcv == null)
        {
            apiresultholder.setError(new NullPointerException());
            return apiresultholder;
        }
        // The three IPEKs (track, EMV and PIN, each with its check value) are injected first, then
        // their KSNs. A non-zero status stops at once, and keys injected earlier stay in place.
        int status;
        status = emvaidmanager.injectIpek("FnxTrackIpek", trackIpek, trackKcv);
        if (status != 0)
        {
            apiresultholder.setError(new Exception("Failed to inject Track IPEK"));
            return apiresultholder;
        }
        status = emvaidmanager.injectIpek("FnxEMVIpek", emvIpek, emvKcv);
        if (status != 0)
        {
            apiresultholder.setError(new Exception("Failed to inject EMV IPEK"));
            return apiresultholder;
        }
        status = emvaidmanager.injectIpek("FnxPinIpek", pinIpek, pinKcv);
        if (status != 0)
        {
            apiresultholder.setError(new Exception("Failed to inject Pin IPEK"));
            return apiresultholder;
        }
        // Each KSN is addressed by the same name used for its IPEK above.
        status = emvaidmanager.injectKsn("FnxTrackIpek", trackKsn);
        if (status != 0)
        {
            apiresultholder.setError(new Exception("Failed to inject Track KSN"));
            return apiresultholder;
        }
        status = emvaidmanager.injectKsn("FnxEMVIpek", emvKsn);
        if (status != 0)
        {
            apiresultholder.setError(new Exception("Failed to inject EMV KSN"));
            return apiresultholder;
        }
        status = emvaidmanager.injectKsn("FnxPinIpek", pinKsn);
        if (status != 0)
        {
            apiresultholder.setError(new Exception("Failed to inject Pin KSN"));
            return apiresultholder;
        } else
        {
            // TRUE is set only after all six writes returned status 0.
            apiresultholder.setResult(Boolean.TRUE);
            return apiresultholder;
        }
    }

    @Override
    public final void handleMessage(CardReaderDelegate cardreaderdelegate)
    {
        // Replaces any delegate previously set on the manager.
        service.delegate = cardreaderdelegate;
    }

    public final EmvAidManager service;
}
