/*
 * Collects a driver's identity number, the drivingLicenseEt and operationLicenseEt numbers and
 * three or four document photos, then compresses the photos and uploads everything for
 * verification. onCreate wires the title-bar buttons, builds the views and calls updateData, which
 * reads the Intent flags and the current driver to prefill fields, choose three or four photo
 * slots and load stored images. Tapping a slot records it in mImageView and shows a guide window
 * whose confirm button opens the picture chooser. The chooser's result is handled by
 * mOnCompleteListener, which stores the source Uri in mImages and shows a compressed copy.
 * Submitting runs doVerify: validation, an unchanged-data check, compression, then
 * sendVerifyDriverRequest.
 */
package com.alsalio.driver.activity.setting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.android.user.activity.setting.FirstPassActivity;
import com.alsalio.android.user.util.BitmapImageUtil;
import com.alsalio.android.user.util.BitmapImageUtil.OnCompressCompleteListener;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.settting.hessian.request.DriverInfoRequest;
import com.alsalio.normandie.biz.settting.hessian.response.DriverInfoResponse;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.ui.dialog.ChoosePictureDialog;
import com.alsalio.normandie.ui.dialog.ChoosePictureDialog.OnCompleteListener;
import com.alsalio.normandie.ui.dialog.ShowPictureDialog;
import com.alsalio.normandie.ui.widget.VerifyLeadWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umbra.common.util.ValidateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverVerifyActivity extends BaseActivity {
    private final static String TAG = "DriverVerifyActivity";
    private EditText identityEt;
    private TextView driversLicenseTv;
    private EditText drivingLicenseEt;
    private EditText operationLicenseEt;
    private Button submitBtn;
    /**
     * Photo slots, sized 3 or 4 by updateData; stays null if updateData finds no current driver.
     */
    private ImageView[] mImageViews;

    /**
     * Source Uris of newly picked photos, always four entries, indexed by the slot's view id
     * through updateImageUri; a null entry means the slot was not re-picked on this screen.
     */
    private Uri[] mImages = new Uri[4];
    private ChoosePictureDialog mImageSelector;
    /**
     * The slot currently being filled; set by a slot tap and read when the chooser completes.
     */
    private ImageView mImageView;
    private boolean isFromRegister;

    private VerifyLeadWindow mLeadWindow;

    /**
     * Paths of compressed images made while picking; deleted when the screen is left through
     * either title-bar button, the back key or a successful submit.
     */
    private List<String> mTmpFiles = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        initLeadWindow();
        ImageView leftBtn = getLeftButton();
        leftBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only moves on to FirstPassActivity when the screen was opened from registration.
                skipToFirstPass();
                finish();
                for (String tmpPath : mTmpFiles) {
                    File file = new File(tmpPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        });
        getRightButton().setText("暂不认证");
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new OnClickListener() {

            @SuppressWarnings("deprecation")
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                // Reports RESULT_OK even though nothing was submitted; the caller sees the same
                // code as a successful submit.
                setResult(Activity.RESULT_OK);
                finish();
                for (String tmpPath : mTmpFiles) {
                    File file = new File(tmpPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                skipToFirstPass();
            }
        });
        setTitle("资料/认证");
        // initView must follow setContentView, and initListener and updateData use the views it
        // finds, so this order is required.
        setContentView(R.layout.layout_driver_verify);
        initView();
        initListener();
        updateData();
    }

    private void initListener() {
        submitBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                doVerify();
            }
        });
        identityEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the identity number into driversLicenseTv; that mirrored text is sent as
                // the second number in sendVerifyDriverRequest.
                driversLicenseTv.setText(s);
            }
        });
    }

    private void initLeadWindow() {
        mLeadWindow = new VerifyLeadWindow(this);
        mLeadWindow.setConfirmListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // v is the confirm view, not an ImageView, so takePhoto keeps the slot stored
                // earlier in mImageView.
                takePhoto(v);
            }
        });
    }

    private void initView() {
        submitBtn = (Button) findViewById(R.id.driver_verify_button);
        identityEt = (EditText) findViewById(R.id.driver_text1);
        driversLicenseTv = (TextView) findViewById(R.id.driver_text2);
        drivingLicenseEt = (EditText) findViewById(R.id.driver_text3);
        operationLicenseEt = (EditText) findViewById(R.id.driver_text4);
    }

    /**
     * 将引导页图片和文字进行显示
     */
    private void setmLeadWindowType(VerifyLeadWindow leadWin) {
        // Slot index 0 to 3 picks the guide image and caption; -1 (no slot found) matches no case
        // and leaves the window as it was.
        int type = findImageViewIndex();
        switch (type) {
            case 0:
                leadWin.setCardType(R.drawable.identity_card_lead, "身份证（正面）");
                break;
            case 1:
                leadWin.setCardType(R.drawable.driving_license_lead, "驾驶证（黑本）");
                break;
            case 2:
                leadWin.setCardType(R.drawable.permit_license_lead, "行驶证（蓝本）");
                break;
            case 3:
                leadWin.setCardType(R.drawable.operation_license_lead, "营运证（双面）");
                break;
            default:
                break;
        }
    }

    /**
     * Linear search of mImageViews by equals; returns -1 when mImageView is null or is not one of
     * the slots.
     */
    private int findImageViewIndex() {
        int index;
        for (index = 0; index < mImageViews.length; index++) {
            if (mImageView != null && mImageView.equals(mImageViews[index])) {
                return index;
            }
        }
        index = -1;
        return index;
    }

    @SuppressWarnings("deprecation")
    private void updateData() {
        Intent intent = getIntent();
        isFromRegister = intent.getBooleanExtra("isRegister", false);
        boolean isShowOpPhoto = intent.getBooleanExtra("isShowOpPhoto", false);

        //非注册过来
        if (!isFromRegister) {
            // Hides the first progress step and renumbers the remaining two when the screen was
            // not opened from registration.
            findViewById(R.id.progress_1).setVisibility(View.GONE);
            findViewById(R.id.progress_1_arrow).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.progress_2)).setText("1填写资料");
            ((TextView)findViewById(R.id.progress_3)).setText("2验证身份");
            setTitle("重新认证");
            // The skip button is only offered during registration.
            getRightButton().setVisibility(View.GONE);
        }else{
            setTitle("欢迎注册");
        }

        //获得用户信息
        DriverEntity mDriver = BizLayer.getInstance().getUserModule().getCurrDriver();
        // Without a current driver, none of the slots are created and mImageViews stays null.
        if (mDriver != null) {
            identityEt.setText(mDriver.getDriversLicense());
            drivingLicenseEt.setText(mDriver.getDrivingLicense());
            operationLicenseEt.setText(mDriver.getOperationLicense());

            operationLicenseEt.setVisibility(isShowOpPhoto ? View.VISIBLE : View.GONE);

            // Without the fourth photo its layout is made INVISIBLE, so it keeps its space, and
            // only three slots are wired.
            if (!isShowOpPhoto) {
                findViewById(R.id.progress_3_photo_4_layout).setVisibility(View.INVISIBLE);
                mImageViews = new ImageView[3];
                mImageViews[0] = (ImageView) findViewById(R.id.driver_picture1);
                mImageViews[1] = (ImageView) findViewById(R.id.driver_picture2);
                mImageViews[2] = (ImageView) findViewById(R.id.driver_picture3);
            } else {
                mImageViews = new ImageView[4];
                mImageViews[0] = (ImageView) findViewById(R.id.driver_picture1);
                mImageViews[1] = (ImageView) findViewById(R.id.driver_picture2);
                mImageViews[2] = (ImageView) findViewById(R.id.driver_picture3);
                mImageViews[3] = (ImageView) findViewById(R.id.driver_picture4);
            }
            for (int i = 0; i < mImageViews.length; i++) {
                mImageViews[i].setOnClickListener(mPictureOnClickListener);
                mImageViews[i].setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        final ImageView imageView = (ImageView) v;
                        // An empty slot returns false so the long press is not consumed.
                        if (imageView.getDrawable() == null) {
                            return false;
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new ShowPictureDialog(DriverVerifyActivity.this, imageView.getDrawable()).open();
                            }
                        });
                        return true;
                    }
                });
            }
            String images = mDriver.getImages();
            if (images != null) {
                try {
                    JSONObject jsonObject = new JSONObject(images);
                    for (int i = 0; i < mImageViews.length; i++) {
                        // The JSON key for slot i is taken from DriverInfoRequest.TITLES; null
                        // entries are skipped.
                        String title = DriverInfoRequest.TITLES[i];
                        if (title != null) {
                            // getString throws JSONException when the key is absent, which ends
                            // the loop and leaves the later slots without an image.
                            String filename = jsonObject.getString(title);
                            setImageUri(i, filename);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void doVerify() {
        // checkImageAndNumber returns true on failure, after it has already shown a tip.
        if (checkImageAndNumber()) {
            return;
        }
        List<String> inputs = new ArrayList<String>();
        for (int i = 0; i < mImageViews.length; i++) {
            // A slot that was not re-picked contributes null, so inputs always has one entry per
            // slot and index i lines up with slot i.
            String path = null;
            if (mImages[i] != null) {
                path = BitmapImageUtil.getAbsoluteImagePath(this, mImages[i]);
            }
            inputs.add(path);
        }
        //判断信息是否修改
        if (checkInfoIsChanged(inputs)) {
            showMsgOnUIThread("信息未变更，不允许提交认证");
            return;
        }
        compressImages(inputs);
    }

    /**
     * 判断用户信息是否未被修改
     */
    private boolean checkInfoIsChanged(List<String> inputs) {
        // Despite its name, this flag records whether any new photo path is present.
        boolean isChanged = false;
        // Stored null numbers become empty strings so they compare equal to empty fields.
        String driversLis = "";
        String drivingLis = "";
        String opeLis = "";
        DriverEntity mDriver = BizLayer.getInstance().getUserModule().getCurrDriver();
        if (mDriver != null) {
            if (mDriver.getDriversLicense() != null) {
                driversLis = mDriver.getDriversLicense();
            }
            if (mDriver.getDrivingLicense() != null) {
                drivingLis = mDriver.getDrivingLicense();
            }
            if (mDriver.getOperationLicense() != null) {
                opeLis = mDriver.getOperationLicense();
            }
        }

        //判断照片是否被修改
        if (!inputs.isEmpty()) {
            for (int i = 0; i < inputs.size(); i++) {
                if (!ValidateUtil.validateEmpty(inputs.get(i))) {
                    isChanged = true;
                    break;
                }
            }
        }

        // Returns true only when no new photo was picked and the three field texts equal the
        // driver's stored numbers. A null driver compares against three empty strings.
        return isChanged == false
                && driversLis.equals(identityEt.getText().toString())
                && drivingLis.equals(drivingLicenseEt.getText().toString())
                && opeLis.equals(operationLicenseEt.getText().toString());
    }

    /**
     * 检查所有输入项是否正确
     */
    private boolean checkImageAndNumber() {
        // Covers the case where updateData found no current driver and created no slots.
        if (mImageViews == null || mImageViews.length == 0) {
            showTips("数据错误，请退出重试");
            return true;
        }
        for (ImageView imageView : mImageViews) {
            // Slots loaded from the server count as filled, because only the drawable is checked,
            // not mImages.
            if (imageView.getDrawable() == null) {
                showTips("图片不能为空");
                return true;
            }
        }
        if (identityEt.length() <= 0) {
            showTips("身份证号未填写");
            return true;
        }
        if (!ValidateUtil.validateIDCard(identityEt.getText().toString())) {
            showTips("身份证号错误");
            return true;
        }
        if (drivingLicenseEt.length() <= 0) {
            showTips("车辆识别代号未填写");
            return true;
        }
        if (!ValidateUtil.validateCardNumber(drivingLicenseEt.getText().toString())) {
            showTips("车辆识别代号只能是英文或数字");
            return true;
        }

        // The operationLicenseEt number is only validated when updateData made the field visible.
        if (operationLicenseEt.getVisibility() == View.VISIBLE) {
            if (operationLicenseEt.length() <= 0) {
                showTips("营运证号未填写");
                return true;
            }
            if (!ValidateUtil.validateCardNumber(operationLicenseEt.getText().toString())) {
                showTips("营运证只能是英文或数字");
                return true;
            }
        }
        return false;
    }

    /**
     * 压缩图片
     */
    private void compressImages(final List<String> inputs) {
        showProgressDialogOnUIThread("正在压缩图片");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Outputs are paired with inputs by index. A non-empty output that differs from
                // its non-empty input is put in tmpList so it can be deleted after upload, while a
                // null input (a slot not re-picked) is never listed.
                BitmapImageUtil.compressImages(inputs, new OnCompressCompleteListener() {
                    @Override
                    public void onComplete(final List<String> outputs) {
                        dismissProgressDialogOnUIThread();
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                final List<String> tmpList = new ArrayList<String>();
                                for (int i = 0; i < outputs.size(); i++) {
                                    //照片的路径不为空
                                    if (!ValidateUtil.validateEmpty(inputs.get(i)) && !ValidateUtil.validateEmpty(outputs.get(i))) {
                                        if (!inputs.get(i).equals(outputs.get(i))) {
                                            tmpList.add(outputs.get(i));
                                        }
                                    }
                                }
                                // All outputs, including null entries for slots not re-picked, are
                                // sent in slot order.
                                sendVerifyDriverRequest(outputs, tmpList);
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        dismissProgressDialogOnUIThread();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showTips("图片处理失败");
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 发送认证资料
     */
    private void sendVerifyDriverRequest(final List<String> imgPaths, final List<String> tmpList) {
        // Numbers are sent in a fixed order: identity, its mirror in driversLicenseTv,
        // drivingLicenseEt, then operationLicenseEt only when visible, giving three or four
        // entries.
        List<String> numbers = new ArrayList<String>();
        numbers.add(identityEt.getText().toString());
        numbers.add(driversLicenseTv.getText().toString());
        numbers.add(drivingLicenseEt.getText().toString());
        if (operationLicenseEt.getVisibility() == View.VISIBLE) {
            numbers.add(operationLicenseEt.getText().toString());
        }
        showProgressDialog("正在认证中...");
        BizLayer.getInstance().getSettingModule()
                .uploadDriverVerifyImages(imgPaths, numbers, new DriverInfoResponse() {
                    @Override
                    public void onSuccess() {
                        // Temporary compressed files are removed whether the upload succeeds or
                        // fails.
                        deleteTmpFile(tmpList);
                        dismissProgressDialogOnUIThread();
                        showMsgOnUIThread("提交成功");
                        setResult(Activity.RESULT_OK);
                        // dispose finishes the screen and opens the result page.
                        dispose();
                    }

                    @Override
                    public void onFailed(String msg) {
                        deleteTmpFile(tmpList);
                        showMsgOnUIThread(msg);
                        dismissProgressDialogOnUIThread();
                    }
                });
    }

    private void deleteTmpFile(List<String> tmpList) {
        for (String tmpPath : tmpList) {
            File file = new File(tmpPath);
            // File.delete returns false for a missing file rather than throwing, so no existence
            // check is needed.
            file.delete();
        }
    }

    private void dispose() {
        finish();
        for (String tmpPath : mTmpFiles) {
            File file = new File(tmpPath);
            if (file.exists()) {
                file.delete();
            }
        }

        //认证成功以后,跳转到认证结果页面
        Intent intent = new Intent();
        intent.setClass(this, RegisterCompleted.class);
        // Passes the registration flag on so the result page can tell the two flows apart.
        intent.putExtra("isRegister", isFromRegister);
        startActivity(intent);
    }


    private void takePhoto(View view) {
        // Only an ImageView replaces the stored slot; other views keep the slot chosen earlier.
        if (view instanceof ImageView) {
            mImageView = (ImageView) view;
        }
        if (mImageSelector == null) {
            mImageSelector = new ChoosePictureDialog(this, mOnCompleteListener);
        }
        // Acts as a toggle: a second call while the chooser is open closes it.
        if (mImageSelector.isOpening()) {
            mImageSelector.close();
        } else {
            mImageSelector.open();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mImageSelector != null) {
            // The chooser handles the camera or gallery result; afterwards submit is enabled only
            // when every slot shows a drawable.
            mImageSelector.notifyActivityResult(requestCode, resultCode, data);
            boolean isEmpty = false;
            for (ImageView imageView : mImageViews) {
                if (imageView.getDrawable() == null) {
                    isEmpty = true;
                    break;
                }
            }
            if (isEmpty) {
                submitBtn.setEnabled(false);
            } else {
                submitBtn.setEnabled(true);
            }
        }
    }

    private OnClickListener mPictureOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mLeadWindow == null) {
                initLeadWindow();
            }
            mImageView = (ImageView) v;
            // The window is shown below the action bar first and then given the card type for the
            // tapped slot.
            mLeadWindow.showAsDropDown(findViewById(R.id.actionbar_layout));
            setmLeadWindowType(mLeadWindow);
        }
    };

    private OnCompleteListener mOnCompleteListener = new OnCompleteListener() {

        @Override
        public void onComplete(final Uri uri, final Uri sourceUri) {
            if (mLeadWindow != null) {
                mLeadWindow.dismiss();
            }
            // Keeps the original source Uri, not the compressed one, so doVerify compresses from
            // the original.
            updateImageUri(mImageView.getId(), sourceUri);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String fullPath = BitmapImageUtil.getAbsoluteImagePath(DriverVerifyActivity.this, sourceUri);
                    if (!TextUtils.isEmpty(fullPath)) {
                        // If compression returns a different path, the new file is a temporary
                        // copy and is recorded for deletion.
                        String path = BitmapImageUtil.compressImage(fullPath);
                        mImageView.setImageURI(Uri.parse(path));
                        if (!path.equals(fullPath)) {
                            mTmpFiles.add(path);
                        }
                    }
                }
            });
        }
    };

    private void updateImageUri(int layoutId, Uri uri) {
        switch (layoutId) {
            case R.id.driver_picture1: {
                mImages[0] = uri;
                break;
            }
            case R.id.driver_picture2: {
                mImages[1] = uri;
                break;
            }
            case R.id.driver_picture3: {
                mImages[2] = uri;
                break;
            }
            case R.id.driver_picture4: {
                mImages[3] = uri;
                break;
            }
        }
    }

    private void setImageUri(int i, final String filename) {

        final ImageView imageView = mImageViews[i];

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String URL = "";
                // Only http-prefixed names are loaded; any other name is passed as an empty URL.
                if (filename != null && filename.startsWith("http")) {
                    URL = filename;
                }

                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisc(true).build();
                ImageLoader.getInstance().displayImage(URL, imageView, options);

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            skipToFirstPass();
            // Temporary files are removed and super is called, so the default back handling still
            // runs.
            for (String tmpPath : mTmpFiles) {
                File file = new File(tmpPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void skipToFirstPass() {
        if (isFromRegister) {
            FirstPassActivity.startFristPass(this);
        }
    }

}
