/*
 * Runs a Bluetooth discovery in a non-cancelable dialog and lists the found devices whose name
 * starts with "MPOS", one entry per address. onCreateView builds the list and registers
 * discoveryReceiver for found, discovery-started, discovery-finished and adapter-state broadcasts,
 * then calls startScan. onDestroy unregisters the receiver and drops the listener. Tapping a
 * listed device, or finding one that is already bonded, stops discovery, reports onDeviceRebind
 * and closes the dialog, while Cancel reports onCancel. The progress bar and the greyed-out scan
 * button track whether a discovery is running.
 */
package com.ixnetor.mobey.dialog;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.adapter.AdapterDevice;
import com.finexuscards.yippiepos.R;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DialogScanDevices extends DialogFragment {

  public static final int UNSET = 0;

  @BindView(R.id.bt_progress_bar)
  ProgressBar mPbLoading;
  @BindView(R.id.rc_device)
  RecyclerView mRvDevice;
  @BindView(R.id.btn_cancel)
  Button mBtnCancel;
  @BindView(R.id.btn_scan)
  Button mBtnScan;

  public AdapterDevice adapter;
  public ScanListener listener;
  /**
   * Holds BluetoothDevice entries, at most one per address; it is created in onCreateView and
   * handed to AdapterDevice.
   */
  public ArrayList devices;
  public View rootView;
  public final Logger log = LoggerFactory.getLogger(DialogScanDevices.class);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    log.info("[{}] onCreate", "DialogScanDevices");

    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogThemeScanCardReader);
    // The back key and outside touches can't close it, so Cancel, a pick or a rebind are the ways
    // out.
    setCancelable(false);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.scandialog_v2, container, false);
    ButterKnife.bind(this, rootView);

    mRvDevice.setLayoutManager(new LinearLayoutManager(rootView.getContext(), RecyclerView.VERTICAL, false));
    mRvDevice.setHasFixedSize(true);
    mRvDevice.setNestedScrollingEnabled(false);
    devices = new ArrayList();
    adapter = new AdapterDevice(devices);
    mRvDevice.setAdapter(adapter);

    adapter.listener = this.deviceClickListener;
    mBtnCancel.setOnClickListener(this.cancelClickListener);
    mBtnScan.setOnClickListener(this.scanClickListener);

    IntentFilter filter = new IntentFilter();
    filter.addAction(BluetoothDevice.ACTION_FOUND);
    filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
    filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
    filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

    // Registered on the activity so that onDestroy can unregister it from the same activity. It is
    // live before startScan, so the discovery-started broadcast is not missed.
    this.getActivity().registerReceiver(this.discoveryReceiver, filter);

    startScan();

    return rootView;
  }

  @Override
  public void onDestroy() {
    this.listener = null;
    // Pairs with the registration in onCreateView, since Android throws IllegalArgumentException
    // for a receiver that is not registered.
    this.getActivity().unregisterReceiver(this.discoveryReceiver);

    super.onDestroy();
  }

  @Override
  public void dismiss() {
    // Any exception from super.dismiss, such as one raised after the fragment's state is saved, is
    // printed instead of thrown.
    try {
      super.dismiss();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public final View.OnClickListener cancelClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View view) {
      BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

      adapter.cancelDiscovery();

      if (listener != null) {
        listener.onCancel();
      }

      dismiss();
    }
  };

  public final View.OnClickListener scanClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View view) {
      startScan();
    }
  };

  /**
   * Picking a device stops the scan, hands the device to the listener as a found bonded reader is
   * handed, and closes the dialog.
   */
  public final AdapterDevice.OnDeviceSelectedListener deviceClickListener = new AdapterDevice.OnDeviceSelectedListener() {
    @Override
    public void onDeviceSelected(BluetoothDevice device) {
      BluetoothAdapter.getDefaultAdapter().cancelDiscovery();

      if (listener != null) {
        listener.onDeviceRebind(device);
      }

      dismiss();
    }
  };

  /**
   * Empties devices and shows the busy state before asking the adapter to discover. startDiscovery
   * returns false when discovery can't begin, for example with Bluetooth off, and the busy state
   * is rolled back at once. On success it stays until ACTION_DISCOVERY_FINISHED arrives, with the
   * scan button disabled meanwhile.
   */
  public void startScan() {
    log.info("[{}] start scan devices", "DialogScanDevices");

    devices.clear();
    mPbLoading.setVisibility(View.VISIBLE);
    mBtnScan.setEnabled(false);
    mBtnScan.setAlpha(0.5f);

    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    if (!adapter.startDiscovery()) {
      mPbLoading.setVisibility(View.GONE);
      mBtnScan.setEnabled(true);
      mBtnScan.setAlpha(1);
    }
  }

  public final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();

      if (BluetoothDevice.ACTION_FOUND.equals(action)) {
        log.info("[{}] mBluetoothListener, BluetoothDevice.ACTION_FOUND", "DialogScanDevices");

        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // A device passes only with an address and a name starting "MPOS". For example,
        // "MPOS-1234" passes, while a nameless device or one named "Phone" is ignored.
        boolean isValid = device != null && device.getAddress() != null && device.getName() != null && device.getName().startsWith("MPOS");

        if (isValid) {
          log.info("[{}] is MPOS device", "DialogScanDevices");

          // An already paired reader is handed straight back to the listener
          for (BluetoothDevice d : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            if (!d.getAddress().equals(device.getAddress())) {
              continue;
            }

            mPbLoading.setVisibility(View.GONE);
            mBtnScan.setEnabled(true);
            mBtnScan.setAlpha(1);

            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();

            if (listener != null) {
              listener.onDeviceRebind(device);
            }

            dismiss();
            log.info("[{}] Process rebind device", "DialogScanDevices");


            // break only leaves the bonded loop, so the code below still runs and the rebound
            // device is also added to the list unless it is there already.
            break;
          }

          // A linear search by address keeps one entry per device, even when ACTION_FOUND arrives
          // for it several times in a discovery.
          boolean exist = false;
          for (Object item : devices) {
            if (((BluetoothDevice) item).getAddress().equals(device.getAddress())) {
              exist = true;
              break;
            }
          }

          if (!exist) {
            devices.add(device);
            adapter.notifyDataSetChanged();
          }
        }
      } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
        log.info("[{}] mBluetoothListener, BluetoothDevice.ACTION_DISCOVERY_STARTED", "DialogScanDevices");

        devices.clear();
      } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
        log.info("[{}] mBluetoothListener, BluetoothDevice.ACTION_DISCOVERY_FINISHED", "DialogScanDevices");

        // Ends the busy state that startScan set, re-enabling the scan button at full opacity.
        mPbLoading.setVisibility(View.GONE);
        mBtnScan.setEnabled(true);
        mBtnScan.setAlpha(1);
      } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
        log.info("[{}] mBluetoothListener, BluetoothDevice.ACTION_STATE_CHANGED", "DialogScanDevices");
      }
    }
  };

  /**
   * onDeviceRebind receives the device picked in the list, or a found device that is already in
   * the bonded list.
   */
  public interface ScanListener {

    void onCancel();

    void onDeviceRebind(BluetoothDevice bluetoothDevice);
  }
}
