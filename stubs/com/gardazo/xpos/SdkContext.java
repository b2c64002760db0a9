// Stand-in for the card reader SDK's service context type (not served).
package com.gardazo.xpos;

import android.content.Context;
import android.content.ContextWrapper;

/** The context of the SDK's own reader service. */
public class SdkContext extends ContextWrapper {
    public SdkContext(Context base) {
        super(base);
    }
}
