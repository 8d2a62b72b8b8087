package com.ixneria.task.sdk.presenter;

import android.content.Context;

import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.task.sdk.IView.IInviteView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.InviteInfo;
import com.ixneria.task.sdk.http.InviteService;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.utils.StringUtils;

/**
 * Loads the invitation page (apprentice stats and reward ladder) and builds the adapters of its
 * apprentice rows and reward rules. All results go to the view passed in.
 */
public class InvitePresenter extends HzztBasePresenter {

    private IInviteView mInviteView;

    public InvitePresenter(Context context, IInviteView inviteView) {
        this.mInviteView = inviteView;
        this.mContext = context;
    }

    /**
     * Code 0 hands the parsed info to the view, any other code the server message; transport
     * failures go to onError.
     */
    public void apprenticeInfo() {
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                if (resultBean.getCode() == 0) {
                    mInviteView.apprenticeInfo(resultBean.getJavaBean(InviteInfo.class));
                } else {
                    mInviteView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                mInviteView.onError("出了点小故障，请稍后重试哦！");
            }
        };
        execute(getService(InviteService.class).apprenticeInfo(), observer);
    }

    /**
     * A new adapter on every call: one row per apprentice of a task block.
     */
    public RVAdapter getTaskAdapter() {
        return new RVAdapter<InviteInfo.ItemListBean>(R.layout.layout_invite_task_item) {
            @Override
            protected void convert(ViewHolder holder, InviteInfo.ItemListBean bean, int position) {
                holder.setText(R.id.tv_name, bean.getTitle());
                holder.setText(R.id.tv_status, bean.getStatus());
                holder.setText(R.id.tv_reward, "+" + StringUtils.conversion(bean.getReward()) + "元");
            }
        };
    }

    /**
     * The reward rules grid: one cell per rule.
     */
    public RVAdapter getTaskDetailAdapter() {
        return new RVAdapter<InviteInfo.TaskRewardRulesBean>(R.layout.layout_invite_rule_item) {
            @Override
            protected void convert(ViewHolder holder, InviteInfo.TaskRewardRulesBean bean, int position) {
                holder.setText(R.id.tv_title, bean.getTitle());
                holder.setText(R.id.tv_reward, StringUtils.conversion(bean.getReward()) + "元");
            }
        };
    }
}
