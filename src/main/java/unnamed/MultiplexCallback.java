/*
 * One class serves several callback interfaces, and kind affects only the transition callback:
 * kind 1 forwards a transition end and any other kind a resume. apply wraps a response in a
 * SubAckMessage, and extract passes its argument, cast to Context, to FirebaseCommonRegistrar.d.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;

public final class MultiplexCallback implements FlingTracker.EdgeHelper, androidx.transition.f.j, LibraryVersionComponent.VersionExtractor, Converter2 {

    public final int kind;

    public MultiplexCallback(int i) {
        this.kind = i;
    }

    @Override
    public final void a(androidx.transition.f.i iVar, androidx.transition.f fVar, boolean z) {
        switch (this.kind) {
            case 1:
                iVar.onTransitionEnd(fVar, z);
                return;
            default:
                iVar.onTransitionResume(fVar);
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        // The argument must be a SubAckResponse, or the cast throws ClassCastException.
        ResponseMessage response = (ResponseMessage) obj;
        return new SubAckMessage((SubAckResponse) response);
    }

    @Override
    public final String extract(Object o) {
        return FirebaseCommonRegistrar.d((Context) o);
    }
}
