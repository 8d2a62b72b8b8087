/*
 * View callbacks fired when an incentive reward succeeds and when WelfareRedBean data loads.
 */
package com.ixneria.task.sdk.IView;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.WelfareRedBean;

public interface IWelfareRedView extends IBaseView{
    void incentiveRewardSuccess();
    void getWelfareSuccess(WelfareRedBean incomeInfo);
}
