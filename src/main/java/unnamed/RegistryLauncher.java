/*
 * Launches a request for a registered key by looking up the key's request code in the registry and
 * handing that code, the contract and the input to the registry's b method.
 */
package unnamed;

import androidx.activity.result.ActivityResultRegistry;

public final class RegistryLauncher extends m5<Object> {
    public final ActivityResultRegistry registry;
    public final String key;
    public final j5 contract;

    public final void a(Object input) {
        Integer requestCode = (Integer) this.registry.mKeyToRc.get(this.key);
        if (requestCode != null) {
            // The key is marked as launched before the call and unmarked if the call throws, so a
            // failed launch doesn't leave the key in mLaunchedKeys.
            this.registry.mLaunchedKeys.add(this.key);
            try {
                this.registry.b(requestCode, this.contract, input);
                return;
            } catch (Exception e) {
                this.registry.mLaunchedKeys.remove(this.key);
                throw e;
            }
        } else {
            throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract " + this.contract + " and input " + input + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
        }
    }

    public RegistryLauncher(ActivityResultRegistry activityResultRegistry, String str, j5 resultContract) {
        super();
        this.registry = activityResultRegistry;
        this.key = str;
        this.contract = resultContract;
    }
}
