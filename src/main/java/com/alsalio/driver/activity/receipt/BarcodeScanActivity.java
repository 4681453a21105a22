/*
 * Scans a receipt barcode with the camera and routes the result to the next screen. onCreate reads
 * the entity and mode, checks the camera, and initialises CameraManager; onResume opens the camera
 * once the preview surface exists, either directly or through surfaceCreated, and builds a
 * CaptureActivityHandler whose listener passes decoded results to handleDecode. A valid express
 * number goes to ConfirmationActivity, while a valid envelope barcode is uploaded and, on success,
 * goes to DeliveryTypeActivity. The isHandleFinish flag marks whether the screen is leaving
 * through its own navigation; if it is still true at onPause, handleGoBackFinish closes the
 * screen, and in express mode opens DeliveryTypeActivity first. Camera failures send the driver to
 * manual input.
 */
package com.alsalio.driver.activity.receipt;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.ViewfinderView;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.decoding.CaptureActivityHandler;
import com.google.zxing.client.android.decoding.InactivityTimer;
import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.android.user.entity.DriverReceiptEntity;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.ui.dialog.SimpleAlertDialog;
import com.umbra.common.bridge.helper.UmbraAsynStub;
import com.umbra.common.bridge.listener.IUmbraListener;

import java.io.IOException;
import java.util.Vector;

import org.json.JSONObject;

public class BarcodeScanActivity extends BaseActivity implements
        SurfaceHolder.Callback {

    boolean isExpressScan;
    /**
     * Reset to null in every onResume, together with characterSet, before initCamera passes them
     * to a new handler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    DriverReceiptEntity mDriverReceiptEntity;
    String barcodeStr;

    /**
     * Every path that starts its own next screen sets this to false before finish, so that onPause
     * does not navigate a second time. Plain finishes leave it true.
     */
    boolean isHandleFinish = true;

    /**
     * Tells onResume whether to open the camera at once or to wait for surfaceCreated.
     */
    private boolean hasSurface;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Used for both the left and right channels in initBeepSound.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;

    /**
     * Built by checkPremission when camera permission is not granted, and closed in onPause.
     */
    private SimpleAlertDialog mAlertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        mDriverReceiptEntity = (DriverReceiptEntity) getIntent().getSerializableExtra("driverReceiptEntity");
        isExpressScan = getIntent().getBooleanExtra("isExpressScan", false);
        if (isExpressScan){//快递单号
            setTitle("扫描快递单号");
        }else{//信封单号
            setTitle("扫描条码");
        }


        findViewById(R.id.manual_input_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(BarcodeScanActivity.this, BarcodeInputActivity.class);
                intent.putExtra("driverReceiptEntity", mDriverReceiptEntity);
                intent.putExtra("isExpressScan", isExpressScan);
                startActivity(intent);
                isHandleFinish = false;
                finish();
            }
        });
        // Only the envelope flow can be skipped; the entity goes to DeliveryTypeActivity
        // unchanged, with no barcode set.
        if (!isExpressScan){//信封单号 添加跳过按钮
            getRightButton().setText("跳过");
            getRightButton().setVisibility(View.VISIBLE);
            getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent resultIntent = new Intent();
                    resultIntent.setClass(BarcodeScanActivity.this, DeliveryTypeActivity.class);
                    resultIntent.putExtra("driverReceiptEntity", mDriverReceiptEntity);
                    startActivity(resultIntent);
                    isHandleFinish = false;
                    finish();
                }
            });
        }

        // The result is not used here. With no camera feature this call has already redirected to
        // manual input, while a denied permission only builds the dialog, and setup below still
        // runs.
        checkPremission();

        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        // Plain finish keeps isHandleFinish true, so onPause's handleGoBackFinish decides the next
        // screen; in express mode that is DeliveryTypeActivity.
        getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns true only when the device has a camera and the package holds the CAMERA permission.
     * A missing permission builds an alert whose confirm button calls dismissOrShow; a missing
     * camera redirects to manual input at once.
     */
    private boolean checkPremission() {
        PackageManager pm = getPackageManager();
        boolean flag = true;
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            if (pm.checkPermission(Manifest.permission.CAMERA, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                flag = false;
                mAlertDialog = new SimpleAlertDialog(this, false);
                mAlertDialog.setTitle("扫描暂不可用");
                mAlertDialog.setMessage("示例通使用相机的权限被关闭，请到系统“设置”界面开启。");
                mAlertDialog.setConfirmButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mAlertDialog.dismissOrShow();
                    }
                });
            }
        } else {
            flag = false;
            openManualInput();
        }
        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // A surface that survived the last pause can be used now; otherwise the callback
        // registered below opens the camera in surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn the beep off, but vibration stays on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mAlertDialog!=null)
            mAlertDialog.close();

        // The decode handler is stopped before the camera driver is closed, and it is nulled so
        // the next initCamera builds a fresh one.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
        // Runs after the camera is released. While isHandleFinish is true, any pause, including
        // the app going to the background, closes this screen.
        handleGoBackFinish();
    }

    @Override
    protected void onDestroy() {
        // The player is released only here because initBeepSound reuses a non-null player across
        // resumes.
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Reached from CaptureScanListenerImpl on result code 1. An empty text shows a tip and
     * finishes with isHandleFinish still true.
     */
    void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String resultString = result.getText();

        if (resultString.equals("")) {
            showTips("扫码失败，请再试一次");
            finish();
        } else {
            barcodeStr = resultString;
            boolean hasSymble;
            // For example, "AB12-3456" sets hasSymble because of the hyphen.
            if (!barcodeStr.matches("^[\\da-zA-Z]*$"))//判断是否含有字母和数字以外的字符
            {
                hasSymble = true;
            } else {
                hasSymble = false;
            }
            // Accepts 8 to 16 characters inclusive, and in the envelope flow only letters and
            // digits. "AB12-3456" passes in express mode but fails for envelopes, and "1234567"
            // fails in both.
            if (barcodeStr.length() >= 8  && barcodeStr.length() <= 16 && (!hasSymble || isExpressScan)) {//信封单号只允许字母和数字
                if (isExpressScan){//快递单号
                    Intent resultIntent = new Intent();
                    mDriverReceiptEntity.expressNum = barcodeStr;
                    resultIntent.setClass(BarcodeScanActivity.this, ConfirmationActivity.class);
                    resultIntent.putExtra("driverReceiptEntity", mDriverReceiptEntity);
                    startActivity(resultIntent);
                    isHandleFinish = false;
                    finish();
                }else{
                    request();
                }
            } else {
                // isHandleFinish stays true, so in express mode onPause then opens
                // DeliveryTypeActivity.
                showTips("条形码异常，请再试一次");
                finish();
            }
        }
    }

    /**
     * Called from onPause. Any exit that did not clear isHandleFinish ends here, and only the
     * express flow is forwarded to DeliveryTypeActivity.
     */
    private void handleGoBackFinish(){
        if (isHandleFinish) {//自动返回界面
            if (isExpressScan){
                Intent intent = new Intent();
                intent.putExtra("driverReceiptEntity", mDriverReceiptEntity);
                intent.setClass(this,DeliveryTypeActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * 请求服务器
     */
    private void request() {
        // Same upload as manual input, except that every outcome finishes the scanner. Failures
        // keep isHandleFinish true, so onPause decides where to go next.
        showProgressDialog("正在上传", 5000L);
        BizLayer.getInstance().getOrderModule().addReceipt(mDriverReceiptEntity.orderId, barcodeStr, new BaseHttpRequest.OnCompletedListener() {
            @Override
            public void onCompleted(final JSONObject jsonObject) {
                Log.e("", jsonObject.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        // optInt gives 0 when "state" is missing or not numeric, so that case
                        // counts as success too.
                        int state = jsonObject.optInt("state");
                        if (state == 0) {
                            SharedPreferenceUtil.setValue("recstusup", "1");
                            Intent resultIntent = new Intent();
                            mDriverReceiptEntity.barcodeNum = barcodeStr;
                            resultIntent.setClass(BarcodeScanActivity.this, DeliveryTypeActivity.class);
                            resultIntent.putExtra("driverReceiptEntity", mDriverReceiptEntity);
                            startActivity(resultIntent);
                            isHandleFinish = false;
                            finish();
                        } else {
                            showTips("请求失败，请再试一次");
                            finish();
                        }
                    }
                });
            }
        }, new BaseHttpRequest.OnExceptionListener() {
            @Override
            public void onException(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        showTips("请求失败，请再试一次");
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Each failure step, whether opening the driver or building the handler, redirects to manual
     * input, which finishes this screen.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // If the camera cannot be opened, no decode handler is created and the user is sent
            // to manual input.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            openManualInput();
            return;
        } catch (RuntimeException e) {
            // 相机服务连接失败时转到手动输入
            openManualInput();
            return;
        }
        // The handler is null after every onPause, so each resume that opens the camera also
        // builds a new handler bound to this activity through the listener.
        if (handler == null) {
            try {
                handler = new CaptureActivityHandler(viewfinderView, decodeFormats, characterSet, new CaptureScanListenerImpl(this));
            } catch (Exception e) {
                openManualInput();
            }

        }
    }

    /**
     * Forwards the same entity and mode, and clears isHandleFinish so onPause does not open a
     * second screen.
     */
    private void openManualInput() {
        Intent intent = new Intent();
        intent.setClass(this, BarcodeInputActivity.class);
        intent.putExtra("driverReceiptEntity", mDriverReceiptEntity);
        intent.putExtra("isExpressScan", isExpressScan);
        startActivity(intent);
        isHandleFinish = false;
        showTips("您的相机无法使用，请手动输入");
        finish();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated instead of using a dead surface.
        hasSurface = false;
    }

    private void initBeepSound() {
        // The player is built once and reused. It is not built when the beep was turned off at the
        // resume that first reaches here.
        if (playBeep && mediaPlayer == null) {
            // 提示音在音乐流上播放
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                // The offset and length restrict playback to the beep resource's bytes within the
                // descriptor.
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // With no player, playBeepSoundAndVibrate skips the sound but still vibrates.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each play so the next start() plays the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * As a static class it holds no implicit reference to the activity; the activity comes from
     * getUmbraListener, and a null one is ignored.
     */
    private static class CaptureScanListenerImpl extends UmbraAsynStub implements CaptureActivityHandler.ICaptureListener{
        public CaptureScanListenerImpl(IUmbraListener<?> listener) {
            super(listener);
        }

        @Override
        public void onCaptureResult(int resultCode,Object... vals){
            final BarcodeScanActivity activity = (BarcodeScanActivity)getUmbraListener();
            if(activity==null){
                return;
            }
            // Codes 1, 4 and 5 are handled and any other is ignored. Each case returns quietly
            // when vals is too short; code 1 needs at least two values, a Result and a Bitmap.
            switch (resultCode){
                case 1://解码成功
                    if(vals==null||vals.length<=1){
                        return;
                    }
                    activity.handleDecode((Result) vals[0], (Bitmap) vals[1]);
                    break;
                case 4://返回结果并结束
                    if(vals==null||vals.length<=0){
                        return;
                    }
                    Intent intent = (Intent)vals[0];
                    // The activity returns RESULT_OK with the given intent and finishes, leaving
                    // isHandleFinish true for onPause.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    break;
                case 5://打开链接
                    if(vals==null||vals.length<=0){
                        return;
                    }
                    String url = (String)vals[0];
                    // The string is opened with a VIEW intent, and the flag clears this entry when
                    // the task is reset.
                    Intent intent2 = new Intent("android.intent.action.VIEW",
                            Uri.parse(url));
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    activity.startActivity(intent2);
                    break;
                default:
                    break;
            }
        }
    }

}
