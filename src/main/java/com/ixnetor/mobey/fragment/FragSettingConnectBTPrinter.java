/*
 * Settings screen that connects a Bluetooth printer. Connect opens a scan dialog, and picking a
 * device in onDeviceSelected fetches the printer controller from BaseOctets, registers this
 * fragment with it and starts the connection. Controller callbacks update the Connect and
 * Disconnect buttons and the status label on the UI thread. The connected printer's name is kept
 * in default preferences under PREF_RECENT_PRINTER_NAME and shown when the screen opens with the
 * printer READY.
 */
package com.ixnetor.mobey.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import unnamed.BaseOctets;
import unnamed.DeviceStatusFragment;
import unnamed.MobeyUtils;
import unnamed.PrinterDriver;
import unnamed.ScanPrinterDialog;

public class FragSettingConnectBTPrinter extends DeviceStatusFragment implements ScanPrinterDialog.Listener {

	/**
	 * Created lazily on the first showScanDialog call and reused afterwards; it is null until
	 * then.
	 */
	public ScanPrinterDialog scanDialog2 = null;

	/**
	 * Set in onDeviceSelected and read by onPrinterReady, so it must be assigned before the
	 * controller reports ready.
	 */
	public BluetoothDevice selectedDevice;

	@BindView(R.id.connect)
	Button btnConnect;
	@BindView(R.id.disconnect)
	Button btnDisconnect;
	@BindView(R.id.btState)
	TextView btState;

	public static final int INITIAL_STATE = 0;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Request code 1 is the only one handled here; every other code goes straight to the
			// superclass.
			case 1:
				// When the request to enable Bluetooth returns
				if (resultCode == Activity.RESULT_OK) {
					// Bluetooth is now enabled, so start scan
					btnConnect.callOnClick();
				} else {
					// User did not enable Bluetooth or an error occured
					Toast.makeText(getActivity(), getString(R.string.msg_enable_bluetooth), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
		// The superclass receives every result, including request code 1.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_setting_connect_bluetooth_printer, container, false);
		// Binding must come first, because the button and label fields stay null until bound.
		ButterKnife.bind(this, rootView);
		btnDisconnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				connectionMonitor.disconnect();
			}
		});
		btnConnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showScanDialog();
			}
		});
		// getDefaultAdapter returns null on hardware without Bluetooth, which disables Connect for
		// good.
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			btnConnect.setEnabled(false);
			btState.setText("//Device does not support Bluetooth");
		}

		// Connect and Disconnect are kept opposite: at most one is enabled, depending on whether
		// the printer reports READY and whether Bluetooth is present.
		if (connectionMonitor != null && connectionMonitor.getPrinterStatus() == PrinterDriver.PrinterStatus.READY) {
			// getString falls back to null, so the label is empty if no printer name has been
			// saved yet.
			btState.setText(MobeyUtils
					.getDefaultPreferences().getString("PREF_RECENT_PRINTER_NAME", null));
			btnConnect.setEnabled(false);
			btnDisconnect.setEnabled(true);
		} else {
			// With no adapter, Connect stays disabled here too, so the check above is not undone.
			btnConnect.setEnabled(mBluetoothAdapter != null);
			btnDisconnect.setEnabled(false);
		}

		return rootView;
	}

	/**
	 * Order matters here. The device is stored before connecting because onPrinterReady() reads its name. The
	 * driver is fetched from BaseOctets and given this fragment before connectDevice is called.
	 */
	public void onDeviceSelected(BluetoothDevice device) {
		String deviceName = device.getName();
		// scanDialog2 is the dialog that delivered this callback, so it is non-null here.
		scanDialog2.dismiss();
		showMessage(deviceName);
		selectedDevice = device;
		connectionMonitor = BaseOctets.getPrinterController();
		connectionMonitor.printHeader(this);
		connectionMonitor.connectDevice(device);
	}


	public void showScanDialog() {
		if (scanDialog2 == null)
			scanDialog2 = new ScanPrinterDialog();
		// The listener is set on every show because the dialog object is reused.
		// setCancelable(false) blocks dismissal by the back key or by tapping outside.
		scanDialog2.listener = this;
		scanDialog2.setCancelable(false);
		scanDialog2.show(getFragmentManager(), "DialogScanPrinter");
	}

	@Override
	public void onPrinterReady() {
		super.onPrinterReady();
		// The name is saved first because the UI update below reads it back from preferences.
		MobeyUtils
				.setPreferenceString("PREF_RECENT_PRINTER_NAME", selectedDevice.getName());
		// Views are changed only inside runOnUiThread, so these callbacks can arrive on another
		// thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				btState.setText(MobeyUtils
						.getDefaultPreferences().getString("PREF_RECENT_PRINTER_NAME", null));
				btnConnect.setEnabled(false);
				btnDisconnect.setEnabled(true);
			}
		});
	}

	@Override
	public void onPrinterStatusChanged() {
		super.onPrinterStatusChanged();
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any status change resets to the disconnected look, enabling Connect without
				// rechecking the Bluetooth adapter.
				btnConnect.setEnabled(true);
				btnDisconnect.setEnabled(false);
				btState.setText("");
			}
		});
	}

	@Override
	public void onError() {
		// Unlike the other callbacks, this one does not call super; it reopens the scan dialog so
		// another device can be picked.
		dismissProgress();
		showScanDialog();
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				btState.setText("");
			}
		});
	}

}
