/*
 * Screen listing frozen-balance records, with a header total taken from the "amount" intent extra
 * and a paged pull-to-refresh list below it. Both pull directions set mCurrentPageIndex and then
 * call the adapter's reload, which routes to getRecordData; the pay module answers through
 * onHandlerResult under the BALANCE_CASH_FREEZE_RECORD code, and each page is appended to the
 * adapter. The first load starts from a delayed refresh after setup. Tapping a record that has an
 * order opens that order's detail through an application action string chosen by client type and
 * order kind.
 */
package com.alsalio.android.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.alsalio.android.user.R;
import com.alsalio.android.user.adapter.KDAdapter;
import com.alsalio.android.user.util.DateUtil;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.ui.dialog.SimpleAlertDialog;
import com.alsalio.normandie.ui.widget.KHYPullListView;
import com.alsalio.normandie.utils.TextUtil;
import com.alsalio.odin.bridge.trade.dto.IncomeAndExpensesIndexDTO;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.ValidateUtil;

import java.util.List;
import com.alsalio.normandie.utils.Constant;

/**
 * 冻结金额记录
 */
public class BalanceFreezeActivity extends BaseActivity {
	public static final String TAG = BalanceFreezeActivity.class.getSimpleName();
	/**
	 * Page size sent with each request; pull-up paging derives the next page from the adapter
	 * count and this value.
	 */
	private static final int LIMIT = 10;
	
	/**
	 * 1-based page number read by getRecordData; each refresh listener sets it before reloading.
	 */
	private int mCurrentPageIndex = 1;
	private MyAdapter mAdapter;
	private KHYPullListView mListView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_freeze);
        setTitle("冻结金额");
        setupView();
        // initData must follow setupView because it uses mListView and the right button that
        // setupView prepares.
        initData();
    }
	private void setupView() {
		getRightButton().setVisibility(View.VISIBLE);
		mListView = (KHYPullListView)findViewById(R.id.record);
		mListView.getLoadingLayoutProxy().setRefreshingLabel("正在获取数据");
	}

	private void initData(){
		
		// A missing extra yields -1, and any negative value falls back to showing "0元".
		int account = getIntent().getIntExtra("amount", -1);
		if(account >= 0){
			// The two size ranges render every character but the last at 34 and the final "元" at
			// 14; for a 6-character string the ranges are 0–5 and 5–6.
			String toshow = TextUtil.formatTosepara(account) + "元";
			((TextView)findViewById(R.id.pay_total)).setText(TextUtil.editTextSize(toshow, new TextUtil.TextSizeEntity[]{new TextUtil.TextSizeEntity(34, 0, toshow.length() - 1), new TextUtil.TextSizeEntity(14, toshow.length() -1, toshow.length())}));
		}else{
			((TextView)findViewById(R.id.pay_total)).setText(TextUtil.editTextSize("0元", new TextUtil.TextSizeEntity[]{new TextUtil.TextSizeEntity(34, 0, 1), new TextUtil.TextSizeEntity(14, 1, 2)}));
		}
		getRightButton().setText("帮助");
        getRightButton().setTextColor(getResources().getColor(R.color.black));
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	WebViewActivity.startWebviewActivity(BalanceFreezeActivity.this, "帮助", "http://m.example-host.example/user/billhelp?#billHelpGo4");
            }
        });

		findViewById(R.id.month_index).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final SimpleAlertDialog alertDialog = new SimpleAlertDialog(BalanceFreezeActivity.this, true);
                alertDialog.setTitleVisibility(View.GONE);
                alertDialog.setCancelButtonVisibility(View.GONE);
                alertDialog.setMessage("冻结金额，货主要求代收货款和运费的订单，会从用户各个资金账户中冻结相应金额。");
                alertDialog.setConfirmButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismissOrShow();
                    }
                });
            }
        });

        mAdapter = new MyAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mListView.getLoadingLayoutProxy().setRefreshingLabel("正在获取数据");
				// Pull-down restarts paging: the page is reset to 1 and the adapter cleared, so
				// the fresh first page replaces the list rather than extending it.
				mCurrentPageIndex = 1;
				mAdapter.clear();
				mAdapter.reload();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mListView.getLoadingLayoutProxy().setRefreshingLabel("正在获取数据");
				// Next page from the loaded count: 20 items gives 20 / 10 + 1 = 3; 23 items gives
				// 23 / 10 + 2 = 4.
				mCurrentPageIndex = mAdapter.getCount()%LIMIT == 0 ? (mAdapter.getCount() / LIMIT + 1) : (mAdapter.getCount() / LIMIT + 2);
				// A short last page means no more data: 23 < (4 - 1) * 10 shows the tip, while 20
				// < 20 is false and page 3 is requested. The literal 10 matches LIMIT.
				if(mAdapter.getCount() < ((mCurrentPageIndex - 1) * 10)){
					showTips("已经到底了");
					// No request is made on this branch, so the refresh indicator is ended here
					// after a short delay.
					mListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mListView.onRefreshComplete();
						}
					}, 50);
				}else{
					mAdapter.reload();
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Default action for driver clients; freight clients switch to the freight action,
				// or the trunk action for long-distance orders.
				String action = "com.alsalio.driver.activity.action.ORDERDETAIL";
				if(BizLayer.getInstance().getUserModule().isFreightClient()){
					action = "com.alsalio.freight.activity.action.ORDERDETAIL";
					// Row positions run one ahead of adapter indexes, so position - 1 is used for
					// every lookup.
					if(mAdapter.getItem(position - 1).getOrder() == null){
						return;
					}
					if(mAdapter.getItem(position - 1).getOrder().isLongDistance()){
						action = "com.alsalio.freight.trunk.activity.action.ORDERDETAIL";
					}
				}
				// 无关联订单的记录没有详情可打开
				if(mAdapter.getItem(position - 1).getOrder() == null){
					return;
				}
				((AbsApplication)getApplication()).startTarget(action, "orderId", mAdapter.getItem(position - 1).getOrder().getOrderId());
			}
		});
		// Shows the refreshing state 200 ms after setup; data requests come from the pull
		// listeners above.
		mListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.setRefreshing(true);
			}
		}, 200);

	}
	
	@Override
	public void onError(int what, String error, AsynEventException exception) {
		super.onError(what, error, exception);
		showTips(error);
	}
	
	@Override
	public void onHandlerResult(int what, Object result) {
		switch(what){
		case Constant.IBaseVListenerWhat.BALANCE_CASH_FREEZE_RECORD:
			mListView.onRefreshComplete();
			if(result != null){
				// Unchecked cast: this what code is expected to deliver a list of
				// IncomeAndExpensesIndexDTO.
				List<IncomeAndExpensesIndexDTO> list = (List<IncomeAndExpensesIndexDTO>)result;
				// The empty hint appears only when nothing has been loaded yet and the page
				// returned nothing; an empty later page leaves the list visible.
				if(mAdapter.getCount() == 0 && list.size() == 0){
					mListView.setVisibility(View.GONE);
					findViewById(R.id.hint).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.hint)).setText("暂无冻结记录");
				}
				mAdapter.addAllToEnd(list);
				mAdapter.notifyDataChanged();
			}else {
				showTips("获取数据失败");
			}
			break;
		}
	}
	

	private void getRecordData(){
		mListView.setRefreshing();
		// Passes the fixed value 4, the current page, LIMIT, and the what code that routes the
		// reply to onHandlerResult or onError.
		BizLayer.getInstance().getPayModule().getIncomeAndExpensesList(4, mCurrentPageIndex, LIMIT, Constant.IBaseVListenerWhat.BALANCE_CASH_FREEZE_RECORD, this);
	}
	
	/**
	 * Adapter whose reload triggers the network fetch, so clear-then-reload in the listeners
	 * starts a new request.
	 */
	private class MyAdapter extends KDAdapter<IncomeAndExpensesIndexDTO> {
		
		public MyAdapter(Context mContext) {
			super(mContext);
		}

		@Override
		public void reload() {
			getRecordData();
		}
		
		@Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
			// mAdapter is this same adapter instance, so the item is read from its own data.
			final IncomeAndExpensesIndexDTO entity = mAdapter.getItem(position);
			
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(BalanceFreezeActivity.this).inflate(R.layout.item_kuaihua, null);
				convertView.setTag(viewHolder);
				
				viewHolder.destination = (TextView)convertView.findViewById(R.id.destination);		
				viewHolder.time = (TextView)convertView.findViewById(R.id.time);
				viewHolder.needpay = (TextView)convertView.findViewById(R.id.needpay);
				viewHolder.titleText = (TextView)convertView.findViewById(R.id.title_text);
			}else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			

			String title1 = getTitle(entity.getCreated());
			// Hidden first because recycled rows may still show a header from an earlier position.
			viewHolder.titleText.setVisibility(View.GONE);
			if (position == 0) {
				if (!ValidateUtil.validateEmpty(title1)) {
					viewHolder.titleText.setText(title1);
					viewHolder.titleText.setVisibility(View.VISIBLE);
				}
			} else if (position > 0) {
				IncomeAndExpensesIndexDTO orderOfLast = getItem(position - 1);
				String title2 = getTitle(orderOfLast.getCreated());
				// A header appears where the group changes: if rows 0–4 are recent and row 5 is
				// older, headers show at 0 ("最近30天") and at 5 ("30天前").
				if (!title1.equals(title2)) {
					viewHolder.titleText.setText(title1);
					viewHolder.titleText.setVisibility(View.VISIBLE);
				}
			}
			
			fillViewDetail(viewHolder, entity);
			
			return convertView;
		}
		
		private void fillViewDetail(ViewHolder viewHolder, IncomeAndExpensesIndexDTO entity){
			StringBuilder sbd = new StringBuilder();
			// Record text gets a prefix by order kind; an order that is not long distance and has
			// a transport type other than 1 or 2 leaves the text empty.
			if(entity.getOrder() == null){
				sbd.append(entity.getTitle());
			}else if(entity.getOrder().isLongDistance()){
				sbd.append("[长途零担] ").append(entity.getTitle());
			}else if(entity.getOrder().getTransportType() == 1){
				sbd.append("[同城整车] ").append(entity.getTitle());
			}else if(entity.getOrder().getTransportType() == 2){
				sbd.append("[同城零担] ").append(entity.getTitle());
			}
			viewHolder.destination.setText(sbd.toString());		

			StringBuilder time = new StringBuilder();
			// created is in seconds; multiplying by 1000L gives milliseconds in long arithmetic,
			// avoiding int overflow.
			time.append(DateUtil.toTime(entity.getCreated() * 1000L, "MM-dd"));
			// Amount type 0 is shown with "+", every other type with "-"; both branches append the
			// freeze-source label after the date.
			if(entity.getCurrentAmountType() == 0){
				viewHolder.needpay.setText("+" + entity.getAmount());
				swtichSource(entity, time);
			}else{
				viewHolder.needpay.setText("-" + entity.getAmount());
				swtichSource(entity, time);
			}

			viewHolder.time.setText(time.toString());
		}
		
		private void swtichSource(final IncomeAndExpensesIndexDTO entity, StringBuilder time) {
			// Source codes 0, 1 and 2 each append a label; any other code appends nothing, leaving
			// only the date.
			switch(entity.getFrozenFrom()){
			case 0:time.append("余额冻结");break;
			case 1:time.append("账期冻结");break;
			case 2:time.append("快花冻结");break;
			}
		}
		
		/**
		 * 以今天零点为基准，30天内的记录归为"最近30天"，其余为"30天前"
		 */
		public String getTitle(int targetTime) {
			int dealMonthTime = DateUtil.getTodayTimestamp().intValue();
			// 2592000 is 30 × 86400 seconds. With midnight at T, a record at T − 29 days gives ret
			// = 86400 > 0 ("最近30天"); exactly T − 30 days gives 0, so "30天前".
			int ret = targetTime - dealMonthTime + 2592000 ;
			return ret > 0 ? "最近30天" : "30天前";
		}
		
		/**
		 * Caches a row's child views in its tag so recycled rows skip repeated findViewById calls.
		 */
		class ViewHolder {
			TextView destination;	
			TextView time;
			TextView needpay;
			TextView titleText;
		}
	}

}
