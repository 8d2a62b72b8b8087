/*
 * Presenter for a withdrawal screen whose info carries a task list. yytxInfo fetches that info,
 * yytxApply submits the withdrawal, and getAdapter renders the task rows. Both requests treat code
 * 0 as success and otherwise pass the server message to the view. The adapter reads each task's
 * image, name and status string, and uses the context from the constructor for image loading and
 * drawables.
 */
package com.ixneria.task.sdk.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.IView.IYYTXView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.YYTXInfo;
import com.ixneria.task.sdk.http.YYTXService;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

import java.util.HashMap;
import java.util.Map;

public class YYTXPresenter extends HzztBasePresenter {

    private static final String TAG = "YYTXPresenter==";
    /**
     * View that receives the info, the apply result and any errors.
     */
    private IYYTXView mIYYTXView;

    /**
     * MVP
     *
     * @param proUI  View
     * @param context
     */
    public YYTXPresenter(Context context, IYYTXView proUI) {
        this.mContext = context;
        this.mIYYTXView = proUI;
    }

    /**
     * 提现信息接口
     */
    public void yytxInfo() {
        // The style type is read once, when the request is built, not when the response arrives.
        int styleType = HzztSdkHelper.getInstance().getStyleType();
        Map<String, Object> params = new HashMap<>();
        // Style type 3 adds type "2", the same rule the withdrawal grade request uses. For any
        // other style the map is sent empty.
        if (styleType == 3) {
            params.put("type", "2");
        }
        CommonObserver observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "yytxInfo: " + resultBean.toString());
                if (resultBean.getCode() == 0) {
                    YYTXInfo yytxInfo = resultBean.getJavaBean(YYTXInfo.class);
                    // Code 0 with a body that does not parse into YYTXInfo is reported as a
                    // request error with the server message.
                    if (yytxInfo != null) {
                        mIYYTXView.yytxInfo(yytxInfo);
                    } else {
                        mIYYTXView.onRequestError(resultBean.getMsg());
                    }
                } else {
                    mIYYTXView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
            }
        };
        execute(getService(YYTXService.class).yytxInfo(params), observer);
    }

    /**
     * 提现申请接口
     */
    public void yytxApply() {
        CommonObserver observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "yytxApply: " + resultBean.toString());
                if (resultBean.getCode() == 0) {
                    // Applying reads no body; code 0 alone means success, and the view gets no
                    // message.
                    mIYYTXView.yytxApplySuccess();
                } else {
                    mIYYTXView.yytxApplyFail(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                // The view always gets a fixed notice here rather than the raw error text.
                mIYYTXView.onError("出了点小故障，请稍后重试哦！");
            }
        };
        execute(getService(YYTXService.class).yytxApply(), observer);
    }

    /**
     * 任务列表Adapter
     */
    public RVAdapter getAdapter() {
        // Each row loads the task icon from the bean's image path, shows the task name, and marks
        // the status label as finished or not.
        RVAdapter adapter = new RVAdapter<YYTXInfo.TaskListBean>(R.layout.layout_yytx_item) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, YYTXInfo.TaskListBean bean, int position) {
                ImageView ivTaskStatusIcon = holder.getView(R.id.iv_task_status_icon);
                TextView tvTaskName = holder.getView(R.id.tv_task_name);
                TextView tvTaskStatusDesc = holder.getView(R.id.tv_task_status_desc);
                String imgPath = bean.getTaskImg();
                // Glide rounds the icon's corners with a radius of 10 pixels before it is shown.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                // Glide.with binds the load to the presenter's context, so that context's
                // lifecycle governs the request.
                Glide.with(mContext).load(imgPath).apply(requestOptions).into(ivTaskStatusIcon);
                tvTaskName.setText(bean.getTaskName());
                // Only the status string "1" counts as finished. Any other value, including null,
                // shows the to-do label and style.
                if (TextUtils.equals(bean.getTaskStatus(), "1")) {
                    tvTaskStatusDesc.setText("已完成");
                    tvTaskStatusDesc.setBackground(mContext.getResources().getDrawable(R.drawable.shape_yytx_task_finish));
                } else {
                    tvTaskStatusDesc.setText("去完成");
                    tvTaskStatusDesc.setBackground(mContext.getResources().getDrawable(R.drawable.shape_yytx_task_unfinish));
                }
            }
        };
        return adapter;
    }

}
