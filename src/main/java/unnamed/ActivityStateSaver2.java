package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public final class ActivityStateSaver2 implements androidx.savedstate.a.b
{

    public ActivityStateSaver2(AppCompatActivity appcompatactivity)
    {
        activity = appcompatactivity;
    }

    @Override
    public final Bundle a()
    {
        // Each save returns an empty Bundle. getClass() only makes a null p() throw.
        Bundle bundle = new Bundle();
        activity.p().getClass();
        return bundle;
    }

    public final AppCompatActivity activity;
}
