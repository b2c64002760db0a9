/*
 * Runs a card reader's serial link over Bluetooth LE. openPort starts a GATT connection and polls
 * connectState, which onConnected and onConnectFail set from the connector's callbacks. writeBytes
 * empties the receive buffer, then pushes the payload to the connection's write characteristic in
 * chunks of at most 20 bytes. onDataReceived appends incoming bytes to readBuffer, and
 * readRawPacket spins until the buffer holds a whole frame whose length its header gives. needQuit
 * ends every wait loop, and init and connect must run first so that manager and device exist.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

public final class BluetoothLeConnection extends BaseSerialPort implements BluetoothConnector.ConnectionListener2, BluetoothConnector.ConnectionListener {
  public static BluetoothLeConnection instance;
  public BtDeviceInfo device;
  public BluetoothConnector manager;

  /**
   * Set only when writeBytes finds both a manager and a device; while it is false readRawPacket
   * returns an empty packet at once instead of waiting.
   */
  public boolean busy;
  public final Object lock;
  // 2 = connecting, 3 = connect failed, 4 = connected
  public volatile int connectState;
  /**
   * Static, so it is shared by every instance; openPort's result and isConnected both read it.
   */
  public static boolean connected;
  public final byte[] readBuffer;
  /**
   * Volatile because onDataReceived appends from the callback side while readRawPacket polls it.
   */
  public volatile int readLength;

  public BluetoothLeConnection() {
    busy = false;
    lock = new Object();
    connectState = 2;
    readBuffer = new byte[10240];
    readLength = 0;
  }

  @Override
  public final void writeBytes(byte[] data) {
    DebugLog.logInfo("Write:" + HexUtils.bytesToHex(data));
    DebugLog.logDebug("VPosBluetooth_4mod: read_buf(Write:" + HexUtils.bytesToHex(data));
    // Emptying the buffer before sending means the bytes read next all arrive after this request,
    // and leftovers are dropped.
    onReceiveReset();
    busy = false;
    BluetoothConnector manager = this.manager;
    if (manager != null) {
      BtDeviceInfo device = this.device;
      if (device != null) {
        busy = true;
        int remaining = data.length;
        BluetoothAdapter adapter = manager.adapter;
        if (adapter != null) {
          // Refreshed from the adapter on each write, so a write with Bluetooth switched off does
          // nothing.
          manager.enabled = adapter.isEnabled();
        }
        if (manager.enabled) {
          BluetoothConnector.logState();
          ConnectionService holder = manager.service;
          if (holder != null && device.isAvailable()) {
            GattManager gattManager = holder.gattManager;
            if (gattManager != null && device.gattRequired) {
              GattManager.ConnectionRegistry registry = gattManager.registry;
              // An empty payload sends nothing, though busy stays true, so a following read still
              // waits.
              if (remaining > 0) {
                GattManager.GattConnection connection = registry.findConnection(device);
                if (connection != null && connection.writeCharacteristic != null) {
                  BluetoothConnector.logState();
                  // A 45-byte payload goes out as chunks of 20, 20 and a final 5; a payload of 20
                  // bytes or fewer skips the loop and goes whole as the last chunk.
                  int offset = 0;
                  // The payload is sent in chunks of at most 20 bytes
                  while (remaining > 20) {
                    byte[] chunk = new byte[20];
                    System.arraycopy(data, offset, chunk, 0, 20);
                    connection.writeCharacteristic.setValue(chunk);
                    BluetoothGattCharacteristic characteristic = connection.writeCharacteristic;
                    BluetoothGatt gatt = connection.gatt;
                    // The stack refuses a write while the previous chunk is still in flight, so a
                    // chunk is offered again until it is taken, the link closes or the port quits.
                    while (gatt != null && !gatt.writeCharacteristic(characteristic) && gatt == connection.gatt && !needQuit) {
                      try {
                        Thread.sleep(5L);
                      } catch (InterruptedException e) {
                      }
                    }
                    offset += 20;
                    remaining -= 20;
                    try {
                      // Pause before offering the next chunk.
                      Thread.sleep(5L);
                    } catch (InterruptedException e) {
                    }
                  }

                  byte[] chunk = new byte[remaining];
                  System.arraycopy(data, offset, chunk, 0, remaining);
                  connection.writeCharacteristic.setValue(chunk);
                  BluetoothGattCharacteristic characteristic = connection.writeCharacteristic;
                  BluetoothGatt gatt = connection.gatt;
                  // Same retry as in the loop, for the last chunk; the method returns once the
                  // stack takes it, without waiting for the write to complete.
                  while (gatt != null && !gatt.writeCharacteristic(characteristic) && gatt == connection.gatt && !needQuit) {
                    try {
                      Thread.sleep(5L);
                    } catch (InterruptedException e) {
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  @Override
  public final byte[] readRawPacket() {
    byte[] recv = new byte[0];

    try {
      if (!busy) {
        return recv;
      }
      int lastLength = 0;

      // Busy-waits with no sleep until a whole frame arrives, the header is wrong, the buffer
      // overruns the frame, needQuit is set or an exception occurs.
      while (true) {
        if (manager == null) {
          DebugLog.logInfo("[VPosBluetooth_4mode--]read >> is not connected");
          return recv;
        }
        final int length = readLength;
        final byte[] buffer = readBuffer;
        if (length > 0 && length != lastLength) {
          System.arraycopy(buffer, 0, new byte[length], 0, length);
        }

        if (length > 3) {
          // A response frame starts with 0x4D ('M')
          if (buffer[0] != 77) {
            return recv;
          }
          // Bytes 1 and 2 carry the frame's length, high then low; the low byte is made unsigned
          // before use.
          int low = buffer[2];
          if (low < 0) {
            low += 256;
          }
          int expected = StringUtils.multiplyAdd(buffer[1], 256, low, 4);
          // Only an exact match returns data; if more bytes are still due, the loop keeps waiting.
          if (expected == length) {
            recv = new byte[length];
            System.arraycopy(buffer, 0, recv, 0, length);
            return recv;
          }
          // The buffer holds more than one frame's worth, so the read gives up with an empty
          // packet.
          if (expected < length) {
            return recv;
          }
        }

        // The only way out while a frame is still incomplete.
        if (needQuit) {
          DebugLog.logTrace("[VPosBluetooth_4mode--]read >> isNeedQuit");
          return new byte[0];
        }
        lastLength = length;
      }
    } catch (Exception e) {
      recv = new byte[0];
      return recv;
    }
  }

  @Override
  public final boolean init(Context context) {
    // Safe to call more than once: manager is made only the first time and each contains check
    // keeps this object from being registered twice.
    super.init(context);
    if (manager == null) {
      manager = new BluetoothConnector(context);
    }

    BluetoothConnector manager = this.manager;
    if (manager.listeners == null) {
      manager.listeners = new ArrayList<>();
    }
    if (!manager.listeners.contains(this)) {
      manager.listeners.add(this);
    }
    ConnectionService holder = this.manager.service;
    if (holder != null) {
      CallbackRegistry callbacks = holder.callbackRegistry;
      if (callbacks.listeners == null) {
        callbacks.listeners = new ArrayList<>();
      }
      if (!callbacks.listeners.contains(this)) {
        // Registered here for link events, so onConnected and onConnectFail can end openPort's
        // wait.
        callbacks.listeners.add(this);
      }
      GattManager gattManager = holder.gattManager;
      if (gattManager != null) {
        if (gattManager.listeners == null) {
          gattManager.listeners = new ArrayList<>();
        }
        if (!gattManager.listeners.contains(this)) {
          gattManager.listeners.add(this);
        }
      }
    }

    return true;
  }

  @Override
  public final boolean openPort() {
    // Clears the quit flag left by closePort so the wait loops can run again.
    setNeedQuit(false);
    DebugLog.logDebug("open +++++++++++++++++++++++++++=");
    BtDeviceInfo device = this.device;
    // A device already connected returns at once with no new GATT connection.
    if (device.connected) {
      DebugLog.logDebug("true+++++++++++++++++++++++++++=");
      return true;
    }
    // Reset so an outcome of an earlier attempt, 3 or 4, is not taken as this one's.
    connectState = 2;
    BluetoothConnector mgr = manager;
    BluetoothAdapter adapter = mgr.adapter;
    if (adapter != null) {
      mgr.enabled = adapter.isEnabled();
    }
    boolean started = false;
    if (mgr.enabled) {
      if (device.isAvailable()) {
        ConnectionService holder = mgr.service;
        synchronized (holder) {
          Objects.toString(device);
          GattManager gattManager = holder.gattManager;
          if (gattManager != null && device.gattRequired) {
            Context context = holder.context;
            // Making the connection starts connecting; its outcome arrives through onConnected or
            // onConnectFail.
            gattManager.new GattConnection(context, device, gattManager.listener, gattManager.listeners);
            started = true;
          }
        }
      } else {
        Thread.currentThread().getName();
      }
    }

    if (started) {
      // ms counts passes, each sleeping at least 1 ms, so giving up after 30000 passes takes at
      // least about 30 seconds.
      int ms = 0;
      while (true) {
        int state = connectState;
        if (state == 4) {
          connected = true;
          DebugLog.logDebug("success :connectstate+++++++++++++++++++++++++++=");
          break;
        }
        if (state == 3) {
          DebugLog.logDebug("fail :connectstate+++++++++++++++++++++++++++=");
          connected = false;
          break;
        }
        if (needQuit) {
          connected = false;
          break;
        }
        try {
          Thread.sleep(1L);
        } catch (InterruptedException e) {
        }
        if (ms >= 30000) {
          connected = false;
          break;
        }
        ms++;
      }
    } else {
      // Reached when Bluetooth is off, the device is not available, or the device needs no GATT.
      DebugLog.logInfo("Please Enable Bluetooth or InValid Bluetooth address");
      connected = false;
    }
    return connected;
  }

  @Override
  public final void closePort() {
    // Setting needQuit stops a write, read or open that is waiting in another thread.
    setNeedQuit(true);
    if (connected) {
      synchronized (lock) {
        connected = false;
      }
    }
  }

  @Override
  public final boolean isConnected() {
    return connected;
  }

  @Override
  public final void onOpen() {
  }

  @Override
  public final void onPrepare() {
  }

  @Override
  public final void onConnected() {
    connectState = 4;
  }

  @Override
  public final void onDataReceived(byte[] data, int length) {
    DebugLog.logDebug("VPosBluetooth_4mod: read_buf(10240) index out size: " + (readLength + length));
    int offset = readLength;
    // A chunk that would overflow 10240 bytes is dropped whole; with 10230 bytes held, a 20-byte
    // chunk is discarded and readLength stays 10230.
    if (offset + length <= 10240) {
      System.arraycopy(data, 0, readBuffer, offset, length);
      readLength += length;
      DebugLog.logInfo("MESSAGE_READ" + readLength);
    }
  }

  @Override
  public final void onClose() {
  }

  @Override
  public final void onConnectFail() {
    connectState = 3;
  }

  @Override
  public final void onWriteFailed() {
    DebugLog.logDebug("VPosBluetooth_4mod: onWriteFailed");
  }

  @Override
  public final void onReceiveReset() {
    readLength = 0;

    // Resetting readLength empties the buffer; zeroing bytes 0 to 3 also wipes the old frame
    // header.
    for (int i = 0; i < 4; ++i) {
      readBuffer[i] = 0;
    }
  }

  @Override
  public final String getDeviceName() {
    return "";
  }

  @Override
  public final void connect(String address) {
    // The device is made only on the first call, so later addresses are ignored; without a default
    // adapter it stays null.
    if (device == null) {
      UUID uuid = BtDeviceInfo.DEFAULT_UUID;
      BtSdkHelper factory = BtSdkHelper.getInstance();
      BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
      device = defaultAdapter != null ? factory.createDevice(defaultAdapter.getRemoteDevice(address)) : null;
    }
  }

}
