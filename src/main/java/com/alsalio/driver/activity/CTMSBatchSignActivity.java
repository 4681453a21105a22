/*
 * Lets the user attach up to four receipt photos to a batch, then compresses them, uploads them
 * one at a time and submits the uploaded URLs to sign the batch. mImages holds the picked URI
 * pairs and imageViews the matching thumbnails, kept at the same indexes: a picked picture is
 * appended or replaces the entry at currIndex, and a long-press delete removes the same index from
 * both. On confirm, source paths are compressed into tmpList; upload i uses request code i, and
 * each upload result starts the next until the last, after which batchSignByBatchNumber is sent
 * with WHAT_SIGN. Success returns RESULT_OK and finishes the activity.
 */
package com.alsalio.driver.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsalio.android.user.util.BitmapImageUtil;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.oss.OSSManager;
import com.alsalio.normandie.ui.dialog.ChoosePictureDialog;
import com.alsalio.normandie.ui.round.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umbra.common.bridge.pool.AsynEventException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CTMSBatchSignActivity extends BaseActivity {
    /**
     * 加载图片的imgview集合
     */

    private List<ImageView> imageViews = new ArrayList<ImageView>();
    /**
     * 拍照预览图片的布局
     */
    private ViewGroup imageVg;
    /**
     * 确认按钮
     */
    private View confirmBtn;
    /**
     * 图片加载设置选项
     */
    private DisplayImageOptions options;
    /**
     * 屏幕显示密度
     */
    private float scale;
    /**
     * 当前点击的ImageView
     */
    private int currIndex;
    /**
     * 图片选择器
     */
    private ChoosePictureDialog mImageSelector;
    /**
     * 图片Uri数组
     */
    private List<Pair<Uri, Uri>> mImages = new ArrayList<Pair<Uri, Uri>>();
    /**
     * 批次号
     */
    private String batchNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("批量签收");
        setContentView(R.layout.layout_ctms_batch_sign);
        // Batch number from the launching intent; it is only used in the sign request.
        batchNum = getIntent().getStringExtra("batchNum");
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // Screen density, used by createImageView to turn dp sizes into pixels.
        scale = getResources().getDisplayMetrics().density;
        initView();
    }

    private void initView() {
        imageVg = (ViewGroup) findViewById(R.id.order_verify_pic_layout);
        confirmBtn = findViewById(R.id.order_verify_confirm_button);
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                confirmPicAndVerify();
            }
        });
        // Starts disabled because no thumbnails exist yet.
        checkConfirmButton();
        View selectPic = findViewById(R.id.order_verify_take_photo_view);
        selectPic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // indexOf returns -1 for a view not held in imageViews, so either branch appends
                // unless the view is a tracked thumbnail.
                if (view instanceof ImageView) {
                    selectPic(imageViews.indexOf(view));
                } else {
                    selectPic(-1);
                }
            }
        });
        setupUI(findViewById(R.id.parent_layout));
    }

    /**
     * 选择图片，index 为 -1 时新增，否则替换对应位置的图片
     *
     * @param index
     */
    public void selectPic(int index) {
        currIndex = index;
        // The limit applies only to appending: with 4 pictures, the add view shows the tip, but
        // tapping thumbnail 2 still opens the picker to replace it.
        if (currIndex == -1 && mImages.size() >= 4) {
            showTips("上传回单不能超过4张");
        } else {
            showChosePicDialog();
        }
    }

    /**
     * 弹出图片选择框
     */
    public void showChosePicDialog() {
        // The dialog is created once, and its listener reads currIndex when it completes, so the
        // result goes to whatever selectPic last chose.
        if (mImageSelector == null) {
            mImageSelector = new ChoosePictureDialog(this,
                    new ChoosePictureDialog.OnCompleteListener() {

                        @Override
                        public void onComplete(Uri thumbUri, Uri sourceUri) {
                            // Appending and setting at the same index as resetImageViews keeps
                            // mImages and imageViews aligned.
                            if (currIndex == -1) {
                                mImages.add(new Pair<Uri, Uri>(thumbUri, sourceUri));
                            } else {
                                mImages.set(currIndex, new Pair<Uri, Uri>(
                                        thumbUri, sourceUri));
                            }
                            resetImageViews(thumbUri.toString(), currIndex);
                        }
                    });
        }
        // The same call toggles the dialog closed if it is already open.
        if (mImageSelector.isOpening()) {
            mImageSelector.close();
        } else {
            mImageSelector.open();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mImageSelector != null) {
            // Every activity result is forwarded to the picker dialog once it exists.
            mImageSelector.notifyActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 添加、替换或删除图片控件，并更新确认按钮的可点击状态。
     */
    public void resetImageViews(String imgUrl, int index) {
        // The new view is inserted at child position count, so thumbnails fill the first slots of
        // imageVg in list order, which removeViewAt(index) below relies on.
        if (index == -1) {
            // 添加
            int count = imageViews.size();
            ImageView newIv = createImageView(imgUrl);
            imageVg.addView(newIv, count);
            imageViews.add(newIv);
        } else {
            // A null or empty URL means delete; the long-press handler calls it this way.
            if (TextUtils.isEmpty(imgUrl)) {
                imageViews.remove(index);
                imageVg.removeViewAt(index);
            } else {
                ImageView iv = imageViews.get(index);
                ImageLoader.getInstance().displayImage(imgUrl, iv, options);
            }
        }
        // 是否可点击
        checkConfirmButton();
    }

    private ImageView createImageView(String thumbUrl) {
        RoundedImageView img = new RoundedImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (70 * scale), (int) (70 * scale));
        params.rightMargin = (int) (8 * scale);
        img.setLayoutParams(params);
        img.setCornerRadius((int) (3 * scale));
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        if (thumbUrl != null)
            ImageLoader.getInstance().displayImage(thumbUrl, img, options);
        img.setOnClickListener(mChooseImageClickListener);
        img.setOnLongClickListener(mDeleteImageListener);
        return img;
    }

    /**
     * 长按图片删除
     */
    private View.OnLongClickListener mDeleteImageListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(final View v) {
            AlertDialog dialog = new AlertDialog.Builder(
                    CTMSBatchSignActivity.this).setItems(new String[] { "删除" },
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (v instanceof ImageView) {
                                // mImages entry and thumbnail are removed at the same index so the
                                // two lists stay aligned.
                                int index = imageViews.indexOf(v);
                                mImages.remove(index);
                                resetImageViews(null, index);
                            }
                        }
                    }).create();
            dialog.show();
            // Returning true consumes the long press so no click is also delivered.
            return true;
        }
    };
    /**
     * 点击选择图片
     */
    private View.OnClickListener mChooseImageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view instanceof ImageView) {
                selectPic(imageViews.indexOf(view));
            } else {
                selectPic(-1);
            }
        }
    };

    private void checkConfirmButton() {
        if (imageViews.isEmpty()) {
            confirmBtn.setEnabled(false);
        } else {
            confirmBtn.setEnabled(true);
        }
    }

    public void confirmPicAndVerify() {
        // Does nothing with no pictures; the confirm button is disabled in that case anyway.
        if (!mImages.isEmpty()) {
            List<String> inputs = new ArrayList<>();
            for (Pair<Uri, Uri> pair : mImages) {
                Uri uri = pair.second;
                // The source URI, not the thumbnail, is uploaded; paths that resolve empty are
                // dropped, so fewer files than picked may be sent.
                String path = BitmapImageUtil.getAbsoluteImagePath(this, uri);
                if (!TextUtils.isEmpty(path)) {
                    inputs.add(path);
                }
            }
            compressImages(inputs);
        }
    }

    /**
     * Compressed output paths; the file at index i is uploaded with request code i.
     */
    private List<String> tmpList = new ArrayList<String>();

    private void compressImages(List<String> inputs) {
        showProgressDialogOnUIThread("正在压缩图片");
        BitmapImageUtil.compressImages(inputs,
                new BitmapImageUtil.OnCompressCompleteListener() {
                    @Override
                    public void onComplete(final List<String> outputs) {
                        // Results that arrive after the activity stopped running are ignored.
                        if (isRunning()) {
                            dismissProgressDialogOnUIThread();
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // Both lists are cleared so a repeated confirm starts a fresh
                                    // round.
                                    uploadUrls.clear();
                                    tmpList.clear();
                                    tmpList.addAll(outputs);
                                    if (tmpList.isEmpty()) {
                                        showTips("图片处理失败");
                                        return;
                                    }
                                    showProgressDialog("正在上传图片...");
                                    // Only the first upload starts here; onHandlerResult chains
                                    // the rest.
                                    OSSManager.getInstance().asyncUploadImage(
                                            tmpList.get(0),
                                            CTMSBatchSignActivity.this, 0);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail() {
                        if (isRunning()) {
                            dismissProgressDialogOnUIThread();
                            showMsgOnUIThread("图片处理失败");
                        }
                    }
                });
    }

    /**
     * Uploaded URLs, collected in upload order and sent with the sign request.
     */
    private List<String> uploadUrls = new ArrayList<String>();

    /**
     * Kept apart from the upload codes 0 to 3.
     */
    private final int WHAT_SIGN = 1982;

    @Override
    public void onError(int what, String message,
                        AsynEventException e) {
        if (isRunning()) {
            dismissProgressDialogOnUIThread();
            showMsgOnUIThread(message);
        }
        if (what == WHAT_SIGN || (what >= 0 && what <= 3)) {
            // Compressed copies are deleted when an upload or the sign request fails, as they
            // are after success.
            deleteLocalFile(tmpList);
        }
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        switch (what) {
            // Codes 0 to 3 share one body by falling through; each code equals the index in
            // tmpList, which matches the four-picture limit.
            case 0:
                ;
            case 1:
                ;
            case 2:
                ;
            case 3:
                // A result that is not a String adds nothing and starts no further upload.
                if (val instanceof String) {
                    Log.d("What", "what:" + what);
                    uploadUrls.add((String) val);
                    // Example: with 3 files, results 0 and 1 start uploads 1 and 2; result 2
                    // equals size - 1, so the sign request is sent.
                    if (what == tmpList.size() - 1) {
                        checkUploadIsFinish();
                    } else {
                        OSSManager.getInstance().asyncUploadImage(
                                tmpList.get(what + 1),
                                CTMSBatchSignActivity.this, what + 1);
                    }
                }
                break;
            case WHAT_SIGN:
                onConfirmBack(true);
                // Compressed copies are deleted once signing succeeds.
                deleteLocalFile(tmpList);
                break;
            default:
                break;
        }
    }

    /**
     * 删除本地压缩图片
     *
     * @param tmpList
     */
    private void deleteLocalFile(List<String> tmpList) {
        // The list is also cleared, so a later call finds nothing left to delete.
        if (tmpList != null) {
            for (String tmpPath : tmpList) {
                deleteOneFile(tmpPath);
            }
            tmpList.clear();
        }
    }

    private void deleteOneFile(String tmpPath) {
        File file = new File(tmpPath);
        // The return value of delete is ignored.
        file.delete();
    }

    private void checkUploadIsFinish() {
        showProgressDialogOnUIThread("提交验证中");
        BizLayer.getInstance().getOrderModule()
                .batchSignByBatchNumber(batchNum, uploadUrls, this, WHAT_SIGN);
    }

    public void onConfirmBack(boolean isSuccess) {
        // Only ever called with true here; false would just dismiss the dialog.
        dismissProgressDialog();
        if (isSuccess) {
            showTipsNormal("签收成功");
            Intent intent = this.getIntent();
            // verifyType 2 is added to the launching intent and returned as the result.
            intent.putExtra("verifyType", 2);
            this.setResult(RESULT_OK, intent);
            this.finish();
        }
    }

}
