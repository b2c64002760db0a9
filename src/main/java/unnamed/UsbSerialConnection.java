package unnamed;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import java.io.EOFException;
import java.nio.Buffer;
import java.util.Arrays;

// Clase base para la gestión de la conexión serie por USB
public abstract class UsbSerialConnection {
  // Buffer compartido entre la conexión y los hilos de lectura y escritura
  public final SerialBuffer buffer;
  // Conexión USB asociada
  public final UsbDeviceConnection connection;
  // Verdadero mientras el puerto está abierto (los drivers lo ponen al abrir y cerrar)
  public boolean stopped;
  // Flag que indica estado de conexión
  public boolean connected;
  // Hilo de lectura
  public final class UsbReadThread extends PollTask {

    // Referencia al objeto padre (conexión)
    public final UsbSerialConnection owner;

    /**
     * This must be assigned before the first completed read, because poll requeues through it.
     */
    public UsbRequest request;
    public SerialDataListener listener;

    public UsbReadThread(final UsbSerialConnection owner) {
      this.owner = owner;
    }

    @Override
    public final void poll() {
      // Espera una solicitud de lectura completada
      UsbRequest request = connection.requestWait();

      // Solo procesa lecturas bulk de entrada
      if (request != null && request.getEndpoint().getType() == UsbConstants.USB_ENDPOINT_XFER_BULK &&
              request.getEndpoint().getDirection() == UsbConstants.USB_DIR_IN) {

        // Copia los datos recibidos a un array de bytes
        final SerialBuffer shared = buffer;
        int position;
        byte[] nativeSerialData;
        // This copies under the buffer lock, treating the read buffer's position as the count of
        // received bytes.
        synchronized (shared) {
          position = shared.readBuffer.position();
          nativeSerialData = new byte[position];
          ((Buffer) shared.readBuffer).position(0);
          shared.readBuffer.get(nativeSerialData, 0, position);
        }

        // This tests the enclosing instance but casts owner, so owner must be that same
        // connection.
        if (UsbSerialConnection.this instanceof PeripheralSerialConnection) {
          final PeripheralSerialConnection peripheral = (PeripheralSerialConnection) owner;
          int packets = 1;
          if (position != 0) {
            if (peripheral.awaitingFirstData) {
              peripheral.awaitingFirstData = false;
            }
          }
          // Limpia el buffer para futuras lecturas
          buffer.clear();
          // Each 64-byte packet begins with two status bytes; two or fewer bytes in total carry no
          // payload.
          if (position > 2) {
            int limit = 64;
            byte[] payload;
            if (position > 64) {
              // Quita los dos bytes de estado de cada paquete de 64 bytes
              for (; limit < position; limit = packets * 64) {
                packets++;
              }
              payload = new byte[position - packets * 2];
              int src = 2;
              int dst = 0;
              // Each full packet contributes its 62 data bytes.
              while (src - 2 <= position - 64) {
                System.arraycopy(nativeSerialData, src, payload, dst, 62);
                src += 64;
                dst += 62;
              }
              // This is the remainder of the partial last packet, minus its two status bytes.
              int rest = position - src + 2;
              if (rest > 0) {
                System.arraycopy(nativeSerialData, src, payload, dst, rest - 2);
              }
            } else if (position == 2) {
              payload = PeripheralSerialConnection.NO_DATA;
            } else {
              // For a single packet, only its two leading status bytes are dropped.
              payload = Arrays.copyOfRange(nativeSerialData, 2, position);
            }

            // AQUÍ PODRIA GESTIONAR TIMEOUT PARA RESETEAR PANTALLA
            if (null != listener) {
              listener.onNewData(payload);
            }
          }
        } else {
          // Limpia el buffer para futuras lecturas
          buffer.clear();
          // Connections that are not peripheral connections pass the raw bytes on, status bytes
          // included.
          if (null != listener) {
            listener.onNewData(nativeSerialData);
          }
        }

        // Prepara la solicitud para un nuevo bloque de lectura
        this.request.queue(buffer.toByteBuffer(), 16384);
      }
    }
  }

  // Hilo destinado a escritura en bloques
  public final class BulkWriteThread extends PollTask {

    // Almacena el endpoint de salida
    public UsbEndpoint outputEndpoint;

    @Override
    public final void poll() {
      final SerialBuffer.WriteQueue queue = buffer.writeQueue;
      byte[] data;

      // Obtiene datos para enviar desde el buffer compartido
      synchronized (queue) {
        // Espera a que haya datos pendientes
        if (queue.bytes.size() == 0L) {
          try {
            queue.wait();
          } catch (InterruptedException e) {
            e.printStackTrace();
            // This restores the interrupt flag, which catching the exception had cleared.
            Thread.currentThread().interrupt();
          }
        }
        final long size = queue.bytes.size();
        // Como máximo 16384 bytes por bloque
        try {
          // At most 16384 bytes go per transfer; for example, 40000 queued bytes go out as 16384,
          // 16384 and 7232.
          if (size <= 16384L) {
            data = queue.bytes.readByteArray(size);
          } else {
            data = queue.bytes.readByteArray(16384L);
          }
        } catch (EOFException e) {
          e.printStackTrace();
          // A failed read sends nothing on this pass.
          data = new byte[0];
        }
      }

      // Si hay datos para enviar, los transmite por USB
      if (data.length > 0) {
        // A timeout of 0 blocks until the transfer ends. outputEndpoint must be set before the
        // write thread starts.
        connection.bulkTransfer(outputEndpoint, data, data.length, 0);
      }
    }
  }

  // Métodos a implementar en subclases
  public abstract void setBaudRate(int baudrate);

  public abstract void flush();

  public abstract void purge();

  public abstract void close();

  public abstract void open();

  public abstract boolean isOpen();

  public abstract void reset();

  // Constructor
  public UsbSerialConnection(final UsbDeviceConnection connection) {
    this.connection = connection;
    // A new connection counts as connected from construction.
    this.connected = true;
    this.buffer = new SerialBuffer();
  }

  // Reclama la interfaz, toma sus endpoints bulk y arranca los hilos; falso si falta alguno
  public final boolean startBulk(final UsbInterface usbInterface) {
    if (!connection.claimInterface(usbInterface, true)) {
      return false;
    }
    UsbEndpoint in = null;
    UsbEndpoint out = null;
    for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
      final UsbEndpoint endpoint = usbInterface.getEndpoint(i);
      if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
        if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
          in = endpoint;
        } else {
          out = endpoint;
        }
      }
    }
    if (in == null || out == null) {
      connection.releaseInterface(usbInterface);
      return false;
    }
    final UsbRequest request = new UsbBulkRequest();
    request.initialize(connection, in);
    startReadThread();
    startWriteThread();
    writeThread.outputEndpoint = out;
    readThread.request = request;
    connected = true;
    stopped = true;
    return true;
  }

  // Detiene los hilos y libera la interfaz
  public final void stopBulk(final UsbInterface usbInterface) {
    final UsbRequest request = readThread != null ? readThread.request : null;
    stopReadThread();
    stopWriteThread();
    connection.releaseInterface(usbInterface);
    if (request != null) {
      request.close();
    }
    stopped = false;
  }

  // Pone los datos en la cola del hilo de escritura
  public final void write(final byte[] data) {
    buffer.writeQueue.put(data);
  }

  // Detiene el hilo de lectura (si está activo)
  public final void stopReadThread() {
    if (null != readThread) {
      readThread.stopTask();
      // Clearing the field lets startReadThread create a fresh thread later.
      readThread = null;
    }
  }

  // Detiene el hilo de escritura (si está activo)
  public final void stopWriteThread() {
    if (null != writeThread) {
      writeThread.stopTask();
      writeThread = null;
    }
  }

  // Inicia el hilo de lectura si no está ya iniciado
  public final void startReadThread() {
    // A second call while a thread exists does nothing.
    if (readThread == null) {
      readThread = new UsbReadThread(this);
      readThread.start();
      // This spins until the thread is alive, so callers return only after it has started.
      while (!readThread.isAlive()) {}
    }
  }

  // Inicia el hilo de escritura si no está ya iniciado
  public final void startWriteThread() {
    if (writeThread == null) {
      writeThread = new BulkWriteThread();
      writeThread.start();
      while (!writeThread.isAlive()) {}
    }
  }

  // Hilo de lectura
  public UsbReadThread readThread;

  // Hilo de escritura
  public BulkWriteThread writeThread;
}
