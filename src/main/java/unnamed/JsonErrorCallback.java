/*
 * Callback that hands a payment API's JSONObject to the result holder on success, and on failure
 * builds an error JSONObject from the request parameters.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonErrorCallback implements SingleCallback
{

	public final ApiResultHolder		listener;
	public final Map			params;

	@Override
	public final void onError(Throwable throwable)
	{
		ApiResultHolder apitask = listener;
		Map map = params;
		JSONObject jsonobject = new JSONObject();
		try
		{
			// STAN is fixed at "000000". MRN, TxnDT, MID and TID are echoed from the request map,
			// and org.json drops any key whose map value is null.
			jsonobject.put("STAN", "000000");
			jsonobject.put("MRN", map.get("MRN"));
			jsonobject.put("TxnDT", map.get("TxnDT"));
			jsonobject.put("MID", map.get("MID"));
			jsonobject.put("TID", map.get("TID"));
			jsonobject.put("AppResult", "Error");
			jsonobject.put("AppMsg", throwable.toString());
		}
		catch(JSONException jsonexception) { }
		finally
		{
			// Runs in finally, so the listener receives the object even if a put failed partway,
			// possibly with some fields missing.
			apitask.onResult(jsonobject);
		}
	}

	@Override
	public final void onSuccess(Object result)
	{
		// A non-JSONObject result throws ClassCastException here.
		JSONObject jsonobject = (JSONObject)result;
		listener.onResult(jsonobject);
	}

	public JsonErrorCallback(ApiResultHolder apitask, HashMap hashmap)
	{
		super();
		listener = apitask;
		params = hashmap;
	}
}
