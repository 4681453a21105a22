package com.alsalio.driver.activity.order.tmsverify;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.alsalio.android.user.util.BitmapImageUtil;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.oss.OSSManager;
import com.alsalio.normandie.mvpbase.BasePresenter;
import com.alsalio.normandie.ui.dialog.ChoosePictureDialog;
import com.umbra.common.bridge.pool.AsynEventException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles receipt photos for one order: choosing or replacing up to four images, removing them,
 * then compressing and uploading them before submitting. The chosen images are kept as (thumbnail,
 * source) Uri pairs, in the same order as the activity's thumbnails. On confirm, source paths are
 * resolved and compressed. The compressed files are then uploaded to OSS one after another, using
 * each image's index as the request code. Each success starts the next upload, and the last one
 * submits all collected URLs with the order ids. Compressed files are deleted after the submit
 * succeeds or when an error arrives.
 */
public class OrderVerifyPresenter extends BasePresenter<OrderVerifyTmsActivity> {

    /**
     * Pairs of (thumbnail, source) Uris. An index here matches the index of the same image in the
     * activity's imageViews.
     */
    private List<Pair<Uri, Uri>> mImages = new ArrayList<>();
    /**
     * This limit also bounds the upload request codes to 0 to 3, which onHandlerResult and onError
     * treat as image indices.
     */
    private static final int MAX_VERIFY_IMAGE_COUNT = 4;
    /**
     * Kept outside 0 to 3 so the submit response is never mistaken for an image upload.
     */
    private static final int REQUEST_VERIFY_ORDER = 4132;
    private String mOrderId;
    private String mAllotId;
    private int mTmsDriverId;
    /**
     * Compressed file paths in upload order; the upload request code for each is its index here.
     */
    private List<String> tmpList = new ArrayList<>();
    /**
     * OSS URLs in upload order. Because uploads run one at a time, this order matches tmpList.
     */
    private List<String> uploadUrls = new ArrayList<>();
    /**
     * Set by selectPic and read by mOnCompleteListener: -1 means append a new image, any other
     * value is the image to replace.
     */
    private int currIndex;

    @Override
    public void onConfigurationChanged(OrderVerifyTmsActivity view) {

    }

    @Override
    public void onLoading(int what) {

    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        // The UI is only touched while the activity is still running; the file cleanup below runs
        // either way.
        if (getView().isRunning()) {
            getView().dismissProgressDialogOnUIThread();
            getView().showMsgOnUIThread(message);
        }

        // Compressed files are deleted when the submit request or an upload fails.
        if (REQUEST_VERIFY_ORDER == what || (what >= 0 && what < MAX_VERIFY_IMAGE_COUNT)) {
            deleteLocalFile(tmpList);
        }
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        switch (what) {
            case 0://单个图片上传成功。获取到oss地址
            case 1:
            case 2:
            case 3:
                // A non-String result neither records a URL nor starts the next upload.
                if (val instanceof String) {
                    Log.d("What", "what:" + what);

                    uploadUrls.add((String) val);

                    // For example, with three files: the result for 0 starts upload 1, the result
                    // for 1 starts upload 2, and 2 equals size minus 1, so the submit begins.
                    if (what == tmpList.size() - 1) {//最后一个上传完毕
                        checkUploadIsFinish();
                    } else {//未上传完毕，继续上传下一张图片
                        OSSManager.getInstance().asyncUploadImage(tmpList.get(what + 1), this, what + 1);
                    }
                }

                break;
            case REQUEST_VERIFY_ORDER:
                // On submit success the activity closes with a result, and the compressed copies
                // are no longer needed.
                getView().onConfirmBack(true);
                deleteLocalFile(tmpList);
                break;
        }
    }

    private ChoosePictureDialog.OnCompleteListener mOnCompleteListener = new ChoosePictureDialog.OnCompleteListener() {
        @Override
        public void onComplete(Uri thumbUri, Uri sourceUri) {

            // The choice is applied according to the index of the most recent selectPic call.
            if(currIndex == -1){
                mImages.add(new Pair<Uri,Uri>(thumbUri,sourceUri));
            }else{
                // Replacing in place keeps each image at the same index as its thumbnail in the
                // activity.
                mImages.set(currIndex,new Pair<Uri,Uri>(thumbUri, sourceUri));
            }
            // Passes the same index so the activity appends on -1 or reloads the thumbnail at that
            // position.
            getView().resetImageViews(thumbUri.toString(),currIndex);
        }
    };

    @Override
    public void beforeHandlerMessage(int what) {

    }


    public void selectPic(int index) {
        //截取图片上传
        currIndex = index;
        // Only adding is limited; replacing an existing image is still allowed when four are
        // already chosen.
        if (currIndex == -1 && mImages.size() >= MAX_VERIFY_IMAGE_COUNT) {
            getView().showTips("上传回单不能超过" + MAX_VERIFY_IMAGE_COUNT + "张");
        } else {
            getView().showChosePicDialog(mOnCompleteListener);
        }
    }

    public void confirmPicAndVerify(String orderId, String allotId, int tmsDriverId) {
        mOrderId = orderId;
        mAllotId = allotId;
        mTmsDriverId = tmsDriverId;

        // A driver id of 0 counts as missing, the same as a null order or allot id.
        if (mOrderId == null || mAllotId == null|| mTmsDriverId==0) {
            getView().showTips("订单不能为空");
            return;
        }

        // With no images nothing is sent and no progress is shown.
        if (!mImages.isEmpty()) {
            List<String> inputs = new ArrayList<>();
            for (Pair<Uri, Uri> pair : mImages) {
                Uri uri = pair.second;
                String path = BitmapImageUtil.getAbsoluteImagePath(getView(), uri);
                // Uris whose path cannot be resolved are skipped, so inputs can hold fewer entries
                // than mImages.
                if (!TextUtils.isEmpty(path)) {
                    inputs.add(path);
                }
            }
            compressImages(inputs);
        }
    }

    private void compressImages(List<String> inputs) {
        getView().showProgressDialogOnUIThread("正在压缩图片");

        BitmapImageUtil.compressImages(inputs, new BitmapImageUtil.OnCompressCompleteListener() {
            @Override
            public void onComplete(final List<String> outputs) {
                // When the activity is gone, compressed copies that differ from their source paths
                // are deleted and nothing is uploaded.
                if (getView().isRunning()) {
                    getView().dismissProgressDialogOnUIThread();
                    // List resets and the first upload run on the UI thread, which the compression
                    // callback may not be on.
                    getView().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both lists are cleared so that results from an earlier attempt are
                            // not carried into this one.
                            uploadUrls.clear();
                            tmpList.clear();
                            tmpList.addAll(outputs);
                            if (tmpList.isEmpty()) {
                                getView().showTips("图片处理失败");
                                return;
                            }
                            getView().showProgressDialog("正在上传图片...");

                            // Starts the chain with request code 0; onHandlerResult starts every
                            // later upload.
                            OSSManager.getInstance().asyncUploadImage(tmpList.get(0), OrderVerifyPresenter.this, 0);
                        }
                    });
                } else {
                    for (int i = 0; i < outputs.size(); i++) {
                        // Outputs are compared by index, so this relies on outputs matching inputs
                        // one to one and in order.
                        if (!inputs.get(i).equals(outputs.get(i))) {
                            deleteOneFile(outputs.get(i));
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                if (getView().isRunning()) {
                    getView().dismissProgressDialogOnUIThread();
                    getView().showMsgOnUIThread("图片处理失败");
                }
            }
        });
    }

    private void deleteLocalFile(List<String> tmpList) {
        if (tmpList != null) {
            for (String tmpPath : tmpList) {
                deleteOneFile(tmpPath);
            }
            // Clearing the list after deleting keeps a later call from touching the same paths
            // again.
            tmpList.clear();
        }

    }

    private void deleteOneFile(String tmpPath) {
        File file = new File(tmpPath);
        file.delete();
    }

    public void deletePic(int index) {
        // Passing a null URL tells the activity to remove the thumbnail at the same index, keeping
        // both lists aligned.
        mImages.remove(index);
        getView().resetImageViews(null,index);
    }

    private void checkUploadIsFinish() {
        getView().showProgressDialogOnUIThread("提交验证中");
        // Sends every collected URL in upload order; the response comes back under
        // REQUEST_VERIFY_ORDER.
        BizLayer.getInstance().getOrderModule().uploadTMSReceiptForDriver(mOrderId, mAllotId,mTmsDriverId, uploadUrls, OrderVerifyPresenter.this, REQUEST_VERIFY_ORDER);
    }

}
