package unnamed;

import androidx.lifecycle.LiveData;

/**
 * Public setValue. It must run on the main thread, raises the version and dispatches to all active
 * observers.
 */
public class SettableLiveData<T> extends LiveData<T> {
	public SettableLiveData() {
	}

	@Override
	public void setValue(T value) {
		// LiveData's own setValue: main thread check, version raise and dispatch.
		super.setValue(value);
	}
}
