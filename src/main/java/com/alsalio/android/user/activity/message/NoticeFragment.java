/*
 * Shows server notices in a pull-to-refresh list that loads in pages using a creation-time cursor.
 * Both pull directions and the first load go through MyAdapter.reload, which picks the cursor and
 * calls getNetNotice. getNetNotice asks the notice module for 10 notices, then on the UI thread
 * appends them, stores the top notice locally, and closes the progress dialog and refresh
 * indicator. Tapping a notice opens it in WebViewActivity.
 */
package com.alsalio.android.user.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.alsalio.android.user.R;
import com.alsalio.android.user.activity.WebViewActivity;
import com.alsalio.android.user.adapter.KDAdapter;
import com.alsalio.android.user.fragment.BaseFragment;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.message.hessian.response.NoticeResponse;
import com.alsalio.normandie.database.NoticeEntity;
import com.alsalio.normandie.ui.widget.KHYPullListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umbra.common.util.ValidateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoticeFragment extends BaseFragment {

    private static final String TAG = "NoticeFragment";
    private KHYPullListView mListView;
    private MyAdapter mAdapter;
    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_notice_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mContext == null) {
            mContext = getActivity();
        }
        mAdapter = new MyAdapter(getActivity());
        initData(view);
        // initData must run first, because initListener uses the mListView it assigns.
        initListener();
    }

    private void initListener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing first leaves the adapter empty, so reload restarts from the current
                // time.
                mAdapter.clear();
                mAdapter.reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Appends notices older than the last one shown.
                mAdapter.reload();
            }
        });
    }

    private void initData(View view) {
        mListView = (KHYPullListView) view.findViewById(R.id.notice_lv);
        mListView.setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The first fetch, with its progress dialog, starts 500 ms after the view is created.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("获取公告中...");
                mAdapter.reload();
            }
        }, 500);
    }


    private class MyAdapter extends KDAdapter<NoticeEntity> {

        private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public void reload() {
            int size = mAdapter.getCount();
            if (size == 0) {
                int currTime = (int) (System.currentTimeMillis() / 1000);
                getNetNotice(false, currTime);
            } else {
                int created = mAdapter.getItem(mAdapter.getCount() - 1).getCreated();
                getNetNotice(false, created);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.notice_item, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.notice_title_tv);
                holder.time = (TextView) convertView.findViewById(R.id.notice_time_tv);
                holder.content = (TextView) convertView.findViewById(R.id.notice_content_tv);
                holder.image = (ImageView) convertView.findViewById(R.id.notice_image_iv);
                holder.divider = convertView.findViewById(R.id.notice_divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final NoticeEntity item = getItem(position);

            // The notice at position 0 gets a red title and every other notice a black one.
            if (position == 0) {
                holder.title.setTextColor(NoticeFragment.this.getResources().getColor(R.color.red));
            } else {
                holder.title.setTextColor(NoticeFragment.this.getResources().getColor(R.color.black));
            }
            holder.title.setText(item.getTitle());
            holder.time.setText(format.format(new Date(item.getCreated() * 1000l)));
            // When an image URL is present the image is shown, cached in memory and on disc, and
            // the divider is hidden; without one the divider takes its place.
            if (!ValidateUtil.validateEmpty(item.getImageUrl())) {
                holder.image.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.GONE);
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheOnDisc(true).cacheInMemory(true).build();
                ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.image, options);
            } else {
                holder.image.setVisibility(View.GONE);
                holder.divider.setVisibility(View.VISIBLE);
            }
            String contentStr = item.getContent();
            // Type 1 shows the summary in the list; other types show the content.
            if (item.getType() == 1) {
                holder.content.setText(item.getSummary());
            } else {
                holder.content.setText(contentStr);
            }


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //类型0通过服务端公告地址打开，其他类型直接打开内容中的地址
                    if (item.getType() == 0) {
                        // Type 0 opens the notice_url string resource formatted with the notice
                        // id; any other type treats the content itself as the URL.
                        NoticeFragment.this.startActivity(new Intent(NoticeFragment.this.getActivity(), WebViewActivity.class).putExtra("title", "公告详情").putExtra("url", String.format(getString(R.string.notice_url), item.getNoticeId())));
                    } else {
                        NoticeFragment.this.startActivity(new Intent(NoticeFragment.this.getActivity(), WebViewActivity.class).putExtra("title", "公告详情").putExtra("url", item.getContent()));
                    }
                }
            });
            return convertView;
        }
    }

    class ViewHolder {
        TextView title;
        TextView time;
        TextView content;
        ImageView image;
        View divider;
    }

    /**
     * Requests up to 10 notices relative to created; isUp only decides whether results are
     * prepended or appended.
     */
    private void getNetNotice(final boolean isUp, int created) {
        Log.d(TAG, "isUp:" + isUp + ",created:" + created);
        BizLayer.getInstance().getNoticeModule().syncNotice(created, 10, isUp, new NoticeResponse() {
            @Override
            public void onSuccess() {
                //将列表添加到adapter中去，更新界面
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //刷新adapter，并将第一条数据保存到本地库中
                            if (isUp) {
                                mAdapter.addAllToFrist(data);
                            } else {
                                mAdapter.addAllToEnd(data);
                            }
                            // When results arrived, the current top notice is passed to
                            // saveToDBIfNotExit and the list is redrawn; with no results the list
                            // is left untouched.
                            if (data.size() > 0) {
                                List<NoticeEntity> save = new ArrayList<NoticeEntity>();
                                save.add(mAdapter.getItem(0));
                                BizLayer.getInstance().getNoticeModule().saveToDBIfNotExit(save);
                                mAdapter.notifyDataSetChanged();
                            }
                            // Whether or not data arrived, the dialog and refresh indicator are
                            // closed 400 ms later, if the list exists.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mListView != null) {
                                        NoticeFragment.this.dimissProgressDialog();
                                        mListView.onRefreshComplete();
                                    }
                                }
                            }, 400);
                        }
                    });
                }
            }

            @Override
            public void onFailed(final String msg) {
                // On failure msg is handed to ToaskThread; the overridden run closes the dialog
                // and refresh indicator after 400 ms if the fragment is still attached.
                mHandler.postDelayed(new ToaskThread(msg) {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            getBaseActivity().hideProgressDialog();
                            if (mListView != null) {
                                mListView.onRefreshComplete();
                            }
                        }
                    }
                }, 400);

            }
        });
    }
}
