/*
 * Wires the login screen's widgets from an inflated layout into eleven fields of the login
 * fragment. Each field is found by resource id as a required view and cast to its declared type:
 * MaterialEditText, Button, CheckBox, TextView, ImageView or ImageButton. Unlike the two bindings
 * that extend another binding, this one implements Unbinder directly, and its unbind body is
 * empty.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import unnamed.ViewBinder;

public class FragmentLogin_ViewBinding implements Unbinder {
  public FragmentLogin_ViewBinding(FragmentLogin target, View source) {

    // The user id field is bound to the view with id txtEmailForgotPassword, not an id named after
    // the field. A layout change must keep that id.
    target.userId = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.txtEmailForgotPassword, "field 'userId'"), R.id.txtEmailForgotPassword, "field 'userId'", MaterialEditText.class);
    target.password = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.txtPassword, "field 'password'"), R.id.txtPassword, "field 'password'", MaterialEditText.class);
    // The login button, remember-me box and forgot-password text follow, each bound under its own
    // matching id.
    target.btnLoginButton = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.btnLogin, "field 'btnLoginButton'"), R.id.btnLogin, "field 'btnLoginButton'", Button.class);
    target.chbRememberMe = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.chbRememberMe, "field 'chbRememberMe'"), R.id.chbRememberMe, "field 'chbRememberMe'", CheckBox.class);
    target.tvForgotPass = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.tvForgotPass, "field 'tvForgotPass'"), R.id.tvForgotPass, "field 'tvForgotPass'", TextView.class);
    target.tvAppVersion = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.tv_app_version, "field 'tvAppVersion'"), R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
    // Two ImageViews are bound here, imgMyWorld and mainLogo, each to its own id.
    target.imgMyWorld = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.ImgMyWorld, "field 'imgMyWorld'"), R.id.ImgMyWorld, "field 'imgMyWorld'", ImageView.class);
    target.mainLogo = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.mainLogo, "field 'mainLogo'"), R.id.mainLogo, "field 'mainLogo'", ImageView.class);
    // The two ImageButtons, btnBiometric and btnInfo, are bound to btn_biometric and btn_info
    // respectively.
    target.btnBiometric = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.btn_biometric, "field 'btnBiometric'"), R.id.btn_biometric, "field 'btnBiometric'", ImageButton.class);
    target.tvAppName = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.appName, "field 'tvAppName'"), R.id.appName, "field 'tvAppName'", TextView.class);
    target.btnInfo = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.btn_info, "field 'btnInfo'"), R.id.btn_info, "field 'btnInfo'", ImageButton.class);
  }

    /**
     * The body is empty, so calling unbind leaves every field still pointing at its bound view.
     */
    @Override
    public void unbind() {
    }
}
