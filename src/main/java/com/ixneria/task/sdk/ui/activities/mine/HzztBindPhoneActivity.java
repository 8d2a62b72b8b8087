/*
 * Binds a phone number in two steps against BindPhoneService. sendCode asks the server to text a
 * code and, on success, locks the get-code button for one minute. bindPhone submits the number and
 * the code, and finishes the screen when the server answers code 0. Both steps check the number
 * through phone(), which shows its own message before returning null, and both send the call
 * through request, which runs it off the main thread and delivers the result on it. The timer is
 * kept in a field so onDestroy can stop it.
 */
package com.ixneria.task.sdk.ui.activities.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.utils.StringUtils;
import com.ixneria.core.widget.HzztToolBar;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.http.BindPhoneService;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Binds (or changes) the member's phone with a code sent to it. A binding ends the screen with
 * RESULT_OK and an Intent, which the withdraw screens wait for to reload.
 */
public class HzztBindPhoneActivity extends HzztBaseActivity {
    private EditText mEtPhone, mEtCode;
    private TextView mTvGetCode;
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hzzt_activity_bind_phone);
        HzztToolBar toolBar = findViewById(R.id.title);
        toolBar.setTitle("绑定手机号");
        // The withdraw tip shows only when the caller passes fromWithDraw as true; without that
        // extra it stays hidden.
        findViewById(R.id.bind_phone_withdraw_tips).setVisibility(
                getIntent().getBooleanExtra("fromWithDraw", false) ? View.VISIBLE : View.GONE);
        mEtPhone = findViewById(R.id.bind_phone_number);
        mEtCode = findViewById(R.id.bind_phone_code);
        mTvGetCode = findViewById(R.id.bind_phone_get_code);
        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.bind_phone_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });
    }

    /**
     * Returns the trimmed number when StringUtils.isPhone accepts it. Otherwise it has already
     * told the user, so callers simply return on null.
     */
    private String phone() {
        String phone = mEtPhone.getText().toString().trim();
        if (!StringUtils.isPhone(phone)) {
            showMessage("请输入正确的手机号码");
            return null;
        }
        return phone;
    }

    private void sendCode() {
        String phone = phone();
        if (phone == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        request(HzztHttpClient.getInstance().getService(BindPhoneService.class).sendPhoneCode(params),
                new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean resultBean) {
                        // Only code 0 starts the lockout; any other code shows the server's own
                        // message and leaves the button usable.
                        if (resultBean.getCode() == 0) {
                            showMessage("验证码已发送");
                            startCountDown();
                        } else {
                            showMessage(resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        // Transport failures show a fixed retry hint and do not show the failure
                        // message.
                        showMessage("请稍后重试！");
                    }
                });
    }

    private void bindPhone() {
        String phone = phone();
        if (phone == null) {
            return;
        }
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showMessage("请输入验证码");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        // Only binding shows the loading view, so both of its callbacks have to hide it again.
        showLoading();
        request(HzztHttpClient.getInstance().getService(BindPhoneService.class).bindPhone(params),
                new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean resultBean) {
                        hideLoading();
                        // On any code other than 0 the screen stays open with the entered values,
                        // so the user can correct them and retry.
                        if (resultBean.getCode() == 0) {
                            showMessage("绑定成功");
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            showMessage(resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        hideLoading();
                        showMessage("请稍后重试！");
                    }
                });
    }

    /**
     * A new code can be asked for again after a minute.
     */
    private void startCountDown() {
        // The button is disabled before the timer starts, so a second tap cannot request another
        // code while the countdown runs.
        mTvGetCode.setEnabled(false);
        // Runs 60000 ms in steps of 1000 ms. The label shows whole seconds by integer division, so
        // 59999 ms remaining shows as "59s". onFinish then restores the button.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvGetCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                mTvGetCode.setEnabled(true);
                mTvGetCode.setText("获取验证码");
            }
        }.start();
    }

    /**
     * subscribeOn(io) runs the network call in the background, and observeOn(mainThread) lets the
     * observers touch views and finish the activity.
     */
    private void request(Observable<ResultBean> call, CommonObserver<ResultBean> observer) {
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a running timer would keep calling onTick on the views of the destroyed
        // screen.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
