/*
 * Shows a feedback screen where the user writes a suggestion, sends it through the user module,
 * and reads earlier feedback with customer-service replies in a pull-to-refresh list.
 * getAdviseList pages through the history with skip and limit: a refresh resets to the first page,
 * and each pull-down asks for the next older page. Each server record becomes one or two
 * AdviseItem rows that ListAdapter draws. While few rows exist, a global layout listener on the
 * root view switches the list between stacking from the top and from the bottom as the keyboard
 * opens and closes. That listener is registered in initView and removed in onDestroy.
 */
package com.alsalio.android.user.activity.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.alsalio.android.user.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.network.http.BaseHttpResult;
import com.alsalio.normandie.ui.widget.KHYPullListView;
import com.umbra.common.util.ValidateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdviseActivity extends BaseActivity {

    private EditText content;
    private TextView count;
    private Button submitBtn;
    private KHYPullListView mListView;
    /**
     * Rows drawn by ListAdapter; getAdviseList inserts every new row at index 0, so the end of the
     * list holds the newest entries.
     */
    private ArrayList<AdviseItem> commentList = new ArrayList<>();
    private ListAdapter mAdapter;
    private View rootView;
    /**
     * Set once the layout listener is registered, so onDestroy removes it only in that case.
     */
    private boolean keyboardListenersAttached = false;
    /**
     * While true, keyboardLayoutListener toggles stacking; getAdviseList clears it once more than
     * four rows are loaded, after which the list stays stacked from the bottom.
     */
    private boolean isListenNecessary = true;

    /**
     * Page size and offset sent to the server; after a refresh and two successful pull-downs skip
     * is 40.
     */
    private int limit = 20;
    private int skip = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        setContentView(R.layout.layout_advise);
        // initView must run first because initListener attaches to the views it looks up; the
        // first load is a refresh, so skip starts at 0.
        initView();
        initListener();
        getAdviseList(true);
    }

    private void initView() {
        content = (EditText) findViewById(R.id.advice_content_et);
        count = (TextView) findViewById(R.id.advice_count_tv);
        submitBtn = (Button) findViewById(R.id.advise_confirm_btn);
        // Stays disabled until the text watcher sees non-empty input.
        submitBtn.setEnabled(false);
        mListView = (KHYPullListView) findViewById(R.id.advise_listview);

        rootView = findViewById(R.id.main_layout);
        setupUI(rootView);

        mListView = (KHYPullListView) findViewById(R.id.advise_listview);
        // Stacking from the bottom together with always-scroll transcript mode keeps the last
        // rows, the newest ones, in view.
        mListView.getRefreshableView().setStackFromBottom(true);
        mListView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);// ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL为一直滚到底部
        // 设置listview的底部空白
        View view = new View(this);
        // A 20-pixel spacer below the last row.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                20));
        view.setBackgroundResource(R.color.bgColor);
        mListView.getRefreshableView().addFooterView(view);

        // Only pulling down at the top is offered, since older history loads from there;
        // getAdviseList disables it when a page comes back short.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.getLoadingLayoutProxy().setPullLabel("向下拉动获取历史记录");
        mListView.getLoadingLayoutProxy().setReleaseLabel("松开可获取");
        mListView.getLoadingLayoutProxy().setRefreshingLabel("获取中");
        mAdapter = new ListAdapter();
        mListView.setAdapter(mAdapter);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        keyboardListenersAttached = true;

    }

    private void initListener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // isRefresh false advances skip by one page, fetching older records.
                getAdviseList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                // Remaining characters out of 200: with 180 typed this is 20, below 30, so
                // "20/200" shows with 20 in orange; with 50 typed it is 150 and the counter is
                // blank.
                int curCount = 200 - text.length();
                if (curCount < 30) {
                    count.setText(Html.fromHtml("<font color=\"#ff9731\">" + curCount + "</font>/200"));
                } else {
                    count.setText("");
                }
                // Any non-empty text enables sending, even spaces only; checkContent rejects that
                // case on click after trimming.
                if (text.length() == 0) {
                    submitBtn.setEnabled(false);
                } else {
                    submitBtn.setEnabled(true);
                }
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkContent()) {
                    // Disabled while the request runs so it cannot be sent twice; each response
                    // path below either restores the button or clears the text.
                    submitBtn.setEnabled(false);
                    submitBtn.setText("发送中");
                    BizLayer.getInstance().getUserModule().complaintAndAdvice(content.getText()
                            .toString(), new BaseHttpResult() {
                        @Override
                        public void onCompleted(final JSONObject jsonObject) {
                            // The result arrives through a callback, so all view changes are
                            // posted with runOnUiThread.
                            AdviseActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        int state = jsonObject.getInt("state");
                                        // State 0 is success; any other state shows the server's
                                        // msg and restores the button.
                                        if (state == 0) {
                                            // Clearing the text fires the watcher, which keeps the
                                            // button disabled; the list then reloads from the
                                            // first page to include the new entry.
                                            content.setText("");
                                            submitBtn.setText("发  送");
                                            getAdviseList(true);
                                        } else {
                                            String msg = jsonObject.getString("msg");
                                            showTips(msg);
                                            submitBtn.setText("发  送");
                                            submitBtn.setEnabled(true);
                                        }
                                    } catch (JSONException e) {
                                        // A missing state or msg field ends here and only restores
                                        // the button.
                                        e.printStackTrace();
                                        submitBtn.setText("发  送");
                                        submitBtn.setEnabled(true);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onException(Exception e) {
                            AdviseActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showTips("提交失败，请检查网络情况");
                                    submitBtn.setText("发  送");
                                    submitBtn.setEnabled(true);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    private boolean checkContent() {
        boolean isOk = true;
        // Trimmed before the check, so input of only spaces counts as empty and shows a tip.
        String advise = content.getText().toString().trim();
        if (ValidateUtil.validateEmpty(advise)) {
            isOk = false;
            showTips("建议不能为空");
        }
        return isOk;
    }

    /**
     * EditTexts and Buttons collected by setupUI; a touch on any other view clears focus from each
     * of them.
     */
    ArrayList<View> viewList = new ArrayList<View>();

    @Override
    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText) && !(view instanceof Button)) {

            // Every view that is not an EditText or Button hides the keyboard when touched.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard();
                    for (int i = 0, size = viewList.size(); i < size; i++) {
                        viewList.get(i).clearFocus();
                    }
                    // Returning false leaves the touch to the view's normal handling, so clicks
                    // and scrolling still work.
                    return false;
                }

            });
        } else {
            viewList.add(view);
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            // Recursion reaches nested layouts, so every descendant gets either a touch listener
            // or a place in viewList.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return commentList.size();
        }

        @Override
        public Object getItem(int i) {
            return commentList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Recycles convertView but looks up its child views on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(AdviseActivity.this).inflate(
                        R.layout.layout_advice_item, null);
            }
            TextView title = (TextView) convertView.findViewById(R.id.advice_item_title);
            TextView time = (TextView) convertView.findViewById(R.id.advice_item_time);
            TextView advice = (TextView) convertView.findViewById(R.id.advice_item_content);
            View divider = convertView.findViewById(R.id.advice_divider);
            AdviseItem item = commentList.get(i);
            advice.setText(item.content);
            // Reset on each bind because a recycled view may still show the divider from an
            // earlier row; only type 1 turns it back on.
            divider.setVisibility(View.GONE);
            // Types 0 and 1 are the user's own entries with a black title; type 2 is a reply with
            // a green title.
            if (item.type == 0 || item.type == 1) {
                title.setText("我的反馈");
                title.setTextColor(Color.BLACK);
                if (item.type == 1) divider.setVisibility(View.VISIBLE);
            } else if (item.type == 2) {
                title.setText("客服回复");
                title.setTextColor(Color.parseColor("#71b027"));
            }

            Calendar cal = Calendar.getInstance();
            // time is in seconds; the cast applies before the multiplication, so it is done in
            // long, e.g. 1500000000 becomes 1500000000000 ms without int overflow.
            cal.setTimeInMillis((long) item.time * 1000);
            time.setText(format.format(cal.getTime()));
            return convertView;
        }
    }

    /**
     * Shared by all rows; formats in the device's default time zone.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private void getAdviseList(final boolean isRefresh) {
        // Pull-downs move skip 0, 20, 40; the failure paths below subtract limit again so a retry
        // asks for the same page.
        if (isRefresh) {
            skip = 0;
        } else {
            skip += limit;
        }
        BizLayer.getInstance().getUserModule().getAdviseList(skip, limit, new BaseHttpResult() {
            @Override
            public void onException(Exception e) {
                AdviseActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isRefresh) {
                            // Undo the advance made before the request.
                            skip -= limit;
                        }
                        mListView.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onCompleted(final JSONObject jsonObject) {
                AdviseActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int state = jsonObject.optInt("state");
                        if (state == 0) {
                            JSONObject dataObj = jsonObject.optJSONObject("data");
                            JSONArray array = dataObj.optJSONArray("data");
                            // A refresh replaces the rows only when the server returned some, so
                            // an empty first page keeps what is already shown.
                            if (isRefresh && array.length() > 0) {
                                commentList.clear();
                            }
                            // Both rows of a record go to index 0, the reply first, so the user's
                            // entry ends up above its reply; with records A then B the list reads
                            // B entry, B reply, A entry, A reply, and each older page lands above
                            // what is shown.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.optJSONObject(i);
                                AdviseItem data = new AdviseItem();
                                // A non-empty replyContent adds a service reply row timed by
                                // updated.
                                if (!obj.optString("replyContent").equals("")) {
                                    data.time = obj.optInt("updated");
                                    data.content = obj.optString("replyContent");
                                    data.type = 2;
                                    commentList.add(0, data);
                                }
                                data = new AdviseItem();
                                data.time = obj.optInt("created");
                                data.content = obj.optString("content");
                                // Type 1 marks a user entry that has a reply, which makes getView
                                // show its divider.
                                if (obj.optString("replyContent").equals("")) {
                                    data.type = 0;
                                } else {
                                    data.type = 1;
                                }
                                commentList.add(0, data);
                            }
                            // Past four rows the list is fixed to stack from the bottom and the
                            // keyboard listener stops changing it.
                            if (isListenNecessary && commentList.size() > 4) {
                                mListView.getRefreshableView().setStackFromBottom(true);
                                isListenNecessary = false;
                            }
                            mListView.onRefreshComplete();
                            // A short page means no older history, so pulling is turned off; e.g.
                            // 7 records disables it, 20 keeps it.
                            if (array.length() < limit) {
                                mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                            } else {
                                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            if (!isRefresh) {
                                // Same rollback as in onException for a failed page.
                                skip -= limit;
                            }
                            mListView.onRefreshComplete();
                        }
                    }
                });

            }
        });
    }

    class AdviseItem {
        public int time = 0;//时间
        public String content = "";//内容
        public int type = -1;//0用户反馈没有回复，1用户反馈有回复，2客服回复
    }

    /**
     * 监听键盘隐藏和打开事件
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            if (isListenNecessary) {
                // heightDiff is the screen height not covered by the root layout; if it is no more
                // than the content view's top offset, the keyboard is taken as hidden.
                int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
                int contentViewTop =
                        getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();

                if (heightDiff <= contentViewTop) {
                    // 键盘隐藏
                    if (commentList.size() < 5 &&
                            mListView.getRefreshableView().isStackFromBottom()) {
                        mListView.getRefreshableView().setStackFromBottom(false);

                    }
                } else {
                    //键盘打开
                    if (commentList.size() < 5 &&
                            !mListView.getRefreshableView().isStackFromBottom()) {
                        mListView.getRefreshableView().setStackFromBottom(true);
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener holds this activity's views, so it is removed when the screen goes away.
        if (keyboardListenersAttached) {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);

        }
    }
}
