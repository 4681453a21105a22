/*
 * Draws a QR code for a URL handed in through the intent, under a given title. The static starter
 * puts the url and title extras that onCreate reads back, and both opening and closing use the
 * same fade animations. The code is encoded off the main thread and posted back to the image view.
 * Page start and end are reported to the analytics agent in onResume and onPause.
 */
package com.alsalio.normandie.activity.recommend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.google.zxing.client.android.encoding.EncodeImageWriter;
import com.alsalio.android.user.R;
import com.umeng.analytics.MobclickAgent;

public class QRCodeActivity extends Activity {

    public static final String TAG = "QRCodeActivity";

    public static void startQrcodeActivity(Activity activity, String url, String title) {
        // The extra keys "url" and "title" must match the ones read in onCreate.
        activity.startActivity(new Intent(activity, QRCodeActivity.class).putExtra("url", url).putExtra("title", title));
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        setContentView(R.layout.layout_qrcode);

        TextView titleView = (TextView) findViewById(R.id.qrcode_title);
        titleView.setText(title);

        findViewById(R.id.qrcode_cancel_tv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        final ImageView imageView = (ImageView) findViewById(R.id.qrcode_image);

        //生成二维码为子线程操作
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    //转换为屏幕的像素比例
                    final float scale = getResources().getDisplayMetrics().density;

                    // The side is 120 density-independent pixels; at density 2.0 this gives a 240
                    // by 240 pixel bitmap.
                    final Bitmap bitmap = EncodeImageWriter.create(url, (int) (120 * scale),
                            (int) (120 * scale));
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Set on the UI thread, since views cannot be changed from the worker
                            // thread.
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (WriterException e) {
                    // If encoding fails, the trace is printed and the image stays empty.
                    e.printStackTrace();
                }

            }
        }).start();

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is consumed here so that closing plays the fade animation; every other key goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
