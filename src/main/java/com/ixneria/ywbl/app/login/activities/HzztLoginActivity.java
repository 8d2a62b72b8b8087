/*
 * Runs the login screen. On creation it requests location, storage and phone-state permissions,
 * then lets the user sign in with WeChat or QQ through the Umeng social SDK. The profile map each
 * provider returns is copied into a parameter map and sent to LoginPresenter. On success, the
 * returned app user id is stored in HzztSdkHelper, and AppStyleTypeSelectUtil's style type picks
 * the next screen. mAllPermission is set by the permission callbacks and again by onActivityResult
 * after a visit to the settings page, and it gates the WeChat button. The loading dialog is
 * counted through showLoading and hideLoading.
 */
package com.ixneria.ywbl.app.login.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.permission.OnPermission;
import com.ixneria.core.permission.XXPermissions;
import com.ixneria.core.utils.ActivityUtils;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.HzztToastUtil;
import com.ixneria.core.widget.CustomProgressDialog;
import com.ixneria.core.widget.PermissionRefuseDialog;
import com.ixneria.task.sdk.ui.activities.BeautyActivity;
import com.ixneria.task.sdk.ui.activities.FengShenActivity;
import com.ixneria.task.sdk.ui.activities.ImmortalActivity;
import com.ixneria.task.sdk.ui.activities.MonstersActivity;
import com.ixneria.task.sdk.ui.activities.OfficialActivity;
import com.ixneria.task.sdk.ui.activities.XYActivity;
import com.ixneria.utils.AppStyleTypeSelectUtil;
import com.ixneria.ywbl.app.HzztMainActivity;
import com.ixneria.ywbl.app.R;
import com.ixneria.ywbl.app.login.entity.UserInfo;
import com.ixneria.ywbl.app.login.presenter.HttpResponse;
import com.ixneria.ywbl.app.login.presenter.LoginPresenter;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with ActivityUtils on create and removed on destroy, so the finishAllActivity call on
 * a confirmed back press also closes this screen.
 */
public class HzztLoginActivity extends HzztBaseActivity {
    
    private static final String TAG = "LoginActivity===";
    
    private FrameLayout mWeChatLogin;
    private FrameLayout mQqLogin;
    private TextView mTvContact;
    private TextView mTvAgreement;
    
    /**
     * Request code returned by XXPermissions.startPermissionActivity; onActivityResult compares
     * against it to tell a return from the settings page apart from a Umeng authorisation result.
     */
    private int mRequestCode;
    private PermissionRefuseDialog mPermissionRefuseDialog;
    private String[] needPermissions;
    private List<String> deniedPermission = new ArrayList<>();
    /**
     * False until a permission callback reports a full grant; while it is false, a WeChat tap
     * shows the refusal dialog instead of authorising.
     */
    private boolean mAllPermission;

    private LoginPresenter mLoginPresenter;

    private ProgressDialog mProgressDialog;
    /**
     * Number of showLoading calls not yet matched by hideLoading; the dialog is dismissed only
     * when this falls to zero or below.
     */
    private int mProgressCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hzzt_login);
        setStatusBar();
        ActivityUtils.addActivity(this);

        initView();
    }

    private void initView() {
        needPermissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                
        };
        mLoginPresenter = new LoginPresenter(this);
        mWeChatLogin = findViewById(R.id.wechat_auth_login);
        mQqLogin = findViewById(R.id.qq_auth_login);
        mTvContact = findViewById(R.id.contact_service);
        mTvAgreement = findViewById(R.id.user_agreement);
        initListener();

        // The permission request starts as soon as the presenter, views and listeners exist,
        // before any login button can be used.
        requestPermissions(needPermissions);
    }

    private void requestPermissions(String[] needPermissions) {
        XXPermissions.with(this)
                .permission(needPermissions).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> perList, boolean isAll) {
                // isAll reports whether every permission in this particular request was granted,
                // so after a repeat request for just the denied subset, granting that subset sets
                // the flag true.
                mAllPermission = isAll;
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                //记录被拒绝的权限，并再次申请
                deniedPermission.clear();
                deniedPermission.addAll(denied);
                
                // requestPermissions takes an array, so the denied list is copied slot by slot;
                // two denied entries give a two-element array.
                String[] permission = new String[denied.size()];
                for (int i = 0; i < denied.size(); i++) {
                    permission[i] = denied.get(i);
                }
                // Each denial immediately requests again, but only for the permissions just
                // denied, so the request repeats until all are granted or one is denied for good
                // (the system would refuse it at once, over and over); then only the settings
                // page can grant it. deniedPermission always holds the latest denied set, which
                // the settings page and the recheck in onActivityResult use.
                if (!quick) {
                    requestPermissions(permission);
                }
            }
        });
    }
    
    private void initListener() {
        // 微信登录
        mWeChatLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without every requested permission granted, the tap opens the refusal dialog and
                // returns before any authorisation starts.
                if (!mAllPermission) {
                    refusePermission();
                    return;
                }
                wechatLogin();
            }
        });
        
        // QQ 登录
        mQqLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qqLogin();
            }
        });
        
        // 联系客服
        mTvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToContactService();
            }
        });

        // 用户协议
        mTvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToUserAgreement();
            }
        });
    }

    /**
     * @Method: 拒绝获取权限
     * @Description: 转到设置页面
     */
    private void refusePermission() {
        // A new dialog is built on each call and kept in the field so both button listeners
        // dismiss that same instance.
        mPermissionRefuseDialog = new PermissionRefuseDialog(this);
        mPermissionRefuseDialog.showDialog();
        mPermissionRefuseDialog.setTvCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPermissionRefuseDialog.disMissDialog();
            }
        });

        // Opening the settings page stores the returned request code, which lets onActivityResult
        // recognise the return and recheck the denied permissions.
        mPermissionRefuseDialog.setTvGetPermissionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPermissionRefuseDialog.disMissDialog();
                //去系统设置界面获取权限
                mRequestCode = XXPermissions.startPermissionActivity(HzztLoginActivity.this, deniedPermission);
            }
        });
    }

   /**
    *@Method: QQ登录
    */
    private void qqLogin() {
        UMShareConfig config = new UMShareConfig();
        // Asks Umeng to authorise before fetching user info, so getPlatformInfo delivers the
        // profile map that onComplete reads.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        umShareAPI.setShareConfig(config);
        umShareAPI.getPlatformInfo(HzztLoginActivity.this, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                L.e(TAG, "onStart: " + share_media.getName());
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Renames Umeng's profile keys to the server's fields, such as name to nickName,
                // iconurl to avatar and gender to sex; any key missing from the map is sent as a
                // null value.
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("openid", map.get("openid"));
                paramMap.put("nickName", map.get("name"));
                paramMap.put("avatar", map.get("iconurl"));
                paramMap.put("sex", map.get("gender"));
                paramMap.put("province", map.get("province"));
                paramMap.put("city", map.get("city"));
                paramMap.put("unionid", map.get("unionid"));
                paramMap.put("vip", map.get("vip"));
                paramMap.put("level", map.get("level"));
                // Type 2 is passed from this QQ path and type 1 from the WeChat path, so
                // LoginPresenter can tell the providers apart.
                login(paramMap, 2);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                L.e(TAG, "onError: " + share_media.getName() + throwable.getMessage());
                HzztToastUtil.showLong(HzztLoginActivity.this, share_media.getName() + "授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                L.e(TAG, "onCancel: " + share_media.getName());
                HzztToastUtil.showLong(HzztLoginActivity.this, share_media.getName() + "您已取消授权");
            }
        });
    }
    
    /**
     * @Method
     * @Description 用户协议
     */
    public void goToUserAgreement() {
        // Opens HzztWebActivity with no extras, so that activity decides which agreement page to
        // show.
        Intent intent = new Intent(this, HzztWebActivity.class);
        startActivity(intent);
    }

    /**
     * @Method
     * @Description 联系客服
     */
    public void goToContactService() {
        skipToQQ();
    }

    /**
    *@Method: 跳转QQ
    */
    private void skipToQQ() {
        // A missing QQ app gets a toast instead of an intent that nothing could handle.
        if (isQQClientAvailable()) {
            String url="mqqwpa://im/chat?chat_type=crm&uin=800000000&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            // If no installed app handles the mqqwpa scheme, resolveActivity returns null and the
            // tap does nothing.
            if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                startActivity(intent);
            }
        } else {
            HzztToastUtil.showCenterToast(this, "您的QQ版本过低或您当前未安装QQ，请安装最新版QQ后再试");
        }
    }

    /**
    *@Method: 检测手机是否安装QQ
    */
    private boolean isQQClientAvailable() {
        final PackageManager packageManager = getPackageManager();
        // Scans every installed package name and returns true on the first one containing the QQ
        // package id; a null or empty list gives false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.contains("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
   /**
    *@Method: 微信登录
    */
    private void wechatLogin() {
        Log.i("123-","获取微信信息");
        UMShareConfig config=new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI umShareAPI=UMShareAPI.get(this);
        umShareAPI.setShareConfig(config);
        umShareAPI.getPlatformInfo(HzztLoginActivity.this,SHARE_MEDIA.WEIXIN,new UMAuthListener(){
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.i("123--onStart-",share_media.getName());
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Unlike the QQ path, this one sends country and a fixed inviteCode and leaves out
                // vip and level.
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("openid", map.get("openid"));
                paramMap.put("nickName", map.get("name"));
                paramMap.put("avatar", map.get("iconurl"));
                paramMap.put("sex", map.get("gender"));
                paramMap.put("country", map.get("country"));
                paramMap.put("province", map.get("province"));
                paramMap.put("city", map.get("city"));
                paramMap.put("unionid", map.get("unionid"));
                paramMap.put("inviteCode","12335");
                login(paramMap, 1);
            }
            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.i("123-",share_media.getName()+throwable.getMessage());
                HzztToastUtil.showLong(HzztLoginActivity.this, share_media.getName()+"授权失败");  
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.i("123-",share_media.getName());
                HzztToastUtil.showLong(HzztLoginActivity.this,"您已取消授权");
            }
        });    
    }
    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从权限设置页返回时重新检查权限，否则交给友盟处理
        if(requestCode == mRequestCode){
            // Only the permissions denied last time are rechecked; if the user granted them all in
            // settings, WeChat login is unblocked.
            mAllPermission = XXPermissions.hasPermission(HzztLoginActivity.this, deniedPermission);
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    private void login(Map<String, Object> paramMap,int type) {
        // Each showLoading raises the counter and both callbacks below call hideLoading, so the
        // dialog closes whether the request succeeds or fails.
        showLoading();
        mLoginPresenter.login(paramMap,type, new HttpResponse<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                hideLoading();
                // A null user, or one whose app user id is empty, is reported as a login failure
                // even though the request itself succeeded.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getAppUserId())) {
                    HzztSdkHelper.getInstance().setAppUserId(userInfo.getAppUserId());
                 
                    //选任务之前，选择样式
                    int styleType = AppStyleTypeSelectUtil.getStyleType();
                    if (styleType == AppStyleTypeSelectUtil.YW_FS_STYLE) {
                        startActivity(FengShenActivity.class);
                    } else if (styleType == AppStyleTypeSelectUtil.YW_XY_STYLE) {
                        startActivity(XYActivity.class);
                    } else if (styleType == AppStyleTypeSelectUtil.YW_MONSTERS_STYLE) {
                        startActivity(MonstersActivity.class);
                    } else if (styleType == AppStyleTypeSelectUtil.YW_IMMORTAL_STYLE) {
                        startActivity(ImmortalActivity.class);
                    } else if (styleType == AppStyleTypeSelectUtil.YW_OFFICIAL_STYLE) {
                        startActivity(OfficialActivity.class);
                    } else if (styleType == AppStyleTypeSelectUtil.YW_BEAUTY_STYLE) {
                        startActivity(BeautyActivity.class);
                        
                    } else {
                        startActivity(HzztMainActivity.class);
                    }
                } else {
                    HzztToastUtil.showLong(HzztLoginActivity.this, "登录失败");
                }
            }

            @Override
            public void onFail(String e) {
                hideLoading();
                // The presenter's error text is shown to the user unchanged.
                HzztToastUtil.showLong(HzztLoginActivity.this, e);
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeActivity(this);
    }

    /**
     * Set when the activity instance is created, so a back press within two seconds of creation
     * exits without showing the prompt.
     */
    long firstTime = System.currentTimeMillis();
    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // A gap of more than 2000 ms shows the prompt and restarts the window. For example,
        // presses at 10000 and 11500 ms exit, while presses at 10000 and 12500 ms prompt again.
        if (secondTime - firstTime > 2000) {
            HzztToastUtil.showLong(this, "再按一次退出程序");
            firstTime = secondTime;
        } else {
            // Finishes every tracked activity and marks the device inactive in HzztHttpClient
            // before the default back handling runs.
            ActivityUtils.finishAllActivity();
            HzztHttpClient.getInstance().setActiveDevice(false);//退出应用不在设备上线
            super.onBackPressed();
        }
    }

    @Override
    public void showLoading() {
        // Once the activity is finishing, no dialog is shown and the counter stays unchanged.
        if (isFinishing()) {
            return;
        }
        CustomProgressDialog.show(this);
        mProgressCount++;
    }

    @Override
    public void hideLoading() {
        // While finishing, the counter is left alone and the dialog is not dismissed here.
        if (isFinishing()) {
            return;
        }
        // Decrements before comparing. With two shows outstanding, the first hide leaves 1 and
        // keeps the dialog open, and the second reaches 0 and dismisses it.
        if (--mProgressCount <= 0) {
            CustomProgressDialog.disMissDialog();
        }
    }
}
