/*
 * Callbacks through which the home page's data reaches its view. newRedPaper, getNewRedPaper,
 * hotRecTask and joinQQGroup each pair a success call with a separate failure call that carries no
 * reason. The banner, category, recommendation and video callbacks have no failure counterpart.
 */
package com.ixneria.task.sdk.IView.home;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.HomeBannerInfo;
import com.ixneria.task.sdk.entity.RecTaskInfo;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.entity.home.HzztEarnAndActInfo;
import com.ixneria.task.sdk.entity.home.JoinQQGroupInfo;
import com.ixneria.task.sdk.entity.home.RedPaperInfo;
import com.ixneria.task.sdk.entity.home.VideoRewardInfo;

/**
 * The category-and-banner home page (style 1 and its like).
 */
public interface IYwsjHomeView extends IBaseView {
    void eranAndActInfos(HzztEarnAndActInfo earnAndActInfo);

    void homeBannerInfo(HomeBannerInfo homeBannerInfo);

    void recGameAndFastTask(GameAndTaskBean gameAndTaskBean);

    void videoSuccess(VideoRewardInfo videoRewardInfo);

    void newRedPaperSuccess(RedPaperInfo redPaperInfo);

    void newRedPaperFail();

    /**
     * Unlike newRedPaperSuccess, this pair carries no data, so the view learns only the outcome.
     */
    void getNewRedPaperSuccess();

    void getNewRedPaperFail();

    void hotRecTaskSuccess(RecTaskInfo recTaskInfo);

    void hotRecTaskFail();

    void joinQQGroupInfo(JoinQQGroupInfo joinQQGroupInfo);

    void joinQQGroupFail();
}
