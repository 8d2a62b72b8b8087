/*
 * Presenter for the invite screen. It fetches apprentice game data through the invite service and
 * passes the parsed result, or error text, to the view. It also builds two list adapters that the
 * view binds to its own lists. The request callback branches on the server code: zero parses a
 * GameInviteInfo, any other code passes the server message, and a transport failure sends a fixed
 * Chinese notice. The reward adapter loads its backgrounds through the context set in the
 * constructor, so that context must stay usable while rows are bound.
 */
package com.ixneria.task.sdk.presenter;

import android.content.Context;
import android.widget.FrameLayout;

import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.IView.IGameInviteView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.GameInviteInfo;
import com.ixneria.task.sdk.http.InviteService;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

public class GameInvitePresenter extends HzztBasePresenter {

    /**
     * View that receives every result and error of this presenter's request.
     */
    private IGameInviteView mIGameInviteView;
    public static final String TAG = "GameInvitePresenter";

    public GameInvitePresenter(Context context, IGameInviteView IGameInviteView) {
        this.mIGameInviteView = IGameInviteView;
        this.mContext = context;
    }

    /**
     * 学徒信息接口
     */
    public void apprenticeGameInfo() {
        CommonObserver observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "apprenticeInfo: " + resultBean.toString());
                // Only code 0 counts as success, and the parsed bean goes straight to
                // apprenticeInfo. Any other code sends the server's own message to onRequestError.
                if (resultBean.getCode() == 0) {
                    GameInviteInfo gameInviteInfo = resultBean.getJavaBean(GameInviteInfo.class);
                    mIGameInviteView.apprenticeInfo(gameInviteInfo);
                } else {
                    mIGameInviteView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                // The raw errorMessage goes only to the base observer; the view always gets the
                // same fixed text.
                mIGameInviteView.onError("出了点小故障，请稍后重试哦！");
            }
        };
        // Pairs the service call with the observer above through the base presenter's execute.
        execute(getService(InviteService.class).apprenticeGameInfo(), observer);
    }


    /**
     * 获取奖励等级Adapter
     */
    public RVAdapter getRewardLevelAdapter() {
        RVAdapter adapter = new RVAdapter<GameInviteInfo.ListBean>(R.layout.layout_invite_reward_item) {
            @Override
            protected void convert(ViewHolder holder, GameInviteInfo.ListBean bean, int position) {
                FrameLayout flRewardBg = holder.getView(R.id.fl_invite_card);
                // Backgrounds alternate by row: even positions (0, 2, 4) get the first image and
                // odd positions get the second.
                if (position % 2 == 0) {
                    flRewardBg.setBackground(mContext.getResources().getDrawable(R.drawable.ic_invite_reward_first_bg));
                } else {
                    flRewardBg.setBackground(mContext.getResources().getDrawable(R.drawable.ic_invite_reward_second_bg));
                }
                // The title and the two explanation lines come straight from the bean, with no
                // formatting.
                holder.setText(R.id.tv_reward_level_title, bean.getTitle());
                holder.setText(R.id.tv_task_num_desc, bean.getExplainOne());
                holder.setText(R.id.tv_task_reward_desc, bean.getExplainTwo());

            }
        };
        return adapter;
    }

    /**
     * 获取步骤Adapter
     */
    public RVAdapter getSerialAdapter() {
        RVAdapter adapter = new RVAdapter<String>(R.layout.layout_recycler_way_item) {
            @Override
            protected void convert(ViewHolder holder, String bean, int position) {
                // Steps are numbered from one, so the item at position 0 shows "1" and the item at
                // position 2 shows "3".
                holder.setText(R.id.tv_serial_num, String.valueOf(position + 1));
                holder.setText(R.id.tv_content, bean);
            }
        };
        return adapter;
    }
}
