package com.ixneria.task.sdk.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.widget.krv.HzztRecyclerView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of fast tasks and games (icon, name, description, reward), filled page by page.
 */
public class TaskRowAdapter extends RVAdapter<GameAndTaskBean.ListBean> {
    private int mPage = 1;

    public TaskRowAdapter() {
        super(R.layout.hzzt_item_task_row);
    }

    @Override
    protected void convert(ViewHolder holder, GameAndTaskBean.ListBean item, int position) {
        ImageView icon = holder.getView(R.id.task_row_icon);
        if (!TextUtils.isEmpty(item.getIconPath())) {
            Glide.with(icon).load(item.getIconPath()).into(icon);
        }
        holder.setText(R.id.task_row_name, item.getName());
        holder.setText(R.id.task_row_desc, item.getDescription());
        holder.setText(R.id.task_row_reward, "+" + StringUtils.conversion(item.getAmount()) + "元");
    }

    /**
     * The page after the last one shown.
     */
    public int nextPage() {
        return mPage + 1;
    }

    /**
     * Shows one page of an answer: the first replaces the rows, a later one adds to them; an empty
     * page (code 100005) empties the list on the first page and ends the list's paging on a later
     * one. False for any other code.
     */
    public boolean showPage(int page, ResultBean resultBean, HzztRecyclerView list) {
        if (resultBean.getCode() == 0) {
            list.loadMoreComplete();
            GameAndTaskBean bean = resultBean.getJavaBean(GameAndTaskBean.class);
            List<GameAndTaskBean.ListBean> rows = new ArrayList<>();
            if (page > 1) {
                rows.addAll(getData());
            }
            if (bean != null && bean.getList() != null) {
                rows.addAll(bean.getList());
            }
            replaceAll(rows);
            mPage = page;
        } else if (resultBean.getCode() == 100005) {
            if (page == 1) {
                list.loadMoreComplete();
                replaceAll(null);
                mPage = 1;
            } else {
                // The footer turns from "loading" to "no more" in place.
                list.hasNoMore();
            }
        } else {
            list.loadMoreComplete();
            return false;
        }
        return true;
    }
}
