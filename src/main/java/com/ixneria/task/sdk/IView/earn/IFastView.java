package com.ixneria.task.sdk.IView.earn;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.earn.TaskFastTypeBean;

/**
 * A page of fast tasks by kind.
 */
public interface IFastView extends IBaseView {
    void fastType(TaskFastTypeBean bean);
}
