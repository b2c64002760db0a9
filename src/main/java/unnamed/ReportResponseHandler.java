/*
 * Implements six separate callback interfaces in one class, and only extract reads the kind field.
 * It cancels transitions, counts text length, picks a platform string from a Context, creates NIO
 * socket channels, logs the outcome of a report-problem request and wraps publish messages.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Editable;

import androidx.transition.Transition;

import com.ixnetor.mobey.activity.ActivityKioskMode;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import io.netty.channel.Channel;
import io.netty.channel.socket.nio.NioSocketChannel;

public final class ReportResponseHandler implements TransitionNotification, BiConsumerCallback, TextInputLayout.LengthCounter, LibraryVersionComponent.VersionExtractor, Converter2, ChannelFactory<Channel> {
    public final int kind;

    public ReportResponseHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void notifyListener(Transition.TransitionListener listener, Transition transition, boolean isReverse) {
        // Every notified listener is told the transition was cancelled, whatever isReverse is.
        listener.onTransitionCancel(transition);
    }

    @Override
    public final int countLength(Editable editable) {
        // A null Editable counts as length 0.
        return editable != null ? editable.length() : 0;
    }

    @Override
    public final String extract(Object context) {
        // Kind 3 gives the installer package, every other value the device platform.
        Context ctx = (Context) context;
        switch (this.kind) {
            case 3:
                String installer = ctx.getPackageManager().getInstallerPackageName(ctx.getPackageName());
                // Spaces and slashes become underscores, so "a b/c" gives "a_b_c"; a null
                // installer gives "".
                return installer != null ? installer.replace(' ', '_').replace('/', '_') : "";
            default:
                PackageManager pm = ctx.getPackageManager();
                // Features are checked in this order, so a device reporting both television and
                // watch gives "tv".
                if (pm.hasSystemFeature(PackageManager.FEATURE_TELEVISION)) {
                    return "tv";
                } else if (pm.hasSystemFeature(PackageManager.FEATURE_WATCH)) {
                    return "watch";
                } else if (pm.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)) {
                    return "auto";
                } else if (Build.VERSION.SDK_INT >= 26 && pm.hasSystemFeature(PackageManager.FEATURE_EMBEDDED)) {
                    return "embedded";
                }
                return "";
        }
    }

    @Override
    public final Channel newChannel() {
        // Each call returns a new, unconnected NIO socket channel.
        return new NioSocketChannel();
    }

    @Override
    public final void accept(Object result, Object error) {
        RespCdInfo info = (RespCdInfo) result;
        Throwable t = (Throwable) error;
        // A null error with a null result is still logged as an error, not as success.
        if (t == null) {
            if (info != null) {
                // %02d pads to two digits, so respCode 5 is logged as "05".
                ActivityKioskMode.LOG.info("[{}] Report problem. RespCd: {}", "ActivityKioskMode", String.format("%02d", info.respCode));
            } else {
                ActivityKioskMode.LOG.error("[{}] Report problem... response is null. Check !!!", "ActivityKioskMode");
            }
        } else {
            ActivityKioskMode.LOG.error("[{}] Report problem got exception. {}", "ActivityKioskMode", t.getMessage());
        }
    }

    @Override
    public final Object apply(Object packet) {
        // Throws ClassCastException unless packet is an MqttPublish.
        return new PublishWrapper((MqttPublish) packet);
    }
}
