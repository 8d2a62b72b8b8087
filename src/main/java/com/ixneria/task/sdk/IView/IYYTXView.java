/*
 * Receives the one-yuan withdraw data and the outcome of an apply; a failed apply comes with a
 * message.
 */
package com.ixneria.task.sdk.IView;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.YYTXInfo;

/**
 * The one-yuan withdraw page.
 */
public interface IYYTXView extends IBaseView {
    void yytxInfo(YYTXInfo info);

    void yytxApplySuccess();

    void yytxApplyFail(String msg);
}
