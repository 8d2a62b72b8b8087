/*
 * Backs a RecyclerView whose rows alternate between two layouts: even positions inflate the
 * right-hand layout into a ViewRightHolder, and odd positions inflate the left-hand layout into a
 * ViewLeftHolder. Subclasses fill each row through convertLeft or convertRight, which receive the
 * item looked up by position. The adapter owns the item list and changes it through add, addAll,
 * remove, clear and replaceAll, and each of these sends a matching RecyclerView change
 * notification. Click and long-click listeners, when set, are attached to a row's root view during
 * a full bind.
 */
package com.ixneria.task.sdk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the item type; only the two layout ids given to the constructor are ever inflated, and the
 * view type picks between them.
 */
public abstract class XyRewardAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the right-hand item layout
     */
    private static final int WELFARE_RIGHT = 1;
    /**
     * Set from the parent each time a holder is created, so getContext returns null until the
     * first onCreateViewHolder call.
     */
    protected Context mContext;
    /**
     * The field is only assigned here and is mutated in place afterwards, so getData hands callers
     * the live list; editing that list directly sends no change notification.
     */
    private List<T> mData = new ArrayList<>();
    private int mLeftItemLayoutId;
    private int mRightItemLayoutId;

    /**
     * Either listener may stay null, and initItemClickListener then skips attaching that gesture
     * to the row.
     */
    private RVAdapter.OnItemClickListener<T> mOnItemClickListener;
    private RVAdapter.OnItemLongClickListener<T> mOnItemLongClickListener;

    /**
     * The right-hand layout id comes first in the argument order.
     */
    protected XyRewardAdapter(int rightItemLayoutId, int leftItemLayoutId) {
        this.mRightItemLayoutId = rightItemLayoutId;
        this.mLeftItemLayoutId = leftItemLayoutId;
    }

    public Context getContext() {
        return mContext;
    }

    public void setOnItemClickListener(RVAdapter.OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(RVAdapter.OnItemLongClickListener<T> onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because the adapter has no context until RecyclerView asks for its first
        // holder.
        mContext = parent.getContext();
        // Only view type 1 maps to the right-hand layout; any other value, including the 0
        // returned for odd positions, falls to the left layout.
        if (viewType == WELFARE_RIGHT) {
            return getViewRightHolder(parent, mRightItemLayoutId);
        } else {
            return getViewLeftHolder(parent, mLeftItemLayoutId);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind, which also re-attaches click listeners; a
        // partial update only re-runs the subclass's convert method and keeps the listeners from
        // the last full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Holders are told apart by class rather than by position, since onCreateViewHolder
            // already matched the class to the view type.
            if (holder instanceof ViewLeftHolder) {
                convertLeft(((ViewLeftHolder) holder), getData(position), position);
            } else {
                convertRight(((ViewRightHolder) holder), getData(position), position);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewLeftHolder) {
            convertLeft(((ViewLeftHolder) holder), getData(position), position);
        } else {
            convertRight(((ViewRightHolder) holder), getData(position), position);
        }
        // Runs after the subclass has filled the row, so when an adapter listener is set it
        // replaces any click listener that convertLeft or convertRight put on the root item view.
        initItemClickListener(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // even positions use the right-hand layout, odd ones the default (left) type
        if (position % 2 == 0) {
            return WELFARE_RIGHT;
        }
        // The base adapter returns 0 here, so odd positions get the left type; for example,
        // position 3 gives 3 % 2 = 1 and takes this path.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Called for odd positions with the item from getData(position), which is null if that
     * position lies outside the list.
     */
    protected abstract void convertLeft(ViewLeftHolder holder, T t, int position);

    protected abstract void convertRight(ViewRightHolder holder, T t, int position);


    /**
     * Runs on every full bind, so a recycled row ends up with listeners that wrap its current
     * holder.
     */
    private void initItemClickListener(RecyclerView.ViewHolder holder, final int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position now, not the bound one: removing rows above moves a row
                    // without binding it again.
                    int at = holder.getAdapterPosition();
                    // getAdapterPosition returns -1 while the row has no adapter position, for
                    // example during removal, and getData then passes null to the listener instead
                    // of throwing.
                    mOnItemClickListener.onItemClick(holder.itemView, getData(at), at);
                }
            });
        }

        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int at = holder.getAdapterPosition();
                    mOnItemLongClickListener.onItemLongClick(holder.itemView, getData(at), at);
                    // Returning true consumes the long press, so a normal click does not also fire
                    // after it.
                    return true;
                }
            });
        }
    }

    protected ViewRightHolder getViewRightHolder(ViewGroup parent, int rightItemLayoutId) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // without adding the view, because RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(rightItemLayoutId, parent, false);
        return new ViewRightHolder(itemView);
    }

    protected ViewLeftHolder getViewLeftHolder(ViewGroup parent, int leftItemLayoutId) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(leftItemLayoutId, parent, false);
        return new ViewLeftHolder(itemView);
    }

    public List<T> getData() {
        return mData;
    }


    public int getDataSize() {
        return mData.size();
    }

    /**
     * Returns null instead of throwing for any position outside 0 to size - 1; with three items,
     * positions -1 and 3 both give null.
     */
    public T getData(int position) {
        if (position < 0) {
            return null;
        }
        return mData.size() > position ? mData.get(position) : null;
    }

    public void add(T t) {
        int oldSize = mData.size();
        mData.add(t);
        // The new item's index equals the old size, so only that one row is announced.
        notifyItemInserted(oldSize);
    }

    public void addAll(List<T> list) {
        int oldSize = mData.size();
        mData.addAll(list);
        // An empty list gets a full refresh; otherwise only the appended range is announced, so 5
        // existing items plus 3 new ones give an insert of 3 rows starting at 5.
        if (oldSize == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(oldSize, list.size());
        }
    }

    public void remove(T t) {
        // The index is read before removal because the notification needs the row's old place;
        // with duplicates, List.remove drops the first match, which is the same one indexOf found.
        if (mData.contains(t)) {
            int index = mData.indexOf(t);
            mData.remove(t);
            notifyItemRemoved(index);
        }
    }

    public void remove(int position) {
        // Positions at or past the end are ignored.
        if (mData.size() > position) {
            this.mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    public boolean contains(T t) {
        return mData.contains(t);
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> list) {
        mData.clear();
        // A null list is treated as empty, so replaceAll(null) acts like clear.
        if (list == null) {
            list = new ArrayList<>();
        }
        mData.addAll(list);
        notifyDataSetChanged();
    }

    // 创建ViewHolder
    public static class ViewRightHolder extends RecyclerView.ViewHolder {
        /**
         * Caches each findViewById result by id so later binds of this recycled row skip the tree
         * search; an id that is not found stores null and is searched again on the next call.
         */
        private SparseArray<View> mViews;

        public ViewRightHolder(View itemView) {
            super(itemView);
            mViews = new SparseArray<>();
        }


        /**
         * The result is cast unchecked to whatever type the caller assigns it to, so a wrong type
         * shows up as a ClassCastException at the call site.
         */
        public <T> T getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (T) view;
        }

        /**
         * 为TextView设置字符串
         */
        public void setText(int viewId, String text) {
            TextView textView = getView(viewId);
            textView.setText(text);
        }

        /**
         * 通过图片资源Id给ImageView设置图片
         */
        public void setImage(ImageView view, int resourceId) {
            view.setImageResource(resourceId);
        }

        /**
         * 通过图片资源Id给ImageView设置图片
         */
        public void setImage(int viewId, int resourceId) {
            ImageView view = getView(viewId);
            view.setImageResource(resourceId);
        }

        /**
         * 为View设置点击事件
         *
         * @param viewId           View的id
         * @return 将ViewHolder返回，可连缀调用
         */
        public ViewRightHolder setOnClickListener(int viewId, View.OnClickListener onClickListener) {
            ((View) getView(viewId)).setOnClickListener(onClickListener);
            return this;
        }
    }

    public static class ViewLeftHolder extends RecyclerView.ViewHolder {
        /**
         * Same per-id view cache as in ViewRightHolder, kept separately for left-hand rows.
         */
        private SparseArray<View> mViews;

        public ViewLeftHolder(View itemView) {
            super(itemView);
            mViews = new SparseArray<>();
        }


        public <T> T getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (T) view;
        }

        /**
         * 为TextView设置字符串
         */
        public void setText(int viewId, String text) {
            TextView textView = getView(viewId);
            textView.setText(text);
        }

        /**
         * 通过图片资源Id给ImageView设置图片
         */
        public void setImage(ImageView view, int resourceId) {
            view.setImageResource(resourceId);
        }

        /**
         * 通过图片资源Id给ImageView设置图片
         */
        public void setImage(int viewId, int resourceId) {
            ImageView view = getView(viewId);
            view.setImageResource(resourceId);
        }

        /**
         * 为View设置点击事件
         *
         * @param viewId           View的id
         * @return 将ViewHolder返回，可连缀调用
         */
        public ViewLeftHolder setOnClickListener(int viewId, View.OnClickListener onClickListener) {
            ((View) getView(viewId)).setOnClickListener(onClickListener);
            return this;
        }
    }

    // item 点击回调
    public interface OnItemClickListener<T> {
        /**
         * Receives the row view, its item, which may be null, and its adapter position.
         */
        void onItemClick(View v, T mData, int position);
    }

    // item 长点击回调
    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View v, T mData, int position);
    }

}
