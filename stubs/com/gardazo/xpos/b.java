// Stand-in for the card reader SDK's own context type (obfuscated in the SDK; not served).
package com.gardazo.xpos;

import android.content.Context;
import android.content.ContextWrapper;

/** A context the SDK hands its service; it is kept as given instead of its application context. */
public class b extends ContextWrapper {
    public b(Context base) {
        super(base);
    }
}
