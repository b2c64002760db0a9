/*
 * A bound service that turns GATT characteristic values into broadcasts with the action
 * "com.example.bluetooth.le.ACTION_DATA_AVAILABLE". broadcastCharacteristic decodes the heart-rate
 * characteristic as a number and any other characteristic as text plus a hex dump, puts the result
 * in EXTRA_DATA and sends it through the given service. The anonymous callback in the constructor
 * maps connection, discovery, read and change events to broadcasts. onBind hands out a LocalBinder
 * that declares no members of its own.
 */
package com.gardazo.xpos.BLE;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.UUID;

import unnamed.BleUuids;

@SuppressLint("NewApi")
public class GattService extends Service {
    public final LocalBinder binder;
    /**
     * Parsed once. Only characteristics whose UUID equals this one get the numeric decoding.
     */
    public static final UUID heartRateUuid =
            UUID.fromString(BleUuids.HEART_RATE);

    public static void broadcastCharacteristic(GattService gattService,
                                               BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        UUID uuid = characteristic.getUuid();
        if (heartRateUuid.equals(uuid)) {
            // Reads the first byte as an unsigned flags value.
            int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            // Bit 0 of the flags byte selects UINT16 over UINT8. The value is read
            // from offset 1, skipping the first byte.
            int format = ((flag & 0x01) != 0) ? BluetoothGattCharacteristic.FORMAT_UINT16
                    : BluetoothGattCharacteristic.FORMAT_UINT8;
            // For example, flags 0x01 with bytes 01 48 00 reads a little-endian UINT16 of 72,
            // while flags 0x00 with bytes 00 48 reads a UINT8 of 72.
            int heartRate = characteristic.getIntValue(format, 1);
            String.format("Received heart rate: %d", heartRate);
            // The rate goes out as a decimal string, not as an int extra.
            intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", String.valueOf(heartRate));
        } else {
            // For all other profiles, writes the data formatted in HEX.
            final byte[] data = characteristic.getValue();
            // For a null or empty value no extra is added, but the broadcast below is still sent.
            if (data != null && data.length > 0) {
                // data.length is only the starting capacity. Each byte adds three characters, so
                // the builder grows as needed.
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data) {
                    // A negative byte is formatted as unsigned, so each byte becomes two uppercase
                    // hex digits and a space. For example, 0x4F and 0xFF give "4F FF ".
                    stringBuilder.append(String.format("%02X ", byteChar));
                }
                // new String(data) decodes with the platform default charset. The extra is the
                // decoded text, a newline, then the hex dump, for example "OK\n4F 4B ".
                intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", new String(data) + "\n" +
                        stringBuilder.toString());
            }
        }
        // Sent in both branches, so every call produces exactly one broadcast.
        gattService.sendBroadcast(intent);
    }

    public GattService() {
        // The callback is built but never kept or registered.
        new BluetoothGattCallback() {
            @Override
            public final void onConnectionStateChange(BluetoothGatt gatt, int status,
                                                      int newState) {
                Context context = GattService.this;
                // Any other state, such as connecting or disconnecting, sends nothing.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    context.sendBroadcast(new Intent("com.example.bluetooth.le.ACTION_GATT_CONNECTED"));
                    // Start service discovery.
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    context.sendBroadcast(new Intent("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"));
                }
            }

            @Override
            public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
                // A failed discovery sends no broadcast.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    GattService.this.sendBroadcast(
                            new Intent("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"));
                }
            }

            @Override
            public final void onCharacteristicChanged(BluetoothGatt gatt,
                                                      BluetoothGattCharacteristic characteristic) {
                // Notifications are broadcast without a status check, unlike reads below.
                broadcastCharacteristic(GattService.this, characteristic);
            }

            @Override
            public final void onCharacteristicRead(BluetoothGatt gatt,
                                                   BluetoothGattCharacteristic characteristic, int status) {
                // Failed reads send nothing.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    broadcastCharacteristic(GattService.this, characteristic);
                }
            }
        };
        // Created once per service instance, so every onBind returns the same binder.
        binder = new LocalBinder();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        // Returns the superclass result, which is false, so onRebind is not requested.
        return super.onUnbind(intent);
    }

    public final class LocalBinder extends Binder {
    }
}
