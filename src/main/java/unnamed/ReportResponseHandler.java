package unnamed;

import android.content.Context;
import android.text.Editable;

import com.ixnetor.mobey.activity.ActivityKioskMode;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;

/**
 * One class serves several callback interfaces. Only extract reads kind.
 */
public final class ReportResponseHandler implements androidx.transition.f.j, BiConsumerCallback, TextInputLayout.LengthCounter, LibraryVersionComponent.VersionExtractor, Converter2, ReportHandler {
    public final int kind;

    public ReportResponseHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void a(androidx.transition.f.i listener, androidx.transition.f transition, boolean isReverse) {
        listener.onTransitionCancel(transition);
    }

    @Override
    public final int countLength(Editable editable) {
        return TextInputLayout.b(editable);
    }

    @Override
    public final String extract(Object context) {
        // Kind 3 selects b. Every other value falls back to a.
        switch (this.kind) {
            case 3:
                return FirebaseCommonRegistrar.b((Context) context);
            default:
                return FirebaseCommonRegistrar.a((Context) context);
        }
    }

    @Override
    public final Channel newChannel() {
        return (Channel) ChannelFactory.INSTANCE.get();
    }

    @Override
    public final void accept(Object result, Object error) {
        RespCdInfo info = (RespCdInfo) result;
        Throwable t = (Throwable) error;
        // A non-null error takes precedence over the result. A null result with no error is logged
        // as an error, not as info.
        if (t == null) {
            if (info != null) {
                ActivityKioskMode.LOG.info("[{}] Report problem. RespCd: {}", "ActivityKioskMode", String.format("%02d", info.respCode));
            } else {
                ActivityKioskMode.LOG.error("[{}] Report problem... response is null. Check !!!", "ActivityKioskMode");
            }
        } else {
            ActivityKioskMode.LOG.error("[{}] Report problem got exception. {}", "ActivityKioskMode", t.getMessage());
        }
    }

    @Override
    public final Object apply(Object obj) {
        // Throws ClassCastException unless obj is an MqttPublish.
        return new PublishWrapper((MqttPublish) ((Packet) obj));
    }
}
