/*
 * Shows a freight order's counterpart user and lets the driver give a one-to-five star rating with
 * an optional comment, or shows an earlier rating read-only. onCreate reads the order and the
 * rating record from the intent extras, then initView wires the views, and then getFreightInfo
 * fills in the user's profile when the user module answers. The star bar, the four quick-comment
 * tags, the comment box and check() share the buttonId list of selected tags and keep it matched
 * to the comment text. Submitting goes through sendAddDriverEvaluateRequest, whose callback hands
 * a success state to onAddDriverEvaluateResponse to switch the screen into its rated, read-only
 * form.
 */
package com.alsalio.driver.activity.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsalio.android.user.entity.TeamInfoEntity;
import com.alsalio.driver.R;
import com.alsalio.driver.manager.OrderManager;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.evaluate.hessian_success.AddEvaluateSuccess;
import com.alsalio.normandie.biz.user.hessian.response.GetUserSuccess;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.ui.round.RoundedImageView;
import com.alsalio.service.user.api.entities.EvaluateInfo;
import com.alsalio.service.user.api.entities.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umbra.common.util.ValidateUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * A record whose status is "1" is shown as already rated, and the rating controls are hidden.
 */
public class FreightRateActivity extends BaseActivity {
    RoundedImageView header;
    OrderEntity mOrderEntity;
    TextView mNameTV, mPhoneTV, tvBrief, tvCollected;
    TextView mTitle, mRatingComment, mRatingDate;
    TextView mDriver_detail_ratingBar, mPriceTV;
    EvaluateInfo mEvaluateInfo;
    RatingBar bigRatingBar;
    EditText commentsTV;
    View commentAreaLayout, rateLayout, rate1, rate2, rate3, rate4, rate5, tagLayout;
    Button submitBtn;
    View tag1, tag2, tag3, tag4;
    /**
     * Quick-comment phrases, indexed by the tag each view carries (0 to 3); each index lines up
     * with the same position in buttonList.
     */
    String[] commentStr = {"订单信息不符实", "等待时间过长", "交易态度不佳", "拖欠运费"};
    /**
     * Holds tag1 to tag4 in order, so a tag index can be turned back into its view.
     */
    ArrayList<View> buttonList;
    /**
     * Indexes of the tags now selected, each present at most once; the tag click handler and
     * check() add and remove entries.
     */
    ArrayList<Integer> buttonId;
    ScrollView mMainLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_freight_rating);
        // Both extras are read before initView, which dereferences the order and the rating record
        // straight away.
        mEvaluateInfo = (EvaluateInfo) getIntent().getSerializableExtra("evaluateInfo");
        mOrderEntity = (OrderEntity) getIntent().getSerializableExtra("order");
        initView();
        // Called after initView because its callback writes into the views that initView looks up.
        getFreightInfo(mOrderEntity.getUid());
    }

    private void initView() {
        setTitle("评价");
        mPriceTV = (TextView) findViewById(R.id.driver_rating_price);
        mPriceTV.setText((int) mOrderEntity.getPrice() + mOrderEntity.getCoupon_price() + mOrderEntity.getAward() + "元");
        header = (RoundedImageView) findViewById(R.id.header_img);
        mNameTV = (TextView) findViewById(R.id.freight_name);
        mPhoneTV = (TextView) findViewById(R.id.freight_phone);
        tvBrief = (TextView) findViewById(R.id.freight_brief);
        tvCollected = (TextView) findViewById(R.id.freight_collected);
        // The order's uid is compared against the team list held by OrderManager; a match in any
        // entry shows the "collected" label, otherwise the layout's default text stays.
        if (!ValidateUtil.validateEmpty(mOrderEntity.getUid())) {
            OrderManager orderManager = OrderManager.getInstance();
            ArrayList<TeamInfoEntity> info = orderManager.teamInfoList;
            if (info != null && info.size() > 0) {
                boolean isCollected = false;
                for (int i = 0; i < info.size(); i++) {
                    String uid = info.get(i).getUid();
                    if (mOrderEntity.getUid().equals(uid)) {
                        isCollected = true;
                    }
                }
                if (isCollected) {
                    tvCollected.setText("TA已收藏我");
                }
            }
        }
        mDriver_detail_ratingBar = (TextView) findViewById(R.id.driver_detail_ratingBar);
        mTitle = (TextView) findViewById(R.id.driver_rating_title);
        mRatingComment = (TextView) findViewById(R.id.driver_rating_comments);
        mRatingDate = (TextView) findViewById(R.id.driver_rating_date);
        tagLayout = findViewById(R.id.freight_rating_tag_layout);

        bigRatingBar = (RatingBar) findViewById(R.id.driver_rating_ratingbar);
        // With a step of 1, the rating only takes whole values, so the equality tests in the
        // listener below can match.
        bigRatingBar.setStepSize(1);
        rateLayout = findViewById(R.id.driver_rating_tip_layout);
        rate1 = findViewById(R.id.rate1);
        rate2 = findViewById(R.id.rate2);
        rate3 = findViewById(R.id.rate3);
        rate4 = findViewById(R.id.rate4);
        rate5 = findViewById(R.id.rate5);
        commentAreaLayout = findViewById(R.id.driver_rating_comment_layout);
        commentAreaLayout.setVisibility(View.INVISIBLE);
        mMainLayout = (ScrollView) findViewById(R.id.main_layout);
        // Each change first clears all five labels and then selects the one matching the new
        // rating. A rating of 3 or less shows the tag area. A higher rating hides it and empties
        // the comment. The comment area is shown in both cases.
        bigRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                rate1.setSelected(false);
                rate2.setSelected(false);
                rate3.setSelected(false);
                rate4.setSelected(false);
                rate5.setSelected(false);
                if (rating == 1)
                    rate1.setSelected(true);
                else if (rating == 2)
                    rate2.setSelected(true);
                else if (rating == 3)
                    rate3.setSelected(true);
                else if (rating == 4)
                    rate4.setSelected(true);
                else if (rating == 5)
                    rate5.setSelected(true);
                if (rating <= 3) {
                    tagLayout.setVisibility(View.VISIBLE);
                    mMainLayout.smoothScrollTo(0, mMainLayout.getBottom());
                } else {
                    tagLayout.setVisibility(View.GONE);
                    // Clearing the text reports a change starting at 0, which the text watcher
                    // ignores, so check() is called here to drop every tag now missing from the
                    // empty text.
                    commentsTV.setText("");
                    check();
                }

                commentAreaLayout.setVisibility(View.VISIBLE);
                mMainLayout.smoothScrollTo(0, mMainLayout.getBottom());
            }

        });
        commentsTV = (EditText) findViewById(R.id.driver_rating_edittext);
        submitBtn = (Button) findViewById(R.id.driver_rating_submit_btn);
        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A rating of 0 is refused. A rating under 4 needs a non-blank comment; for
                // example, 3 stars with only spaces shows a tip. Any other input is submitted.
                if (bigRatingBar.getRating() == 0) showTips("请先点星星作评价哦");
                else if (bigRatingBar.getRating() < 4 && commentsTV.getText().toString().trim().length() == 0)
                    showTips("中评以下请填写详细评价理由哦");
                else sendAddDriverEvaluateRequest();
            }

        });
        tag1 = findViewById(R.id.freight_rating_comment_1);
        tag2 = findViewById(R.id.freight_rating_comment_2);
        tag3 = findViewById(R.id.freight_rating_comment_3);
        tag4 = findViewById(R.id.freight_rating_comment_4);

        buttonList = new ArrayList<>();
        buttonList.add(tag1);
        buttonList.add(tag2);
        buttonList.add(tag3);
        buttonList.add(tag4);

        buttonId = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            View textView = buttonList.get(i);
            textView.setTag(i);
            // First tap: the tag's phrase plus a full-width semicolon is added to the end of the
            // comment, and the index is recorded. Second tap: the phrase is removed and the index
            // dropped.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = (int) v.getTag();
                    if (!buttonId.contains(id)) {
                        buttonId.add(id);
                        String str;
                        if (commentsTV.getText().toString().equals(""))
                            str = commentStr[id] + "；";
                        else
                            str = commentsTV.getText() + commentStr[id] + "；";
                        commentsTV.setText(str);
                        v.setSelected(true);
                    } else {
                        String str = commentsTV.getText().toString();
                        // The phrase is removed with its separator first, then any copy left
                        // without a separator, so an edited ending is cleared as well.
                        String newStr = str.replace(commentStr[id] + "；", "").replace(commentStr[id], "");
                        commentsTV.setText(newStr);
                        // Uses indexOf so that remove(int) takes out the entry holding that value,
                        // not the entry at that position.
                        buttonId.remove(buttonId.indexOf(id));
                        v.setSelected(false);
                    }
                }
            });
        }

        if (mEvaluateInfo.getStatus().equals("1")) {
            mTitle.setText("已打分");
            setTitle("已评价");
            // This read-only branch runs after every listener is set, so setRating also marks the
            // matching label and runs the listener's visibility changes before the layouts are
            // hidden below.
            bigRatingBar.setRating((float) mEvaluateInfo.getScore());
            bigRatingBar.setEnabled(false);
            commentAreaLayout.setVisibility(View.GONE);
            rateLayout.setVisibility(View.GONE);
            mRatingComment.setVisibility(View.VISIBLE);
            mRatingDate.setVisibility(View.VISIBLE);
            // Empty content with a score of 4 shows one fixed text; empty content with any other
            // score shows another. Null or non-empty content is shown as it is.
            if (mEvaluateInfo.getContent() != null && mEvaluateInfo.getContent().length() == 0) {
                if (mEvaluateInfo.getScore() == 4) {
                    mRatingComment.setText("默认好评");
                } else {
                    mRatingComment.setText("未填写评价");
                }
            } else {
                mRatingComment.setText(mEvaluateInfo.getContent());
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The created time is in seconds, so it is scaled to milliseconds for Date; 1000L
            // keeps the multiply in long arithmetic.
            Date transDate = new Date(mEvaluateInfo.getCreated() * 1000L);
            String evaluateDate = sdf.format(transDate);
            mRatingDate.setText(evaluateDate);
        }
        commentsTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs only when a change starting after the first character removes more than it
                // adds; for example, deleting three characters gives before 3 and count 0.
                if (start > 0 && (before - count) > 0) {
                    check();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Drops any selected tag whose phrase no longer appears in the comment and clears that tag's
     * selected state. The iterator's remove keeps the loop valid while entries are taken out.
     */
    private void check() {
        String str = commentsTV.getText().toString();
        for (Iterator<Integer> iterator = buttonId.iterator(); iterator.hasNext(); ) {
            int id = iterator.next();
            if (!str.contains(commentStr[id])) {
                buttonList.get(id).setSelected(false);
                iterator.remove();
            }
        }
    }

    private void sendAddDriverEvaluateRequest() {
        showProgressDialog("评价中");
        // The star bar and the button are disabled until the request returns, so the rating can't
        // be sent twice; onFailed turns them back on.
        bigRatingBar.setEnabled(false);
        submitBtn.setEnabled(false);
        String content;
        // A blank comment is sent as a fixed placeholder text, not as empty text.
        if (commentsTV.getText().toString().trim().length() == 0)
            content = "未填写评价";
        else
            content = commentsTV.getText().toString();
        BizLayer.getInstance().getEvaluateModule().addEvaluate(mOrderEntity.getOrderid(), bigRatingBar.getRating(), content, "",
                new AddEvaluateSuccess() {

                    @Override
                    public void onSuccess(final int state) {
                        dismissProgressDialogOnUIThread();
                        // The success state is passed on; only a state of 0 changes the screen.
                        onAddDriverEvaluateResponse(state);
                    }

                    @Override
                    public void onFailed(final int state, String msg) {
                        dismissProgressDialogOnUIThread();
                        // The callback may run off the UI thread, so view changes are posted with
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                bigRatingBar.setEnabled(true);
                                submitBtn.setEnabled(true);
                                showTips("抱歉，评价未提交成功");
                            }

                        });
                    }

                });
    }

    private void onAddDriverEvaluateResponse(final int state) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (state == 0) {
                    // Gives RESULT_OK to the calling screen, then switches the views to the
                    // read-only form and shows today's date in place of a stored time.
                    setResult(RESULT_OK);
                    showTips("评价成功！");
                    mTitle.setText("已打分");
                    setTitle("已评价");
                    bigRatingBar.setEnabled(false);
                    commentAreaLayout.setVisibility(View.GONE);
                    rateLayout.setVisibility(View.GONE);
                    mRatingComment.setVisibility(View.VISIBLE);
                    mRatingDate.setVisibility(View.VISIBLE);
                    if (commentsTV.getText().toString().trim().length() == 0)
                        mRatingComment.setText("未填写评价");
                    else
                        mRatingComment.setText(commentsTV.getText().toString());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date transDate = new Date();
                    String evaluateDate = sdf.format(transDate);
                    mRatingDate.setText(evaluateDate);
                }
            }
        });
    }

    private void getFreightInfo(String UID) {
        BizLayer.getInstance().getUserModule().getUser(UID, new GetUserSuccess() {

            @Override
            public void onSuccess(final User user) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        mNameTV.setText(user.username);
                        // Ids longer than 10 characters are masked: the first three are kept,
                        // "****" is added, and the text from index 7 on follows; for example,
                        // "13812345678" becomes "138****5678".
                        if (user.userid.length() > 10) {
                            mPhoneTV.setText(user.userid.substring(0, 3) + "****" + user.userid.substring(7, user.userid.length()));
                        } else {
                            mPhoneTV.setText(user.userid);
                        }
                        StringBuilder builder = new StringBuilder();
                        builder.append("已发布").append(user.orderTotal).append("单").append("  ");
                        // A negative ratio is shown as 100%. Otherwise the fraction is scaled to a
                        // percentage with two decimals; for example, 0.9567 gives "95.67%".
                        if (user.goodCommentP < 0) {
                            builder.append("100%");
                        } else {
                            DecimalFormat df = new DecimalFormat("0.00");
                            builder.append(df.format(user.goodCommentP * 100)).append("%");
                        }
                        builder.append("好评率");
                        tvBrief.setText(builder.toString());
                        // The avatar only loads for a URL longer than 4 characters. The fallback
                        // image is used while it loads, on failure and for an empty URI.
                        if (user.iconUrl != null && user.iconUrl.length() > 4) {
                            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).//
                                    showImageForEmptyUri(R.drawable.head2).showImageOnFail(R.drawable.head2).showImageOnLoading(R.drawable.head2).//
                                    build();
                            ImageLoader.getInstance().displayImage(user.iconUrl, header, options);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }
}
