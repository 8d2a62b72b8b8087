package com.ixneria.task.sdk.IView;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.InviteInfo;

/**
 * The invitation page: receives the member's apprentice stats and the reward ladder.
 */
public interface IInviteView extends IBaseView {
    void apprenticeInfo(InviteInfo info);
}
