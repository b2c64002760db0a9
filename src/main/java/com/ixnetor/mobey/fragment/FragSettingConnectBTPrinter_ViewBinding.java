/*
 * Binds the Bluetooth printer settings screen's Connect and Disconnect buttons and its state label
 * to FragSettingConnectBTPrinter. Each view is found by id in the given root view and cast to its
 * class. These are the same ids as that fragment's three @BindView fields, which onCreateView uses
 * immediately after binding.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragSettingConnectBTPrinter_ViewBinding implements Unbinder {
	public FragSettingConnectBTPrinter_ViewBinding(FragSettingConnectBTPrinter fragSettingConnectBTPrinter, View view) {
		fragSettingConnectBTPrinter.btnConnect = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.connect, "field 'btnConnect'"), R.id.connect, "field 'btnConnect'", Button.class);
		fragSettingConnectBTPrinter.btnDisconnect = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.disconnect, "field 'btnDisconnect'"), R.id.disconnect, "field 'btnDisconnect'", Button.class);
		fragSettingConnectBTPrinter.btState = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btState, "field 'btState'"), R.id.btState, "field 'btState'", TextView.class);
	}

    @Override
    public void unbind() {
    }
}
