package com.alsalio.driver.activity.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.android.user.adapter.ContextListAdapter;
import com.alsalio.driver.R;
import com.alsalio.normandie.entity.RecommendEntity;

/**
 * Referred users: name, user id and their state or reward (amounts in orange).
 */
class RecommendListAdapter extends ContextListAdapter<RecommendEntity> {

    private final RecommendListActivity activity;

    RecommendListAdapter(Context context, RecommendListActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendListActivity.RecommendViewHolder holder;
        if (convertView == null) {
            convertView = inflateView(R.layout.recommend_item);
            holder = activity.new RecommendViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.recommend_name_tv);
            holder.contentView = (TextView) convertView.findViewById(R.id.recommend_uid_tv);
            holder.amountView = (TextView) convertView.findViewById(R.id.recommend_state_tv);
            convertView.setTag(holder);
        } else {
            holder = (RecommendListActivity.RecommendViewHolder) convertView.getTag();
        }
        RecommendEntity entity = (RecommendEntity) getItem(position);
        holder.titleView.setText(entity.getUsername());
        holder.contentView.setText(entity.getUserid());
        activity.setAmountText(holder.amountView, entity.getActiveText() == null ? "" : entity.getActiveText());
        return convertView;
    }
}
