package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragmentMiniMenuMode;

/**
 * "Yes" to turning mini menu mode off: the flag is stored off and the screen stays.
 */
public final class MiniMenuModeDisableListener implements DialogInterface.OnClickListener {
    public final FragmentMiniMenuMode fragment;
    public final int kind;

    public MiniMenuModeDisableListener(FragmentMiniMenuMode fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.setMiniMenuEnabled(false);
    }
}
