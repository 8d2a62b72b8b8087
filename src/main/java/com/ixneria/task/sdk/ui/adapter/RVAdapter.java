/*
 * Generic RecyclerView adapter that inflates one layout per row, hands each row to convert for
 * binding, and reports row clicks with the element and its current position. The rows live in one
 * internal list. replaceAll refills it and getData exposes it, so a caller that edits that list
 * directly must notify the adapter itself. ViewHolder caches view lookups by id, so convert can
 * fetch the same views on every rebind without searching again.
 */
package com.ixneria.task.sdk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one item layout; subclasses bind each element in convert. The elements are
 * kept as given, so callers may change them and refresh.
 */
public abstract class RVAdapter<T> extends RecyclerView.Adapter<RVAdapter.ViewHolder> {
    private final int mLayoutId;
    /**
     * Owned by the adapter: replaceAll copies the given elements in, so later changes to the
     * caller's list do not show up here.
     */
    private final List<T> mData = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;

    public RVAdapter(int layoutId) {
        mLayoutId = layoutId;
    }

    protected abstract void convert(ViewHolder holder, T item, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        convert(holder, mData.get(position), position);
        // The listener is set or cleared on every bind, which is why setOnItemClickListener
        // refreshes all rows.
        holder.itemView.setOnClickListener(mOnItemClickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than at bind time, so a row that moved
                // since it was bound reports where it is now. NO_POSITION, which occurs during a
                // layout change, is ignored.
                int at = holder.getAdapterPosition();
                if (at != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, mData.get(at), at);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Shows the given elements instead of the current ones; null shows none.
     */
    public void replaceAll(List<T> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * The element at a position, or null past the ends.
     */
    public T getData(int position) {
        // With 3 elements, positions 0 to 2 return them, and -1 or 3 return null.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public int getDataSize() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
        notifyDataSetChanged();
    }

    /**
     * Holder of one item view; looked-up views are kept per id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Maps a view id to its found view. A failed lookup stores null, so the search is repeated
         * on the next call.
         */
        private final SparseArray<View> mViews = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            // The cast is unchecked here, so a wrong V fails with a ClassCastException at the
            // caller's assignment.
            return (V) view;
        }

        public ViewHolder setText(int id, CharSequence text) {
            TextView textView = getView(id);
            textView.setText(text);
            return this;
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View view, T item, int position);
    }
}
