/*
 * Shows a static payment QR code for the service code passed in the fragment arguments, and lets
 * the user share it. onCreateView binds the views, picks an icon for the code and sets up the
 * share button. onStart first looks for a cached bitmap in the app files directory and shows it
 * through showQrImage. If there is no cache, it posts a QR image request and lets StaticQrCallback
 * handle the reply. showQrImage keeps the PNG bytes in qrBytes, which the share button later
 * reads. printReceipt runs StaticQrPrintReceiptTask on a new thread and hands back a holder that
 * is completed later.
 */
package com.ixnetor.mobey.fragment;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.dialog.DialogArrayAdapterStaticQR;
import com.ixnetor.mobey.model.QRTransaction;
import com.finexuscards.yippiepos.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import unnamed.PaymentHostClient;
import unnamed.ApiResultHolder;
import unnamed.SessionStore;
import unnamed.DeviceStatusFragment;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.RequestHelpers;
import unnamed.RefreshableScreen;
import unnamed.FieldSpecs;
import unnamed.RequestType;
import unnamed.StaticQrCallback;
import unnamed.StringUtils;

public class FragmentQRStatic extends DeviceStatusFragment implements RefreshableScreen
{
    public static final int zero = 0;

    @BindView(R.id.btn_Share)
    Button btnShare;

    public DialogArrayAdapterStaticQR shareDialog;

    @BindView(R.id.imv_qr)
    ImageView imvQRCode;

    @BindView(R.id.imgQR)
    ImageView imvQRIcon;

    @BindView(R.id.text_scan_to_pay)
    TextView txtScan;

    /**
     * Set from the "ServCde" argument; it chooses the icon, is sent as ReqQRType and forms part of
     * the cache key.
     */
    public String serviceCode = "";

    public String displayText = "";
    /**
     * PNG encoding of the last non-null bitmap shown; it is null until showQrImage gets a bitmap,
     * and it is passed to the share dialog as "QRCode".
     */
    public byte[] qrBytes;

    /**
     * Read from SessionStore under "SESSION_OBJECT"; onStart uses its "MID" value for the cache
     * key and its client for the request.
     */
    public MerchantSession session;

    /**
     * Takes no action; the QR image is loaded in onStart instead.
     */
    @Override
    public final void refresh()
    {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_qr_static, container, false);
        ButterKnife.bind(this, view);

        // Requires non-null arguments; a code that none of the branches below match leaves the
        // icon as the layout defines it.
        serviceCode = getArguments().getString("ServCde");

        session = (MerchantSession)SessionStore.INSTANCE.get("SESSION_OBJECT");

        shareDialog = new DialogArrayAdapterStaticQR();

        // The matching ignores case, so "lq" selects the same icon as "LQ".
        if ("LQ".equalsIgnoreCase(serviceCode))
        {
            imvQRIcon.setImageDrawable(getResources().getDrawable(R.drawable.lq));
        }
        else if ("AQ".equalsIgnoreCase(serviceCode))
        {
            imvQRIcon.setImageDrawable(getResources().getDrawable(R.drawable.aq));
        }
        else if ("DQ".equalsIgnoreCase(serviceCode))
        {
            imvQRIcon.setImageDrawable(getResources().getDrawable(R.drawable.duitnow_qr));
        }

        else if ("AP".equalsIgnoreCase(serviceCode))
        {
            imvQRIcon.setImageDrawable(getResources().getDrawable(R.drawable.alipayplus));
            // For "AP" the icon is set and then hidden, together with the scan-to-pay text.
            txtScan.setVisibility(View.GONE);
            imvQRIcon.setVisibility(View.GONE);

        }

        // Builds a new Bundle on each click, so the dialog gets the current qrBytes, which is null
        // if no QR has been shown yet.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle args = new Bundle();

                args.putString("ServCde", serviceCode);
                args.putByteArray("QRCode", qrBytes);
                shareDialog.setArguments(args);
                // Style 1 is DialogFragment.STYLE_NO_TITLE, and theme 0 keeps the default theme.
                shareDialog.setStyle(1, 0);
                showResendReceiptDialog(shareDialog);

            }
        });

        return view;
    }

    /**
     * Returns at once, before printing ends; the task and its callbacks set the holder's result
     * later, so callers must attach a callback to it.
     */
    public final ApiResultHolder<String> printReceipt(final boolean customerCopy, QRTransaction transaction) {
        final ApiResultHolder<String> resultTask = new ApiResultHolder<>();
        new Thread(new StaticQrPrintReceiptTask(this, transaction, customerCopy, resultTask)).start();
        return resultTask;
    }


    public final void showQrImage(Bitmap qrBitmap)
    {
        // A null bitmap is ignored, which keeps the previous image and bytes.
        if (qrBitmap != null) {
            imvQRCode.setImageBitmap(qrBitmap);

            btnShare.setVisibility(View.VISIBLE);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect here.
            qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            qrBytes = byteArrayOutputStream.toByteArray();

        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Bundle args = getArguments();

        SharedPreferences pref = getActivity().getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE);
        // The cache key is MID + "__" + service code, for example "M1" and "DQ" give "M1__DQ".
        String key = StringUtils.newBuilder(session.getSessionValue("MID"),"__").append(serviceCode).toString();

        // The cached QR image file is named after the preference key and its stored value
        String uri = pref.getString(key, null);
        String savedFileName = MiscUtils.concatStrings(key, "__", uri);

        ContextWrapper cw = new ContextWrapper(getActivity());
        File directory = cw.getFilesDir();
        File f = new File(directory, savedFileName);

        Bitmap bitmap = null;
        // decodeStream returns null for data it cannot decode, and that file is then deleted so a
        // later start does not read it again.
        if (f.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(f);
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (bitmap == null) {
                f.delete();
            }
        }

        // A cache miss, meaning no stored preference value or no decodable file, starts a network
        // load with a loading message.
        if (uri == null || uri.isEmpty() || bitmap == null) {
            showSessionMessage(getString(R.string.lbl_loading));
            MerchantSession currentSession = session;
            if (currentSession != null) {
                String requestedType = serviceCode;
                ApiResultHolder request;
                // An expired session gets a ready-made expired result in place of a request, and
                // the same callback handles both cases.
                if (currentSession.isSessionExpired()) {
                    request = RequestHelpers.expiredResult(currentSession);
                } else {
                    // The session's params are copied, so adding ReqQRType does not change the
                    // shared map.
                    HashMap params = new HashMap(currentSession.params);
                    params.put("ReqQRType", requestedType);
                    PaymentHostClient client = currentSession.client;
                    // The URL is the client's baseUrl with "qrImage" appended.
                    request = client.postRequestDefault(RequestType.QR_IMAGE_REQUEST,
                            MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "qrImage"), params,
                            FieldSpecs.qrCodeSpec);
                }
                request.addCallback(new StaticQrCallback(this));
            }
        } else {
            // On a cache hit no request is made, and the progress indicator is dismissed here.
            showQrImage(bitmap);
            dismissProgress();
        }
    }

    /**
     * The lifecycle overrides below only call the superclass.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

}
