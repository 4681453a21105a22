/*
 * Shows the signed-in driver's profile screen: name, masked phone, certification state, vehicle
 * details, rating tags, a paged review list and the driver's teams. onCreate looks up the views,
 * then initData fills what it can from the cached driver and fires four requests without waiting
 * on each other. The detail, evaluate and group replies come back through onHandlerResult or
 * onError keyed by a what constant, while the review list uses its own callback posted to the UI
 * thread. mDriverEntity is shared state that starts as the cached driver, is replaced by the
 * detail reply, saved back and read by updateInfoView. onActivityResult reloads data after the
 * verification or team screens and passes other results to the picture picker that sets the
 * avatar.
 */
package com.alsalio.driver.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.android.user.entity.DriverEvaluateEntity;
import com.alsalio.android.user.entity.DriverEvaluateTagEntity;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.android.user.widget.ActionBarButton;
import com.alsalio.android.user.widget.RowLayout;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.setting.DriverInfoActivity;
import com.alsalio.driver.activity.setting.VerifyInfoActivity;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.evaluate.hessian_success.EvaluateOrdersSuccess;
import com.alsalio.normandie.biz.user.hessian.response.SimpleUserAccountResponse;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.entity.TeamGroupEntity;
import com.alsalio.normandie.ui.dialog.ChoosePictureDialog;
import com.alsalio.normandie.ui.round.RoundedImageView;
import com.alsalio.normandie.utils.Constant;
import com.alsalio.normandie.utils.DriverHelper;
import com.alsalio.service.appconfig.bean.car.CarDetailInfo;
import com.alsalio.service.appconfig.bean.car.CarInfo;
import com.alsalio.service.user.api.entities.EvaluateInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umbra.common.bridge.pool.AsynEventException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机个人信息
 */
public class DriverDetailActivity extends BaseActivity {

    private static String TAG = DriverDetailActivity.class.getSimpleName();

    private TextView mNameTV;
    private TextView mCeriTV;
    private TextView mLicenseTV;
    private TextView mPassTV;
    private TextView mPhoneTV;
    private TextView mDealVol;
    private TextView mRateTV;
    private TextView mMileageTV;
    private TextView mVanMode;
    private TextView mVanLoads;
    private TextView mVanVolume;
    private ImageView vanImg;
    private LinearLayout mCommentListLayout;
    private LinearLayout mGroupListLayout;
    private TextView mCommentListMore;
    private RowLayout mTagLayout;

    /**
     * Driver record shared by initData, both detail-reply paths and updateInfoView. It starts as
     * the cached current driver and is replaced or filled in by the server reply. updateInfoView
     * reads it without a null check, so it must be set before that runs.
     */
    private DriverEntity mDriverEntity;
    /**
     * Paging state for the review list. limit is the page size sent with each request; pageNum is
     * the next page to ask for, starting at 0 and advanced only after a full page arrives.
     */
    int pageNum = 0, limit = 5;
    /**
     * Formats review times as month and day only, e.g. "03.07".
     */
    SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");

    private RoundedImageView header;
    private ChoosePictureDialog mImageSelector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_detail);
        initView();
        initData();
    }

    private void initView() {
        setTitle("个人中心");
        ActionBarButton rightBtn = this.getRightButton();
        rightBtn.setText("查看认证");
        rightBtn.setVisibility(View.VISIBLE);
        // Routes to the verification screen when the current driver already has a car number,
        // otherwise to the info entry screen. It is started with request code 0, so
        // onActivityResult refreshes the name and detail on return.
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                DriverEntity driver =  BizLayer.getInstance().getUserModule().getCurrDriver();
                if (driver != null && driver.getCarNumber() != null) {
                    intent.setClass(DriverDetailActivity.this, VerifyInfoActivity.class);
                } else {
                    intent.setClass(DriverDetailActivity.this, DriverInfoActivity.class);
                }
                startActivityForResult(intent, 0);
            }
        });
        header = (RoundedImageView)findViewById(R.id.header_img);
        mNameTV = (TextView) findViewById(R.id.driver_detail_name);
        mCeriTV = (TextView) findViewById(R.id.driver_detail_ceri);
        // Same routing as the title button, but started without a result, so coming back from here
        // does not reload the profile.
        mCeriTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                DriverEntity driver =  BizLayer.getInstance().getUserModule().getCurrDriver();
                if (driver != null && driver.getCarNumber() != null) {
                    intent.setClass(DriverDetailActivity.this, VerifyInfoActivity.class);
                } else {
                    intent.setClass(DriverDetailActivity.this, DriverInfoActivity.class);
                }
                startActivity(intent);
            }
        });
        mLicenseTV = (TextView) findViewById(R.id.driver_detail_license);
        mPassTV = (TextView) findViewById(R.id.driver_detail_pass);
        mPhoneTV = (TextView) findViewById(R.id.driver_detail_phone);
        // Holds the text "5" until the evaluate reply sets the real score.
        ratingBar = (TextView)findViewById(R.id.driver_detail_ratingBar);
        ratingBar.setText("5");
        mDealVol = (TextView) findViewById(R.id.driver_detail_deal_vol);
        mRateTV = (TextView) findViewById(R.id.driver_detail_rate_point);
        mMileageTV = (TextView) findViewById(R.id.driver_detail_mileage);
        mVanMode = (TextView) findViewById(R.id.driver_detail_van_mode);
        mVanLoads = (TextView) findViewById(R.id.driver_detail_van_loads);
        mVanVolume = (TextView) findViewById(R.id.driver_detail_van_volume);
        vanImg = (ImageView) findViewById(R.id.driver_detail_van_image);
        mTagLayout = (RowLayout) findViewById(R.id.driver_detail_comment);
        mCommentListLayout = (LinearLayout) findViewById(R.id.driver_detail_comment_list);
        mCommentListMore = (TextView) findViewById(R.id.driver_detail_comment_list_more);
        mGroupListLayout = (LinearLayout) findViewById(R.id.driver_detail_team_list_layout);

        // Each tap fetches the page at the current pageNum and appends its rows below those
        // already shown.
        mCommentListMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGetDriverEvaluateListRequest();
            }
        });

        // The click handler below reads mImageSelector only when tapped, and by then the picker
        // has been created a few lines further down.
        resetHeadImage();
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mImageSelector.isOpening())
                    mImageSelector.open();
                else
                    mImageSelector.close();
            }
        });

        // The null guard keeps a single picker for the activity's lifetime.
        if (mImageSelector == null) {
            mImageSelector = new ChoosePictureDialog(this, new ChoosePictureDialog.OnCompleteListener() {
                @Override
                public void onComplete(Uri thumbUri, Uri sourceUri) {
                    // Shows the picked image locally at once, then uploads the file at its path.
                    // If the upload fails, uploadMyIcon puts the server icon back.
                    header.setImageURI(sourceUri);
                    uploadMyIcon(sourceUri.getPath());
                }
            }, 500, 500, AccountUtil.getPhotoPath().getAbsolutePath());
        }
    }
    /**重置头像*/
    private void resetHeadImage() {
        // Does nothing when there is no current driver, leaving whatever image the header already
        // holds. The driver_head drawable is shown for an empty URI, a failed load and while
        // loading.
        DriverEntity driver =  BizLayer.getInstance().getUserModule().getCurrDriver();
        if (driver != null) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .showImageForEmptyUri(R.drawable.driver_head).showImageOnFail(R.drawable.driver_head).showImageOnLoading(R.drawable.driver_head)
                    .build();
            ImageLoader.getInstance().displayImage(driver.getIconUrl(), header, options);
        }
    }
    private void initData() {
        // The stored userId serves as the phone number for the masked label, the dial intent and
        // both driver requests.
        String phoneNum = SharedPreferenceUtil.getString("userId");
        mDriverEntity =  BizLayer.getInstance().getUserModule().getCurrDriver();

        if (null != mDriverEntity) {
            // Prefers name over driverName, and leaves the label untouched when both are null or
            // empty.
            if (null != mDriverEntity.getName() && mDriverEntity.getName().length() > 0) {
                mNameTV.setText(mDriverEntity.getName());
            } else  if (null != mDriverEntity.getDriverName() && mDriverEntity.getDriverName().length() > 0) {
                mNameTV.setText(mDriverEntity.getDriverName());
            }
        }
        // Keeps the first three characters and characters 7 to 10, e.g. 12345678901 becomes
        // 123****8901. The value needs at least 11 characters, or substring throws
        // StringIndexOutOfBoundsException.
        mPhoneTV.setText(String.format("%s****%s", phoneNum.substring(0, 3), phoneNum.substring(7, 11)));
        mPhoneTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Opens the dialer with the unmasked number rather than placing a call; any
                    // failure to start it is only printed.
                    Intent myIntentDial = new Intent("android.intent.action.DIAL", Uri.parse("tel:"+phoneNum));
                    startActivity(myIntentDial);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The four requests run independently, so their replies can arrive in any order.
        sendGetDriverDetailRequest(phoneNum);
        sendGetDriverEvaluateRequest(phoneNum);
        sendGetDriverEvaluateListRequest();
        sendGetDriverGroupListRequest();
    }

    private void sendGetDriverEvaluateRequest(String phoneNum) {
        // WEBAPI_DRIVER_EVALUATE routes the result to the matching case in onHandlerResult and
        // onError. The same holds for DRIVER_DETAIL and DRIVER_GROUP_LIST below.
        BizLayer.getInstance().getEvaluateModule().getDriverEvaluate(phoneNum, Constant.IBaseVListenerWhat.WEBAPI_DRIVER_EVALUATE, this);
    }

    private void addCommentTag(String tagStr, String countStr) {
        // The tag is inflated without a parent and then appended to mTagLayout. The font tag makes
        // Html.fromHtml render the count in a lighter colour after two spaces, e.g. "准时  12".
        TextView tagV = (TextView) LayoutInflater.from(this).inflate(R.layout.driver_detail_comment_tag_textview, null);
        tagV.setText(Html.fromHtml(tagStr + "  <font color=\"#b8c6d7\">" +  countStr + "</font>"));
        tagV.setEnabled(false);
        mTagLayout.addView(tagV);
    }

    private void sendGetDriverDetailRequest(String phoneStr) {
        // The dialog is dismissed in the DRIVER_DETAIL case of onHandlerResult, or in onError,
        // which dismisses it for every failed request.
        showProgressDialog("正在加载数据");
        BizLayer.getInstance().getUserModule().getDriverDetail(phoneStr, Constant.IBaseVListenerWhat.DRIVER_DETAIL, this);
    }

    private void onGetDriverDetailResponse(final JSONObject jsonObject) {
        // Applies a raw JSON reply on the UI thread. State 0 means success: the data object fills
        // the driver fields, the distance goes into diatance, the driver is saved and the views
        // are redrawn. Any other state shows the msg text. A missing key throws JSONException,
        // which is only printed, and fields set before it stay changed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("DriverDetail", jsonObject.toString());
                try {
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        // Creates an empty driver when none was cached, so the parsed fields have
                        // an object to go into.
                        if (mDriverEntity == null)
                            mDriverEntity = new DriverEntity();
                        mDriverEntity.setMaxVolume(dataObj.getInt("maxVolume"));
                        mDriverEntity.setMaxWeight(dataObj.getInt("maxWeight"));
                        mDriverEntity.setCarMode(dataObj.getInt("carMode"));
                        mDriverEntity.setCarDetailMode(dataObj.getInt("carDetailMode"));
                        mDriverEntity.setPassType(dataObj.getInt("passType"));
                        mDriverEntity.setCarNumber(dataObj.getString("carNumber"));
                        mDriverEntity.setPassType(dataObj.getInt("passType"));
                        diatance = dataObj.getInt("distance");
                        mDriverEntity.setTotalOrders(dataObj.getLong("totalOrders"));
                        mDriverEntity.setState(dataObj.getInt("state"));
                        mDriverEntity.setCarNumber(dataObj.getString("carNumber"));
                        BizLayer.getInstance().getUserModule().saveOrUpdateDriver(mDriverEntity);
                        updateInfoView();
                    } else {
                        String message = jsonObject.getString("msg");
                        showTips(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateInfoView() {
        // The label comes from PASS_TYPES indexed by passType. A null entry or the value 无 hides
        // both the pass label and its divider instead.
        if (DriverHelper.PASS_TYPES[mDriverEntity.getPassType()] != null && !DriverHelper.PASS_TYPES[mDriverEntity.getPassType()].equals("无")) {
            mPassTV.setText(DriverHelper.PASS_TYPES[mDriverEntity.getPassType()]);
        } else {
            mPassTV.setVisibility(View.GONE);
            findViewById(R.id.driver_detail_pass_divider).setVisibility(View.GONE);
        }
        mDealVol.setText(String.valueOf(mDriverEntity.getTotalOrders()));
        mMileageTV.setText(String.valueOf(diatance));
        // Looks up the car type by mode. When it returns null, the model name and van image keep
        // their old content, but load and volume below are still set.
        CarInfo info = BizLayer.getInstance().getCarTypeModule().getCarModeInfo(DriverDetailActivity.this, mDriverEntity.getCarMode());
        if (info != null) {
            String cn = info.getCarName();
            // Strips 厢式 and 高栏 from the type name so the detail name is followed only by the rest,
            // e.g. detail "4.2米" and type "厢式货车" give "4.2米货车".
            if ((cn != null && cn.contains("厢式")) || (cn != null && cn.contains("高栏"))) {
                cn = cn.replace("厢式", "");
                cn = cn.replace("高栏", "");
            }
            String carDetailStr = "";
            // Keeps the name of the last entry whose mode matches. With no match, the prefix stays
            // empty and only the type name shows.
            for (CarDetailInfo carDetailInfo : info.getCarDetailList()) {
                if (carDetailInfo.getCarDetailMode() == mDriverEntity.getCarDetailMode()) {
                    carDetailStr = carDetailInfo.getCarDetailName();
                }
            }
            mVanMode.setText(String.format("%s%s", carDetailStr, cn));
            String iconUrl = info.getCarIconInfo().getBigUrl();
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true).build();
            ImageLoader.getInstance().displayImage(iconUrl, vanImg, options);
        }

        // Weight and volume are shown as whole numbers with their unit suffix, e.g. a weight of 5
        // gives "5吨".
        mVanLoads.setText(String.format("%d吨", mDriverEntity.getMaxWeight()));
        mVanVolume.setText(String.format("%d方", mDriverEntity.getMaxVolume()));

        // States 1 and 2 get their own labels. Every other value, including 0 and unknown codes,
        // shows 未认证.
        if (mDriverEntity.getState() == 1) {//已认证
            mCeriTV.setText("已认证");
        } else if (mDriverEntity.getState() == 2) {//待认证
            mCeriTV.setText("待认证");
        } else {//未认证
            mCeriTV.setText("未认证");
        }
        mLicenseTV.setText(mDriverEntity.getCarNumber());
    }

    private void sendGetDriverEvaluateListRequest() {
        // onFailed is empty, so a failed page leaves pageNum unchanged and the same page is
        // requested on the next tap.
        BizLayer.getInstance().getEvaluateModule().getDriverEvaluateList(
                limit,
                pageNum,
                new EvaluateOrdersSuccess() {
                    @Override
                    public void onFailed(int responseCode, String message) {
                    }

                    @Override
                    public void onSuccess(List<EvaluateInfo> evaluateOrderList) {
                        onGetDriverEvaluateListResponse(evaluateOrderList);
                    }
                });
    }

    private void onGetDriverEvaluateListResponse(final List<EvaluateInfo> evaluateOrderList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rows are appended and never cleared, so each fetched page adds to those already
                // shown.
                int size = evaluateOrderList.size();
                for (int i = 0; i < evaluateOrderList.size(); i++) {
                    EvaluateInfo mEvaluateOrder = evaluateOrderList.get(i);
                    String contentStr = mEvaluateOrder.getContent();
                    long d = mEvaluateOrder.getCreated();
                    Date date = new Date();
                    // created is read as seconds and multiplied by 1000, because Date expects
                    // milliseconds.
                    date.setTime(d * 1000);
                    double rate = mEvaluateOrder.getScore();
                    addToCommentList(contentStr, sdf.format(date),rate);
                }
                // A short page means there is no more data. With limit 5, a reply of 3 (or an
                // empty reply) hides the more link, while a reply of 5 moves pageNum from 0 to 1
                // for the next tap.
                if (limit > size)
                    mCommentListMore.setVisibility(View.GONE);
                else
                    pageNum ++;
                // This title is also shown or hidden by the tag result (case
                // WEBAPI_DRIVER_EVALUATE), so whichever response arrives last decides whether it is
                // visible.
                if (size > 0) {
                    findViewById(R.id.driver_detail_comment_title).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void addToCommentList(String contentStr, String dateStr, double rate) {
        // The row is inflated without a parent and added as the last child of the comment list.
        RelativeLayout commentLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_driver_detail_comment_list, null);
        TextView commentV = (TextView) commentLayout.findViewById(R.id.comment_list_content);
        TextView commentDateV = (TextView) commentLayout.findViewById(R.id.comment_list_date);
        RatingBar commentRateBar = (RatingBar) commentLayout.findViewById(R.id.comment_list_ratingBar);

        // Read-only stars in half steps, so a score of 3.5 shows three and a half stars.
        commentRateBar.setStepSize(0.5f);
        commentRateBar.setEnabled(false);
        commentRateBar.setRating((float)rate);
        // An empty review with a score of exactly 4 shows 默认好评. Empty content with any other score
        // shows 未填写评价.
        if (contentStr == null || contentStr.equals("")) {
            if (rate == 4)
                commentV.setText("默认好评");
            else
                commentV.setText("未填写评价");
        } else {
            commentV.setText(contentStr);
        }
        commentDateV.setText(dateStr);
        mCommentListLayout.addView(commentLayout);
    }

    private void sendGetDriverGroupListRequest() {
        BizLayer.getInstance().getDriverGroupModule().getAllDriverGroupList(Constant.DRIVERGROUP.GROUP_LIST_TYPE_All, Constant.IBaseVListenerWhat.DRIVER_GROUP_LIST, this);
    }

    private List<TeamGroupEntity> teams;
    /**
     * Builds one full-width row per team with its name, share and icon. Tapping a row opens the
     * team screen with the team object as an extra.
     */
    private void addToGroupList(final TeamGroupEntity team) {
        final RelativeLayout groupListLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_driver_detail_group_list, null);
        RoundedImageView iconV =(RoundedImageView)groupListLayout.findViewById(R.id.header_img);
        TextView nameV = (TextView) groupListLayout.findViewById(R.id.team_name);
        // The empty name is replaced on the team object itself, so the extra passed to
        // TeamInfoActivity also carries 未命名车队.
        if (team.groupName.equals(""))
            team.groupName = "未命名车队";
        nameV.setText(team.groupName);
        TextView sharingTv = (TextView) groupListLayout.findViewById(R.id.sharing_ratio);
        // Shows the driver's share as the complement of divide, rounded to the nearest percent,
        // e.g. divide 0.25 gives "分成75%" and 0.29 gives "分成71%".
        sharingTv.setText("分成" + Math.round(100*(1 - team.divide)) + "%");
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageForEmptyUri(R.drawable.ic_team).showImageOnFail(R.drawable.ic_team).showImageOnLoading(R.drawable.ic_team)
                .build();
        // The ic_team drawable stands in for an empty icon URL, a failed load and while loading.
        ImageLoader.getInstance().displayImage(team.icon, iconV, options);
        groupListLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DriverDetailActivity.this, TeamInfoActivity.class);
                intent.putExtra("team", team);
                // Request code 2 pairs with onActivityResult, which reloads the list only when the
                // team screen returns result code 2.
                startActivityForResult(intent, 2);
            }
        });
        // Explicit full-width params are needed because the row was inflated without a parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        groupListLayout.setLayoutParams(params);
        mGroupListLayout.addView(groupListLayout);
    }
    private void uploadMyIcon(String url) {
        // Only failure is handled here. The message is shown, and the avatar is reloaded from the
        // driver's stored icon URL on the UI thread, replacing the local preview.
        BizLayer.getInstance().getSettingModule().uploadHeadImage(url, new SimpleUserAccountResponse(){
            @Override
            public void onFailed(String message) {
                DriverDetailActivity.this.showMsgOnUIThread(message);
                DriverDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resetHeadImage();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 2 with result code 2 comes back from the team screen. The list is cleared
        // first because case DRIVER_GROUP_LIST only appends rows, so reloading without clearing
        // would duplicate every team.
        if (requestCode == 2 && resultCode == 2) {
            mGroupListLayout.removeAllViews();
            sendGetDriverGroupListRequest();
        } else if (requestCode == 0) {
            String phoneNum = SharedPreferenceUtil.getString("userId");
            DriverEntity driver =  BizLayer.getInstance().getUserModule().getCurrDriver();
            if (null != driver) {
                if (null != driver.getName() && driver.getName().length() > 0) {
                    mNameTV.setText(driver.getName());
                } else  if (null != driver.getDriverName() && driver.getDriverName().length() > 0) {
                    mNameTV.setText(driver.getDriverName());
                }
            }
            sendGetDriverDetailRequest(phoneNum);
        } else {
            // Every other result, including code 2 with a different result code, is handed to the
            // picture picker.
            mImageSelector.notifyActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        super.onHandlerResult(what, result);
        switch (what) {
            case Constant.IBaseVListenerWhat.DRIVER_DETAIL:
                // Dismisses the dialog before the null check, so a null reply still clears it and
                // leaves the screen as it was.
                dismissProgressDialog();
                if (result != null) {
                    // Replaces the shared driver with the reply's object, takes the distance from
                    // it, caches it through the user module, then redraws.
                    mDriverEntity = (DriverEntity) result;
                    diatance = mDriverEntity.getDistance();
                    BizLayer.getInstance().getUserModule().saveOrUpdateDriver(mDriverEntity);
                    updateInfoView();
                }
                break;
            case Constant.IBaseVListenerWhat.WEBAPI_DRIVER_EVALUATE:
                if (result != null) {
                    DriverEvaluateEntity evaluate = (DriverEvaluateEntity)result;
                    // The same score goes to both labels. Tags are appended without clearing
                    // mTagLayout, which works because this request is sent only once, from
                    // initData.
                    mRateTV.setText(String.valueOf(evaluate.getScore()));
                    ratingBar.setText(String.valueOf(evaluate.getScore()));
                    int tagCount = evaluate.getDriverEvaluateTagEentitys().size();
                    for (int i = 0; i < evaluate.getDriverEvaluateTagEentitys().size(); i++) {
                        String tag = evaluate.getDriverEvaluateTagEentitys().get(i).getName();
                        int count = evaluate.getDriverEvaluateTagEentitys().get(i).getCount();
                        addCommentTag(tag, String.valueOf(count));
                    }
                    // The comment title is hidden when the driver has no tags, unless the review
                    // list shows it again later.
                    if (tagCount == 0)
                        findViewById(R.id.driver_detail_comment_title).setVisibility(View.GONE);
                    else
                        findViewById(R.id.driver_detail_comment_title).setVisibility(View.VISIBLE);
                } else {
                    // A null reply restores the default score of 5 and hides the comment title.
                    ratingBar.setText("5");
                    findViewById(R.id.driver_detail_comment_title).setVisibility(View.GONE);
                }
                break;
            case Constant.IBaseVListenerWhat.DRIVER_GROUP_LIST:
                if (result != null) {
                    // An empty list hides the whole team section; otherwise each team is appended
                    // as a new row, so a reload must clear the layout first.
                    teams = (List<TeamGroupEntity>)result;
                    if (teams.size() == 0) {
                        findViewById(R.id.driver_detail_team_list_layout).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.driver_detail_team_list_layout).setVisibility(View.VISIBLE);
                        for (int i = 0; i < teams.size(); i++) {
                            TeamGroupEntity team = teams.get(i);
                            addToGroupList(team);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        // Every error shows its message and dismisses the progress dialog, whichever request
        // failed. Only evaluate and group-list errors change any views.
        showTips(message);
        dismissProgressDialog();
        switch (what) {
            case Constant.IBaseVListenerWhat.WEBAPI_DRIVER_EVALUATE:
                // Restores the default score text of 5.
                ratingBar.setText("5");
                break;
            case Constant.IBaseVListenerWhat.DRIVER_GROUP_LIST:
                // Hides the team section, so no stale or empty list stays on screen.
                findViewById(R.id.driver_detail_team_list_layout).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Score label kept as a TextView. It shows "5" until, or unless, the evaluate reply supplies a
     * score.
     */
    private TextView ratingBar;
    /**
     * Mileage from the detail reply, set in both the JSON and object paths and shown by
     * updateInfoView.
     */
    private int diatance;

}
