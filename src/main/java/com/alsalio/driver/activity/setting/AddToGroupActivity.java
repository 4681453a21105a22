/*
 * Shows a driver group's details, fetched by group id, and lets the current driver accept an
 * invitation to join it. onCreate reads the group id and an update flag from the intent's "data"
 * bundle, labels five rows and queues a detail request. Both the detail request and the join reply
 * come back through onHandlerResult, keyed by request code. onLoading and onError show progress
 * and error tips for either request.
 */
package com.alsalio.driver.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.entity.TeamGroupEntity;
import com.umbra.adapter.helper.ItemHolder;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.ValidateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AddToGroupActivity extends BaseActivity {

    /**
     * Request codes handed to the driver group module; onHandlerResult switches on them to tell
     * the detail reply from the join reply.
     */
    private static final int REQUEST_CODE_DETAIL = 0x1001;

    private static final int REQUEST_CODE_INVITE = 0x1002;

    /**
     * Bundle key under which the caller passes the group id.
     */
    private static final String DRIVER_GROUP_ID = "gid";

    private TextView mHeaderView;

    private ItemHolder mNameHolder;

    private ItemHolder mTimeHolder;

    private ItemHolder mCaptionHolder;

    private ItemHolder mRateHolder;

    private ItemHolder mIncomeHolder;

    private Button mActionBtn;

    private String mDriverGroupId;

    private TeamGroupEntity mGroupDetailInfo;

    /**
     * True when the screen views a group instead of offering an invitation; it drops the
     * invitation wording from the header and hides the join button.
     */
    private boolean isUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_invite_note);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("data");
            if (bundle != null) {
                mDriverGroupId = bundle.getString(DRIVER_GROUP_ID);
                // A missing key reads as false, so the screen defaults to invitation mode.
                isUpdate = bundle.getBoolean("update");
            }
        }
        // Without a group id neither request can be made, so the screen closes before any view is
        // bound.
        if (ValidateUtil.validateEmpty(mDriverGroupId)) {
            finish();
            return;
        }
        mHeaderView = (TextView) findViewById(R.id.driver_group_info);
        mNameHolder = new ItemHolder(findViewById(R.id.item_1));
        mNameHolder.setText(R.id.line_item_name, "车队名称");
        mTimeHolder = new ItemHolder(findViewById(R.id.item_2));
        mTimeHolder.setText(R.id.line_item_name, "创建时间");
        mCaptionHolder = new ItemHolder(findViewById(R.id.item_3));
        mCaptionHolder.setText(R.id.line_item_name, "车队长");
        mRateHolder = new ItemHolder(findViewById(R.id.driver_caption_rate));
        mRateHolder.setText(R.id.line_item_name, "车队长分成");
        mIncomeHolder = new ItemHolder(findViewById(R.id.driver_income));
        mIncomeHolder.setText(R.id.line_item_name, "司机实际收入");
        mActionBtn = (Button) findViewById(R.id.new_driver_save);
        mActionBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passing true accepts the invitation; the outcome returns as a Boolean under
                // REQUEST_CODE_INVITE.
                BizLayer.getInstance().getDriverGroupModule().replyInvitation(AddToGroupActivity.this, REQUEST_CODE_INVITE, mDriverGroupId, true);
            }
        });
        // Posting the request queues it on the UI thread to run after onCreate has returned.
        mHeaderView.post(new Runnable() {

            @Override
            public void run() {
                BizLayer.getInstance().getDriverGroupModule().getDriverGroupDetail(AddToGroupActivity.this, REQUEST_CODE_DETAIL, mDriverGroupId);
            }
        });
    }

    @Override
    public void onLoading(int what) {
        super.onLoading(what);
        showProgressDialog("请求处理中...");
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        // Falls back to a generic failure text when the error carries no message.
        showTips(ValidateUtil.validateEmpty(message) ? "处理失败，稍后请重试" : message);
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        switch (what) {
        case REQUEST_CODE_DETAIL:
            mGroupDetailInfo = (TeamGroupEntity) val;
            // A null result leaves every row blank and the join button in its layout state.
            if (mGroupDetailInfo != null) {
                setTitle(mGroupDetailInfo.username);
                mHeaderView.setText(mGroupDetailInfo.username + (isUpdate ? "" : "邀请您加入他的车队"));
                mNameHolder.setText(R.id.line_item_val1, mGroupDetailInfo.groupName);
                // created is in seconds
                mTimeHolder.setText(R.id.line_item_val1, new SimpleDateFormat("yyyy.M.d").format(new Date(mGroupDetailInfo.created * 1000L)));
                mCaptionHolder.setText(R.id.line_item_val1, mGroupDetailInfo.username);
                // The share is rounded to the nearest percent, so a divide of 0.15 shows 15% and
                // the driver 85%, and 0.29 shows 29% and 71%.
                int rate = (int) Math.round(mGroupDetailInfo.divide * 100.0);
                // A zero share shows a bare "0" with no percent sign, while the driver row then
                // reads 100%.
                mRateHolder.setText(R.id.line_item_val1, rate == 0 ? "0" : (rate + "%"));
                mIncomeHolder.setText(R.id.line_item_val1, (100 - rate) + "%");
                mActionBtn.setVisibility(isUpdate ? View.GONE : View.VISIBLE);
            }
            break;
        case REQUEST_CODE_INVITE:
            // Unboxing requires the module to return a non-null Boolean for this code.
            boolean ret = (Boolean) val;
            showTips(ret ? "加入成功" : "加入失败");
            // On failure the screen stays open so the driver can press the button again.
            if (ret) {
                DriverEntity driverEntity = BizLayer.getInstance().getUserModule().getCurrDriver();
                // The group id is stored on the local driver record and saved so the membership is
                // kept. With no current driver the save is skipped, but the screen still closes.
                if (driverEntity != null) {
                    driverEntity.setGid(mDriverGroupId);
                    BizLayer.getInstance().getUserModule().saveOrUpdateDriver(driverEntity);
                }
                finish();
            }
            break;
        default:
            break;
        }
    }
}
