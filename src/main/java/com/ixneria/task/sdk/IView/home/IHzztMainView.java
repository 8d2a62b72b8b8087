package com.ixneria.task.sdk.IView.home;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.home.HzztCurrentInfo;

/**
 * The main screen's callbacks: the member's recent tasks.
 */
public interface IHzztMainView extends IBaseView {

    void attendLatestList(HzztCurrentInfo info);
}
