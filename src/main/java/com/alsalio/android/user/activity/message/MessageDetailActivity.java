/*
 * Lists the stored messages of one group, loads further pages as the user pulls up at the end of
 * the list, and makes links inside each message open in-app screens. The group id comes from the
 * intent's "data" extra and sets both the title and the DAO query. getItem fetches ten messages at
 * a time, using the adapter's current size as the offset. Each row renders its HTML content and
 * replaces every link with a ClickableSpan. The span sends the link's URL to MyAdapter.onClick,
 * which splits it into an action part and a data part and starts the matching activity or phone
 * call.
 */
package com.alsalio.android.user.activity.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.alsalio.android.user.R;
import com.alsalio.android.user.adapter.KDAdapter;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.order.OrderDao;
import com.alsalio.normandie.database.MessageEntity;
import com.alsalio.normandie.database.OrderModel;
import com.alsalio.normandie.ui.widget.KHYPullListView;
import com.umbra.common.util.ValidateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Function : 消息详情
 */

public class MessageDetailActivity extends BaseActivity {
    public static final String TAG = "MessageDetailActivity";

    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private MyAdapter mAdapter;
    private Handler mHandler = new Handler();
    private KHYPullListView mListView;
    private String mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_message_detail);
        mAdapter = new MyAdapter(this);
        mGroupId = getIntent().getStringExtra("data");
        // Group ids "100" and "0" get fixed titles. An id that passes the mobile-number check is
        // shown as a fleet invitation from that number, and any other id is shown as a waybill
        // number.
        if (mGroupId.equals("100")) {
            setTitle("车队共享");
        } else if ("0".equals(mGroupId)) {
            setTitle("系统消息");
        } else if (ValidateUtil.validateMobile(mGroupId)) {
            setTitle("[车队邀请" + mGroupId + "]");
        } else {
            setTitle("货单" + mGroupId);
        }
        initView();
    }

    private void initView() {
        mListView = (KHYPullListView) findViewById(R.id.message_detail_lv);
        mListView.setAdapter(mAdapter);
        // Only pulling from the end is enabled, so onPullUpToRefresh is the path that loads more;
        // the pull-down handler just ends the refresh.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mListView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载更多
                getItem(mAdapter.getCount(), false);
            }
        });
        getItem(0, false);
    }

    /**
     * Both shown callers pass isRetry false, which appends the page to the end and refreshes the
     * list; an empty page leaves the rows unchanged. The refresh indicator is cleared 400 ms later
     * through the handler.
     */
    private void getItem(int skip, boolean isRetry) {
        List<MessageEntity> listMessage = BizLayer.getInstance().getMessageModule().getMessageDaoManager().getMessageByGroupId(10, skip, mGroupId);
        if (isRetry){
            mAdapter.addAll(listMessage);
        }else{
            mAdapter.addAllToEnd(listMessage);
            mAdapter.notifyDataSetChanged();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListView != null){
                    mListView.onRefreshComplete();
                }
            }
        }, 400);
    }

    private class MyAdapter extends KDAdapter<MessageEntity> {

        private View mWidget;

        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageHolder holder;
            if (convertView == null) {
                holder = new MessageHolder();
                convertView = getView(R.layout.message_detail_item);
                holder.date = (TextView) convertView.findViewById(R.id.message_detail_date);
                holder.content = (TextView) convertView.findViewById(R.id.message_detail_content);
                convertView.setTag(holder);
            } else {
                holder = (MessageHolder) convertView.getTag();
            }
            MessageEntity entity = datasouce.get(position);
            holder.mEntity = entity;
            // created is in seconds; multiplying by the long 1000L keeps the millisecond value
            // from overflowing int before Date receives it.
            holder.date.setText(mFormat.format(new Date(entity.getCreated()*1000L)));
            holder.content.setTag(holder);

            setContentSpannable(holder.content,entity.getContent());
            return convertView;
        }

        /**
         * Html.fromHtml turns anchor tags into URLSpans. These are collected, the text is copied
         * into a builder whose spans are all cleared, and a ClickableSpan is laid over each former
         * link's range, with LinkMovementMethod delivering the taps. A tapped link therefore calls
         * onClick with its URL instead of being opened the default way. Clearing every span also
         * drops any other HTML styling from the displayed text.
         */
        private void setContentSpannable(TextView contentView, final String content) {

            contentView.setText(Html.fromHtml(content));
            contentView.setMovementMethod(LinkMovementMethod.getInstance());

            CharSequence text = contentView.getText();

            if(text instanceof Spannable){
                int end = text.length();
                Spannable sp = (Spannable)contentView.getText();
                final URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();//should clear old spans

                int length = urls.length;
                for(int i=0; i<length; i++){
                    final URLSpan url = urls[i];
                    ClickableSpan myURLSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            MyAdapter.this.onClick(url.getURL(),widget,content);
                        }
                    };
                    // The start and end offsets come from the original Spannable because the
                    // builder's spans were cleared; the builder holds the same characters, so the
                    // offsets match.
                    style.setSpan(myURLSpan, sp.getSpanStart(url),sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                contentView.setText(style);
            }
        }

        /**
         * The URL is split at the first colon only, so "orderid:123" gives action "orderid" and
         * data "123", and the data may itself contain colons, as the JSON passed for groupinfo
         * can. A URL without a colon, or with an action not listed here, starts nothing.
         */
        public void onClick(String text,View widget,String content) {
            mWidget = widget;
            String[] ss = text.split(":", 2);
            if (ss.length == 2) {
                String action = ss[0];
                String data = ss[1];
                Intent intent;
                if (action.equals("orderid")) {     // 查看订单
                    // Freight clients choose between detail screens. Content that mentions a
                    // long-haul order opens the TMS order detail. Otherwise the locally stored
                    // order decides: lineType 1 opens the trunk order detail with clientType 2,
                    // and a missing order or any other type falls back to this package's order
                    // detail action.
                    if(BizLayer.getInstance().getUserModule().isFreightClient()){
                        if(content.contains("长途订单：")) {
                            intent = new Intent("com.alsalio.freight.trunk.activity.action.TMSORDERDETAIL");
                            intent.putExtra("orderId",data);
                        }else {
                            OrderModel model = OrderDao.getInstance().getItem(data);
                            if (model != null && model.getLineType() == 1) {
                                intent = new Intent("com.alsalio.freight.trunk.activity.action.ORDERDETAIL");
                                intent.putExtra("orderId", data);
                                intent.putExtra("clientType", 2);
                            } else {
                                intent = new Intent(String.format("%s.activity.action.ORDERDETAIL", getApplication().getPackageName()));
                                intent.putExtra("orderId",data);
                            }
                        }
                    }else {
                        intent = new Intent(String.format("%s.activity.action.ORDERDETAIL", getApplication().getPackageName()));
                        intent.putExtra("orderId",data);
                    }
                    startActivity(intent);
                } else if (action.equals("phoneNumber")) {    // 开始拨打电话
                    // ACTION_CALL dials at once rather than opening the dialer, and it needs the
                    // CALL_PHONE permission.
                    intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data));
                    startActivity(intent);
                } else if (action.equals("gid")) {    // 邀请码
                    intent = new Intent();
                    intent.setClassName(MessageDetailActivity.this, "com.alsalio.driver.activity.setting.AddToGroupActivity");
                    Bundle b = new Bundle();
                    // An "update_" prefix sets the update flag and is removed, so "update_abc"
                    // sends update true with gid "abc".
                    boolean update = data.startsWith("update_");
                    b.putBoolean("update", update);
                    if (update) {
                        data = data.substring("update_".length());
                    }
                    b.putString("gid", data);
                    intent.putExtra("data", b);
                    startActivity(intent);
                } else if (action.equals("groupinfo")) {
                    intent = new Intent(String.format("%s.action.AddGroupConfirmActivity", getApplication().getPackageName()));
                    intent.putExtra("json", data);
                    startActivity(intent);
                }
            }
        }

        /**
         * Cached on each row view's tag so recycled rows skip findViewById; getView also stores
         * the holder on the content view's tag.
         */
        private class MessageHolder {
            TextView date;
            TextView content;
            MessageEntity mEntity;
        }

    }
}
