/*
 * Callbacks a home-screen presenter uses to push data into the view: header config, recommended
 * games with fast tasks, hot recommended tasks, a red paper and its get step, earn-and-activity
 * entries, and group-join info. Only headerConfig, recGameAndFastTask and eranAndActInfos have no
 * failure counterpart, so a view cannot be told that those loads failed.
 */
package com.ixneria.task.sdk.IView.home;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.RecTaskInfo;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.entity.home.HzztEarnAndActInfo;
import com.ixneria.task.sdk.entity.home.HzztHomeHeaderConfig;
import com.ixneria.task.sdk.entity.home.JoinQQGroupInfo;
import com.ixneria.task.sdk.entity.home.RedPaperInfo;

public interface IHzztHomeGameView extends IBaseView {

    public void headerConfig(HzztHomeHeaderConfig homeHeaderBanner);

    public void recGameAndFastTask(GameAndTaskBean gameAndTaskBean);

    /**
     * Paired with hotRecTaskFail; a view should expect exactly one of the two per request.
     */
    public void hotRecTaskSuccess(RecTaskInfo recTaskInfo);

    public void hotRecTaskFail();

    public void newRedPaperSuccess(RedPaperInfo redPaperInfo);

    public void newRedPaperFail();

    public void getNewRedPaperSuccess();

    public void getNewRedPaperFail();

    public void eranAndActInfos(HzztEarnAndActInfo hzztEarnAndActInfo);

    /**
     * Paired with joinQQGroupFail, which carries no reason, so the view can only show a generic
     * failure.
     */
    public void joinQQGroupInfo(JoinQQGroupInfo joinQQGroupInfo);
    public void joinQQGroupFail();
}
