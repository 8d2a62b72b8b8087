package com.ixneria.task.sdk.IView.earn;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.earn.EarnSortInfo;

/**
 * The earn tab, whose pages follow the server's sort list.
 */
public interface IEarnTypeSortView extends IBaseView {
    void earnSortSuccess(EarnSortInfo info);
}
