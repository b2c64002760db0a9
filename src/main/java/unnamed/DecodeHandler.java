/*
 * Decodes camera frames for barcodes through a Handler.Callback. A decode message carries a
 * DecodeRequest whose luminance bytes are rotated by the request's rotation, cropped to the
 * current cropRect, and passed to the decoder's ZXing Reader. The outcome goes to resultHandler as
 * a succeeded or failed message, followed by the possible result points mapped back to full-frame
 * coordinates. After each decode or preview-failure message, an ActionRunnable is posted to the
 * capture host's handler. previewFailureListener feeds preview failures into the same callback,
 * guarded by lock so nothing is posted while running is false.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.R;
import com.journeyapps.barcodescanner.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class DecodeHandler {
    public final CaptureHost captureHost;
    public Handler decodeHandler;
    public BaseBarcodeReader decoder;
    public Rect cropRect;
    public final Handler resultHandler;
    /**
     * Read under lock, together with decodeHandler, by previewFailureListener.
     */
    public boolean running = false;
    /**
     * Monitor that previewFailureListener holds while it checks running and uses decodeHandler.
     */
    public final Object lock = new Object();
    public HandlerThread decodeThread;

    public DecodeHandler(CaptureHost captureHost, BaseBarcodeReader decoder, Handler resultHandler) {
        // Util.validateMainThread requires that this object be constructed on the main thread.
        Util.validateMainThread();
        this.captureHost = captureHost;
        this.decoder = decoder;
        this.resultHandler = resultHandler;
    }

    /**
     * Returns true for every message, so Handler's own handleMessage never runs for messages this
     * callback receives.
     */
    private final class DecodeCallback implements Handler.Callback {
        @Override
        public final boolean handleMessage(Message message) {
            if (message.what == R.id.zxing_decode) {
                DecodeRequest request = (DecodeRequest) message.obj;
                PlanarYUVLuminanceSource source = null;
                System.currentTimeMillis();
                // Takes the crop rectangle in effect at decode time; when it is null no luminance
                // source is built, result stays null and a failure message is sent.
                request.cropRect = cropRect;
                if (request.cropRect != null) {
                    ByteSegment segment = request.segment;
                    ByteSegment rotatedSegment;
                    byte[] dstData;
                    switch (request.rotation) {
                        // Quarter turn: each source column is read bottom to top into one output
                        // row, so a w×h frame becomes h×w; with w=2 and h=3 the first output row
                        // is pixels (0,2), (0,1), (0,0).
                        case 90: {
                            int h = segment.length;
                            int w = segment.offset;
                            byte[] srcData = segment.data;
                            dstData = new byte[h * w];
                            int dstIndex = 0;
                            for (int x = 0; x < w; x++) {
                                for (int y = h - 1; y >= 0; y--) {
                                    dstData[dstIndex] = srcData[y * w + x];
                                    dstIndex++;
                                }
                            }
                            // Dimensions are passed swapped because a quarter turn exchanges width
                            // and height.
                            rotatedSegment = new ByteSegment(dstData, h, w);
                            break;
                        }
                        case 180: {
                            // Reversing the whole byte array turns the frame half a turn and keeps
                            // its width and height.
                            int w = segment.offset;
                            int h = segment.length;
                            byte[] srcData = segment.data;
                            int length = w * h;
                            dstData = new byte[length];
                            int dstIndex = length - 1;
                            for (int i = 0; i < length; i++) {
                                dstData[dstIndex] = srcData[i];
                                dstIndex--;
                            }
                            rotatedSegment = new ByteSegment(dstData, w, h);
                            break;
                        }
                        // Same column walk as the 90 case but filled from the end, which gives the
                        // opposite quarter turn.
                        case 270: {
                            int h = segment.length;
                            int w = segment.offset;
                            byte[] srcData = segment.data;
                            dstData = new byte[h * w];
                            int dstIndex = dstData.length - 1;
                            for (int x = 0; x < w; x++) {
                                for (int y = h - 1; y >= 0; y--) {
                                    dstData[dstIndex] = srcData[y * w + x];
                                    dstIndex--;
                                }
                            }
                            rotatedSegment = new ByteSegment(dstData, h, w);
                            break;
                        }
                        // Any other rotation value, including 0, leaves the frame as it is.
                        default:
                            rotatedSegment = segment;
                            break;
                    }
                    int width = request.cropRect.width() / 1;
                    int height = request.cropRect.height() / 1;
                    // Copies the crop row by row out of the rotated frame, whose width is rowGap;
                    // with width 640 and a crop at left 100, top 50, copying starts at 50*640+100
                    // = 32100 and steps 640 bytes per row.
                    int rowGap = rotatedSegment.offset;
                    int top = request.cropRect.top;
                    dstData = new byte[width * height];
                    int pos = top * rowGap + request.cropRect.left;
                    for (int y = 0; y < height; y++) {
                        System.arraycopy(rotatedSegment.data, pos, dstData, y * width, width);
                        pos += rowGap;
                    }
                    // The cropped bytes are the whole luminance plane, so the source starts at
                    // 0,0, spans the full crop size and is not reversed horizontally.
                    source = new PlanarYUVLuminanceSource(dstData, width, height, 0, 0, width, height, false);
                }
                Result result = null;
                if (source != null) {
                    BinaryBitmap bitmap = decoder.createBinaryBitmap(source);
                    Reader reader = decoder.reader;
                    // Clearing the decoder's point list drops points left over from an earlier
                    // frame.
                    ArrayList points = decoder.resultPoints;
                    points.clear();
                    try {
                        // MultiFormatReader.decodeWithState reuses the hints already set on the
                        // reader instead of setting them again on each call.
                        if (reader instanceof MultiFormatReader) {
                            result = ((MultiFormatReader) reader).decodeWithState(bitmap);
                        } else  {
                            result = reader.decode(bitmap);
                        }
                    } catch (Exception e) {
                        // Ignore any exceptions
                    } finally {
                        // Runs whether decoding succeeded or threw, so reader state from this
                        // frame does not carry into the next.
                        reader.reset();
                    }
                }
                Handler handler = resultHandler;
                // A null result covers both a failed decode and an uncropped frame; both send
                // zxing_decode_failed.
                if (result != null) {
                    System.currentTimeMillis();
                    if (handler != null) {
                        // The success message carries the ZXing result wrapped with its request,
                        // plus an empty data Bundle.
                        BarcodeResult input = new BarcodeResult(result, request);
                        Message resultMessage = Message.obtain(handler, R.id.zxing_decode_succeeded, input);
                        Bundle bundle = new Bundle();
                        resultMessage.setData(bundle);
                        resultMessage.sendToTarget();
                    }
                } else if (handler != null) {
                    Message resultMessage = Message.obtain(handler, R.id.zxing_decode_failed);
                    resultMessage.sendToTarget();
                }
                if (handler != null) {
                    BaseBarcodeReader decoder = DecodeHandler.this.decoder;
                    ArrayList points = decoder.resultPoints;
                    // Copies the list, then shifts each point by the crop origin into full-frame
                    // coordinates; when mirrored, x is flipped against the request segment's
                    // offset, e.g. offset 640 and x 100 give 540.
                    List list = new ArrayList(points);
                    Collection transformedPoints = new ArrayList(list.size());
                    for (Object item : list) {
                        ResultPoint point = (ResultPoint) item;
                        float x = (point.getX() * 1) + request.cropRect.left;
                        float y = (point.getY() * 1) + request.cropRect.top;
                        if (request.mirrored) {
                            x = request.segment.offset - x;
                        }
                        transformedPoints.add(new ResultPoint(x, y));
                    }
                    Message m = Message.obtain(handler, R.id.zxing_possible_result_points, transformedPoints);
                    m.sendToTarget();
                }
                CaptureHost host = captureHost;
                PreviewFailureListener listener = previewFailureListener;
                // Posted after every decode, success or not, handing the capture host the
                // preview-failure listener with code 5.
                host.handler.post(new ActionRunnable(5, host, listener));
            } else if (message.what == R.id.zxing_preview_failed) {
                CaptureHost host = captureHost;
                Handler handler = host.handler;
                PreviewFailureListener listener = previewFailureListener;
                handler.post(new ActionRunnable(5, host, listener));
            }
            return true;
        }
    }

    public final PreviewFailureListener previewFailureListener = new PreviewFailureListener() {
        @Override
        public final void onPreviewFailed() {
            // The failure is queued on decodeHandler only while running is true, checked under
            // lock so the flag and handler are read together.
            synchronized (lock) {
                if (running) {
                    decodeHandler.obtainMessage(R.id.zxing_preview_failed).sendToTarget();
                }
            }
        }
    };
    public final DecodeCallback callback = new DecodeCallback();

}
