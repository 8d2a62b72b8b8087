/*
 * Shows a splash ad as the launch screen, then chooses where to go once the ad is dismissed or
 * none can be loaded. Launch options arrive as intent extras in onCreate and are kept in fields
 * that goToMainActivity reads later from the ad callbacks. A cold launch on a detected emulator
 * stops at a warning dialog whose button tries to open a QQ chat through a custom URL scheme.
 * Other cold launches open login, the team task screen or a style-specific home screen. When the
 * activity was brought back from the background, it only finishes, with a fade transition.
 */
package com.ixneria.ywbl.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.utils.ActivityUtils;
import com.ixneria.core.utils.HzztToastUtil;
import com.ixneria.task.sdk.listener.HzztSplashAdListener;
import com.ixneria.task.sdk.ui.activities.BeautyActivity;
import com.ixneria.task.sdk.ui.activities.FengShenActivity;
import com.ixneria.task.sdk.ui.activities.ImmortalActivity;
import com.ixneria.task.sdk.ui.activities.MonstersActivity;
import com.ixneria.task.sdk.ui.activities.OfficialActivity;
import com.ixneria.task.sdk.ui.activities.TeamTaskActivity;
import com.ixneria.task.sdk.ui.activities.XYActivity;
import com.ixneria.task.sdk.ui.widgets.HzztRemindTipsDialog;
import com.ixneria.utils.AppStyleTypeSelectUtil;
import com.ixneria.utils.HzztSplashUtil;
import com.ixneria.ywbl.app.login.activities.HzztLoginActivity;
import com.snail.antifake.jni.EmulatorDetectUtil;

public class AdViewActivity extends HzztBaseActivity {
    private static final String TAG = "SplashAD====";
    private FrameLayout adContainer;//广告容器
    private boolean mIsBackground;//是否从后台带回
    private boolean isNeedAuth = false;
    private String mIsAuth;
    private String mExtendCode;
    private HzztRemindTipsDialog mHzztRemindTipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_view);
        //获取容器
        adContainer = this.findViewById(R.id.container);
        //是否从后台到前台
        mIsBackground = getIntent().getBooleanExtra("from_background", false);
        //获取是否拉自助登录  1：拉取，2：拉群
        mIsAuth = getIntent().getStringExtra("isAuth");
        //自助登录时获取的邀请码
        mExtendCode = getIntent().getStringExtra("extendCode");
        // mExtendCode is null when the extra is absent, and it is handed to the helper as is,
        // before any ad shows.
        HzztSdkHelper.getInstance().setExtendCode(mExtendCode);
        //显示开屏广告
        HzztSdkHelper.getInstance().setTuiInsertAd(386096);
        // The next screen is started only from the listener callbacks below, never directly from
        // onCreate.
        showSplashAd();
    }

    private void showSplashAd() {
        new HzztSplashUtil(this, adContainer, new HzztSplashAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdShow() {
            }

            // Both a failed load and a dismissed ad lead to the same routing step, so the user
            // moves on whether or not an ad was shown.
            @Override
            public void onNoAdError(String s) {
                goToMainActivity();
            }

            @Override
            public void onAdDismiss() {
                goToMainActivity();
            }

            @Override
            public void onAdClick() {
            }
        }).showSplashAd();
    }

    private void goToMainActivity() {
        // When returning from the background, no new screen is started and this activity only
        // finishes.
        if (!mIsBackground) {
            //模拟器
            if(EmulatorDetectUtil.isEmulator(this)){
                // Returns without calling finish(), so this activity stays open under the dialog
                // instead of routing onward.
                showRemindDialog();
                return;
            }
            // TextUtils.equals accepts null, so a missing isAuth extra matches neither value and
            // falls through to the style choice. For example, isAuth "2" opens TeamTaskActivity
            // with the invite code in its bundle.
            if (TextUtils.equals("1", mIsAuth)) {
                startActivity(HzztLoginActivity.class);
            } else if (TextUtils.equals("2", mIsAuth)) {
                Bundle bundle = new Bundle();
                bundle.putString("extendCode", mExtendCode);
                startActivity(TeamTaskActivity.class, bundle);
            } else {
                // Each recognised style opens its own home activity, and any other value opens
                // HzztMainActivity.
                int styleType = AppStyleTypeSelectUtil.getStyleType();
                if (styleType == AppStyleTypeSelectUtil.YW_FS_STYLE) {//风神
                    startActivity(FengShenActivity.class);
                } else if (styleType == AppStyleTypeSelectUtil.YW_XY_STYLE) {//仙缘
                    startActivity(XYActivity.class);
                } else if (styleType == AppStyleTypeSelectUtil.YW_MONSTERS_STYLE) {//妖怪录
                    startActivity(MonstersActivity.class);
                } else if (styleType == AppStyleTypeSelectUtil.YW_IMMORTAL_STYLE) {//女生仙侠
                    startActivity(ImmortalActivity.class);
                } else if (styleType == AppStyleTypeSelectUtil.YW_OFFICIAL_STYLE) {
                    startActivity(OfficialActivity.class);
                }else if (styleType == AppStyleTypeSelectUtil.YW_BEAUTY_STYLE) {
                    startActivity(BeautyActivity.class);
                } else {
                    startActivity(HzztMainActivity.class);
                }
            }
        }
        // Reached on every path except the emulator branch, which returned early.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //拦截Home键，返回键照常处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home is consumed by returning true, while back gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return super.onKeyDown(keyCode, event);
            } else {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 提示账号异常并引导联系客服
     */
    private void showRemindDialog() {
        // The dialog is created once and then reused, so later calls reconfigure the same
        // instance.
        if (mHzztRemindTipsDialog == null) {
            mHzztRemindTipsDialog = new HzztRemindTipsDialog(this);
        }
        mHzztRemindTipsDialog
                .setType(HzztRemindTipsDialog.DIALOG_REMINDER_TYPE)
                .setFinishAndClickDesc("您的账号有异常行为！请联系客服。", "联系客服")
                .setOnContinueClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the chat app is launched.
                        mHzztRemindTipsDialog.disMissDialog();
                        goToContactService();
                    }
                })
                .showDialog();
    }

    /**
     * 跳转到联系客服
     */

    public void goToContactService() {
        skipToQQ();
    }

    /**
     * 跳转至QQ联系客服
     */

    private void skipToQQ() {
        try {
            String url = "mqqwpa://im/chat?chat_type=crm&uin=800000000&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK starts the target app in its own task rather than on top of this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            HzztToastUtil.showCenterToast(this, "您的QQ版本过低或您当前未安装QQ，请安装最新版QQ后再试");
            ActivityUtils.finishAllActivity();
        }
    }
}
