package com.ixneria.task.sdk.IView.earn;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.earn.TaskGameTypeBean;

/**
 * A page of games by kind.
 */
public interface IHzztGameTypeView extends IBaseView {
    void gameType(TaskGameTypeBean bean);
}
