/*
 * Backs a RecyclerView with an in-memory list, and subclasses supply their own view holders. The
 * public mutators change the list, then send the matching RecyclerView notification and an
 * optional data-changed callback, so a screen can react when the content changes. Click and
 * long-click listeners are attached to each row while it is bound, and they report the row's
 * current layout position.
 */
package com.alsalio.normandie.ui.widget.newlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter {

    /**
     * The adapter owns this list and its size is the item count. A direct change to it needs a
     * notify call before the view catches up.
     */
    protected List<T> datasouce = new ArrayList<>();
    protected Context mContext;

    public BaseRecyclerViewAdapter(Context context){
        mContext = context;
    }

    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i);

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        if(mOnItemClickLitener != null)
        {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The position is read at click time, not captured at bind time, so it stays
                    // correct after inserts or removals move the row.
                    int pos = viewHolder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, pos);
                }
            });
        }

        if(mOnItemLongClickLitener != null)
        {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = viewHolder.getLayoutPosition();
                    mOnItemLongClickLitener.onItemLongClick(viewHolder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so the click listener may
                    // also fire when the finger lifts.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datasouce.size();
    }

    protected View getView(int id){
        // With a null parent, the layout parameters of the inflated root are dropped.
        return LayoutInflater.from(mContext).inflate(id,null);
    }

    /**
     * 获取内部数据
     * @param position
     * @return
     */
    public  T getItem(int position){
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus one.
        return datasouce.get(position);
    }

    public void insertItem(int index, T item){
        datasouce.add(index,item);
        notifyItemInsertedAndUIChanged(index);
    }

    public void addAll(List<T> list){
        // This replaces the whole content; after the clear, adding at index 0 is the same as
        // appending.
        datasouce.clear();
        datasouce.addAll(0,list);
        notifyDataSetAndUIChanged();
    }

    public void clear(){
        datasouce.clear();
        notifyDataSetAndUIChanged();
    }

    /**
     * 加在尾部
     * @param list
     */
    public void addAllToEnd(List<T> list){
        // There is no notify call here, so the view and the data-changed listener see the new rows
        // only after a notify method runs.
        datasouce.addAll(list);
    }

    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    protected OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemLongClickLitener {
        void onItemLongClick(View view, int postion);
    }
    protected OnItemLongClickLitener mOnItemLongClickLitener;

    public void setOnItemLongClickLitener(OnItemLongClickLitener mOnItemLongClickLitener) {
        this.mOnItemLongClickLitener = mOnItemLongClickLitener;
    }

    public void notifyDataSetAndUIChanged(){
        notifyDataSetChanged();
        if(mOnDataChangedListener!=null)mOnDataChangedListener.OnDataChanged();
    }

    public void notifyItemInsertedAndUIChanged(int index){
        notifyItemInserted(index);
        if(mOnDataChangedListener!=null)mOnDataChangedListener.OnDataChanged();
    }

    public void notifyItemRemovedAndUIChanged(int index){
        notifyItemRemoved(index);
        if(mOnDataChangedListener!=null)mOnDataChangedListener.OnDataChanged();
    }

    protected OnDataChangedListener mOnDataChangedListener;

    public interface OnDataChangedListener{
        void OnDataChanged();
    }

    public void setOnDataChangedListener(OnDataChangedListener listener){
        mOnDataChangedListener = listener;
    }

}
