package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.savedstate.SavedStateRegistry;

public final class AppCompatDelegateStateSaver implements SavedStateRegistry.SavedStateProvider
{

    public AppCompatDelegateStateSaver(AppCompatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final Bundle saveState()
    {
        // The delegate adds nothing to the Bundle, so each save returns an empty one.
        Bundle bundle = new Bundle();
        activity.getDelegate().onSaveInstanceState(bundle);
        return bundle;
    }

    public final AppCompatActivity activity;
}
