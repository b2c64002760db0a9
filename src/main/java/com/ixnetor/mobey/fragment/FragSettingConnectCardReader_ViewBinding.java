/*
 * Finds each of the seven views the reader settings screen uses by id in the inflated layout,
 * casts it to its widget type and assigns it to the matching fragment field. The field name is
 * passed with each id so ViewBinder can identify which binding it is resolving.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragSettingConnectCardReader_ViewBinding implements Unbinder {
    public FragSettingConnectCardReader_ViewBinding(FragSettingConnectCardReader target, View source) {

        target.btnConnect = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.connect, "field 'btnConnect'"), R.id.connect, "field 'btnConnect'", Button.class);
        target.btnDisconnect = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.disconnect, "field 'btnDisconnect'"), R.id.disconnect, "field 'btnDisconnect'", Button.class);
        target.btState = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btState, "field 'btState'"), R.id.btState, "field 'btState'", TextView.class);
        target.btnUpdateEmvCfg = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_update_emv_cfg, "field 'btnUpdateEmvCfg'"), R.id.btn_update_emv_cfg, "field 'btnUpdateEmvCfg'", Button.class);
        target.btnPosInfo = ViewBinder.castView(ViewBinder
                .findRequiredView(source, R.id.btnPosInfo, "field 'btnPosInfo'"), R.id.btnPosInfo, "field 'btnPosInfo'", Button.class);
        target.btnUpdateIpekKeys = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_update_ipek_keys, "field 'btnUpdateIpekKeys'"), R.id.btn_update_ipek_keys, "field 'btnUpdateIpekKeys'", Button.class);
        target.btnUpdateContactlessLimit = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_update_contactless_limit, "field 'btnUpdateContactlessLimit'"), R.id.btn_update_contactless_limit, "field 'btnUpdateContactlessLimit'", Button.class);
    }


    /**
     * Empty, so the fragment keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
