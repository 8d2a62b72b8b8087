/*
 * Callbacks carrying the fast task's detail or a failure message, and the result of abandoning the
 * task as success or a message.
 */
package com.ixneria.task.sdk.IView.earn;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.earn.TaskDetailBean;

/**
 * The fast-task detail page.
 */
public interface ITaskDetailView extends IBaseView {
    void taskDetailInfo(TaskDetailBean taskDetail);

    void taskDetailFail(String msg);

    void abandonTaskSuccess();

    void abandonTaskFail(String msg);
}
