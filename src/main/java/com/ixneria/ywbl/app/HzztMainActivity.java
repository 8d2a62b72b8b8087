/*
 * Main tabbed screen of the app. It builds one page for each of five tab slots, choosing each page
 * by the app style and, for the invite slot, by the numeric app id, and keeps the ViewPager and
 * the bottom navigation bar in step in both directions. At startup it asks for location, storage
 * and phone permissions, asks again for the ones denied, and falls back to a settings dialog when
 * a denial is permanent. It also fetches a device OAID, loads the latest task list into a banner,
 * reports each tab visit, and switches tabs from EventBus events or new intents. It binds the push
 * registration id on every start, and a double press of back exits.
 */
package com.ixneria.ywbl.app;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.permission.OnPermission;
import com.ixneria.core.permission.XXPermissions;
import com.ixneria.core.utils.ActivityUtils;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.OaidHelper;
import com.ixneria.core.widget.HzztNoScrollViewPager;
import com.ixneria.core.widget.PermissionRefuseDialog;
import com.ixneria.sdk.reward.video.adUtil.HzztRewardVideoUtil;
import com.ixneria.task.sdk.IView.home.IHzztMainView;
import com.ixneria.task.sdk.entity.EventEarnTab;
import com.ixneria.task.sdk.entity.EventMainTab;
import com.ixneria.task.sdk.entity.home.HzztCurrentInfo;
import com.ixneria.task.sdk.http.MainHomeService;
import com.ixneria.task.sdk.listener.HzztOnClickListener;
import com.ixneria.task.sdk.presenter.home.HzztMainPresenter;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;
import com.ixneria.task.sdk.ui.fragments.cash.HzztSignFragment;
import com.ixneria.task.sdk.ui.fragments.cash.YwStarSignFragment;
import com.ixneria.task.sdk.ui.fragments.cash.YwsjSignFragment;
import com.ixneria.task.sdk.ui.fragments.earn.BlueStatusEarnFragment;
import com.ixneria.task.sdk.ui.fragments.earn.GameFragment;
import com.ixneria.task.sdk.ui.fragments.earn.HzztEarnFragment;
import com.ixneria.task.sdk.ui.fragments.earn.RedStatusEarnFragment;
import com.ixneria.task.sdk.ui.fragments.home.HomeGameFragment;
import com.ixneria.task.sdk.ui.fragments.home.HomeVideoFragment;
import com.ixneria.task.sdk.ui.fragments.home.HzztHomeFragment;
import com.ixneria.task.sdk.ui.fragments.home.NovelFragment;
import com.ixneria.task.sdk.ui.fragments.home.VideoFragment;
import com.ixneria.task.sdk.ui.fragments.home.YwAdHomeFragment;
import com.ixneria.task.sdk.ui.fragments.home.YwStarHomeFragment;
import com.ixneria.task.sdk.ui.fragments.home.YwsjHomeFragment;
import com.ixneria.task.sdk.ui.fragments.invite.GameInviteFragment;
import com.ixneria.task.sdk.ui.fragments.invite.HzztInvitationFragment;
import com.ixneria.task.sdk.ui.fragments.invite.VideoInviteFragment;
import com.ixneria.task.sdk.ui.fragments.mine.GameMineFragment;
import com.ixneria.task.sdk.ui.fragments.mine.HzztMineFragment;
import com.ixneria.task.sdk.ui.fragments.mine.VideoMineFragment;
import com.ixneria.task.sdk.ui.fragments.mine.YwAdMineFragment;
import com.ixneria.task.sdk.ui.fragments.mine.YwStarMineFragment;
import com.ixneria.task.sdk.ui.fragments.mine.YwsjMineFragment;
import com.ixneria.task.sdk.ui.widgets.HzztLatestDialog;
import com.ixneria.task.sdk.update.UpdateManagerUtil;
import com.ixneria.task.sdk.utils.HzztMemberBehaviorUtil;
import com.ixneria.task.sdk.utils.LocationUtils;
import com.ixneria.utils.AppStyleTypeSelectUtil;
import com.ixneria.widgets.HzztBottomNavView;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
    主界面
 */

public class HzztMainActivity extends HzztBaseActivity implements ViewPager.OnPageChangeListener , IHzztMainView {

    private HzztNoScrollViewPager mViewPager;
    private HzztBottomNavView mFooter;
    private RelativeLayout mRlCurrentStatus;
    private ImageView mIvAvatar, mIvBottomCenter;
    private TextView mTvDesc;
    /**
     * Index of the page shown first, and of the footer item checked first; it is read only in
     * initView.
     */
    private int mCurrentIndex = 0;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast instead of exiting.
     */
    private long mExitTime;
    /**
     * Filled by attendLatestList and read when the banner is clicked. It stays null until the
     * presenter answers, so the dialog can receive null.
     */
    private HzztCurrentInfo.RewardBean mReward;
    private List<HzztCurrentInfo.ListBean> mHzztCurrentInfoList;
    /**
     * Order of insertion fixes the tab index: 0 home, 1 earn, 2 sign, 3 invite, 4 mine.
     * onPageSelected relies on this order for its analytics keys and banner visibility.
     */
    List<Fragment> fragments = new ArrayList<>();
    private String TAG = "HzztMainActivity";
    /**
     * These analytics values start as the position 0 values and are replaced in onPageSelected
     * whenever a page is selected.
     */
    private String pageUrl = "home";
    private String positionDesc = "nav_home";
    private String positionTitle = "导航栏_首页";
    private String conditionKey = "";


    /**
     * Created in onCreate before initView, because the permission callback started from initView
     * calls initLocation on it.
     */
    private LocationUtils mLocationUtils;
    // 需要申请的权限
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
    };

    private boolean mAllPermission;
    /**
     * Permissions refused with "never ask again". The list is sent to the settings page and
     * checked again in onActivityResult, and each permanent refusal replaces its contents.
     */
    private List<String> deniedPermission = new ArrayList<>();
    private PermissionRefuseDialog mPermissionRefuseDialog;
    /**
     * Request code returned when the settings page is opened; onActivityResult uses it to tell
     * that result apart from the others.
     */
    private int mRequestCode;
    private int oldPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hzzt_main);
        // Runs before any view is set up; the id is saved into HzztSdkHelper asynchronously and is
        // not read by this screen.
        getOaid();
        EventBus.getDefault().register(this);
        setStatusBar();
        // Must exist before initView, since the permission request there may call initLocation
        // right away.
        mLocationUtils = new LocationUtils();
        HzztRewardVideoUtil.getInstance(this);
        // initView must come before initData: the presenter's callbacks write into
        // mRlCurrentStatus, mIvAvatar and mTvDesc, which are looked up here.
        initView();
        initData();
        initMinGame();
    }


    /**
     * Does nothing when an OAID is already stored. Otherwise it asks OaidHelper first and falls
     * back to Umeng only when the id it returns is empty.
     */
    private void getOaid() {
        if (TextUtils.isEmpty(HzztSdkHelper.getInstance().getOaid())) {
            OaidHelper oaidHelper = new OaidHelper(new OaidHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String oaid) {
                    L.e("123==oaid", oaid);
                    if (TextUtils.isEmpty(oaid)) {
                        getOaidFromUmeng();
                    } else {
                        // Only a non-empty id is saved, so an empty result never overwrites the
                        // stored value.
                        HzztSdkHelper.getInstance().saveOaid(oaid);
                    }
                }
            });

            oaidHelper.getDeviceIds(this);
        }
    }

    /**
     * Second source for the OAID; an empty answer is dropped and nothing is saved.
     */
    private void getOaidFromUmeng() {
        UMConfigure.getOaid(this, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String s) {
                if (!TextUtils.isEmpty(s)) {
                    HzztSdkHelper.getInstance().saveOaid(s);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first one, so the push id is posted again each time
        // the screen becomes visible.
        bindPushId();
    }

    public void initMinGame() {
    }

    @Override
    public void setStatusBarColor() {

    }

    /**
     * The presenter is held only locally; its results come back through attendLatestList and
     * onError. The version check is started on its own.
     */
    private void initData() {
        HzztMainPresenter homePresenter = new HzztMainPresenter(this, this);
        new UpdateManagerUtil().checkVersion(this);
        homePresenter.attendLatestList();
    }

    private void initView() {
        // Requested before the views exist; the answer arrives later through the callback.
        requestPermissions(needPermissions);
        mIvBottomCenter = findViewById(R.id.ic_tab_bottom_center);
        mViewPager = findViewById(R.id.main_view_page);
        mFooter = findViewById(R.id.main_footer);
        mRlCurrentStatus = findViewById(R.id.rl_current_task);
        mTvDesc = findViewById(R.id.tv_desc);
        mIvAvatar = findViewById(R.id.ic_avatar);
        mFooter.initItems(R.array.main_tab_item_text, R.array.main_tab_item_icon_unselect,
                R.array.main_tab_item_icon_select);

        // Same array as the footer labels, passed to the adapter as page titles so that tabs and
        // pages share one text per index.
        final String[] main_tab_item_texts = HzztSdkHelper.getInstance().getStringArrayFromResource(R.array.main_tab_item_text);

        int styleType = AppStyleTypeSelectUtil.getStyleType();

        // Only the video style gets its own centre icon; every other style uses the default.
        if (styleType == AppStyleTypeSelectUtil.YW_VIDEO_STYLE) {
            mIvBottomCenter.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_video_bottom_center));
        }else {
            mIvBottomCenter.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_bottom_center));
        }
        // Home slot: each style has its own page, and unknown styles get HzztHomeFragment.
        if (styleType == AppStyleTypeSelectUtil.YWSJ_STYLE) {
            fragments.add(new YwsjHomeFragment());
        } else if (styleType == AppStyleTypeSelectUtil.YW_STAR_STYLE) {
            fragments.add(new YwStarHomeFragment());
        } else if (styleType == AppStyleTypeSelectUtil.YW_GAME_STYLE) {//游戏
            fragments.add(new HomeGameFragment());
        } else if (styleType == AppStyleTypeSelectUtil.YW_NOVEL_STYLE) {//小说
            fragments.add(new NovelFragment());
        } else if (styleType == AppStyleTypeSelectUtil.YW_VIDEO_STYLE) {//视频
            fragments.add(new HomeVideoFragment());
        } else if (styleType == AppStyleTypeSelectUtil.YW_AD_STYLE) {//意为广告
            fragments.add(new YwAdHomeFragment());
        } else {
            fragments.add(new HzztHomeFragment());
        }

        // Earn slot: novel and video share the red page, while ad, star and the other style tested
        // first share the blue page.
        if (styleType == AppStyleTypeSelectUtil.YW_GAME_STYLE) {//游戏
            fragments.add(new GameFragment());
        } else if (styleType == AppStyleTypeSelectUtil.YW_NOVEL_STYLE || styleType == AppStyleTypeSelectUtil.YW_VIDEO_STYLE) {//小说或者视频
            fragments.add(new RedStatusEarnFragment());
        } else if (styleType == AppStyleTypeSelectUtil.YW_AD_STYLE || styleType == AppStyleTypeSelectUtil.YW_STAR_STYLE || styleType == AppStyleTypeSelectUtil.YWSJ_STYLE) {
            fragments.add(new BlueStatusEarnFragment());
        } else {
            fragments.add(new HzztEarnFragment());
        }

        // Sign slot. The first branch and the game/novel branch both add YwsjSignFragment, and
        // video uses VideoFragment in this slot.
        if (styleType == AppStyleTypeSelectUtil.YWSJ_STYLE) {
            fragments.add(new YwsjSignFragment());
        } else if (styleType == AppStyleTypeSelectUtil.YW_STAR_STYLE || styleType == AppStyleTypeSelectUtil.YW_AD_STYLE) {
            fragments.add(new YwStarSignFragment());
        } else if (styleType == AppStyleTypeSelectUtil.YW_GAME_STYLE || styleType == AppStyleTypeSelectUtil.YW_NOVEL_STYLE) {//游戏或者小说
            fragments.add(new YwsjSignFragment());
        } else if (styleType == AppStyleTypeSelectUtil.YW_VIDEO_STYLE) {//视频
            fragments.add(new VideoFragment());
        } else {
            fragments.add(new HzztSignFragment());
        }
        // Invite slot. For example, appid "10012" gives HzztInvitationFragment, and "10013" with
        // the game style gives GameInviteFragment. A null or non-numeric appid makes parseInt
        // throw before anything is added, so the catch adds VideoInviteFragment and the slot still
        // gets exactly one page.
        String appid = HzztSdkHelper.getInstance().getAppid();
        try {
            if (Integer.parseInt(appid) <= 10012) {
                fragments.add(new HzztInvitationFragment());
            } else {
                if (styleType == AppStyleTypeSelectUtil.YW_GAME_STYLE || styleType == AppStyleTypeSelectUtil.YW_NOVEL_STYLE) {
                    fragments.add(new GameInviteFragment());
                } else if (styleType == AppStyleTypeSelectUtil.YW_VIDEO_STYLE || styleType == AppStyleTypeSelectUtil.YW_AD_STYLE) {
                    fragments.add(new VideoInviteFragment());
                } else {
                    fragments.add(new GameInviteFragment());
                }
            }
        } catch (Exception e) {
            fragments.add(new VideoInviteFragment());
        }

        // Mine slot: game and novel share one page, and unknown styles get HzztMineFragment.
        if (styleType == AppStyleTypeSelectUtil.YWSJ_STYLE) {
            fragments.add(new YwsjMineFragment());
        } else if (styleType == AppStyleTypeSelectUtil.YW_STAR_STYLE) {
            fragments.add(new YwStarMineFragment());
        } else if (styleType == AppStyleTypeSelectUtil.YW_GAME_STYLE || styleType == AppStyleTypeSelectUtil.YW_NOVEL_STYLE) {//游戏或者小说
            fragments.add(new GameMineFragment());
        } else if (styleType == AppStyleTypeSelectUtil.YW_VIDEO_STYLE) {//视频
            fragments.add(new VideoMineFragment());
        } else if (styleType == AppStyleTypeSelectUtil.YW_AD_STYLE) {//意为广告
            fragments.add(new YwAdMineFragment());
        } else {
            fragments.add(new HzztMineFragment());
        }

        // The adapter takes the list after all five slots are filled; adding pages later would not
        // match the footer's five items.
        mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, main_tab_item_texts));
        //设置fragment预加载页面缓存个数
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setCurrentItem(mCurrentIndex);
        // Set directly because the first setCurrentItem happens before initListener adds the
        // page-change listener.
        mFooter.setCheckedIndex(mCurrentIndex);

        // Called last, since the listeners use mFooter, mViewPager and mRlCurrentStatus looked up
        // above.
        initListener();
    }

    /**
     * Permission request with retry. Permissions denied without "never ask again" are requested
     * again, and only those, which can repeat until each is granted or permanently refused. A
     * permanent refusal stores the list and shows the settings dialog.
     */
    private void requestPermissions(String[] permissions) {

        //组队申请权限方法
        XXPermissions.with(this).permission(permissions).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {
                //权限获取成功时all是等于true的 反之失败是false
                mAllPermission = all;

                // Location starts only when every requested permission in this round is granted; a
                // partial grant leaves mAllPermission false.
                if (all) {
                    mLocationUtils.initLocation();
                }
            }
            @Override
            public void noPermission(List<String> denied, boolean never) {
                if (never) {
                    deniedPermission.clear();
                    deniedPermission.addAll(denied);
                    refusePermission();
                } else {
                    // Copies the denied list into an array for the next round, so permissions
                    // already granted are not asked for again.
                    String[] strings = new String[denied.size()];
                    for (int i = 0; i < denied.size(); i++) {
                        strings[i] = denied.get(i);
                    }
                    requestPermissions(strings);
                }
            }
        });
    }

    private void refusePermission() {
        // A new dialog is built on every permanent refusal, and the field keeps the latest one so
        // onActivityResult can close it.
        mPermissionRefuseDialog = new PermissionRefuseDialog(this);
        mPermissionRefuseDialog.showDialog();
        mPermissionRefuseDialog.setTvCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPermissionRefuseDialog.disMissDialog();
            }
        });
        mPermissionRefuseDialog.setTvGetPermissionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到权限设置页面
                mRequestCode = XXPermissions.startPermissionActivity(HzztMainActivity.this, deniedPermission);
            }
        });
    }

    private void initListener() {
        // Footer taps change the page without animation (false); page changes come back through
        // onPageSelected, which updates the footer.
        mFooter.setOnItemChangedListener(new HzztBottomNavView.OnItemChangedListener() {
            @Override
            public void onItemChanged(int index) {
                mViewPager.setCurrentItem(index, false);
            }
        });
        mViewPager.addOnPageChangeListener(this);

        // pageUrl is read once here while initListener runs, so this listener always reports the
        // value it held then ("home"), whatever tab is selected later.
        mRlCurrentStatus.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                // Shows the reward and list stored by the last attendLatestList call; either may
                // still be null if the presenter has not answered.
                new HzztLatestDialog(HzztMainActivity.this)
                        .setTvTopDesc(mReward)
                        .setRecyclerData(mHzztCurrentInfoList)
                        .showBottomDialog();
            }
        }.setPageUrl(pageUrl)
                .setPosition(pageUrl + "_latest_dialog")
                .setPositionTitle("最近任务")
                .build());
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Maps positions 0 to 4 to analytics keys; only sign (2) and invite (3) carry a condition key.
     * Any other position keeps the previous values. For example, selecting 3 reports "apprentice"
     * and hides the banner, while selecting 4 reports "personal" and shows it.
     */
    @Override
    public void onPageSelected(int position) {
        oldPosition = position;
        mFooter.setCheckedIndex(position);

        if (position == 0) {
            pageUrl = "home";
            positionDesc = "nav_home";
            positionTitle = "导航栏_首页";
            conditionKey = "";
        }
        if (position == 1) {
            pageUrl = "money";
            positionDesc = "nav_money";
            positionTitle = "导航栏_赚钱";
            conditionKey = "";
        }
        if (position == 2) {
            pageUrl = "sign";
            positionDesc = "nav_sign";
            positionTitle = "导航栏_签到";
            conditionKey = "activity_sign";
        }
        if (position == 3) {
            pageUrl = "apprentice";
            positionDesc = "nav_apprentice";
            positionTitle = "导航栏_收徒";
            conditionKey = "activity_apprentice";
        }
        if (position == 4) {
            pageUrl = "personal";
            positionDesc = "nav_personal";
            positionTitle = "导航栏_我的";
            conditionKey = "";
        }
        // The banner is shown on home and mine whether or not attendLatestList has loaded any
        // data.
        if (position == 0 || position == 4) {
            mRlCurrentStatus.setVisibility(View.VISIBLE);
        } else {
            mRlCurrentStatus.setVisibility(View.GONE);
        }
        // One report is sent for every page selection, including those caused by footer taps and
        // events.
        new HzztMemberBehaviorUtil().memberBehavior(pageUrl, positionDesc, positionTitle, conditionKey);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void attendLatestList(HzztCurrentInfo hzztCurrentInfo) {
        // A null result returns at once, leaving the earlier reward, list and banner as they were.
        if (hzztCurrentInfo == null)
            return;

        mReward = hzztCurrentInfo.getReward();
        mHzztCurrentInfoList = hzztCurrentInfo.getList();
        // The list is stored even when it is empty, but only a non-empty list shows the banner.
        // Its first item supplies the avatar, cropped to a circle, and the text.
        if (mHzztCurrentInfoList != null && mHzztCurrentInfoList.size() > 0) {
            HzztCurrentInfo.ListBean listBean = mHzztCurrentInfoList.get(0);
            mRlCurrentStatus.setVisibility(View.VISIBLE);
            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(this).load(listBean.getIconPath()).apply(options).into(mIvAvatar);
            mTvDesc.setText(listBean.getDescription());
        }
    }

    @Override
    public void onRequestError(String message) {

    }

    @Override
    public void onError(String message) {
        // Any error hides the banner, even on tabs where onPageSelected would show it.
        mRlCurrentStatus.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Changes the page with the default animation. The footer is set directly so it does not
     * depend on the page-change callback, which does not fire when the index is already current.
     */
    private void switchFragment(int index) {
        mViewPager.setCurrentItem(index);
        mFooter.setCheckedIndex(index);
    }

    /**
     * EventBus 关于主页跳转:
     *
     * @param object
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(Object object) {
        // Subscribing to Object means every posted event reaches this method; only EventMainTab is
        // acted on. Type "1" also re-posts subIndex as an EventEarnTab for whatever subscribes to
        // it.
        if (object instanceof EventMainTab) {
            EventMainTab eventTab = (EventMainTab) object;
            switchFragment(eventTab.getTabIndex());
            if (TextUtils.equals("1", eventTab.getType())) {
                EventBus.getDefault().post(new EventEarnTab(eventTab.getSubIndex()));
            }
        }
    }

    /**
     * 通过Action启动Activity时，通过Intent传递参数
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same handling as onMainEvent, but the tab comes from the "eventMainTab" extra; an intent
        // without it changes nothing.
        EventMainTab eventTab = (EventMainTab) intent.getSerializableExtra("eventMainTab");
        if (eventTab == null) {
            return;
        }
        switchFragment(eventTab.getTabIndex());
        if (TextUtils.equals("1", eventTab.getType())) {
            EventBus.getDefault().post(new EventEarnTab(eventTab.getSubIndex()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the settings page re-checks the stored denied list. Once all of them
        // are granted, location starts and the dialog closes; otherwise it stays open.
        if (requestCode == mRequestCode) {
            mAllPermission = XXPermissions.hasPermission(this, deniedPermission);
            if (mAllPermission) {
                mLocationUtils.initLocation();
                if (mPermissionRefuseDialog != null) {
                    mPermissionRefuseDialog.disMissDialog();
                }
            }
        } else {
            // Every result that is not from the settings page goes to UMShareAPI, so share and
            // login callbacks can finish.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 双击监听返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so the default finish never runs. For example, presses at
        // 10,000 ms and 11,500 ms are 1,500 ms apart, so the second press finishes all activities;
        // a gap over 2,000 ms only shows the toast again and resets the time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                //退出全部Activity
                ActivityUtils.finishAllActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void bindPushId() {

        // The id is sent as it is, with no check for empty; the server call carries it under the
        // key "pushRegistId".
        String registrationID = JPushInterface.getRegistrationID(this);
        L.e("123main==", registrationID);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pushRegistId", registrationID);
        // Sent on the IO scheduler and answered on the main thread. Success and failure are only
        // logged, so a failed bind is not retried until the next onStart.
        HzztHttpClient.getInstance().getService(MainHomeService.class).bindPushId(paramsMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                L.e("123main==", resultBean.toString());
            }

            @Override
            public void onFail(String message) {
                L.e("123main==", "fail:" + message);
            }
        });
    }

}
