/*
 * A single callback hands the page the day's gold task data.
 */
package com.ixneria.task.sdk.IView.earn;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.earn.GoldEarnBean;

/**
 * The day's gold tasks.
 */
public interface IHzztGoldView extends IBaseView {
    void goldInfo(GoldEarnBean bean);
}
