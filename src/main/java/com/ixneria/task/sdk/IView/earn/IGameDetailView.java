/*
 * Callbacks of the game task page: the detail (a failure still carries a bean), the game account
 * info or its failure message, and a list of recommended games.
 */
package com.ixneria.task.sdk.IView.earn;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.earn.AccountInfo;
import com.ixneria.task.sdk.entity.earn.GameDetailBean;
import com.ixneria.task.sdk.entity.earn.RecGameBean;

/**
 * The game task page.
 */
public interface IGameDetailView extends IBaseView {
    void gameDetailInfo(GameDetailBean bean);

    void gameDetailInfoFail(String msg, GameDetailBean bean);

    void gameDeviceInfo(AccountInfo info);

    void getDeviceInfoFail(String msg);

    void recGameList(RecGameBean bean);
}
