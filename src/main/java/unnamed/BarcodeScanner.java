package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Camera preview that reads barcodes from its frames. startCamera opens the camera on a
 * CameraHandlerThread; each preview frame is decoded with zxing until one holds a code of the set
 * formats, which goes to the result handler on the main thread. The handler is then cleared, so a
 * screen sets it again (and restarts the camera) to scan once more.
 */
public class BarcodeScanner extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /** A screen that receives the scanned code. */
    public interface ResultHandler {
        void handleResult(ScanResult result);
    }

    public Camera camera;
    public CameraHandlerThread cameraThread;
    public ResultHandler resultHandler;
    public boolean flash;
    public boolean autoFocus = true;
    public final SurfaceView preview;
    public final BaseBarcodeReader decoder = new BaseBarcodeReader(new MultiFormatReader());
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BarcodeScanner(Context context) {
        super(context);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview);
        setFormats(ScanFormat.ALL_FORMATS);
    }

    public final void setFormats(List<ScanFormat> formats) {
        List<BarcodeFormat> possible = new ArrayList<>();
        for (ScanFormat format : formats) {
            possible.add(format.zxingFormat);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, possible);
        ((MultiFormatReader) decoder.reader).setHints(hints);
    }

    public final void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /**
     * Opens the camera with this id, or the first back-facing camera for -1.
     */
    public final void startCamera(int cameraId) {
        if (cameraThread == null) {
            cameraThread = new CameraHandlerThread(this);
        }
        cameraThread.startCamera(cameraId);
    }

    /**
     * Called on the main thread with the camera CameraHandlerThread opened (null when it could not
     * be opened).
     */
    public final void setupCamera(Camera opened) {
        if (cameraThread == null) {
            // stopped before the camera was open
            if (opened != null) {
                opened.release();
            }
            return;
        }
        camera = opened;
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // The largest preview size the camera offers (VGA when it lists none).
        int width = 0;
        int height = 0;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (size.width * size.height > width * height) {
                    width = size.width;
                    height = size.height;
                }
            }
        }
        if (width == 0) {
            width = 640;
            height = 480;
        }
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);
        setFlash(flash);
        camera.setOneShotPreviewCallback(this);
        if (preview.getHolder().getSurface() != null && preview.getHolder().getSurface().isValid()) {
            showPreview(preview.getHolder());
        }
    }

    public final void stopCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (cameraThread != null) {
            cameraThread.quit();
            cameraThread = null;
        }
    }

    public final void setFlash(boolean flash) {
        this.flash = flash;
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = flash ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public final void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        if (camera == null) {
            return;
        }
        if (autoFocus) {
            camera.autoFocus(null);
        } else {
            camera.cancelAutoFocus();
        }
    }

    private void showPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            if (autoFocus) {
                camera.autoFocus(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            showPreview(holder);
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * A frame is NV21: its first width x height bytes are the luminance the decoder reads.
     */
    @Override
    public final void onPreviewFrame(byte[] data, Camera frameCamera) {
        final ResultHandler handler = resultHandler;
        if (handler == null || camera == null) {
            return;
        }
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
            result = ((MultiFormatReader) decoder.reader).decodeWithState(decoder.createBinaryBitmap(source));
        } catch (Exception e) {
            // no code in this frame
        } finally {
            decoder.reader.reset();
        }
        if (result == null) {
            frameCamera.setOneShotPreviewCallback(this);
            return;
        }
        resultHandler = null;
        final ScanResult scanResult = new ScanResult(result.getText(), ScanFormat.of(result.getBarcodeFormat()));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.handleResult(scanResult);
            }
        });
    }
}
