/*
 * View callback that receives the invite and apprentice summary as a GameInviteInfo.
 */
package com.ixneria.task.sdk.IView;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.GameInviteInfo;

public interface IGameInviteView extends IBaseView {
    void apprenticeInfo(GameInviteInfo inviteInfo);
}
