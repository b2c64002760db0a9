/*
 * Connects the four switches of FragmentVoiceConfirmation to its inflated layout. For each id,
 * requireView finds the view and castView turns it into a Switch; the field description is passed
 * to both calls for their error messages.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentVoiceConfirmation_ViewBinding implements Unbinder {
    public FragmentVoiceConfirmation_ViewBinding(FragmentVoiceConfirmation target, View source) {
        View view;
        view = ViewBinder.requireView(source, R.id.enable_switch, "field 'swtEnable'");
        target.swtEnable = ViewBinder.castView(view, R.id.enable_switch, "field 'swtEnable'", Switch.class);
        view = ViewBinder.requireView(source, R.id.static_switch, "field 'swtStatic'");
        target.swtStatic = ViewBinder.castView(view, R.id.static_switch, "field 'swtStatic'", Switch.class);
        view = ViewBinder.requireView(source, R.id.dynamic_switch, "field 'swtDynamic'");
        target.swtDynamic = ViewBinder.castView(view, R.id.dynamic_switch, "field 'swtDynamic'", Switch.class);
        view = ViewBinder.requireView(source, R.id.card_switch, "field 'swtCard'");
        target.swtCard = ViewBinder.castView(view, R.id.card_switch, "field 'swtCard'", Switch.class);
    }

    /**
     * Does nothing, so the target keeps its switch references after unbind.
     */
    @Override
    public void unbind() {
    }
}
