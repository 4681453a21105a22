/*
 * Inflates the bottom action bar of an inter-city order detail screen and drives its buttons from
 * the order's status codes. setData stores the order, a callback and an activity class, then
 * refreshView sets each button's text, visibility and click listener from `longDistanceOperate`
 * (the "next" button) and `operate` (the confirm and receipt buttons). Most listeners either open
 * a confirmation dialog or forward straight to the callback, which reports state changes back to
 * the host. The listeners other than the add-price and e-waybill buttons read orderDetail and the
 * callback without null checks. They are attached only by refreshView, and refreshView runs only
 * once setData has supplied an order.
 */
package com.alsalio.android.user.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alsalio.android.user.R;
import com.alsalio.android.user.activity.WebViewActivity;
import com.alsalio.android.user.activity.evaluate.EvaluateActivity;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.normandie.entity.OrderDetailEntity;
import com.alsalio.normandie.ui.dialog.SelectPayTypeDialog;
import com.alsalio.normandie.ui.dialog.SimpleAlertDialog;

public class InterCityBottomView extends LinearLayout implements View.OnClickListener {
	
	/**
	 * btnNext follows `longDistanceOperate`, btnConfirm follows `operate`, and btnElec always
	 * opens the e-waybill page.
	 */
	private Button btnNext, btnConfirm, btnElec;
	private OrderDetailEntity orderDetail;
	private OnInterCityBottomViewEvent onInterCityBottomEvent;
	private LayoutInflater infalter;
	/**
	 * Activity class started by the add-price button; it is supplied through setData.
	 */
	private Class target;
	private Button mAddPriceBtn;
	/**
	 * Stays -1 until refreshView meets `longDistanceOperate` 1, 2 or 3. It is passed to
	 * onStartStubOrder and onOrderHaveDone.
	 */
	private int relativeType = -1;	//1:提货，2：送货
	/**
	 * Secondary button, shown only for `operate` 5 and 9.
	 */
	private Button receipt_btn;

	/**
	 * Implemented by the host screen, which performs the actual order updates.
	 */
	public interface OnInterCityBottomViewEvent{
		public void onUpdateOrderState(int state);
		
		public void onOrderSignIn();
		
		public void onOrderHaveDone(int relativeType);
		
		public void onStartStubOrder(int way, int relativeType);

        //回单确认回调
        void receiptConfirmation(String orderID, boolean state);
		
		void submitComplaint(String orderID, boolean state);//回单申诉:true 提交申诉
	}
	
	public InterCityBottomView(Context context) {
		super(context);
		init(context);
	}

	public InterCityBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public InterCityBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public InterCityBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	/**
	 * Inflates the layout into this LinearLayout. Only the add-price and e-waybill buttons get
	 * this view as their listener; the other buttons get theirs in refreshView.
	 */
	private void init(Context context){
		infalter = LayoutInflater.from(context);
		infalter.inflate(R.layout.widget_intercity_orderdetail_bottom, this);
		mAddPriceBtn = (Button) findViewById(R.id.add_price_btn);
		btnNext = (Button) findViewById(R.id.activity_intercity_goto_next);
		btnConfirm = (Button) findViewById(R.id.activity_intercity_confirmation);
		btnElec = (Button)findViewById(R.id.activity_intercity_electron);
		receipt_btn = (Button) findViewById(R.id.receipt_btn);
		receipt_btn.setVisibility(View.GONE);
		mAddPriceBtn.setOnClickListener(this);
		btnElec.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both branches do nothing until setData has supplied an order with a non-null
		// `mOrderEntity`.
		if(v.getId() == R.id.add_price_btn){
			if(orderDetail!=null&&orderDetail.mOrderEntity!=null){
				Intent intent = new Intent(getContext(), target);
				intent.putExtra("orderId",orderDetail.mOrderEntity.getOrderid()); //订单Id
				intent.putExtra("orderNumber", orderDetail.mOrderEntity.getOrderNumber());
				getContext().startActivity(intent);
			}
		}else if(v.getId() == R.id.activity_intercity_electron){
			if(orderDetail!=null&&orderDetail.mOrderEntity!=null){
				Intent intent = new Intent(getContext(), WebViewActivity.class);
				intent.putExtra("title", "电子运单");
				// The order id and the current auth token are appended as query parameters. The
				// page is opened in WebViewActivity with the given title.
				String url = "https://www.freight.example/order/mobilebill?id="+orderDetail.mOrderEntity.getOrderid()+"&token="+AccountUtil.getAuthToken();
				intent.putExtra("url", url);
				getContext().startActivity(intent);
			}
		}
	}
	
	/**
	 * Shared by `operate` 6 and 7. For 7, evaluater.status is set to 1 before the evaluation
	 * screen is launched. A null evaluater only shows a toast.
	 */
	private View.OnClickListener evaluateEvent = new View.OnClickListener() {						
		
		@Override
		public void onClick(View arg0) {
		    if (orderDetail.evaluater != null) {
                if(orderDetail.operate == 7){
                    orderDetail.evaluater.status = 1;
                }
                EvaluateActivity.startEvaluateActivity(getContext(), orderDetail.evaluater);
            } else {
                Toast.makeText(getContext(), "评价信息异常 暂时无法评价", Toast.LENGTH_LONG).show();
            }
		}
	};
	
	private View.OnClickListener orderEvent = new View.OnClickListener() {			
		@Override
		public void onClick(View paramAnonymousView) {
			// While `longDistanceOperate` is 3 and `leftTime` is still positive, the user only
			// gets a toast and no dialog is built.
			if(orderDetail.longDistanceOperate == 3 && orderDetail.leftTime > 0){
				//等待专线接单
				Toast.makeText(getContext(), "等待专线接单，请稍后再试", Toast.LENGTH_SHORT).show();
			}else{
				// Each option dismisses the dialog and reports way 1 (online) or 2 (offline) along
				// with the current relativeType.
				final SelectPayTypeDialog mDialog = new SelectPayTypeDialog(getContext());
				mDialog.setClickOnLine(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						onInterCityBottomEvent.onStartStubOrder(1, relativeType);  //1:线上
					}
				});
				mDialog.setClickOffLine(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						onInterCityBottomEvent.onStartStubOrder(2, relativeType);  //2：线下
					}
				});
				// relativeType 1 gets the pick-up title; any other value, including -1, gets the
				// delivery title.
				if(relativeType == 1){
					mDialog.setTitle("选择哪种方式提货");
				}else{
					mDialog.setTitle("选择哪种方式送货");
				}
				//送货或提货折扣在0到100之间
				if((orderDetail.giveCargoDiscount > 0&& orderDetail.giveCargoDiscount < 100)
						||(orderDetail.takeCargoDiscount > 0&& orderDetail.takeCargoDiscount < 100)
						){
					mDialog.setContent(true);
				}else{
					mDialog.setContent(false);
				}
			}
		}
	};
	
	private View.OnClickListener orderSignEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Used for `operate` 3. Confirming asks the host to move the order to state 4, and
			// cancelling only closes the dialog.
			final SimpleAlertDialog dialog = new SimpleAlertDialog(getContext());
			dialog.setTitle("签收确认");
			dialog.setMessage("是否确认签收？");
			dialog.setCancelButton("否", new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
			dialog.setConfirmButton("是", new OnClickListener() {
				@Override
				public void onClick(View v) {
					onInterCityBottomEvent.onUpdateOrderState(4);
				}
			});
		}
	};
	
	private View.OnClickListener orderSubmitEvent =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Used for `operate` 2. Confirming asks the host to move the order to state 3.
			final SimpleAlertDialog dialog = new SimpleAlertDialog(getContext());
			dialog.setTitle("装货确认");
			dialog.setMessage("是否确认装货？");
			dialog.setCancelButton("否", new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
			dialog.setConfirmButton("是", new OnClickListener() {
				@Override
				public void onClick(View v) {
					onInterCityBottomEvent.onUpdateOrderState(3);
				}
			});
		}
	};
	
	/**
	 * Used for `operate` 8; it forwards relativeType with no dialog.
	 */
	private View.OnClickListener orderHaveDone = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onInterCityBottomEvent.onOrderHaveDone(relativeType);
		}
	};
	
	/**
	 * Used for `operate` 4; it forwards to the host with no dialog.
	 */
	private View.OnClickListener orderSignIn =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onInterCityBottomEvent.onOrderSignIn();
		}
	};

	/** 回单确认*/
	private View.OnClickListener receiptConfirmation =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Used for `operate` 5. Confirming calls dismissOrShow before reporting the order id
			// with true.
			final SimpleAlertDialog dialog = new SimpleAlertDialog(getContext());
			dialog.setTitle("回单确认");
			dialog.setMessage("回单确认后，平台将支付运费给承运方！");
			dialog.setCancelButton("取消", new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
			dialog.setConfirmButton("确认", new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissOrShow();
					onInterCityBottomEvent.receiptConfirmation(orderDetail.mOrderEntity.getOrderid(), true);
				}
			});
		}
	};

	/** 回单申诉*/
	private View.OnClickListener submitComplaint =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Used by receipt_btn for `operate` 5. Confirming reports the complaint for this order
			// id with true.
			final SimpleAlertDialog dialog = new SimpleAlertDialog(getContext());
			dialog.setTitle("回单申诉确认");
			dialog.setMessage("在回单申诉期间，承运方将无法获得运费，需要等到申诉处理完成后承运方才能获得运费！");
			dialog.setCancelButton("取消", new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
			dialog.setConfirmButton("确认", new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissOrShow();
					onInterCityBottomEvent.submitComplaint(orderDetail.mOrderEntity.getOrderid(), true);
				}
			});
		}
	};

	//申诉完成
	private View.OnClickListener complaintComplete =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Used for `operate` 9. It reports through receiptConfirmation, not submitComplaint,
			// and shows no dialog.
			onInterCityBottomEvent.receiptConfirmation(orderDetail.mOrderEntity.getOrderid(), true);
		}
	};

	/**
	 * Does nothing while orderDetail is null. The two switches are independent. A code with no
	 * case (for example `operate` 1) leaves that button's text and listener as they were before.
	 */
	public void refreshView(){
		if(orderDetail != null){
			// Visibility is set from zero/non-zero first. A non-zero code other than 1 to 3
			// therefore shows btnNext with whatever text and listener it already had.
			if(orderDetail.longDistanceOperate != 0){
				btnNext.setVisibility(View.VISIBLE);
			}else{
				btnNext.setVisibility(View.GONE);
			}

			switch (orderDetail.longDistanceOperate) {
			case 1:
				//提货
				btnNext.setText("去提货");
				btnNext.setVisibility(View.VISIBLE);
				relativeType = 1;
				btnNext.setOnClickListener(orderEvent);
				break;
			case 2:
				//送货
				btnNext.setText("去送货");
				btnNext.setVisibility(View.VISIBLE);
				relativeType = 2;
				btnNext.setOnClickListener(orderEvent);
				break;
			case 3:
				//送货
				btnNext.setText("我要送货");
				btnNext.setVisibility(View.VISIBLE);
				btnNext.setOnClickListener(orderEvent);
				relativeType = 2;
				break;
			}

			// Reset on every refresh, so only `operate` 5 and 9 leave the receipt button visible.
			receipt_btn.setVisibility(View.GONE);
			switch (orderDetail.operate) {
			case 0:
				btnConfirm.setVisibility(View.GONE);
				break;
			case 2:
				//装货
				btnConfirm.setText("装货确认");
				btnConfirm.setVisibility(View.VISIBLE);
				btnConfirm.setOnClickListener(orderSubmitEvent);
				break;
			case 3:
				//到货
				btnConfirm.setText("到货确认");
				btnConfirm.setVisibility(View.VISIBLE);
				btnConfirm.setOnClickListener(orderSignEvent);
				break;
			case 4:
				//签收
				btnConfirm.setText("签收");
				btnConfirm.setVisibility(View.VISIBLE);
				btnConfirm.setOnClickListener(orderSignIn);
				break;
			case 5:  //5 回单确认/申诉
				btnConfirm.setVisibility(View.VISIBLE);
				btnConfirm.setText("回单确认");
				btnConfirm.setOnClickListener(receiptConfirmation);
				receipt_btn.setVisibility(View.VISIBLE);
				receipt_btn.setText("回单申诉");
				receipt_btn.setOnClickListener(submitComplaint);
				break;
			case 6:   //未评价去评价
				btnConfirm.setVisibility(View.VISIBLE);
				btnConfirm.setOnClickListener(evaluateEvent);
				btnConfirm.setText("去评价");
				break;
			case 7:    //已评价查看评价
				btnConfirm.setVisibility(View.VISIBLE);
				btnConfirm.setText("查看评价");
				btnConfirm.setOnClickListener(evaluateEvent);
				break;
			case 8:
				btnConfirm.setVisibility(View.VISIBLE);
				btnConfirm.setText("运输完成");
				btnConfirm.setOnClickListener(orderHaveDone);
				break;
			case 9: //9 回单申诉
				receipt_btn.setVisibility(View.VISIBLE);
				receipt_btn.setText("申诉完成");
				receipt_btn.setOnClickListener(complaintComplete);
				btnConfirm.setVisibility(View.GONE);
				break;
			}
			
			// The add-price button shows only for non-special-line orders whose state is 2 or 3.
			// For example, state 1 or 4 hides it.
			if(orderDetail.isSpecialLine || //专线隐藏补价
				(orderDetail.mOrderEntity.getState() < 2 || orderDetail.mOrderEntity.getState() >= 4)){
				mAddPriceBtn.setVisibility(View.GONE);
			}else{
				mAddPriceBtn.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Must be called before any status button is tapped, because those listeners use the order and
	 * callback stored here. The buttons are updated immediately.
	 */
	public void setData(OrderDetailEntity orderDetail, OnInterCityBottomViewEvent onInterCityBottomEvent, Class target){
		this.orderDetail = orderDetail;
		this.onInterCityBottomEvent = onInterCityBottomEvent;
		this.target = target;
		refreshView();
	}
	
	/**
	 * Overrides the visibility chosen by refreshView until the next refreshView or setData call.
	 */
	public void setNextBtnVisiable(boolean visiable){
		if(visiable){
			btnNext.setVisibility(View.VISIBLE);
		}else{
			btnNext.setVisibility(View.GONE);
		}
	}
	
}
