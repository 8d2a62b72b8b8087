package com.ixneria.sdk.yilan.http.IView;

import com.ixneria.core.base.IBaseView;
import com.ixneria.sdk.yilan.entity.YiLanConfigInfo;

/**
 * The short-video feed's screen.
 */
public interface IYiLanView extends IBaseView {
    /**
     * The feed's reward rule, or null when it could not be had.
     */
    void getYiLanConfig(YiLanConfigInfo info);

    void upLoadRewardSuccess();
}
