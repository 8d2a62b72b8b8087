/*
 * Presenter for a fast-task screen that loads the task type list from EarnMoneyService and hands
 * it to an IFastView, and builds two adapters that draw those types. The request decodes a
 * TaskFastTypeBean on code 0, otherwise it reports the server message, or the error on transport
 * failure. Both adapters read each ListBean's isSelect flag, so selection lives in the beans and
 * the caller changes it by updating the flags and rebinding.
 */
package com.ixneria.task.sdk.presenter.earn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.task.sdk.IView.earn.IFastView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.TaskFastTypeBean;
import com.ixneria.task.sdk.http.EarnMoneyService;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

import java.util.HashMap;
import java.util.Map;

public class HzztFastTypePresenter extends HzztBasePresenter {

    /**
     * Every callback calls this view without a null check, so it must be non-null.
     */
    private IFastView mIFastView;

    public HzztFastTypePresenter(Context context, IFastView fastView) {
        this.mContext = context;
        this.mIFastView = fastView;
    }

    /**
     * 快速获取领钱任务 - 左侧列表
     */
    public void getTaskFastType() {
        Map<String, Object> map = new HashMap<>();
        // Always asks for page 1 as an Integer; no other page is ever requested.
        map.put("page", 1);

        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean result) {
                if (result.getCode() == 0) {
                    TaskFastTypeBean typeBean = result.getJavaBean(TaskFastTypeBean.class);
                    mIFastView.fastType(typeBean);
                } else {
                    mIFastView.onRequestError(result.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                mIFastView.onError(error);
            }
        };
        execute(getService(EarnMoneyService.class).getTaskFastType(map), observer);
    }

    public RVAdapter getLeftAdapter(final Context mContext, int id) {
        return new RVAdapter<TaskFastTypeBean.ListBean>(id) {
            @Override
            protected void convert(ViewHolder holder, TaskFastTypeBean.ListBean bean, final int position) {
                RelativeLayout relativeLayout = holder.getView(R.id.fl_item);
                TextView tvLeftValue = holder.getView(R.id.tv_left_value);
                holder.setText(R.id.tv_left_value, bean.getName());
                View viewLine = holder.getView(R.id.view_line);
                // Both branches set background, text colour, typeface and the line's visibility,
                // because recycled rows would otherwise keep the selected look from an earlier
                // bean.
                if (bean.isSelect()) {
                    relativeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    tvLeftValue.setTextColor(Color.parseColor("#ff201e1e"));
                    tvLeftValue.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    viewLine.setVisibility(View.VISIBLE);
                } else {
                    relativeLayout.setBackgroundColor(Color.parseColor("#F3F3F3"));
                    tvLeftValue.setTextColor(Color.parseColor("#FF898585"));
                    tvLeftValue.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    // INVISIBLE keeps the indicator line's space, so selected and unselected rows
                    // keep the same layout.
                    viewLine.setVisibility(View.INVISIBLE);
                }

            }
        };
    }

    /**
     * 蓝色的控件设置Adapter
     * */
    public RVAdapter getBlueTypeAdapter() {
        return new RVAdapter<TaskFastTypeBean.ListBean>(R.layout.item_blue_recycler_view_layout) {
            @Override
            protected void convert(ViewHolder holder, TaskFastTypeBean.ListBean bean, final int position) {
                holder.setText(R.id.tv_value, bean.getName());
                TextView textView = holder.getView(R.id.tv_value);
                // Selected entries get the blue solid shape and the rest the gray one; the
                // drawables come from the presenter's own mContext.
                if (bean.isSelect()) {
                    textView.setBackground(HzztFastTypePresenter.this.mContext.getResources().getDrawable(R.drawable.shape_round_blue_type_solid));
                } else {
                    textView.setBackground(HzztFastTypePresenter.this.mContext.getResources().getDrawable(R.drawable.shape_round_gray_solid));

                }
            }
        };
    }
}
