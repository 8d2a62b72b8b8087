/*
 * Callbacks that fill the home page's parts one at a time: the header, the earn and activity
 * entries, the marquee, recommended games and fast tasks, sign info and the video reward. The hot
 * task, the QQ group, the new red paper and getting it each have their own failure callback, which
 * carries no message.
 */
package com.ixneria.task.sdk.IView.home;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.RecTaskInfo;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.entity.home.HomeSignInfo;
import com.ixneria.task.sdk.entity.home.HzztEarnAndActInfo;
import com.ixneria.task.sdk.entity.home.HzztHomeHeaderConfig;
import com.ixneria.task.sdk.entity.home.HzztHomeMarqueeInfo;
import com.ixneria.task.sdk.entity.home.JoinQQGroupInfo;
import com.ixneria.task.sdk.entity.home.RedPaperInfo;
import com.ixneria.task.sdk.entity.home.VideoRewardInfo;

/**
 * The default home page.
 */
public interface IHzztHomeView extends IBaseView {
    void headerConfig(HzztHomeHeaderConfig headerConfig);

    void eranAndActInfos(HzztEarnAndActInfo earnAndActInfo);

    void marqueeInfos(HzztHomeMarqueeInfo marqueeInfo);

    void recGameAndFastTask(GameAndTaskBean gameAndTaskBean);

    void signInfo(HomeSignInfo signInfo);

    void hotRecTaskSuccess(RecTaskInfo recTaskInfo);

    void hotRecTaskFail();

    void joinQQGroupInfo(JoinQQGroupInfo joinQQGroupInfo);

    void joinQQGroupFail();

    void newRedPaperSuccess(RedPaperInfo redPaperInfo);

    void newRedPaperFail();

    void getNewRedPaperSuccess();

    void getNewRedPaperFail();

    /**
     * This carries a RedPaperInfo, the same type the new red paper callback receives, while
     * videoSuccess takes its own VideoRewardInfo.
     */
    void goldVideoSuccess(RedPaperInfo redPaperInfo);

    void videoSuccess(VideoRewardInfo videoRewardInfo);
}
