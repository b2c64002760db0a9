/*
 * Fills a FragmentSetting's view fields from an inflated layout. For each field, the view with the
 * matching resource id is looked up in source and cast through ViewBinder to that field's widget
 * type. The constructor does all of this, so the layout holding these ids must already be
 * inflated, and it must run before the fragment touches any of these fields.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

/**
 * Keeps no fields of its own, so after construction it holds no reference to the target or the
 * source view.
 */
public class FragmentSetting_ViewBinding implements Unbinder {
  /**
   * Each statement passes the same id twice, once for the lookup and once for the cast, plus a
   * label naming the target field. Keep all three in step when renaming a field or an id, or the
   * label will name the wrong field.
   */
  public FragmentSetting_ViewBinding(FragmentSetting target, View source) {
    target.btnConnectCardReader = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_connect_card_reader, "field 'btnConnectCardReader'"), R.id.btn_connect_card_reader, "field 'btnConnectCardReader'", Button.class);
    target.btnConnectPrinter = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_connect_printer, "field 'btnConnectPrinter'"), R.id.btn_connect_printer, "field 'btnConnectPrinter'", Button.class);
    target.btnGeneral = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnGeneral, "field 'btnGeneral'"), R.id.btnGeneral, "field 'btnGeneral'", Button.class);
    target.btnChangeUserPassword = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_change_user_password, "field 'btnChangeUserPassword'"), R.id.btn_change_user_password, "field 'btnChangeUserPassword'", Button.class);
    target.btnStaticQRCode = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_static_qr, "field 'btnStaticQRCode'"), R.id.btn_static_qr, "field 'btnStaticQRCode'", Button.class);
    target.btnReportProblem = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_report_a_problem, "field 'btnReportProblem'"), R.id.btn_report_a_problem, "field 'btnReportProblem'", Button.class);
    // The target type changes here. These three ids are cast to TextView, while the ones above and
    // below are cast to Button or LinearLayout. The widget class declared in the layout for each
    // id has to fit the class given in its cast.
    target.tvUser = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_settings_user, "field 'tvUser'"), R.id.tv_settings_user, "field 'tvUser'", TextView.class);
    target.tvMID = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_settings_mid, "field 'tvMID'"), R.id.tv_settings_mid, "field 'tvMID'", TextView.class);
    target.tvAppVersion = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_settings_app_version, "field 'tvAppVersion'"), R.id.tv_settings_app_version, "field 'tvAppVersion'", TextView.class);
    target.btnVoice = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_voice, "field 'btnVoice'"), R.id.btn_voice, "field 'btnVoice'", Button.class);
    target.btnMiniMenu = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_miniMenu, "field 'btnMiniMenu'"), R.id.btn_miniMenu, "field 'btnMiniMenu'", Button.class);
    target.btnTrxPIN = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_transaction_pin, "field 'btnTrxPIN'"), R.id.btn_transaction_pin, "field 'btnTrxPIN'", Button.class);
    target.btnNewsFeed = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_news_feed, "field 'btnNewsFeed'"), R.id.btn_news_feed, "field 'btnNewsFeed'", Button.class);
    target.btnApp2App = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_app2app_mode, "field 'btnApp2App'"), R.id.btn_app2app_mode, "field 'btnApp2App'", Button.class);
    // The last three fields hold container layouts rather than buttons, so their ids are cast to
    // LinearLayout instead of Button.
    target.layoutResetTrxPin = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_transaction_pin, "field 'layoutResetTrxPin'"), R.id.layout_transaction_pin, "field 'layoutResetTrxPin'", LinearLayout.class);
    target.layoutConnectPrinter = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_connect_printer, "field 'layoutConnectPrinter'"), R.id.layout_connect_printer, "field 'layoutConnectPrinter'", LinearLayout.class);
    target.layoutApp2App = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_app2app, "field 'layoutApp2App'"), R.id.layout_app2app, "field 'layoutApp2App'", LinearLayout.class);
  }

  /**
   * Empty, so every field set by the constructor stays assigned after unbind.
   */
  @Override
  public void unbind() {
  }
}
