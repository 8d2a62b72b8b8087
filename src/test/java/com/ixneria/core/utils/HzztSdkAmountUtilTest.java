/*
 * Reports amounts through HzztSdkAmountUtil and waits for its single answer, checking the server's
 * amount on success and its message on failure.
 */
package com.ixneria.core.utils;

import com.ixneria.core.listener.HzztSdkAmountListener;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppRunner;

import static com.ixneria.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(AppRunner.class)
public class HzztSdkAmountUtilTest {
    private String mAnswer;

    private String report(String amount) throws Exception {
        // Reset so that waitUntil waits for this call's answer, not the previous one.
        mAnswer = null;
        new HzztSdkAmountUtil().sdkAmount(amount, new HzztSdkAmountListener() {
            @Override
            public void amountSuccess(String serverAmount) {
                mAnswer = "ok " + serverAmount;
            }

            @Override
            public void amountFail(String msg) {
                mAnswer = "fail " + msg;
            }
        });
        waitUntil(() -> mAnswer != null);
        return mAnswer;
    }

    @Test
    public void theServersAmountOnSuccessAndItsMessageOnFailure() throws Exception {
        assertEquals("ok 0.35", report("0.35"));
        // An empty amount is expected to fail with the server's message.
        assertEquals("fail 金额不能为空", report(""));
    }
}
