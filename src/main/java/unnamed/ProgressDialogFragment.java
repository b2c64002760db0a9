/*
 * Bottom-anchored dialog fragment that can show a non-cancelable progress dialog with a message.
 * showProgressDialog creates that dialog once and reuses it afterwards, and onStop, onDetach and
 * onDestroy each dismiss it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.finexuscards.yippiepos.R;

public class ProgressDialogFragment extends DialogFragment {

    /**
     * Null until the first showProgressDialog call; dismissing does not reset it, so later calls
     * show the same instance again.
     */
    public SweetAlertDialog progressDialog = null;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.SlideUpDialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        dismissProgressDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can return null, for example when the fragment is not shown as a dialog, so
        // the window is adjusted only when a dialog exists. It is pinned to the bottom at full
        // width, with a height that fits its content.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = LinearLayout.LayoutParams.MATCH_PARENT;
            int height = LinearLayout.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        dismissProgressDialog();
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * errorMsg becomes the dialog's content text under an empty title; the bar color is read
     * through getActivity, so an attached activity is needed on first use.
     */
    public final void showProgressDialog(String errorMsg) {

        if (progressDialog == null) {
            progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.setTitleText("");
            progressDialog.getProgressHelper().setBarColor(getActivity().getResources().getColor(R.color.loginDialogColor));
            progressDialog.setCancelable(false);
        }
        if (progressDialog != null) {
            progressDialog.showContentText(true);
            progressDialog.setContentText(errorMsg);
            progressDialog.show();
        }

    }


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }


}
