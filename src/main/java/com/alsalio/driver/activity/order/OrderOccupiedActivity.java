/*
 * Shows the driver that another driver won the order they tried to grab, using the
 * RushOrderResponseDTO passed as an intent extra. onCreate runs initData, which reads the extra
 * and finishes the screen when it is absent, then setupView binds the widgets and fillView fills
 * them, so fillView needs both of the earlier steps to have run. The screen shows both avatars and
 * point totals and picks a headline explaining why the other driver won.
 */
package com.alsalio.driver.activity.order;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.ui.round.RoundedImageView;
import com.alsalio.odin.bridge.dispatch.dto.response.RushOrderResponseDTO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OrderOccupiedActivity extends BaseActivity {

    /**
     * Set only by initData; null means the extra was missing and the screen is already closing.
     */
    RushOrderResponseDTO mRushOrderResponseDTO;
    RoundedImageView header, meHeader;
    TextView pointMe, pointOther;
    TextView nameOther;
    TextView topTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_occupied);
        this.initData();
        // initData has already finished the activity when the extra is missing
        if (mRushOrderResponseDTO == null) {
            return;
        }
        this.setupView();
        this.fillView();
    }

    private void initData() {
        mRushOrderResponseDTO = (RushOrderResponseDTO) getIntent()
                .getSerializableExtra("RushOrderResponseDTO");
        if (mRushOrderResponseDTO == null) {
            finish();
        }
    }

    private void setupView() {
        this.setTitle("已被其他司机抢单");
        header = (RoundedImageView) this
                .findViewById(R.id.occupied_header);
        meHeader = (RoundedImageView) this
                .findViewById(R.id.occupied_me_header);
        pointOther = (TextView) this.findViewById(R.id.occupied_point);
        pointMe = (TextView) this.findViewById(R.id.occupied_point_me);
        nameOther = (TextView) this.findViewById(R.id.occupied_name);
        topTip = (TextView) this.findViewById(R.id.occupied_tip);
    }

    private void fillView() {
        // Disk caching only, with the default driver head shown while loading, on failure and for
        // an empty address.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisc(true)
                .showImageForEmptyUri(R.drawable.driver_head)
                .showImageOnFail(R.drawable.driver_head)
                .showImageOnLoading(R.drawable.driver_head).build();
        DriverEntity driver = BizLayer.getInstance().getUserModule()
                .getCurrDriver();
        // The logged-in driver's stored icon takes precedence; the avatar carried in the response
        // is used only when no current driver is available.
        if (driver != null)
            ImageLoader.getInstance().displayImage(driver.getIconUrl(),
                    meHeader, options);
        else
            ImageLoader.getInstance().displayImage(
                    mRushOrderResponseDTO.getCurrentDriverAvatar(), meHeader,
                    options);

        // The order owner's avatar and name are left at their layout defaults when the response
        // carries null for them.
        if (mRushOrderResponseDTO.getOrderOwnerDriverAvatar() != null)
            ImageLoader.getInstance().displayImage(
                    mRushOrderResponseDTO.getOrderOwnerDriverAvatar(), header,
                    options);
        if (mRushOrderResponseDTO.getOrderOwnerDriverName() != null)
            nameOther.setText(mRushOrderResponseDTO.getOrderOwnerDriverName());

        pointMe.setText(mRushOrderResponseDTO.getCurrentDriverPoints() + "");
        pointOther.setText(mRushOrderResponseDTO.getOrderOwnerDriverPoints()
                + "");
        // Ties go to the earlier-grab message: with 80 points each the tip says the other driver
        // grabbed first, while with 70 against 90 it says the other driver's points are higher and
        // colours their total red.
        if (mRushOrderResponseDTO.getCurrentDriverPoints() >= mRushOrderResponseDTO
                .getOrderOwnerDriverPoints()) {
            topTip.setText("对方更早抢单");
        } else {
            topTip.setText("对方快点值更高");
            pointOther.setTextColor(Color.parseColor("#ff6666"));
        }
    }
}
