/*
 * Puts a RecyclerView inside a SwipeRefreshLayout and wraps the caller's adapter in WrapAdapter.
 * WrapAdapter lays out the header views, then the adapter's rows, then at most one footer row. The
 * footer exists while mLoadingMore or mNoMore is true, and setFooter is where those flags change
 * and the footer row is inserted or removed. Scrolling down to the end calls loadMore, which asks
 * the listener for a page; the caller ends it with loadMoreComplete or hasNoMore. A pull to
 * refresh clears both flags, so loading more can start again.
 */
package com.ixneria.core.widget.krv;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneria.core.R;
import com.ixneria.core.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A list with pull-to-refresh and load-more: a SwipeRefreshLayout around a RecyclerView. Header
 * views come before the adapter's rows; while more rows load, or once there are no more, a footer
 * row says so. Load-more starts when the list is scrolled to its end.
 */
public class HzztRecyclerView extends HzztBaseRecyclerView {
    /**
     * The inner adapter must not use TYPE_FOOTER, or TYPE_HEADER + i for any header index i, as
     * its own view types.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;

    private final SwipeRefreshLayout mRefreshLayout;
    private final RecyclerView mRecyclerView;
    private final TextView mFooterView;
    /**
     * Header i is shown at position i, in the order the headers were added.
     */
    private final List<View> mHeaderViews = new ArrayList<>();
    private WrapAdapter mWrapAdapter;
    private OnRefreshLoadMoreListener mListener;
    private HzztBaseRecyclerView.OnItemClickListener mOnItemClickListener;
    private boolean mLoadMoreEnabled = true;
    /**
     * True from loadMore until loadMoreComplete, a refresh, or disabling load-more.
     */
    private boolean mLoadingMore;
    /**
     * True after hasNoMore until loadMoreComplete, a refresh, or disabling load-more.
     */
    private boolean mNoMore;

    public HzztRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setTextColor(ContextCompat.getColor(context, R.color.hzzt_core_text_light));
        mFooterView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 44)));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over: the footer goes, and load-more is allowed again.
                setFooter(false, false);
                if (mListener != null) {
                    mListener.onRefresh();
                } else {
                    // Without a listener nothing would end the refresh, so the spinner stops at
                    // once.
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 keeps layout passes and upward scrolls from starting a load; repeated
                // events at the end are stopped by loadMore's guards.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Headers added before or after this call both show, since WrapAdapter reads mHeaderViews
        // on every query.
        mWrapAdapter = new WrapAdapter(adapter);
        mRecyclerView.setAdapter(mWrapAdapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void addHeaderView(View view) {
        // A header without layout params gets full width and wrap-content height.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            // Every row below the new header shifts, so the whole list is redrawn.
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshLayout.setEnabled(enabled);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        // Disabling also removes any footer now shown.
        if (!enabled) {
            setFooter(false, false);
        }
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
    }

    public void setOnItemClickListener(HzztBaseRecyclerView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Only stops the spinner; the footer was already cleared when the refresh started.
     */
    public void refreshComplete() {
        mRefreshLayout.setRefreshing(false);
    }

    public void loadMoreComplete() {
        setFooter(false, false);
    }

    /**
     * Ends loading more: the footer says there is nothing more until the next refresh.
     */
    public void hasNoMore() {
        setFooter(false, true);
    }

    private void loadMore() {
        // Skips when load-more is disabled, a load is already running, there are no more pages,
        // nobody is listening, or a refresh is in progress. The loading flag is set before the
        // listener is called, so further scroll events during the request return here.
        if (!mLoadMoreEnabled || mLoadingMore || mNoMore || mListener == null
                || mRefreshLayout.isRefreshing()) {
            return;
        }
        setFooter(true, false);
        mListener.onLoadMore();
    }

    private void setFooter(boolean loading, boolean noMore) {
        // shown is read from the old flags before they change, so the adapter is told of an insert
        // or removal only when the footer really appears or goes.
        boolean shown = mLoadingMore || mNoMore;
        mLoadingMore = loading;
        mNoMore = noMore;
        // The text is set even when the row stays; going from loading to no more keeps the row and
        // only swaps its text.
        mFooterView.setText(noMore ? R.string.hzzt_core_no_more : R.string.hzzt_core_loading_more);
        if (mWrapAdapter == null) {
            return;
        }
        // The footer sits right after the last data row: 2 headers and 10 rows put it at position
        // 12.
        int position = mHeaderViews.size() + mWrapAdapter.mInner.getItemCount();
        // Hidden after being shown means removing the row, and shown after being hidden means
        // inserting it; no change in visibility needs no call.
        if (shown && !loading && !noMore) {
            mWrapAdapter.notifyItemRemoved(position);
        } else if (!shown && (loading || noMore)) {
            mWrapAdapter.notifyItemInserted(position);
        }
    }

    public interface OnRefreshLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private static class SimpleHolder extends RecyclerView.ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The adapter's rows between the header views and the footer row.
     */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RecyclerView.Adapter mInner;

        WrapAdapter(RecyclerView.Adapter inner) {
            mInner = inner;
            // Shifts the inner adapter's change notices down by the number of headers, so inner
            // position 0 is announced as outer position mHeaderViews.size().
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is passed on as a full change rather than a shifted move.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // One extra row for the footer while either flag is set.
            return mHeaderViews.size() + mInner.getItemCount() + (mLoadingMore || mNoMore ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mHeaderViews.size()) {
                // Each header index has its own type, counting up from TYPE_HEADER.
                return TYPE_HEADER + position;
            }
            int index = position - mHeaderViews.size();
            // Any position past the data rows is the footer.
            if (index >= mInner.getItemCount()) {
                return TYPE_FOOTER;
            }
            return mInner.getItemViewType(index);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // TYPE_FOOTER is checked first; a type in the header range then maps back to its
            // header view by subtracting TYPE_HEADER.
            if (viewType == TYPE_FOOTER) {
                return new SimpleHolder(mFooterView);
            }
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
                return new SimpleHolder(mHeaderViews.get(viewType - TYPE_HEADER));
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            int index = position - mHeaderViews.size();
            // Header and footer rows have nothing to bind.
            if (index < 0 || index >= mInner.getItemCount()) {
                return;
            }
            mInner.onBindViewHolder(holder, index);
            // The click listener is attached at bind time, so a listener set later only reaches
            // rows bound after it.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so inserts and removals since
                        // binding are counted. A NO_POSITION of -1 or a header or footer row falls
                        // outside the data range and is ignored.
                        int data = holder.getAdapterPosition() - mHeaderViews.size();
                        if (data >= 0 && data < mInner.getItemCount()) {
                            mOnItemClickListener.onItemClick(HzztRecyclerView.this, v, data);
                        }
                    }
                });
            }
        }
    }
}
