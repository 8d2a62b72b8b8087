/*
 * Callbacks for a red-paper flow: one success/failure pair for loading a RedPaperInfo, another for
 * getting it.
 */
package com.ixneria.task.sdk.IView;

import com.ixneria.task.sdk.entity.home.RedPaperInfo;

public interface INovelView {

    public void newRedPaperSuccess(RedPaperInfo redPaperInfo);

    public void newRedPaperFail();

    public void getNewRedPaperSuccess();

    public void getNewRedPaperFail();

}
