// Stand-in for the ZXing capture module's camera manager (com.google.zxing.client.android.camera.CameraManager).
// The camera is a device: what it "sees" is the code a run puts in front of it with showCode. While the
// driver is open and a decode handler is waiting, that code is handed to the handler, once.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import com.google.zxing.client.android.decoding.CaptureActivityHandler;

import java.io.IOException;

public final class CameraManager {

    private static CameraManager cameraManager;
    private static String codeInView;

    private final Context context;
    private boolean driverOpen;
    private CaptureActivityHandler decoder;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /** Puts a code in front of the camera (null takes it away). */
    public static void showCode(String text) {
        synchronized (CameraManager.class) {
            codeInView = text;
        }
        if (cameraManager != null) {
            cameraManager.offer();
        }
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        driverOpen = true;
    }

    public synchronized void closeDriver() {
        driverOpen = false;
    }

    /** Called by a CaptureActivityHandler that waits for a decode (null: it stopped waiting). */
    public void requestDecode(CaptureActivityHandler handler) {
        synchronized (this) {
            decoder = handler;
        }
        offer();
    }

    private void offer() {
        CaptureActivityHandler target;
        String text;
        synchronized (this) {
            synchronized (CameraManager.class) {
                if (!driverOpen || decoder == null || codeInView == null) {
                    return;
                }
                target = decoder;
                text = codeInView;
                codeInView = null;
                decoder = null;
            }
        }
        target.decoded(text);
    }
}
