/*
 * Callbacks of the withdraw page: the withdraw data, member data and grade, and paired success and
 * failure results of a withdraw request and of binding a payment account.
 */
package com.ixneria.task.sdk.IView;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.MemberInfo;
import com.ixneria.task.sdk.entity.RecTaskInfo;
import com.ixneria.task.sdk.entity.WithDrawInfo;

/**
 * The withdraw page.
 */
public interface IWithDrawView extends IBaseView {
    void withDrawInfo(WithDrawInfo info);

    void memberInfo(MemberInfo info);

    void withdrawGrade(RecTaskInfo info);

    void withdrawApplySuccess(String msg);

    void withdrawApplyFail(int code, String msg);

    void bindPaySuccess();

    void bindPayFail(String msg);
}
