/*
 * Screen where a driver attaches receipt photos to an order and submits them. It reads the order
 * id from the "order" extra and the allot and driver ids from the "detailEntity" extra. Choosing,
 * deleting and confirming are passed on to OrderVerifyPresenter. imageViews holds the thumbnails
 * in the presenter's image order, as the first children of imageVg. A thumbnail's list index is
 * therefore the image index used in both directions. After a successful submit the screen returns
 * RESULT_OK with verifyType 2 and finishes.
 */
package com.alsalio.driver.activity.order.tmsverify;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.entity.OrderDetailEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.ui.dialog.ChoosePictureDialog;
import com.alsalio.normandie.ui.round.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderVerifyTmsActivity extends BaseActivity<OrderVerifyPresenter> {

    private String mOrderId;
    private String mAllotId;
    /**
     * Stays 0 when no detailEntity extra is given, which the presenter rejects as missing.
     */
    private int mTmsDriverId;

    private ViewGroup imageVg;
    private View confirmBtn;

    /**
     * Created on first use. The listener passed then is the one kept for every later open.
     */
    private ChoosePictureDialog mImageSelector;

    /**
     * Same order as the presenter's image list; indexOf on this list gives the index passed to
     * selectPic and deletePic.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();

    private DisplayImageOptions options;

    /**
     * Screen density, used to turn the dp sizes in createImageView into pixels.
     */
    private float scale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("回单上传");
        setContentView(R.layout.layout_order_verify_tms);
        initializeMvp(OrderVerifyPresenter.class, this);
        Intent intent = getIntent();
        OrderEntity order = (OrderEntity) intent.getSerializableExtra("order");
        if (order != null) {
            mOrderId = order.getOrderid();
        }
        OrderDetailEntity detailEntity = (OrderDetailEntity) intent.getSerializableExtra("detailEntity");
        if (detailEntity != null) {
            mAllotId = detailEntity.allotId;
            mTmsDriverId = detailEntity.tmsDriverId;
        }

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        scale = this.getResources().getDisplayMetrics().density;

        initView();
    }

    private void initView() {
        imageVg = (ViewGroup) findViewById(R.id.order_verify_pic_layout);
        confirmBtn = findViewById(R.id.order_verify_confirm_button);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().confirmPicAndVerify(mOrderId, mAllotId, mTmsDriverId);
            }
        });

        // No thumbnails exist yet, so the button starts disabled.
        checkConfirmButton();

        View selectPic = findViewById(R.id.order_verify_take_photo_view);
        // This view is not in imageViews, so the click listener sends -1 and the choice is
        // appended.
        selectPic.setOnClickListener(mChooseImageClickListener);
    }

    public void showChosePicDialog(ChoosePictureDialog.OnCompleteListener listener) {

        if (mImageSelector == null) {
            mImageSelector = new ChoosePictureDialog(this, listener);
        }

        // Calling this again while the selector is open closes it instead of opening a second one.
        if (mImageSelector.isOpening()) {
            mImageSelector.close();
        } else {
            mImageSelector.open();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mImageSelector != null) {
            // Camera or gallery results go to the selector, which then calls the presenter's
            // completion listener.
            mImageSelector.notifyActivityResult(requestCode, resultCode, data);
        }
    }

    private void checkConfirmButton() {
        if (imageViews.isEmpty()) {
            confirmBtn.setEnabled(false);
        } else {
            confirmBtn.setEnabled(true);
        }
    }


    private ImageView createImageView(String thumbUrl) {
        RoundedImageView img = new RoundedImageView(this);
        // With density 2.0, this gives a 140 px square, a 16 px right margin and a 6 px corner
        // radius.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (70 * scale), (int) (70 * scale));
        lp.rightMargin = (int) (8 * scale);
        img.setLayoutParams(lp);
        img.setCornerRadius((int) (3 * scale));
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        if (thumbUrl != null) {
            ImageLoader.getInstance().displayImage(thumbUrl, img, options);
        }
        // A tap replaces this image and a long press offers deletion, both identified by the
        // view's position in imageViews.
        img.setOnClickListener(mChooseImageClickListener);
        img.setOnLongClickListener(mDeleteImageListener);

        return img;
    }

    public void resetImageViews(String imgUrl, int index) {
        // An index of -1 appends the new thumbnail after the existing ones, at position count in
        // imageVg. Any other children of imageVg shift behind it.
        if (index == -1) {

            int count = imageViews.size();
            ImageView newIv = createImageView(imgUrl);
            imageVg.addView(newIv, count);
            imageViews.add(newIv);

        } else {
            // An empty URL for an existing index means delete. The same index is removed from both
            // the list and the layout so they stay aligned with the presenter.
            if (TextUtils.isEmpty(imgUrl)) {
                imageViews.remove(index);
                imageVg.removeViewAt(index);
            } else {
                // A non-empty URL replaces the picture in the existing view without changing the
                // layout.
                ImageView iv = imageViews.get(index);
                ImageLoader.getInstance().displayImage(imgUrl,iv,options);

            }
        }
        checkConfirmButton();
    }

    private View.OnLongClickListener mDeleteImageListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View v) {
            AlertDialog dialog = new AlertDialog.Builder(OrderVerifyTmsActivity.this).setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (v instanceof ImageView) {
                        // The index is looked up when "delete" is picked, so it reflects any
                        // removals made since the long press.
                        getPresenter().deletePic(imageViews.indexOf(v));
                    }
                }
            }).create();
            dialog.show();
            return true;
        }
    };

    private View.OnClickListener mChooseImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // indexOf returns -1 for an ImageView that is not a thumbnail, so that case also
            // appends.
            if (view instanceof ImageView) {
                getPresenter().selectPic(imageViews.indexOf(view));
            } else {
                getPresenter().selectPic(-1);
            }

        }
    };

    public void onConfirmBack(boolean isSuccess) {
        // The progress dialog shown for the submit is dismissed whether or not it succeeded.
        dismissProgressDialog();

        if(isSuccess){
            Intent intent = getIntent();
            // The launching intent is returned as the result data, so its original extras go back
            // with verifyType.
            intent.putExtra("verifyType", 2);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
