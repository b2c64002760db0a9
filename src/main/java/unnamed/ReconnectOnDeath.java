/*
 * Binder death handler for the POS SDK service that retries after a pause on a new thread. If the
 * service is no longer bound it rebinds, and if it is bound it marks the device connected and
 * notifies the callback.
 */
package unnamed;

import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

public final class ReconnectOnDeath implements IBinder.DeathRecipient
{

    public final SmartQPOSService		service;

    /**
     * The work runs on its own thread, so the 2-second sleep does not block the thread reporting
     * the binder death.
     */
    public void binderDied()
    {
	(new Thread(new Runnable() {

		    public final void run()
		    {
			DebugLog.logDebug("try to link again ==");
			SystemClock.sleep(2000L);
			SmartQPOSService smartqposservice = service;
			if(!smartqposservice.serviceBound)
			{
			    Intent intent = new Intent();
			    intent.setPackage("com.gardazo.sdkservice");
			    intent.setAction("com.gardazo.SDKDevService");
			    // Flag 1 is Context.BIND_AUTO_CREATE. The bind result becomes the new serviceBound
			    // value, so a failed bind leaves it false.
			    boolean flag = smartqposservice.context.bindService(intent, smartqposservice.serviceConnection, 1);
			    smartqposservice.serviceBound = flag;
			    MeasurementUtils.logFlag("bind setrvice = ", flag);
			} else
			{
			    DebugLog.logInfo("onRequestQposConnected");
			    PosDeviceService.Callback poscallback = smartqposservice.callback;
			    // Nothing is marked connected when no callback is registered. A callback that is
			    // not a QposAdapter throws ClassCastException.
			    if(poscallback != null)
			    {
				smartqposservice.connected2 = true;
				((QposAdapter)poscallback).onQposConnected();
			    }
			}
		    }
		})).start();
    }

    public ReconnectOnDeath(SmartQPOSService smartqposservice)
    {
	super();
	service = smartqposservice;
    }
}
