/*
 * Shows locally stored messages in a paged pull-to-refresh list, with an edit mode for bulk
 * selection, marking as read and deletion. Pages of 10 come from the message DAO through getItem,
 * which appends them to MyAdapter. The action bar button calls resetEditState, which flips isEdit,
 * shows or hides the edit bar and redraws rows. Rows read isEdit and checkItems to draw their
 * check icon, and the edit-bar handlers act on every group id collected in checkItems. Tapping a
 * row opens the detail screen for its group and marks that group read in both the database and the
 * adapter.
 */
package com.alsalio.android.user.activity.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.alsalio.android.user.R;
import com.alsalio.android.user.adapter.KDAdapter;
import com.alsalio.android.user.fragment.BaseFragment;
import com.alsalio.android.user.widget.ActionBarButton;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.database.MessageEntity;
import com.alsalio.normandie.ui.widget.KHYPullListView;
import com.umbra.common.util.ValidateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MessageFragment extends BaseFragment {

    private KHYPullListView mListView;
    private MyAdapter mAdapter;
    /**
     * True while the edit bar is shown; getView uses it to choose between selection icons and
     * unread dots.
     */
    private boolean isEdit = false;
    private ActionBarButton rightBtn;
    /**
     * Only month and day are shown in list rows, so messages from different years look alike.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd");
    /**
     * Checked messages keyed by group id, so a group is held at most once; emptied each time edit
     * mode is left.
     */
    private HashMap<String, MessageEntity> checkItems = new HashMap<String, MessageEntity>();
    private RelativeLayout editWindow;
    private Handler mHandler = new Handler();
    public static final String TAG = "MessageFragment";
    /**
     * Request code used when the host activity starts MessageDetailActivity.
     */
    public static int REQUEST_DETAIL = 0x01;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mContext == null)
            mContext = getActivity();
        mAdapter = new MyAdapter(getActivity());
        // Requires the host activity to be a BaseActivity; its shared right button becomes this
        // fragment's edit toggle.
        rightBtn = ((BaseActivity) getBaseActivity()).getRightButton();
        // Sets the label to match the current isEdit value: "取消" (cancel) while editing, "编辑"
        // (edit) otherwise.
        if (isEdit) {
            rightBtn.setText("取消");
        } else {
            rightBtn.setText("编辑");
        }
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetEditState();
            }
        });

        View hint = view.findViewById(R.id.hint);
        initView(view);
        mListView = (KHYPullListView) view.findViewById(R.id.message_list);
        // Only pull-up loading is enabled; it fetches the next page from the database.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                // The code treats the clicked row position as one higher than the adapter index,
                // so it subtracts one before every getItem lookup in this handler.
                intent.putExtra("data", mAdapter.getItem(position - 1).getGroupId());
                // Started through the activity, so the result for REQUEST_DETAIL reaches the
                // activity's onActivityResult, not this fragment.
                getActivity().startActivityForResult(intent, REQUEST_DETAIL);
                // The read state is written to the database and mirrored on the in-memory entity,
                // so the redraw greys the row without reloading it.
                BizLayer.getInstance().getMessageModule().getMessageDaoManager().updateReadState(mAdapter.getItem(position - 1).getGroupId(), 1);
                mAdapter.getItem(position - 1).setState(1);
                mAdapter.notifyDataSetChanged();
                if (getBaseActivity() != null && getBaseActivity() instanceof MessageCenterActivity) {
                    ((MessageCenterActivity) getBaseActivity()).resetMsgNotify();
                }
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down is disabled by the mode, so this only closes the indicator.
                mListView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The adapter count is used as the skip offset: with 20 rows loaded, the next call
                // asks for 10 rows after skipping 20.
                getItem(mAdapter.getCount());
            }
        });
        mListView.setEmptyView(hint);
        // Loads the first page, skipping 0 rows.
        getItem(0);
    }

    /**
     * 重新设置编辑状下栏目
     */
    private void resetEditState() {
        // A toggle: leaving edit mode hides the bar and drops all selections; entering it only
        // shows the bar. In both cases rows are redrawn.
        if (isEdit) {
            isEdit = false;
            editWindow.setVisibility(View.GONE);
            checkItems.clear();
            rightBtn.setText("编辑");
        } else {
            isEdit = true;
            editWindow.setVisibility(View.VISIBLE);
            rightBtn.setText("取消");
        }
        // Only a MessageCenterActivity host is told to refresh its message notice.
        if (getBaseActivity() != null && getBaseActivity() instanceof MessageCenterActivity) {
            ((MessageCenterActivity) getBaseActivity()).resetMsgNotify();
        }

        mAdapter.notifyDataSetChanged();
    }

    private void initView(View view) {
        editWindow = (RelativeLayout) view.findViewById(R.id.message_edit_rl);
        view.findViewById(R.id.message_choice_all_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds every loaded message not already selected. Rows that have not been loaded
                // yet are not included.
                for (MessageEntity entity : mAdapter.getData()) {
                    if (!checkItems.containsKey(entity.getGroupId()))
                        checkItems.put(entity.getGroupId(), entity);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        view.findViewById(R.id.message_mark_read_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each selected group is marked read in the database by its id.
                Object[] ids = checkItems.keySet().toArray();
                for (Object id : ids) {
                    BizLayer.getInstance().getMessageModule().getMessageDaoManager().updateReadState(id.toString(), 1);
                }
                // When anything was selected, the list is cleared and reloaded from offset 0, so
                // the read state shown comes from the database; earlier loaded pages are dropped.
                if (checkItems.size() != 0) {
                    mAdapter.clear();
                    getItem(0);
                }

                // Called only while editing, so this leaves edit mode and clears the selection.
                resetEditState();
            }
        });

        view.findViewById(R.id.message_delete_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids are copied to an array first; entities are removed from the adapter's live
                // list by object equality, and their groups are deleted from the database.
                Object[] ids = checkItems.keySet().toArray();
                List<MessageEntity> data = mAdapter.getData();

                for (Object id : ids) {
                    data.remove(checkItems.get(id));
                    BizLayer.getInstance().getMessageModule().getMessageDaoManager().deleteByGroupId(id.toString());
                }
                // Leaving edit mode also runs notifyDataSetChanged, which redraws the list without
                // the deleted rows.
                resetEditState();
            }
        });
    }

    /**
     * 从数据库提取数据
     *
     * @param skip
     */
    private void getItem(int skip) {
        // Reads synchronously from the database: up to 10 messages after skipping the given
        // number.
        List<MessageEntity> entities = BizLayer.getInstance().getMessageModule().getMessageDaoManager().limitMessage(skip, 10);
        // The refresh indicator is closed 400 ms later, not right away.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        }, 400);
        mAdapter.addAllToEnd(entities);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 定制的KDadapter类
     */
    private class MyAdapter extends KDAdapter<MessageEntity> {

        public MyAdapter(Context context) {
            super(context);
        }

        /**
         * Returns the adapter's own backing list, so changes made through it show up after the
         * next notifyDataSetChanged.
         */
        public List<MessageEntity> getData() {
            return datasouce;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getView(R.layout.message_list_adapter);
                holder.check = (ImageButton) convertView.findViewById(R.id.message_check_ib);
                holder.title = (TextView) convertView.findViewById(R.id.message_pad);
                holder.date = (TextView) convertView.findViewById(R.id.message_list_adapter_date);
                holder.content = (TextView) convertView.findViewById(R.id.message_list_adapter_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A focusable ImageButton inside a list row would block the row's item click, so focus
            // is turned off.
            holder.check.setFocusable(false);
            final MessageEntity data = datasouce.get(position);

            String groupId = data.getGroupId();
            // The title depends on the group id: "100" is fleet sharing, "0" is system, a valid
            // mobile number is a fleet invitation from that number, and anything else is shown as
            // an order number.
            if ("100".equals(groupId)) {
                holder.title.setText("车队共享");
            } else if ("0".equals(groupId)) {
                holder.title.setText("系统");
            } else if (ValidateUtil.validateMobile(groupId)) {
                holder.title.setText(String.format("车队邀请%s", groupId));
            } else {
                holder.title.setText(String.format("单号%s", groupId));
            }

            // State 1 means read; read rows are grey (153,153,153) and unread rows black.
            if (data.getState() == 1) {
                holder.content.setTextColor(Color.rgb(153, 153, 153));
                holder.title.setTextColor(Color.rgb(153, 153, 153));
            } else {
                holder.content.setTextColor(Color.BLACK);
                holder.title.setTextColor(Color.BLACK);
            }
            // Content is parsed as HTML; an empty value gives an empty text.
            if (!ValidateUtil.validateEmpty(data.getContent()))
                holder.content.setText(Html.fromHtml(data.getContent()));
            else
                holder.content.setText("");
            // created is in seconds; multiplying by the long literal 1000L gives milliseconds as a
            // long.
            Date date = new Date(data.getCreated() * 1000L);
            String textdate = mFormat.format(date);
            holder.date.setText(textdate);
            // In edit mode the icon shows whether the group is selected. Otherwise unread rows get
            // a blue dot and read rows get no image.
            if (isEdit) {
                if (checkItems.containsKey(data.getGroupId())) {
                    holder.check.setImageResource(R.drawable.message_selected);
                } else {
                    holder.check.setImageResource(R.drawable.message_diselected);
                }
            } else {
                if (data.getState() == 1) {
                    holder.check.setImageDrawable(null);
                } else {
                    holder.check.setImageResource(R.drawable.blue_point);
                }
            }
            final ViewHolder itemHolder = holder;
            // Taps toggle selection only in edit mode, and the icon is updated in place without
            // redrawing the list.
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEdit)
                        if (checkItems.containsKey(data.getGroupId())) {
                            itemHolder.check.setImageResource(R.drawable.message_diselected);
                            checkItems.remove(data.getGroupId());
                        } else {
                            itemHolder.check.setImageResource(R.drawable.message_selected);
                            checkItems.put(data.getGroupId(), data);
                        }
                }
            });
            return convertView;
        }
    }

    class ViewHolder {
        ImageButton check;
        TextView title;
        TextView content;
        TextView date;
    }
}
