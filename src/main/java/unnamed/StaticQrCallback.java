/*
 * Handles the reply to a static QR request for a FragmentQRStatic. Both paths first dismiss the
 * progress indicator. On error it shows an alert whose OK button navigates to the static QR
 * setting screen. On code 00 it stores the QR checksum in shared preferences, decodes the Base64
 * image, saves it as a PNG in the app's files directory and shows it; other codes open a
 * transaction-failed dialog.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.ixnetor.mobey.fragment.FragmentQRStatic;
import com.finexuscards.yippiepos.R;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public final class StaticQrCallback implements SingleCallback
{

    public StaticQrCallback(FragmentQRStatic fragmentqrstatic)
    {
        fragment = fragmentqrstatic;
    }

    @Override
    public final void onError(Throwable throwable)
    {
        FragmentQRStatic fragmentqrstatic = fragment;
        fragmentqrstatic.dismissProgress();
        throwable.printStackTrace();
        MobeyUtils.createAlertDialog(fragmentqrstatic.getContext(), fragmentqrstatic.getString(R.string.error_rooted_title), MobeyUtils.getConnectionErrorMessage(throwable.toString()), fragmentqrstatic.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which)
            {
                fragment.getClass();
                // Navigation goes through StringUtils.navigateTo with the default EventBus,
                // passing the screen key and the static_qr tag.
                StringUtils.navigateTo("SCREEN_SETTING_STATIC_QR", "", "static_qr", EventBus.getDefault());
            }
        }, null, null);
    }

    @Override
    public final void onSuccess(Object result)
    {
        JSONObject reply = (JSONObject) result;
        FragmentQRStatic fragmentqrstatic = fragment;
        fragmentqrstatic.dismissProgress();
        if (reply.optString("RespCd").equalsIgnoreCase("00"))
        {
            try
            {
                // getString throws if QRImg, MID or QRChks is missing; the outer catch only prints
                // it, so nothing is shown or saved.
                String qrImage = reply.getString("QRImg");
                String mid = reply.getString("MID");
                fragmentqrstatic.displayText = reply.getString("QRChks");
                // Example: MID M1, service code X and checksum C give file name M1__X__C and
                // preference key M1__X.
                String fileName = mid + "__" + fragmentqrstatic.serviceCode + "__" + fragmentqrstatic.displayText;
                Context context = fragmentqrstatic.getActivity();
                fragmentqrstatic.getActivity();
                SharedPreferences.Editor editor = context.getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE).edit();
                editor.putString(mid + "__" + fragmentqrstatic.serviceCode, fragmentqrstatic.displayText);
                // apply commits the edit asynchronously without waiting for the disk write.
                editor.apply();
                byte imageBytes[] = Base64.decode(qrImage, Base64.DEFAULT);
                // decodeByteArray returns null for bytes that are not an image; compress then
                // throws inside the inner try, which only prints it, and showQrImage still
                // receives null.
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                File filesDir = (new ContextWrapper(fragmentqrstatic.getActivity())).getFilesDir();
                File file = new File(filesDir, fileName);
                try
                {
                    FileOutputStream stream = new FileOutputStream(file);
                    try
                    {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    }
                    finally
                    {
                        // The stream is closed even when compress throws.
                        stream.close();
                    }
                }
                catch (Exception exception)
                {
                    // A failed save is only printed, and the image is still shown.
                    exception.printStackTrace();
                }
                fragmentqrstatic.showQrImage(bitmap);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
        else
        {
            // Unlike the error path, this dialog's listener is bound to the callback itself.
            MobeyUtils.createTransactionFailedDialog(fragmentqrstatic.getContext(), reply, fragmentqrstatic.getString(R.string.btn_ok), new StaticQrFailedDialogListener(this));
        }
    }

    public final FragmentQRStatic fragment;
}
