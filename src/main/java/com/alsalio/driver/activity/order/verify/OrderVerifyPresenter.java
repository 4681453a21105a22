/*
 * Does the work behind the verify screen. It collects up to four picked images, chooses between
 * code and image verification, compresses the images and sends the request through BizLayer's
 * order module, with itself as the callback. Results arrive in onHandlerResult keyed by request
 * code, and errors arrive in onError; both paths delete the temporary compressed files listed in
 * tmpList. setSameCityTMSData must be called before submitting, or images go to the ordinary
 * verify call instead of the TMS receipt upload.
 */
package com.alsalio.driver.activity.order.verify;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.alsalio.android.user.util.BitmapImageUtil;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.OrderDetailEntity;
import com.alsalio.normandie.mvpbase.BasePresenter;
import com.alsalio.normandie.ui.dialog.ChoosePictureDialog;
import com.umbra.common.bridge.pool.AsynEventException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderVerifyPresenter extends BasePresenter<OrderVerifyActivity> {

    /**
     * These request codes tell the asynchronous callbacks which call produced a result.
     */
    private static final int REQUEST_VERIFY_ORDER = 0x1024;
    private static final int REQUEST_TMS_VERIFY_ORDER = 0x1025;

    private static final int MAX_VERIFY_IMAGE_COUNT = 4;

    /**
     * Each pair holds the display Uri and the source Uri from the dialog; only the source Uri is
     * resolved to a file path for upload.
     */
    private List<Pair<Uri, Uri>> mImages = new ArrayList<Pair<Uri, Uri>>();
    private int currVerifyType = 0;  // 0, null ; 1, code; 2, image
    /**
     * Compressed copies that differ from their input files; they are deleted when the request
     * succeeds or fails.
     */
    private List<String> tmpList;
    private boolean isSameCityTMS;
    private OrderDetailEntity mOrderDetailEntity;

    private ChoosePictureDialog.OnCompleteListener mOnCompleteListener = new ChoosePictureDialog.OnCompleteListener() {
        @Override
        public void onComplete(Uri image, Uri source) {
            mImages.add(new Pair<Uri, Uri>(image, source));
            getView().resetImageViews(image.toString());
        }
    };

    @Override
    public void onConfigurationChanged(OrderVerifyActivity activity) {

    }

    @Override
    public void onLoading(int what) {

    }

    @Override
    public void onError(int what, String desc, AsynEventException exception) {
        // The UI is touched only while the activity is running, but the temporary files are
        // deleted in every case.
        if (getView().isRunning()) {
            getView().dismissProgressDialogOnUIThread();
            getView().showMsgOnUIThread(desc);
        }
        deleteLocalFile(tmpList);
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        if (what == REQUEST_VERIFY_ORDER) {
            // The Integer state is passed on with currVerifyType so the screen can report how the
            // order was verified.
            if (val instanceof Integer) {
                int state = (Integer) val;
                getView().dismissProgressDialogOnUIThread();
                getView().onConfirmBack(true, state, currVerifyType);
            }
            deleteLocalFile(tmpList);
        }else if(what==REQUEST_TMS_VERIFY_ORDER){
            deleteLocalFile(tmpList);
            getView().dismissProgressDialogOnUIThread();
            getView().onTMSConfirmBack();
        }
    }

    @Override
    public void beforeHandlerMessage(int what) {

    }
    public void setSameCityTMSData(OrderDetailEntity orderDetailEntity){
       isSameCityTMS=true;
        mOrderDetailEntity=orderDetailEntity;

    }
    public void selectPic() {
        // With a limit of 4, once four images are held (4 >= 4), the fifth request shows a tip
        // instead of the dialog.
        if (mImages.size() >= MAX_VERIFY_IMAGE_COUNT) {
            getView().showTips("上传回单不能超过" + MAX_VERIFY_IMAGE_COUNT + "张");
        } else {
            getView().showChosePicDialog(mOnCompleteListener);
        }
    }

    /**
     * The order id is checked first. A typed code takes precedence over images: if both are given,
     * only the code is sent, with a null image list.
     */
    public void confirmPicAndVerify(String code, String orderId, int addressId) {
        if (orderId == null) {
            getView().showTips("订单不能为空");
        }else if (!TextUtils.isEmpty(code)) {
            currVerifyType = 1;
            getView().showProgressDialogOnUIThread("正在提交验证...");
            BizLayer.getInstance().getOrderModule()
                    .sendOrderVerify(orderId, addressId, null, code, this,
                            REQUEST_VERIFY_ORDER);

        } else if (!mImages.isEmpty()) {
            currVerifyType = 2;
            List<String> inStrList = new ArrayList<String>();
            for (Pair<Uri, Uri> firstSecond : mImages) {
                Uri file = firstSecond.second;
                // Uris that resolve to an empty path are skipped without notice, so fewer files
                // than were picked may be uploaded.
                String inPath = BitmapImageUtil.getAbsoluteImagePath(getView(), file);
                if(!TextUtils.isEmpty(inPath)){
                    inStrList.add(inPath);
                }
            }
            compressImages(inStrList,orderId,addressId);
        } else {
            currVerifyType = 0;
            getView().showMsgOnUIThread("请输入验证码或者上传图片");
        }
    }
    private void compressImages(final List<String> inputs, final String orderId, final int addressId){
        getView().showProgressDialogOnUIThread("正在压缩图片");
        BitmapImageUtil.compressImages(inputs, new BitmapImageUtil.OnCompressCompleteListener() {
            @Override
            public void onComplete(final List<String> outputs) {

                if (getView().isRunning()) {
                    getView().dismissProgressDialogOnUIThread();
                    // The compression callback may arrive off the UI thread, so building the list
                    // and sending the request are moved onto it.
                    getView().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(tmpList==null){
                                tmpList = new ArrayList<String>();
                            }else {
                                tmpList.clear();
                            }
                            // Inputs and outputs are matched by index. An output equal to its
                            // input is the original file and is kept. For example, inputs [a, b]
                            // and outputs [a, b2] leave tmpList as [b2].
                            for (int i = 0; i < outputs.size(); i++) {
                                if (!inputs.get(i).equals(outputs.get(i))) {
                                    tmpList.add(outputs.get(i));
                                }
                            }
                            getView().showProgressDialog("正在提交验证...");
                            // The ordinary path sends all outputs with an empty code. The TMS path
                            // sends the allotId and tmsDriverId from the detail entity instead of
                            // the address id.
                            if(!isSameCityTMS){
                                BizLayer.getInstance().getOrderModule()
                                        .sendOrderVerify(orderId, addressId, outputs, "", OrderVerifyPresenter.this,
                                                REQUEST_VERIFY_ORDER);
                            }else{
                                BizLayer.getInstance().getOrderModule()
                                        .uploadTMSReceiptForDriver(orderId, mOrderDetailEntity.allotId, mOrderDetailEntity.tmsDriverId, outputs,
                                                OrderVerifyPresenter.this, REQUEST_TMS_VERIFY_ORDER);
                            }
                        }
                    });
                } else {
                    // If the activity has gone, nothing is sent, and the newly created compressed
                    // files are deleted at once.
                    for (int i = 0; i < outputs.size(); i++) {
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

    /**
     * The list is cleared after deleting, so a later call does not try the same paths again.
     */
    private void deleteLocalFile(List<String> tmpList){
        if(tmpList != null) {
            for (String path: tmpList) {
                deleteOneFile(path);
            }
            tmpList.clear();
        }
    }

    /**
     * The boolean returned by delete is not checked, so a file that cannot be deleted goes
     * unreported.
     */
    private void deleteOneFile(String path) {
        File file = new File(path);
        file.delete();
    }

}
