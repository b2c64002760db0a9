/*
 * Registers a broadcast receiver, choosing the registerReceiver overload from the result of
 * zan.zaa().
 */
package com.google.android.gms.internal.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import unnamed.PermissionChecker;

public final class zao extends PermissionChecker
{
    @Deprecated
    public static Intent zaa(Context context, BroadcastReceiver receiver, IntentFilter filter)
	{
        if (zan.zaa())
		{
            // This overload takes a flags argument. If zan.zaa() answers true again here, the
            // flags value passed is 2; otherwise it is 0.
            return context.registerReceiver(receiver, filter, true != zan.zaa()? 0: 2);
        }
        else
		{
            return context.registerReceiver(receiver, filter);
        }
    }
}
