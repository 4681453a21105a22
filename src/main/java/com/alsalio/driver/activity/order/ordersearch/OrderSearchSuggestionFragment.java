/*
 * Shows search suggestions for the text typed so far, with one row per fixed search field. When
 * showSuggestionResult gets a non-empty key, the adapter is filled with the indices 0 to 3. Each
 * row then pairs the title at that index with the latest key. Tapping a row hides the soft
 * keyboard and passes the row position to the registered SearchInterface. Tapping the touch area
 * runs the activity's back handling. showSuggestionResult uses the adapter built in onViewCreated,
 * so it only works after the view exists.
 */
package com.alsalio.driver.activity.order.ordersearch;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.android.user.fragment.BaseFragment;
import com.alsalio.driver.R;
import com.alsalio.normandie.ui.widget.newlist.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderSearchSuggestionFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private TaskAdapter mBaseAdapter;
    private SearchInterface iSearchInterface;
    /**
     * One entry per suggestion row, valued 0 to 3. It is built in onViewCreated and handed to the
     * adapter as the row data.
     */
    private List<Integer> keyList;
    /**
     * Row titles, read by adapter position. Their order is the order of the rows and of the
     * positions sent to onSearchClick.
     */
    private String[] listTitle={"客户单号:","订单号:","发货人:","收货人:"};
    /**
     * Latest non-empty key. Every row shows it as its content, and it stays empty until the first
     * non-empty search.
     */
    private String strKey = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_search_suggestion, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        keyList = new ArrayList<Integer>();
        // Four indices, one per listTitle entry, because onBindViewHolder uses the position
        // directly as an index into listTitle.
        for (int index = 0; index < 4; index++) {
            keyList.add(index);
        }
        initView(view);
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBaseAdapter = new TaskAdapter(getActivity());
        mRecyclerView.setAdapter(mBaseAdapter);
        mBaseAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The keyboard is hidden before the callback, so the search starts with the
                // keyboard out of the way.
                getBaseActivity().hideSoftKeyboard();
                // The listener is optional: until setiSearchInterface is called, taps only hide
                // the keyboard.
                if (iSearchInterface != null) {
                    iSearchInterface.onSearchClick(position);
                }
            }
        });
        view.findViewById(R.id.touch_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area around the list closes the suggestions through the activity's back
                // handling rather than by removing the fragment directly.
                getActivity().onBackPressed();
            }
        });
    }

    public void showSuggestionResult(String searchKey) {
        // A null or empty key clears the rows. For example, a key of "A12" stores "A12" and adds
        // the four indices, so every row shows its title followed by A12.
        if (searchKey != null && searchKey.length()!=0) {
            strKey = searchKey;
            mBaseAdapter.addAll(keyList);
        } else {
            mBaseAdapter.clear();
        }
    }

    private class TaskAdapter extends BaseRecyclerViewAdapter {

        public TaskAdapter(Context context) {
            super(context);
        }

        @Override
        public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TaskViewHolder holder = new TaskViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_order_search_suggestion, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            super.onBindViewHolder(viewHolder, position);
            TaskViewHolder holder = ((TaskViewHolder) viewHolder);
            // Position must stay below 4, the length of listTitle.
            holder.title.setText(listTitle[position]);
            // Every row shows the same key; only the title differs per row.
            holder.content.setText(strKey);
        }
    }


    public final class TaskViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView content;


        public TaskViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);
        }
    }

    public void setiSearchInterface(SearchInterface iSearchInterface) {
        this.iSearchInterface = iSearchInterface;
    }
}
