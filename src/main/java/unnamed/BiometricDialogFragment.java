/*
 * Shows a fingerprint prompt as an AlertDialog whose title, subtitle and negative-button text come
 * from a view model shared with the host activity. onCreate fetches that view model, attaches
 * observers to its w and x live values for this fragment's lifecycle, and resolves the error and
 * secondary text colors that the other code reads. onResume resets the view model's v to 0 and
 * calls j(1) and i with the touch-sensor hint; onPause drops every pending callback on the
 * main-thread handler. Cancelling the dialog puts TRUE into the view model's u value, and the
 * negative button calls k(true).
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.finexuscards.yippiepos.R;

// Fingerprint dialog driven by the biometric view model.
public class BiometricDialogFragment extends DialogFragment {
     /**
      * Supplies the theme attribute that onCreate resolves into errorColor on API 26 and above.
      */
     public static final class ErrorColorAttr {

          public static int errorColorAttr() {
               return R.attr.colorError;
          }
     }

     public static final class AnimationStarter {

          /**
           * Drawables that are not AnimatedVectorDrawable are left untouched, so passing any other
           * drawable, or null, is a no-op.
           */
          public static void startAnimation(Drawable drawable) {
               if (drawable instanceof AnimatedVectorDrawable) {
                    ((AnimatedVectorDrawable) drawable).start();
               }
          }
     }

     /**
      * Assigned only in onCreate, and only when an activity is attached; onCancel, onResume and
      * onCreateDialog dereference it without a check.
      */
     public androidx.biometric.j viewModel;

     /**
      * Both colors are resolved once in onCreate and are 0 when the fragment had no context or
      * activity at that point.
      */
     public int errorColor;
     public int secondaryColor;

     public ImageView iconView;
     public TextView errorView;

     /**
      * Bound to the main looper, so posted tasks run on the UI thread; onPause empties its queue.
      */
     public final Handler handler = new Handler(Looper.getMainLooper());
     // Resets the dialog to its touch-sensor prompt.
     public final Runnable sensorHintTask = new Runnable() {
          @Override
          public final void run() {
               // A detached fragment has no context, so the reset is skipped rather than reading a
               // string resource.
               final Context context = BiometricDialogFragment.this.getContext();
               if (context != null) {
                    BiometricDialogFragment.this.viewModel.j(1);
                    BiometricDialogFragment.this.viewModel.i(context.getString(R.string.fingerprint_dialog_touch_sensor));
               }
          }
     };

     @Override
     public final void onCancel(final DialogInterface dialogInterface) {
          super.onCancel(dialogInterface);
          final androidx.biometric.j viewModel = this.viewModel;
          // The live value is created lazily, here and in onCreate, so whichever side touches it
          // first allocates it.
          if (viewModel.u == null) {
               viewModel.u = new LiveValue<>();
          }
          androidx.biometric.j.l(viewModel.u, Boolean.TRUE);
     }

     @Override
     public final void onCreate(final Bundle bundle) {
          super.onCreate(bundle);
          final FragmentActivity activity = this.getActivity();
          if (activity != null) {
               // Scoping the provider to the activity returns the same view model instance to this
               // fragment and to anything else using that activity's store.
               final androidx.biometric.j viewModel = new ViewModelProvider(activity).get(androidx.biometric.j.class);
               this.viewModel = viewModel;
               if (viewModel.w == null) {
                    viewModel.w = new LiveValue<>();
               }
               // Observers bound to this fragment stop receiving updates once its lifecycle is
               // destroyed.
               viewModel.w.observe(this, new FingerprintStateObserver(this));
               if (this.viewModel.x == null) {
                    this.viewModel.x = new LiveValue<>();
               }
               this.viewModel.x.observe(this, new FingerprintHelpObserver(this));
          }
          // API 26 and later read colorError from the theme; older versions fall back to a fixed
          // color resource.
          if (Build.VERSION.SDK_INT >= 26) {
               this.errorColor = this.resolveThemeColor(ErrorColorAttr.errorColorAttr());
          } else {
               final Context context = this.getContext();
               this.errorColor = ((context != null) ? ContextColors.getColor(context, R.color.biometric_error_color) : 0);
          }
          this.secondaryColor = this.resolveThemeColor(android.R.attr.textColorSecondary);
     }

     @Override
     public final Dialog onCreateDialog(final Bundle bundle) {
          final AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
          // Prompt info may be null, in which case the dialog gets a null title.
          final BiometricPrompt.d promptInfo = this.viewModel.c_3;
          builder.setTitle(promptInfo != null ? promptInfo.a : null);
          final View layout = LayoutInflater.from(builder.getContext()).inflate(R.layout.fingerprint_dialog_layout, null);
          final TextView subtitleView = (TextView) layout.findViewById(R.id.fingerprint_subtitle);
          if (subtitleView != null) {
               final BiometricPrompt.d subtitleInfo = this.viewModel.c_3;
               final CharSequence subtitle = (subtitleInfo != null) ? subtitleInfo.b : null;
               // 8 and 0 are View.GONE and View.VISIBLE, so a null or empty subtitle takes no
               // space in the layout.
               if (TextUtils.isEmpty(subtitle)) {
                    subtitleView.setVisibility(8);
               } else {
                    subtitleView.setVisibility(0);
                    subtitleView.setText(subtitle);
               }
          }
          final TextView descriptionView = (TextView) layout.findViewById(R.id.fingerprint_description);
          if (descriptionView != null) {
               final CharSequence description = null;
               if (TextUtils.isEmpty(description)) {
                    descriptionView.setVisibility(8);
               } else {
                    descriptionView.setVisibility(0);
                    descriptionView.setText(null);
               }
          }
          this.iconView = (ImageView) layout.findViewById(R.id.fingerprint_icon);
          this.errorView = (TextView) layout.findViewById(R.id.fingerprint_error);
          // Picks the confirm-password string when androidx.biometric.c.a returns true for
          // viewModel.f(), otherwise the text from viewModel.g().
          final CharSequence negativeText = androidx.biometric.c.a(this.viewModel.f())
                    ? this.getString(R.string.confirm_device_credential_password) : this.viewModel.g();
          final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
               @Override
               public final void onClick(final DialogInterface dialogInterface, final int n) {
                    BiometricDialogFragment.this.viewModel.k(true);
               }
          };
          builder.setNegativeButton(negativeText, onClickListener);
          builder.setView(layout);
          final Dialog dialog = builder.create();
          // Outside touches do nothing, so the dialog closes through the negative button or back,
          // and back still reaches onCancel.
          dialog.setCanceledOnTouchOutside(false);
          return dialog;
     }

     @Override
     public final void onPause() {
          super.onPause();
          // Passing null removes every callback and message, including any queued sensorHintTask,
          // so nothing updates the view model while paused.
          this.handler.removeCallbacksAndMessages(null);
     }

     @Override
     public final void onResume() {
          super.onResume();
          final androidx.biometric.j viewModel = this.viewModel;
          // Every resume restarts from v = 0 and the touch-sensor hint, whatever message was
          // showing before the pause.
          viewModel.v = 0;
          viewModel.j(1);
          this.viewModel.i(this.getString(R.string.fingerprint_dialog_touch_sensor));
     }

     public final int resolveThemeColor(final int n) {
          final Context context = this.getContext();
          final Context activity = this.getActivity();
          // Both the fragment's context and its activity are needed; without either the method
          // returns 0.
          if (context != null && activity != null) {
               final TypedValue typedValue = new TypedValue();
               context.getTheme().resolveAttribute(n, typedValue, true);
               // The resolved data is passed as the style resource, and attribute n is read from
               // it at index 0 with 0 as the default.
               final TypedArray obtainStyledAttributes = activity.obtainStyledAttributes(typedValue.data, new int[] { n });
               final int color = obtainStyledAttributes.getColor(0, 0);
               // The TypedArray is recycled after the single read so it is not kept past this
               // call.
               obtainStyledAttributes.recycle();
               return color;
          }
          return 0;
     }
}
