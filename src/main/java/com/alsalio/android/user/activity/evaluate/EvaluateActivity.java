/*
 * An Android screen for scoring a freight line after an order. It reads an Evaluater from the
 * launching intent and requests the line's info. When that reply arrives it fills the header, then
 * either opens the star and comment form (status 0) or loads and shows the stored evaluation
 * read-only. Submitting validates the input, locks the form and sends PUBLISH_EVALUATE; success
 * switches to the read-only view and an error unlocks the form. The tag views, buttonId and the
 * comment text are kept in step by the tag click handler and check().
 */
package com.alsalio.android.user.activity.evaluate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.Evaluater;
import com.alsalio.normandie.ui.round.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umbra.common.bridge.pool.AsynEventException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import com.alsalio.normandie.utils.Constant;

public class EvaluateActivity extends BaseActivity {

	private TextView mPhoneTV, mPriceTV, mRatingDate, mRatingComment, tvBrief,
			tvSPName, tvScore, mTitle;
	private ImageView ivAuthen;
	private RatingBar bigRatingBar;
	private View rateLayout, commentAreaLayout, tagLayout;
	/**
	 * Highlight views for one to five stars; the rating listener leaves at most one of them
	 * selected.
	 */
	private View rate1, rate2, rate3, rate4, rate5;
	private EditText commentsTV;
	private Button submitBtn;
	private TextView tag1, tag2, tag3, tag4, tag5, tag6, tag7, tag8, tag9;
	//用于判断评论选中的标签
	private ArrayList<Integer> buttonId ;
	/**
	 * Tag views in the same order as commentStr, so an index means the same phrase in buttonList,
	 * buttonId and commentStr.
	 */
	private ArrayList<TextView> buttonList;
	private RoundedImageView header;
	private DisplayImageOptions options = // 加载图片配置文件
			new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
					.showImageForEmptyUri(R.drawable.head2).showImageOnFail(R.drawable.head2)
					.showImageOnLoading(R.drawable.head2).build();
	
	/**
	 * Set from the intent in getInfo, replaced when GET_SPECIALINEINFO returns and filled further
	 * when GET_EVALUATE returns; refreshView and refreshEvaluateInfo read it.
	 */
	private Evaluater evaluater;
	
	private ScrollView mMainLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		setupView();
		// Must follow setupView, since the reply handlers write to the views found there.
		getInfo();
	}

	/**
	 * 初始化界面
	 */
	private void setupView() {
		setTitle("评价");
		mPriceTV = (TextView) findViewById(R.id.driver_rating_price);
		header = (RoundedImageView) findViewById(R.id.header_img);
		mPhoneTV = (TextView) findViewById(R.id.activity_evaluate_name);
		tvBrief = (TextView) findViewById(R.id.activity_evaluate_address);
		mTitle = (TextView) findViewById(R.id.driver_rating_title);
		mRatingComment = (TextView) findViewById(R.id.driver_rating_comments);
		tagLayout = findViewById(R.id.freight_rating_tag_layout);
		ivAuthen = (ImageView) findViewById(R.id.activity_evaluate_authen);
		tvScore = (TextView) findViewById(R.id.activity_evaluate_score);
		tvSPName = (TextView)findViewById(R.id.activity_evaluate_sp_name);
		mRatingDate = (TextView) findViewById(R.id.driver_rating_date);
		mRatingDate.setVisibility(View.GONE);

		bigRatingBar = (RatingBar) findViewById(R.id.driver_rating_ratingbar);
		// A step of 1 keeps ratings whole, so the exact float comparisons in the listener below
		// can match; a rating of 0 selects no highlight.
		bigRatingBar.setStepSize(1f);
		rateLayout = findViewById(R.id.driver_rating_tip_layout);
		rate1 = findViewById(R.id.rate1);
		rate2 = findViewById(R.id.rate2);
		rate3 = findViewById(R.id.rate3);
		rate4 = findViewById(R.id.rate4);
		rate5 = findViewById(R.id.rate5);
		tagLayout.setVisibility(View.VISIBLE);

		commentAreaLayout = findViewById(R.id.driver_rating_comment_layout);
		commentAreaLayout.setVisibility(View.INVISIBLE);
		mMainLayout = (ScrollView) findViewById(R.id.main_layout);
		bigRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				rate1.setSelected(false);
				rate2.setSelected(false);
				rate3.setSelected(false);
				rate4.setSelected(false);
				rate5.setSelected(false);
				if (rating == 1f) {
					rate1.setSelected(true);
				} else if (rating == 2f) {
					rate2.setSelected(true);
				} else if (rating == 3f) {
					rate3.setSelected(true);
				} else if (rating == 4f) {
					rate4.setSelected(true);
				} else if (rating == 5f) {
					rate5.setSelected(true);
				}
				// The scroll is called both before and after the comment area is made visible; the
				// second call runs with the area shown.
				mMainLayout.smoothScrollTo(0, mMainLayout.getBottom());
				commentAreaLayout.setVisibility(View.VISIBLE);
				mMainLayout.smoothScrollTo(0, mMainLayout.getBottom());
			}
		});

		commentsTV = (EditText) findViewById(R.id.driver_rating_edittext);
		submitBtn = (Button) findViewById(R.id.driver_rating_submit_btn);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A rating of 0 means no star has been chosen yet.
				if (bigRatingBar.getRating() == 0) {
					showTips("请先点星星作评价哦");
					return;
				}
				// Ratings of 1 to 3 need a non-blank comment, while 4 and 5 may be sent empty. For
				// example, 3 stars with only spaces typed is rejected here.
				if (bigRatingBar.getRating() < 4f && commentsTV.getText().toString().trim().length() == 0) {
					showTips("中评以下请填写详细评价理由哦");
					return;
				}
				sendAddDriverEvaluateRequest();
			}
		});

		tag1 = (TextView) findViewById(R.id.freight_rating_comment_1);
		tag2 = (TextView) findViewById(R.id.freight_rating_comment_2);
		tag3 = (TextView) findViewById(R.id.freight_rating_comment_3);
		tag4 = (TextView) findViewById(R.id.freight_rating_comment_4);
		tag5 = (TextView) findViewById(R.id.freight_rating_comment_5);
		tag6 = (TextView) findViewById(R.id.freight_rating_comment_6);
		tag7 = (TextView) findViewById(R.id.freight_rating_comment_7);
		tag8 = (TextView) findViewById(R.id.freight_rating_comment_8);
		tag9 = (TextView) findViewById(R.id.freight_rating_comment_9);
		
		buttonList = new ArrayList<TextView>();
		buttonList.add(tag1);
		buttonList.add(tag2);
		buttonList.add(tag3);
		buttonList.add(tag4);
		buttonList.add(tag5);
		buttonList.add(tag6);
		buttonList.add(tag7);
		buttonList.add(tag8);
		buttonList.add(tag9);

		buttonId = new ArrayList<Integer>();
		for (int i = 0; i < buttonList.size(); i++) {
			final View textView = buttonList.get(i);
			// The index is stored on the view so the one shared handler can find its phrase in
			// commentStr.
			textView.setTag(i);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					// On the first click the phrase plus a full-width semicolon is appended. For
					// example, a box holding "服务好；" becomes "服务好；发车准时；" when index 1 is clicked.
					// On a second click the phrase with its semicolon is removed, then any bare
					// copy that is left, and the index is dropped from buttonId.
					if (!buttonId.contains(position)) {
						String str;
						buttonId.add(position);
						if (commentsTV.getText().toString().equals("")) {
							str = commentStr[position] + "；";
						} else {
							str = commentsTV.getText() + commentStr[position] + "；";
						}
						commentsTV.setText(str);
						v.setSelected(true);
					} else {
						String str = commentsTV.getText().toString();
						String newStr = str.replace(commentStr[position] + "；", "").replace(
								commentStr[position], "");
						commentsTV.setText(newStr);
						// indexOf gives the index's place in the list, and remove(int) then
						// removes by that place, not by value.
						buttonId.remove(buttonId.indexOf(position));
						v.setSelected(false);
					}
				}
			});
		}

		commentsTV.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// check() runs only when the edit starts after the first character and removes
				// more characters than it adds. For example, deleting one character at position 5
				// gives before=1 and count=0, so check() runs; typing, or deleting at position 0,
				// does not.
				if (start > 0) {
					if ((before - count) > 0) {
						check();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * Reads the extra under the key that startEvaluateActivity puts.
	 */
	private void getInfo(){
		evaluater = (Evaluater) getIntent().getSerializableExtra("evaluateInfo");
		// Without the extra or its spUid, nothing can be loaded, so the screen closes. The reply
		// comes back as GET_SPECIALINEINFO.
		if(null != evaluater && null != evaluater.spUid){
			BizLayer.getInstance().getOrderModule().getIntercityManager().getSpicalLineInfo(evaluater.spUid, Constant.IBaseVListenerWhat.GET_SPECIALINEINFO, EvaluateActivity.this);
		}else{
			showMsgOnUIThread("专线id不能为null");
			finish();	
		}
	}
	
	/**
	 * Fills the header from the line info. A shipperState of 1 shows the verified icon and any
	 * other value hides it.
	 */
	private void refreshView(){
		mPriceTV.setText(evaluater.price + "元");
		tvSPName.setText(evaluater.spNodeName);
		mPhoneTV.setText(evaluater.name);
		tvBrief.setText(evaluater.address);
		ImageLoader.getInstance().displayImage(evaluater.imageUrl, header, options);
		if(evaluater.shipperState == 1){
			ivAuthen.setVisibility(View.VISIBLE);
		}else{
			ivAuthen.setVisibility(View.GONE);
		}
		bigRatingBar.setRating(evaluater.score);
		tvScore.setText(evaluater.spScore + "");
		// Status 0 leaves the form open for input. Any other status fetches the stored evaluation,
		// and the reply arrives as GET_EVALUATE.
		if(evaluater.status == 0){
			commentAreaLayout.setVisibility(View.VISIBLE);
			rateLayout.setVisibility(View.VISIBLE);
			mRatingComment.setVisibility(View.GONE);
		}else{
			BizLayer.getInstance().getEvaluateModule().getEvaluateById(evaluater.orderId, Constant.IBaseVListenerWhat.GET_EVALUATE, EvaluateActivity.this);
		}
	}

	/**
	 * Phrases for tag1 to tag9 in order; they are inserted into and matched against the comment
	 * text.
	 */
	public static final String[] commentStr = { "服务好", "发车准时", "完好无损", "便宜实惠",
			"提货及时", "送货及时", "线路丰富", "直达快速", "中国好专线"};
	
	/**
	 * Drops every selected tag whose phrase no longer appears in the comment and clears its
	 * highlight. The iterator's own remove is used so the list can shrink while it is being
	 * walked.
	 */
	private void check() {
		String comments = commentsTV.getText().toString();
		Iterator<Integer> it = buttonId.iterator();
		while (it.hasNext()) {
			int index = it.next();
			if(!comments.contains(commentStr[index])){
				buttonList.get(index).setSelected(false);
				it.remove();
			}
		}
	}

	/**
	 * The rating bar and button stay disabled until a reply arrives, so the evaluation cannot be
	 * sent twice. A blank comment is sent as the "未填写评价" placeholder.
	 */
	private void sendAddDriverEvaluateRequest() {
		showProgressDialog("评价中");
		bigRatingBar.setEnabled(false);
		submitBtn.setEnabled(false);
		String comment = "";
		if (commentsTV.getText().toString().trim().length() == 0) {
			comment = "未填写评价";
		} else {
			comment = commentsTV.getText().toString();
		}
		BizLayer.getInstance().getEvaluateModule().publishEvaluate(evaluater.orderId, comment, "", bigRatingBar.getRating(),
				Constant.IBaseVListenerWhat.PUBLISH_EVALUATE, this);
	}

	/**
	 * Passes the Evaluater under the same key that getInfo reads back.
	 */
	public static void startEvaluateActivity(Context context , Evaluater evaluater){
		Intent intent = new Intent(context, EvaluateActivity.class);
		intent.putExtra("evaluateInfo", evaluater);
		context.startActivity(intent);
	}

	@Override
	public void onHandlerResult(int handlerCode, Object result) {
		super.onHandlerResult(handlerCode, result);
		switch (handlerCode) {
		// Success shows the same text that was sent: the typed comment, or the placeholder when it
		// is blank. The submit button stays disabled.
		case Constant.IBaseVListenerWhat.PUBLISH_EVALUATE:
			showTips("评价成功！");
			mTitle.setText("已打分");
			setTitle("已评价");
			bigRatingBar.setEnabled(false);
			commentAreaLayout.setVisibility(View.GONE);
			rateLayout.setVisibility(View.GONE);
			mRatingComment.setVisibility(View.VISIBLE);
			if (commentsTV.getText().toString().trim().length() == 0) {
				mRatingComment.setText("未填写评价");
			} else {
				mRatingComment.setText(commentsTV.getText().toString());
			}
			break;
		case Constant.IBaseVListenerWhat.GET_SPECIALINEINFO:
			// The parsed result becomes the new evaluater before refreshView reads it; refreshView
			// may in turn request GET_EVALUATE.
			this.evaluater = Evaluater.parseToEvaluate(result,evaluater);
			refreshView();
			break;
		case Constant.IBaseVListenerWhat.GET_EVALUATE:
			// Called with the current object, and its return, if any, is not kept;
			// refreshEvaluateInfo then reads evaluater's fields.
			Evaluater.addEvaluateInfo(evaluater,result);
			refreshEvaluateInfo();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Switches the form to a read-only view of a stored evaluation and hides the editor and the
	 * button.
	 */
	private void refreshEvaluateInfo(){
		bigRatingBar.setRating(evaluater.score);
		tagLayout.setVisibility(View.VISIBLE);
		mRatingDate.setVisibility(View.VISIBLE);
		mTitle.setText("已打分");
		bigRatingBar.setEnabled(false);
		commentAreaLayout.setVisibility(View.GONE);
		rateLayout.setVisibility(View.GONE);
		commentsTV.setVisibility(View.GONE);
		submitBtn.setVisibility(View.GONE);
		mRatingComment.setVisibility(View.VISIBLE);
		// Only non-null empty content gets default text: "默认好评" for score 4 and the placeholder
		// otherwise. Null or non-empty content is passed to setText as it is.
		if(null != evaluater.content && evaluater.content.length() == 0){
			if(evaluater.score == 4){
				mRatingComment.setText("默认好评");
			}else{
				mRatingComment.setText("未填写评价");
			}
		}else{
			mRatingComment.setText(evaluater.content);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// create is taken as seconds and the 1000L multiplier makes long milliseconds. For
		// example, a value of 1,500,000,000 would overflow int arithmetic if multiplied by 1000.
		Date transDate = new Date(evaluater.create * 1000L);
		String evaluateDate = sdf.format(transDate);
		mRatingDate.setText(evaluateDate);
	}

	@Override
	public void onError(int handlerCode, String errmsg, AsynEventException exception) {
		// Every error shows its message, but only a failed publish unlocks the form again.
		super.onError(handlerCode, errmsg, exception);
		// A failed publish gives the form back, so the driver can submit again.
		if (handlerCode == Constant.IBaseVListenerWhat.PUBLISH_EVALUATE) {
			bigRatingBar.setEnabled(true);
			submitBtn.setEnabled(true);
		}
		showMsgOnUIThread(errmsg);
	}
}
