/*
 * Dialog for a static QR code with email, save and cancel buttons. It maps the ServCde argument to
 * a payment method name. Email closes this dialog and opens a DialogSendStaticQR that receives
 * only ServCde. Save decodes the QRCode bytes from the arguments into a bitmap, writes it as a PNG
 * named after the payment method in a folder under the public Pictures directory, and adds it to
 * MediaStore. On API 23 to 32, saving first needs write-external-storage permission; without it
 * the tap only requests that permission.
 */
package com.ixnetor.mobey.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.MobeyUtils;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class DialogArrayAdapterStaticQR extends DialogFragment {

    @BindView(R.id.btn_email_qr)
    Button btnEmail;

    @BindView(R.id.btn_save_qr)
    Button btnSave;

    @BindView(R.id.btn_array_adapter_cancel)
    Button btnCancel;

    public String servCde = "";
    public String paymentMethodName = "";
    public static final int NO_VALUE = 0;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_array_adapter_static_qr, container, false);

        ButterKnife.bind(this, view);

        Bundle b = getArguments();
        servCde = b.getString("ServCde");

        // Codes match case-insensitively, so "aq" also gives the Alipay dynamic name. An unknown
        // or missing code leaves the name empty, and the saved file is then named ".PNG".
        if("LQ".equalsIgnoreCase(servCde)) {
            paymentMethodName = getString(R.string.payment_method_longpay);
        }else if("AQ".equalsIgnoreCase(servCde)) {
            paymentMethodName = getString(R.string.payment_method_alipay_dynamic);
        }else if("DQ".equalsIgnoreCase(servCde)) {
            paymentMethodName = getString(R.string.payment_method_duit_now);
        }

        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                dismiss();

                // The new dialog gets only ServCde; the QR bytes are not forwarded.
                DialogSendStaticQR dialog = new DialogSendStaticQR();

                Bundle bundle = new Bundle();
                bundle.putString("ServCde",servCde);

                dialog.setArguments(bundle);

                FragmentManager fm = getFragmentManager();

                FragmentTransaction fragmentTransaction = fm.beginTransaction();

                // The same animator is used for entering and exiting.
                fragmentTransaction.setCustomAnimations(R.animator.slide_up, R.animator.slide_up);

                dialog.show(fragmentTransaction,"send_QR");
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                // Permission
                boolean allPermissionGranted = true;
                // The storage permission is checked only on API 23 to 32; below 23 it is granted
                // at install, and from 33 this check is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < 33) {
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Both branches make the same request with code 101, so the rationale
                        // check does not change the outcome. getContext is cast to Activity, so
                        // the host must be an Activity.
                        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ActivityCompat.requestPermissions((Activity)getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                        } else {
                            ActivityCompat.requestPermissions((Activity)getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                        }

                        // The tap ends here without saving; the request's result goes to the
                        // Activity, and saving needs another tap.
                        allPermissionGranted = false;
                    }
                }

                if (allPermissionGranted) {
                    dismiss();

                    try {
                        byte[] byteArray = getArguments().getByteArray("QRCode");
                        // A missing QRCode array fails at its length, and undecodable bytes give a
                        // null bitmap that fails at compress. Either way the outer catch shows the
                        // error dialog.
                        Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        final String imageName = paymentMethodName + ".PNG";
                        // The target is Pictures/Kayaaku POS/<name>.PNG. mkdirs is harmless when
                        // the folder already exists, and the stream below overwrites any existing
                        // file of that name.
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Kayaaku POS");
                        file.mkdirs();
                        file = new File(file, imageName);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        try {
                            // Write errors here are printed and passed to the outer catch, which
                            // shows the error message.
                            FileOutputStream out = new FileOutputStream(file);
                            try {
                                // PNG is lossless, so the quality value 100 has no effect.
                                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.flush();
                            } finally {
                                // Closed in finally so the stream is released even when compress
                                // or flush throws.
                                out.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw e;
                        }

                        //For refresh device's gallery
                        ContentValues content = new ContentValues();
                        content.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
                        content.put(MediaStore.Images.ImageColumns.TITLE, paymentMethodName);
                        // The DATA column gives MediaStore the path of the file just written;
                        // together with the title and MIME type it adds a gallery entry for that
                        // file.
                        content.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
                        getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);

                        // Reached only after the write and the MediaStore insert both finish
                        // without throwing.
                        MobeyUtils.createAlertDialog(getActivity(), null, getString(R.string.image_saved_successfully), getString(R.string.btn_ok), null, null, null);

                        file.getAbsolutePath();

                    } catch (Exception e) {

                        e.toString();

                        // Any failure, whether decoding, creating the folder, writing or
                        // inserting, shows the error_rooted_title string as the message.
                        MobeyUtils.createAlertDialog(getActivity(), null, getString(R.string.error_rooted_title), getString(R.string.btn_ok), null, null, null);
                    }
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
