/*
 * Static wrappers around Android framework APIs: system-service lookups, a permission check, a Low
 * Energy GATT connection, and setters on Icon and two builders. Each method forwards its arguments
 * to a single platform call and returns that call's result unchanged.
 */
package unnamed;

import android.bluetooth.BluetoothGattCallback;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.UserManager;
import android.text.StaticLayout;

public final class AndroidApiCompat {
    /**
     * Returned as Object, so callers must cast it to UserManager.
     */
    public static Object getUserManager(Context ctx) {
        return ctx.getSystemService(UserManager.class);
    }
    public static int checkUpdateDeviceStatsPermission(Context ctx) {
        // Yields PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the calling app.
        return ctx.checkSelfPermission("android.permission.UPDATE_DEVICE_STATS");
    }
    public static BluetoothGatt connectGatt(BluetoothDevice device, Context ctx, BluetoothGattCallback cb) {
        // autoConnect is false, so the connection is attempted directly, and TRANSPORT_LE forces
        // the Low Energy transport on dual-mode devices.
        return device.connectGatt(ctx, false, cb, BluetoothDevice.TRANSPORT_LE);
    }
    public static Icon createIconWithResource(int resId, String resPackage) {
        // Takes the resource id first but passes the package name first, as
        // Icon.createWithResource expects.
        return Icon.createWithResource(resPackage, resId);
    }
    public static Object getKeyguardManager(Context ctx) {
        return ctx.getSystemService(KeyguardManager.class);
    }
    public static void setIconTintMode(Icon icon, PorterDuff.Mode tintMode) {
        icon.setTintMode(tintMode);
    }
    public static void setMediaUri(MediaDescription.Builder builder, Uri uri) {
        builder.setMediaUri(uri);
    }
    public static void setLineSpacing(StaticLayout.Builder builder, float spacingAdd, float spacingMulti) {
        builder.setLineSpacing(spacingAdd, spacingMulti);
    }
    public static void setIncludePad(StaticLayout.Builder builder, boolean includePad) {
        builder.setIncludePad(includePad);
    }
}
