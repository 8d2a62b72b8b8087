/*
 * Callbacks for the sign page: the page data, a sign-in's success, and each way a sign attempt can
 * end otherwise, every one as its own method.
 */
package com.ixneria.task.sdk.IView.sign;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.HzztSignInfo;
import com.ixneria.task.sdk.entity.SignResultInfo;

/**
 * The sign page.
 */
public interface IHzztSignView extends IBaseView {
    void signActivityInfo(HzztSignInfo signInfo);

    void signApplySuccess(SignResultInfo result);

    void signWithOutWechat();

    void signNotFinishTask(SignResultInfo result);

    void signNotFinishVideo(SignResultInfo result);

    /**
     * Unlike the other outcome callbacks, this one gets plain text rather than a SignResultInfo.
     */
    void canNotSign(String msg);

    void incentiveRewardSuccess();

    void signExtractSuccess(SignResultInfo result);
}
