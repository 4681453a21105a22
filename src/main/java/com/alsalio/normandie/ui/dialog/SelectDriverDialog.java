/*
 * Shows a dialog that lists team groups in a RecyclerView and reports the groupId of the tapped
 * group through IDriverGroupSelect. The constructor does all the setup in one pass: it creates and
 * shows the dialog, loads dialog_driver_group, attaches a vertical list with dividers and
 * MyAdapter, keeps the list and the callback, and widens the root view. MyAdapter reads the kept
 * list when rows are bound, and a row tap calls the callback and then close(). dismissOrShow,
 * close and show only change whether the existing dialog is visible; they never rebuild it.
 */
package com.alsalio.normandie.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.normandie.entity.TeamGroupEntity;
import android.support.v7.widget.DividerItemDecoration;

import java.util.List;

/**
 * @description: 专用于选择司机分组
 */
public final class SelectDriverDialog {
    protected Dialog mAlertDialog;
    protected Context mContext;
    protected Window mWindow;
    protected View.OnClickListener mConfirmListener;
    private RecyclerView mRecyclerView;
    private MyAdapter adapter;
    private IDriverGroupSelect mIDriverGroupSelect;
    private List<TeamGroupEntity> mTeamGroupEntityList;

    public SelectDriverDialog(Context context, List<TeamGroupEntity> entityList, IDriverGroupSelect iDriverGroupSelect) {
        mContext = context;
        mAlertDialog = new AlertDialog.Builder(mContext).create();
        // The dialog is shown before setContentView, so the custom layout replaces the dialog's
        // own content and findViewById can locate the list.
        mAlertDialog.show();
        mAlertDialog.setContentView(R.layout.dialog_driver_group);
        mRecyclerView = (RecyclerView) mAlertDialog.findViewById(R.id.dialog_driver_group_select);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Orientation 1 is VERTICAL, which matches the LinearLayoutManager's default vertical
        // direction.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));
        adapter = new MyAdapter();
        mRecyclerView.setAdapter(adapter);
        mIDriverGroupSelect = iDriverGroupSelect;
        // The list is kept by reference, not copied. Rows come from whatever the list holds when
        // the adapter binds them.
        mTeamGroupEntityList = entityList;
        DisplayMetrics dm = new DisplayMetrics();
        mWindow = mAlertDialog.getWindow();
        mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams mParams = mWindow.findViewById(R.id.root).getLayoutParams();
        // The root view is made as wide as the screen minus 50 px, so a 720 px screen gives 670
        // px.
        mParams.width = dm.widthPixels - 50;
    }

    /**
     * Shows the same dialog instance if it is hidden and hides it if it is showing.
     */
    public void dismissOrShow() {
        if (mAlertDialog != null) {
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            } else {
                mAlertDialog.show();
            }
        }
    }

    public void close() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    public void show() {
        if (mAlertDialog != null && !mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

    public interface IDriverGroupSelect {
        void onDriverGroup(String groupId);
    }

    /**
     * Adapts mTeamGroupEntityList to item_driver_group_list rows. Each row shows a groupName, and
     * a tap sends that group's groupId.
     */
    class MyAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TeamHolder viewHolder;
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_driver_group_list, parent, false);
            viewHolder = new TeamHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // position indexes the list passed to the constructor.
            final TeamGroupEntity teamGroupEntity = mTeamGroupEntityList.get(position);
            final TeamHolder teamHolder = (TeamHolder) holder;
            teamHolder.groupNameTv.setText(teamGroupEntity.groupName);
            teamHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is not null-checked, so the constructor must receive one. It
                    // runs before the dialog closes.
                    mIDriverGroupSelect.onDriverGroup(teamGroupEntity.groupId);
                    close();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list gives an empty list rather than a crash.
            return mTeamGroupEntityList == null ? 0 : mTeamGroupEntityList.size();
        }

        private final class TeamHolder extends RecyclerView.ViewHolder {
            TextView groupNameTv;

            public TeamHolder(View itemView) {
                super(itemView);
                groupNameTv = (TextView) itemView.findViewById(R.id.item_driver_group);
            }
        }
    }
}
