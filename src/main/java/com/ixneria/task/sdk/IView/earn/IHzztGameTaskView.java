package com.ixneria.task.sdk.IView.earn;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;

/**
 * A list of games of one kind, page by page.
 */
public interface IHzztGameTaskView extends IBaseView {
    /**
     * A page of games, or (null, true) when there is no more.
     */
    void gameList(GameAndTaskBean bean, boolean noMore);
}
