package com.ixneria.task.sdk.IView.sign;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.SignResultInfo;
import com.ixneria.task.sdk.entity.YwsjSignInfo;

/**
 * The sign tab of styles 1-4 and 12 (one big reward, the extra-reward block, the sign tasks).
 */
public interface IYwsjSignView extends IBaseView {
    void signActivityInfo(YwsjSignInfo signInfo);

    void signApplySuccess(SignResultInfo result);

    void signWithOutWechat();

    void signNotFinishTask(SignResultInfo result);

    void signNotFinishVideo(SignResultInfo result);

    void canNotSign(String msg);

    void incentiveRewardSuccess();

    void signExtractSuccess(SignResultInfo result);
}
