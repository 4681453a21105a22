// Stand-in for the ZXing capture module's decode handler (com.google.zxing.client.android.decoding.CaptureActivityHandler).
// Built once the camera is open, it waits for the code the stand-in CameraManager sees and reports it
// on the main thread as result 1 with the decoded Result and the frame (the code drawn as a QR image).
package com.google.zxing.client.android.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.ViewfinderView;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.encoding.EncodeImageWriter;

import java.util.Vector;

public final class CaptureActivityHandler extends Handler {

    /** Result codes: 1 decoded (Result, Bitmap), 4 return an Intent and finish, 5 open a URL. */
    public interface ICaptureListener {
        void onCaptureResult(int code, Object... vals);
    }

    public static final int RESULT_DECODED = 1;

    /** Size of the frame handed back with a decode, in pixels. */
    private static final int FRAME_SIZE = 240;

    private final ViewfinderView viewfinderView;
    private final Vector<BarcodeFormat> decodeFormats;
    private final String characterSet;
    private final ICaptureListener listener;
    private volatile boolean running = true;

    public CaptureActivityHandler(ViewfinderView viewfinderView, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet, ICaptureListener listener) {
        super(Looper.getMainLooper());
        this.viewfinderView = viewfinderView;
        this.decodeFormats = decodeFormats;
        this.characterSet = characterSet;
        this.listener = listener;
        CameraManager.get().requestDecode(this);
    }

    /** Called by the camera with the text of the code it sees. */
    public void decoded(final String text) {
        if (!running) {
            return;
        }
        final Result result = new Result(text, null, null, BarcodeFormat.QR_CODE);
        post(new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    return;
                }
                Bitmap frame;
                try {
                    frame = EncodeImageWriter.create(text, FRAME_SIZE, FRAME_SIZE);
                } catch (WriterException | IllegalArgumentException e) {
                    frame = Bitmap.createBitmap(FRAME_SIZE, FRAME_SIZE, Bitmap.Config.ARGB_8888);
                }
                listener.onCaptureResult(RESULT_DECODED, result, frame);
            }
        });
    }

    public void quitSynchronously() {
        running = false;
        CameraManager.get().requestDecode(null);
        removeCallbacksAndMessages(null);
    }
}
