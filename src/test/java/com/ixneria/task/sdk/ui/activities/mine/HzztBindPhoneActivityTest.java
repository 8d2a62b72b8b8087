/*
 * Checks that the bind-phone screen binds nothing when the number or the code is wrong. A
 * malformed number is refused before any request is sent. A valid number gets a code from the
 * server and disables the get-code button. A missing code, then a wrong one, are each refused
 * without leaving the screen or changing the member's phone.
 */
package com.ixneria.task.sdk.ui.activities.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixneria.task.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppRunner;
import server.Member;
import server.WithdrawRoutes;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.click;
import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.onServer;
import static com.ixneria.task.sdk.Screens.open;
import static com.ixneria.task.sdk.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(AppRunner.class)
public class HzztBindPhoneActivityTest {

    @Test
    public void aWrongNumberOrCodeBindsNothing() throws Exception {
        Member m = member();
        HzztBindPhoneActivity page = open(HzztBindPhoneActivity.class, () -> true);
        assertEquals(View.GONE, page.findViewById(R.id.bind_phone_withdraw_tips).getVisibility());
        EditText phone = page.findViewById(R.id.bind_phone_number);
        TextView getCode = page.findViewById(R.id.bind_phone_get_code);
        // A ten-digit number is refused locally with a toast.
        phone.setText("2380013800");
        click(getCode);
        assertEquals("请输入正确的手机号码", toast());

        phone.setText("13900139000");
        click(getCode);
        waitUntil(() -> "验证码已发送".equals(toast()));
        assertFalse(getCode.isEnabled());
        click(page.findViewById(R.id.bind_phone_confirm));
        assertEquals("请输入验证码", toast());
        // Reads the code the server holds and types a different six-digit value, so the code
        // entered is wrong whatever the server generated.
        String code = onServer(() -> WithdrawRoutes.state(m).phoneCode);
        ((EditText) page.findViewById(R.id.bind_phone_code)).setText(code.equals("000000") ? "111111" : "000000");
        click(page.findViewById(R.id.bind_phone_confirm));
        waitUntil(() -> "验证码错误".equals(toast()));
        // The member's phone stays empty and the screen stays open.
        assertEquals("", m.phone);
        assertFalse(page.isFinishing());
    }
}
