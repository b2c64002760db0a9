// Stand-in for the D70 terminal SDK's accessory service callback binder (outside SDK): the
// in-process accessory service sends no events.
package unnamed;

import android.os.Binder;

public class AccessoryCallback extends Binder {
}
