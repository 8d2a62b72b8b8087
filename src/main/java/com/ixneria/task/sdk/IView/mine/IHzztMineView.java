package com.ixneria.task.sdk.IView.mine;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.TaskNumInfo;
import com.ixneria.task.sdk.entity.mine.HzztMineHeaderInfo;
import com.ixneria.task.sdk.entity.mine.MineCategoryInfo;

/**
 * The mine page: the member header, the category lists and the finished-task counts.
 */
public interface IHzztMineView extends IBaseView {
    void personalHeaderConfig(HzztMineHeaderInfo info);

    void mineItemSuccess(MineCategoryInfo info);

    void taskNumSuccess(TaskNumInfo info);
}
