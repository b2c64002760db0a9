/*
 * Subclass of SlotExecutorBase that passes 10 to the base constructor and adds nothing else.
 */
package com.google.android.gms.internal.base;

import unnamed.SlotExecutorBase;

public final class zam extends SlotExecutorBase
{
    public zam()
	{
        super(10);
    }
}
