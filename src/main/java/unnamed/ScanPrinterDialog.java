/*
 * Shows a device list for choosing a Bluetooth printer and fills it from two sources. Each scan
 * adds the bonded devices at its start, and the receiver adds the devices that discovery reports.
 * Creating the view registers the receiver on the activity and starts the first scan, and
 * onDestroy unregisters it. When discovery finishes, the receiver hides the progress and enables
 * the scan button again. Choosing a device or pressing cancel stops discovery first.
 */
package unnamed;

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

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.adapter.AdapterDevice;

import java.util.ArrayList;

/**
 * Lists the paired Bluetooth devices and those found by a scan, for the user to pick the receipt
 * printer; the pick goes to the listener.
 */
public final class ScanPrinterDialog extends DialogFragment {
    /**
     * The caller assigns an implementation to listener. A selection does not dismiss the dialog,
     * so the dialog stays open while the listener runs.
     */
    public interface Listener {
        void onDeviceSelected(BluetoothDevice device);
    }

    public Listener listener;
    /**
     * The list handed to the adapter. Every change to it here is followed by notifyDataSetChanged.
     */
    public final ArrayList<BluetoothDevice> devices = new ArrayList<>();
    public AdapterDevice adapter;
    public ProgressBar progress;
    public Button scanButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogThemeScanCardReader);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.scandialog_v2, container, false);
        progress = root.findViewById(R.id.bt_progress_bar);
        scanButton = root.findViewById(R.id.btn_scan);
        RecyclerView list = root.findViewById(R.id.rc_device);
        list.setLayoutManager(new LinearLayoutManager(root.getContext(), RecyclerView.VERTICAL, false));
        adapter = new AdapterDevice(devices);
        adapter.listener = new AdapterDevice.OnDeviceSelectedListener() {
            @Override
            public void onDeviceSelected(BluetoothDevice device) {
                BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                // The listener may be unset; a tap then only stops discovery.
                if (listener != null) {
                    listener.onDeviceSelected(device);
                }
            }
        };
        list.setAdapter(adapter);
        root.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                dismiss();
            }
        });
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startScan();
            }
        });
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // The receiver works on progress, scanButton and adapter, so it is registered only after
        // they are set above. It is unregistered in onDestroy.
        requireActivity().registerReceiver(receiver, filter);
        // The first scan runs while the view is being created. startScan uses the adapter, the
        // progress and the button, so all three must be assigned before this call.
        startScan();
        return root;
    }

    @Override
    public void onDestroy() {
        requireActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    public void startScan() {
        // Each scan starts from an empty list: bonded devices are added first, and the receiver
        // appends discovered ones after them.
        devices.clear();
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        devices.addAll(bluetooth.getBondedDevices());
        adapter.notifyDataSetChanged();
        progress.setVisibility(View.VISIBLE);
        scanButton.setEnabled(false);
        // When startDiscovery returns false, no scan is running and no finished broadcast can be
        // expected, so the progress and button are reset right away.
        if (!bluetooth.startDiscovery()) {
            progress.setVisibility(View.GONE);
            scanButton.setEnabled(true);
        }
    }

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null || device.getAddress() == null) {
                    return;
                }
                // Devices are matched by address, so a bonded device that discovery reports, or a
                // device found twice, is listed only once.
                for (BluetoothDevice d : devices) {
                    if (d.getAddress().equals(device.getAddress())) {
                        return;
                    }
                }
                devices.add(device);
                adapter.notifyDataSetChanged();
            } else {
                progress.setVisibility(View.GONE);
                scanButton.setEnabled(true);
            }
        }
    };
}
