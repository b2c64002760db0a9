/*
 * Shows Bluetooth devices in a RecyclerView, one row per device, and tracks one selected device.
 * onBindViewHolder writes each row's name and stores its position on the holder. A row click uses
 * that position to set selectedDevice and rebinds the whole list, so the selected row gets the
 * iron background and every other row white. It then posts the listener callback to the row's view
 * queue. The constructor keeps the caller's list itself, not a copy, so later changes to that list
 * appear after the next notify.
 */
package com.ixnetor.mobey.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import java.util.ArrayList;
import java.util.List;

public final class AdapterDevice extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<BluetoothDevice> devices;
    /**
     * Compared by reference in onBindViewHolder, so the highlight holds only while this same
     * instance stays in the list.
     */
    public BluetoothDevice selectedDevice;

    public OnDeviceSelectedListener listener;

    public interface OnDeviceSelectedListener {
        void onDeviceSelected(BluetoothDevice device);
    }

    public AdapterDevice(ArrayList<BluetoothDevice> devices) {
        this.devices = devices;
    }

    public class ViewHolderDevice extends RecyclerView.ViewHolder {
        /**
         * Rewritten on every bind and read by the click handler to find the device; NO_POSITION
         * until the first bind.
         */
        public int boundPosition = RecyclerView.NO_POSITION;

        @BindView(R.id.tv_bt_item)
        TextView mTvName;

        public final View rowView;

        public ViewHolderDevice(View itemView) {
            super(itemView);
            rowView = itemView;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    getAdapter().selectedDevice = devices.get(boundPosition);
                    // Rebinding every row both paints the new selection and clears the old row's
                    // background.
                    getAdapter().notifyDataSetChanged();
                    // Notify after the list has been redrawn with the new selection
                    rowView.post(new Runnable() {
                        @Override
                        public final void run() {
                            // selectedDevice is read when the posted task runs, so if a second
                            // click lands before then, the later selection is the one reported.
                            if (listener != null) {
                                listener.onDeviceSelected(selectedDevice);
                            }
                        }
                    });
                }
            });
        }

        final AdapterDevice getAdapter() {
            return AdapterDevice.this;
        }
    }

    @Override
    public int getItemViewType(final int position) {
        // Always the default type, so every row uses the single layout created in
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bt_item_row, parent, false);
        return new ViewHolderDevice(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        ViewHolderDevice holder = ((ViewHolderDevice) vh);
        final BluetoothDevice device = devices.get(position);
        holder.boundPosition = position;
        holder.mTvName.setText(device.getName());

        // For example, with devices [A, B] and B selected, row 1 gets iron and row 0 gets white.
        if (selectedDevice == device) {
            Resources resources = holder.mTvName.getResources();
            // From API 23 the color is read through ResourcesCompat with no theme; older levels
            // use the plain Resources call.
            holder.mTvName.setBackgroundColor(Build.VERSION.SDK_INT >= 23
                    ? ResourcesCompat.getColor(resources, R.color.iron, null)
                    : resources.getColor(R.color.iron));
        } else {
            holder.mTvName.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (devices == null) {
            return 0;
        }
        return devices.size();
    }
}
