/*
 * Lets a driver sign for a batch of orders by entering a warehouse number and attaching receipt
 * photos, four at most when adding through the picker. Chosen photos are kept in mImages and shown
 * as thumbnails in imageViews at matching indexes; tapping a thumbnail replaces it and
 * long-pressing offers deletion. Confirming compresses the photos and uploads the compressed files
 * one at a time, using the image index as the request code. It then submits the warehouse number
 * and the uploaded URLs with REQUEST_VERIFY_ORDER. Replies arrive through onHandlerResult and
 * onError, and success finishes the screen with RESULT_OK and verifyType 2.
 */
package com.alsalio.driver.activity.order;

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
import com.alsalio.android.user.widget.ClearableEditText;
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

@SuppressWarnings("deprecation")
public class BatchSignActivity extends BaseActivity {
    private ViewGroup imageVg;
    private View confirmBtn;
    private ChoosePictureDialog mImageSelector;
    private DisplayImageOptions options;
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private float scale;
    private int currIndex;
    /**
     * Compressed file paths for the current submission; the file at index i is uploaded with
     * request code i.
     */
    private List<String> tmpList = new ArrayList<>();
    /**
     * URLs returned by the uploads, in upload order, because each upload starts only after the
     * previous one succeeds.
     */
    private List<String> uploadUrls = new ArrayList<>();
    /**
     * Kept outside 0 to 3 so the verify reply is never mistaken for an upload index in
     * onHandlerResult.
     */
    private final int REQUEST_VERIFY_ORDER = 3010;
    private ClearableEditText etWarehouseNum;
    private String warehouseNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("批量签收");
        setContentView(R.layout.layout_batch_sign);
        this.options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
        scale = this.getResources().getDisplayMetrics().density;
        initView();

    }

    private void initView(){
        this.imageVg = (ViewGroup) findViewById(R.id.order_verify_pic_layout);
        this.confirmBtn = findViewById(R.id.order_verify_confirm_button);
        etWarehouseNum = (ClearableEditText)findViewById(R.id.batch_sign_warehouse_num);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPicAndVerify();
            }
        });

        // Starts disabled because no images exist yet.
        this.checkConfirmButton();
        final View selectPic = findViewById(R.id.order_verify_take_photo_view);

        selectPic.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if (v instanceof ImageView)
                    selectPic(imageViews.indexOf(v));
                else
                    selectPic(-1);
            }
        });

        setupUI(findViewById(R.id.parent_layout));
    }

    public void selectPic(int index) {
        currIndex = index;
        // Index -1 means adding a new photo. The limit of four applies only to adding; replacing
        // an existing photo is always allowed.
        if (currIndex == -1 && mImages.size() >= 4){
            showTips("上传回单不能超过4张");
        }else{
            showChosePicDialog();
        }

    }

    /**
     * Pairs of (display uri, original uri) from the picker, kept index-aligned with imageViews.
     * The second uri is the one compressed and uploaded.
     */
    private List<Pair<Uri, Uri>> mImages = new ArrayList<Pair<Uri, Uri>>();

    public void showChosePicDialog() {
        if (mImageSelector == null) {
            mImageSelector = new ChoosePictureDialog(BatchSignActivity.this, new ChoosePictureDialog.OnCompleteListener() {
                @Override
                public void onComplete(Uri uri, Uri originalUri) {
                    // currIndex is read when the picker completes, so it still holds the index set
                    // by the selectPic call that opened the dialog.
                    if (currIndex == -1) {
                        mImages.add(new Pair<Uri, Uri>(uri, originalUri));
                    } else {
                        mImages.set(currIndex, new Pair<Uri, Uri>(uri, originalUri));
                    }
                    resetImageViews(uri.toString(), currIndex);
                }
            });
        }
        // The same dialog instance toggles, so a second request while it is open closes it.
        if (mImageSelector.isOpening()) {
            mImageSelector.close();
        } else {
            mImageSelector.open();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result, whatever its request code, is handed to the picker dialog once
        // that dialog exists.
        if (mImageSelector != null)
            mImageSelector.notifyActivityResult(requestCode, resultCode, data);
    }

    /**
     * Index -1 appends a thumbnail, an empty url with an index removes that thumbnail, and any
     * other url reloads the existing thumbnail in place. The confirm button is rechecked
     * afterwards.
     */
    public void resetImageViews(String imgUrl, int index) {
        if (index == -1) {
            int count = imageViews.size();
            ImageView newIv = createImageView(imgUrl);
            // Inserted at position count, which is after the existing thumbnails and before any
            // other children of imageVg.
            imageVg.addView(newIv, count);
            imageViews.add(newIv);
        } else {
            if (TextUtils.isEmpty(imgUrl)) {
                imageViews.remove(index);
                imageVg.removeViewAt(index);
            } else {
                ImageView iv = imageViews.get(index);
                ImageLoader.getInstance().displayImage(imgUrl, iv, options);
            }
        }
        checkConfirmButton();
    }

    private View.OnLongClickListener mDeleteImageListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View v) {
            AlertDialog dialog = new AlertDialog.Builder(BatchSignActivity.this)
                    .setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (v instanceof ImageView) {
                                // Removes the entry from mImages first and then the thumbnail at
                                // the same index, keeping both lists aligned.
                                final int index = imageViews.indexOf(v);
                                mImages.remove(index);
                                resetImageViews(null, index);
                            }
                        }
                    }).create();
            dialog.show();
            return true;
        }
    };

    private View.OnClickListener mChooseImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof ImageView)
                selectPic(imageViews.indexOf(v));
            else
                selectPic(-1);
        }
    };

    private ImageView createImageView(String thumbUrl) {
        RoundedImageView img = new RoundedImageView(this);
        // Sizes are scaled by density: a 70 dp square, an 8 dp right margin and 3 dp corners. At
        // density 2.0 that gives 140 px, a 16 px margin and 6 px corners.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (70 * scale), (int) (70 * scale));
        params.rightMargin = (int) (8 * scale);
        img.setLayoutParams(params);
        img.setCornerRadius((int) (3 * scale));
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        if (thumbUrl != null) {
            ImageLoader.getInstance().displayImage(thumbUrl, img, options);
        }
        img.setOnClickListener(mChooseImageClickListener);
        img.setOnLongClickListener(mDeleteImageListener);
        return img;
    }

    private void checkConfirmButton() {
        if (imageViews.isEmpty()) {
            confirmBtn.setEnabled(false);
        } else {
            confirmBtn.setEnabled(true);
        }
    }

    public void confirmPicAndVerify() {
         warehouseNum = etWarehouseNum.getText().toString();
        // Does nothing, with no message, if there is no warehouse number or no image.
        if(warehouseNum==null || warehouseNum.length()==0 || mImages.isEmpty())
            return;
        List<String> inputs = new ArrayList<String>();

        for (Pair<Uri, Uri> pair : mImages) {
            Uri uri = pair.second;
            final String path = BitmapImageUtil.getAbsoluteImagePath(this, uri);
            // Images whose path cannot be resolved are skipped, so inputs can hold fewer paths
            // than mImages.
            if (!TextUtils.isEmpty(path)) {
                inputs.add(path);
            }
        }

        compressImages(inputs);
    }

    private void compressImages(final List<String> inputs) {
        showProgressDialogOnUIThread("正在压缩图片");
        BitmapImageUtil.compressImages(inputs, new BitmapImageUtil.OnCompressCompleteListener() {
            @Override
            public void onComplete(final List<String> outputs) {
                // UI work happens only while the activity still reports that it is running.
                if (BatchSignActivity.this.isRunning()) {
                    BatchSignActivity.this.dismissProgressDialogOnUIThread();
                    BatchSignActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clears the results of any earlier attempt before starting a new
                            // upload chain.
                            uploadUrls.clear();
                            tmpList.clear();
                            tmpList.addAll(outputs);
                            if (tmpList.isEmpty()) {
                                showTips("图片处理失败");
                                return;
                            }
                            showProgressDialog("正在上传图片...");
                            // Only the first file is uploaded here, with request code 0;
                            // onHandlerResult chains the rest.
                            OSSManager.getInstance().asyncUploadImage(tmpList.get(0),
                                    BatchSignActivity.this,
                                    0);
                        }
                    });
                }
            }

            @Override
            public void onFail() {
                if (BatchSignActivity.this.isRunning()) {
                    BatchSignActivity.this.dismissProgressDialogOnUIThread();
                    BatchSignActivity.this.showMsgOnUIThread("图片处理失败");
                }
            }
        });
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        if (BatchSignActivity.this.isRunning()) {
            BatchSignActivity.this.dismissProgressDialogOnUIThread();
            BatchSignActivity.this.showMsgOnUIThread(message);
        }
        // Compressed files are deleted when an upload or the verify request fails.
        if (what == REQUEST_VERIFY_ORDER || (what >= 0 && what <= 3)) {
            deleteLocalFile(tmpList);
        }
    }

    @Override
    public void onHandlerResult(int what, Object val) {

        switch (what) {
            // upload callbacks: "what" is the index of the uploaded image
            case 0:
            case 1:
            case 2:
            case 3:
                if (val instanceof String) {
                    Log.d("What", "what:" + what);
                    uploadUrls.add((String) val);
                    // With three files, code 0 starts upload 1 and code 1 starts upload 2. Code 2
                    // equals size - 1, so the verify request is then sent with all three URLs.
                    if (what == tmpList.size() - 1) {
                        checkUploadIsFinish();
                    } else {
                        int index = what + 1;
                        OSSManager.getInstance().asyncUploadImage(tmpList.get(index), BatchSignActivity.this, index);
                    }
                }
                break;
            case REQUEST_VERIFY_ORDER:
                onConfirmBack(true);
                // Temporary compressed files are removed once signing succeeds, and
                // deleteLocalFile also empties tmpList.
                deleteLocalFile(tmpList);
                break;
        }

    }

    private void deleteLocalFile(List<String> tmpList) {
        if (tmpList != null) {
            for (String tmpPath : tmpList) {
                deleteOneFile(tmpPath);
            }
            // Clears the list that was passed in, which is the tmpList field in every call here.
            tmpList.clear();
        }
    }

    private void deleteOneFile(String tmpPath) {
        File file = new File(tmpPath);
        // The result of delete is not checked.
        file.delete();
    }

    private void checkUploadIsFinish() {
        String tips = "提交验证中";
        showProgressDialogOnUIThread(tips);

        // warehouseNum and uploadUrls hold the values from the confirm that started this upload
        // chain.
        BizLayer.getInstance().getOrderModule().batchSignByWarehouseNumber(warehouseNum,uploadUrls,
                BatchSignActivity.this, REQUEST_VERIFY_ORDER);
    }

    public void onConfirmBack(boolean isSuccess) {
        dismissProgressDialog();
        if (isSuccess) {
            showTipsNormal("签收成功");
            Intent intent = getIntent();
            // Returns the launching intent as the result, with verifyType 2 added.
            intent.putExtra("verifyType", 2);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
