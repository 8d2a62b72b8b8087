/*
 * Builds the sign tab's extra-reward block in code on each call. The heading row is built
 * programmatically, then one inflated row per bean is appended and bound by bindRow according to
 * its status. Each row's click hands its own bean to the listener held in mListener.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixneria.core.utils.DensityUtil;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.HzztSignInfo;

import java.util.List;

/**
 * The extra-reward block of the sign tab: a heading with the summary line, then one row per extra
 * reward. Status "1" is claimable, "2" claimed, anything else still to do. A tap on a row goes to
 * the listener.
 */
public class SignExtraRewardHolder {
    private final Context mContext;
    /**
     * Read at tap time rather than when the rows are built, so a listener set after getContentView
     * still receives clicks; while it is null, taps are ignored.
     */
    private SignExtractItemClickListener mListener;

    public interface SignExtractItemClickListener {
        void onSignExtractItemClickListener(HzztSignInfo.SignExtraListBean bean);
    }

    public SignExtraRewardHolder(Context context) {
        mContext = context;
    }

    public void setOnSignExtractItemClickListener(SignExtractItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Builds a new view each call; the caller swaps it into its container.
     */
    public View getContentView(List<HzztSignInfo.SignExtraListBean> list, String finishDesc) {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout heading = new LinearLayout(mContext);
        // 12dp is converted to pixels for the current screen density; the heading has no bottom
        // padding, so the first row follows it directly.
        int padding = DensityUtil.dip2px(mContext, 12);
        heading.setPadding(padding, padding, padding, 0);
        TextView title = new TextView(mContext);
        title.setText("额外奖励");
        title.setTextColor(mContext.getResources().getColor(R.color.global_black_color));
        // Width 0 with weight 1 makes the title take all the width left over, which pushes the
        // summary text to the right end.
        heading.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView desc = new TextView(mContext);
        desc.setText(finishDesc);
        desc.setTextColor(mContext.getResources().getColor(R.color.global_red_color));
        heading.addView(desc);
        root.addView(heading);
        // A null list yields the heading alone; an empty list gives the same result through the
        // loop.
        if (list == null) {
            return root;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The loop variable is final, so each row's click listener reports the bean of that row.
        for (final HzztSignInfo.SignExtraListBean bean : list) {
            // Passing root with attachToRoot false gives the row LinearLayout layout params from
            // its XML; it is attached only by the addView below.
            View row = inflater.inflate(R.layout.layout_sign_extract_item, root, false);
            bindRow(row, bean);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onSignExtractItemClickListener(bean);
                    }
                }
            });
            root.addView(row);
        }
        return root;
    }

    private void bindRow(View row, HzztSignInfo.SignExtraListBean bean) {
        ((TextView) row.findViewById(R.id.tv_sign_extract_title)).setText(bean.getTitle());
        ((TextView) row.findViewById(R.id.tv_sign_extract_desc)).setText(bean.getDescription());
        ((TextView) row.findViewById(R.id.tv_sign_extract_count)).setText(
                TextUtils.isEmpty(bean.getNumDesc()) ? "" : Html.fromHtml(bean.getNumDesc()));
        ImageView icon = row.findViewById(R.id.iv_sign_extract_type);
        // Glide loads the icon asynchronously into the row's ImageView.
        Glide.with(icon).load(bean.getIconPath()).into(icon);
        TextView action = row.findViewById(R.id.tv_sign_extract_action);
        // TextUtils.equals accepts null, so a null status falls through to the to-do branch.
        if (TextUtils.equals(bean.getStatus(), "1")) {
            action.setText("可领取");
            action.setTextColor(mContext.getResources().getColor(R.color.global_white_color));
            action.setBackgroundResource(R.drawable.ic_sign_extract_get);
        } else if (TextUtils.equals(bean.getStatus(), "2")) {
            action.setText("已领取");
            action.setTextColor(mContext.getResources().getColor(R.color.global_white_color));
            action.setBackgroundResource(R.drawable.ic_sign_extract_finish);
        } else {
            action.setText("去完成");
            action.setTextColor(mContext.getResources().getColor(R.color.color_red_4d4d));
            action.setBackgroundResource(R.drawable.ic_sign_extract_do);
        }
    }
}
