/*
 * Drives the "mine" screen: member profile, a four-column grid of centre entries, a list of bottom
 * entries, a finished-task count grid, a banner ad and a red paper icon that opens an interstitial
 * ad a limited number of times per day. initView binds the views and creates the presenter, which
 * supplies the three RecyclerView adapters and later fills them through the IHzztMineView
 * callbacks. Data loads on first visibility, on pull-to-refresh, on the view's onClick, on resume
 * (profile and task count only) and on EventBus string events. Clicked entries report the behavior
 * through the presenter, then pass their type and operater to a shared, lazily created
 * CommonOperateUtil.
 */
package com.ixneria.task.sdk.ui.fragments.mine;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.utils.DateUtil;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.sdk.reward.video.adUtil.HzztBannerUtil;
import com.ixneria.task.sdk.IView.mine.IHzztMineView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.TaskNumInfo;
import com.ixneria.task.sdk.entity.mine.HzztMineHeaderInfo;
import com.ixneria.task.sdk.entity.mine.MineCategoryInfo;
import com.ixneria.task.sdk.presenter.mine.HzztMinePresenter;
import com.ixneria.task.sdk.ui.activities.mine.HzztSettingActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.utils.CommonOperateUtil;
import com.ixneria.task.sdk.utils.PersonalInterstitialAd;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImmortalMineFragment extends HzztBaseFragment implements IHzztMineView {

    private TextView mTvName;

    private TextView mTvId;

    private ImageView mIvAvatar;

    private ImageView mIvMemberLevel;

    private TextView mTvMasterDesc;

    private TextView mTvMasterValue;

    private TextView mTvRewardValue;

    private TextView mTvGetCash;

    private ImageView mIvSetting;

    private FrameLayout mFlAdContainer;

    private HzztBannerUtil mHzztBannerUtil;

    private HzztMinePresenter mMinePresenter;

    private SwipeRefreshLayout mRefreshLayout;

    private RecyclerView mMiddleRecyclerView;

    private RecyclerView mBottomRecyclerView;

    private RecyclerView mTaskNumRecyclerView;

    private RVAdapter mGameMiddleAdapter;

    private RVAdapter mGameBottomAdapter;

    private RVAdapter mTaskNumAdapter;

    /**
     * Last header received in personalHeaderConfig; stays null until the first non-null callback,
     * and the cash button ignores clicks until then.
     */
    private HzztMineHeaderInfo mHzztMineHeaderInfo;

    /**
     * Created on first use by whichever click listener needs it first, then shared by the cash
     * button and both adapters.
     */
    private CommonOperateUtil mCommonOperateUtil;

    /**
     * Set only by the swipe listener so the next result callback knows to stop the swipe spinner
     * instead of the loading view.
     */
    private boolean mIsPullRefresh;

    private ImageView mIvRecRedPaper;

    private LinearLayout mLlFinishTaskNum;

    /**
     * Red paper clicks stored today; the icon shows while this is 0, 1 or 2, so at most three
     * clicks per day.
     */
    private int mShareInt;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_immortal_mine_fragment;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initView() {
        // Subscribes for onMineEvent; the matching unregister happens in onDestroy.
        EventBus.getDefault().register(this);
        mTvName = findViewById(R.id.tv_name);
        mTvId = findViewById(R.id.tv_id);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mIvMemberLevel = findViewById(R.id.iv_member_level);
        mTvMasterDesc = findViewById(R.id.tv_master_desc);
        mTvMasterValue = findViewById(R.id.tv_master_value);
        mTvRewardValue = findViewById(R.id.tv_reward_value);
        mTvGetCash = findViewById(R.id.tv_get_cash);
        mFlAdContainer = findViewById(R.id.fl_ad_container);
        mRefreshLayout = findViewById(R.id.swipe_layout);
        mRefreshLayout.setColorSchemeResources(R.color.global_red_color);
        mMiddleRecyclerView = findViewById(R.id.middle_recycler_view);
        mBottomRecyclerView = findViewById(R.id.bottom_recycler_view);
        mTaskNumRecyclerView = findViewById(R.id.task_num_recycle_view);
        mIvSetting = findViewById(R.id.iv_setting);
        mIvRecRedPaper = findViewById(R.id.iv_rec_red_paper);
        mLlFinishTaskNum = findViewById(R.id.ll_finish_task_num);

        // the red paper click count is reset once per day
        if (!DateUtil.isCurrentDay("time_insert_ad")) {
            SpUtil.saveToShared(mContext, "hzzt_task_sdk", "time_insert_count",0);
        }
        // Read after the possible reset, so a new day starts at 0 and shows the icon.
        mShareInt = SpUtil.getShareInt(mContext, "hzzt_task_sdk", "time_insert_count");
        // With a stored count of 3 the check fails and the icon stays hidden until the count is
        // reset on a later day.
        if (isValidContextForGlide(mContext)&&mShareInt<=2){
            mIvRecRedPaper.setVisibility(View.VISIBLE);
            Glide.with(mContext).asGif().load(R.drawable.ic_red_paper).into(mIvRecRedPaper);
        }else {
            mIvRecRedPaper.setVisibility(View.GONE);
        }
        // Uses mContext cast to Activity, so the fragment must be attached to an Activity here.
        mHzztBannerUtil = new HzztBannerUtil((Activity) mContext, mFlAdContainer, "banner01", "time_banner_01");
        // The presenter must exist before the three init calls below, because each takes its
        // adapter from it.
        mMinePresenter = new HzztMinePresenter(this, mContext);
        intTaskLevelRecyclerView();
        initBottomRecyclerView();
        initMiddleRecyclerView();
        // Must run after the RecyclerView setup, since it sets click listeners on the adapters
        // those methods assign.
        initListener();
    }

    private void initBottomRecyclerView() {
        mGameBottomAdapter = mMinePresenter.getGameBottomAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mBottomRecyclerView.setLayoutManager(layoutManager);
        mBottomRecyclerView.setAdapter(mGameBottomAdapter);
    }

    private void initMiddleRecyclerView() {
        mGameMiddleAdapter = mMinePresenter.getGameMiddleAdapter();
        // Four centre entries per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mMiddleRecyclerView.setLayoutManager(gridLayoutManager);
        mMiddleRecyclerView.setAdapter(mGameMiddleAdapter);
    }

    private void intTaskLevelRecyclerView() {
        mTaskNumAdapter = mMinePresenter.getTaskNumAdapter();
        // Two task count cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        mTaskNumRecyclerView.setLayoutManager(gridLayoutManager);
        mTaskNumRecyclerView.setAdapter(mTaskNumAdapter);
    }

    private void initListener() {
        mIvRecRedPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pre-increments and stores the count before loading the ad, so the click is
                // counted even if the ad never shows.
                SpUtil.saveToShared(mContext, "hzzt_task_sdk", "time_insert_count", ++mShareInt);
                PersonalInterstitialAd.getInstance().loadAd((Activity) mContext, HzztSdkHelper.getInstance().getTuiInsertAd());
                // Hidden only for this view; it reappears on a later initView only while the
                // stored count is still at most 2.
                mIvRecRedPaper.setVisibility(View.GONE);
            }
        });
        mIvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HzztSettingActivity.class);
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Flag must be set before the request so mineItemSuccess or onError can stop the
                // swipe spinner.
                mIsPullRefresh = true;
                getDataFromNet();
            }
        });

        mTvGetCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No header info yet means there is no button list to search, so the click is
                // dropped.
                if (mHzztMineHeaderInfo == null) {
                    return;
                }
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                List<HzztMineHeaderInfo.BtnListBean> btnList = mHzztMineHeaderInfo.getBtnList();
                if (btnList != null && btnList.size() > 0) {
                    // Only the first button whose title equals the literal below is used; if none
                    // matches, the click does nothing.
                    for (int i = 0; i < btnList.size(); i++) {
                        HzztMineHeaderInfo.BtnListBean btnListBean = btnList.get(i);
                        if (TextUtils.equals("提现", btnListBean.getTitle())) {
                            mMinePresenter.upLoadBehavior(btnListBean.getPosition(), btnListBean.getPositionTitle(), btnListBean.getConditionKey());
                            mCommonOperateUtil.handleOperate(btnListBean.getType(), btnListBean.getOperater());
                            break;
                        }
                    }
                }
            }
        });

        mGameMiddleAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                // The cast assumes the middle adapter holds only CenterListBean items, as supplied
                // by mineItemSuccess.
                MineCategoryInfo.CenterListBean centerListBean = (MineCategoryInfo.CenterListBean) data;
                mMinePresenter.upLoadBehavior(centerListBean.getPosition(), centerListBean.getPositionTitle(), centerListBean.getConditionKey());
                mCommonOperateUtil.handleOperate(centerListBean.getType(), centerListBean.getOperater());
            }
        });

        mGameBottomAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                MineCategoryInfo.BottemListBean bottemListBean = (MineCategoryInfo.BottemListBean) data;
                // Behavior is reported before the operater check, so it is sent for the WeChat
                // entry as well.
                mMinePresenter.upLoadBehavior(bottemListBean.getPosition(), bottemListBean.getPositionTitle(), bottemListBean.getConditionKey());
                // An operater of "wechat" goes to the presenter's bind flow and skips
                // CommonOperateUtil entirely.
                if (TextUtils.equals(bottemListBean.getOperater(), "wechat")) {
                    mMinePresenter.bindWechat();
                    return;
                }
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                mCommonOperateUtil.handleOperate(bottemListBean.getType(), bottemListBean.getOperater());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Shows the full loading view, which mineItemSuccess later hides since mIsPullRefresh is
        // false on this path.
        showLoading();
        getDataFromNet();
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The first visit loads all three sources; later visits rely on onFragmentResume.
        showLoading();
        showBanner();
        getDataFromNet();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        showBanner();
        // Resume refreshes the profile and task count only; the category list is reloaded through
        // the "update_mine_config" event.
        mMinePresenter.memberInfo();
        mMinePresenter.memberTaskLevel();
    }

    private void getDataFromNet() {
        mMinePresenter.memberInfo();
        mMinePresenter.categoryList();
        mMinePresenter.memberTaskLevel();
    }

    @Override
    public void personalHeaderConfig(HzztMineHeaderInfo hzztMineHeaderInfo) {
        // A null header leaves the previous header and views unchanged.
        if (hzztMineHeaderInfo == null) {
            return;
        }
        mHzztMineHeaderInfo = hzztMineHeaderInfo;
        mTvName.setText(hzztMineHeaderInfo.getNickName());
        mTvId.setText("ID：" + hzztMineHeaderInfo.getMemberId());
        mTvRewardValue.setText(hzztMineHeaderInfo.getAmount());
        String memberLevel = hzztMineHeaderInfo.getMemberLevel();
        // Level "1" and "2" pick their badge drawables; any other value, including null, hides the
        // badge.
        if (TextUtils.equals(memberLevel, "1")) {
            mIvMemberLevel.setVisibility(View.VISIBLE);
            mIvMemberLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_gold_vip));
        } else if (TextUtils.equals(memberLevel, "2")) {
            mIvMemberLevel.setVisibility(View.VISIBLE);
            mIvMemberLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_gold_svip));
        } else {
            mIvMemberLevel.setVisibility(View.GONE);
        }
        if (isValidContextForGlide(mContext)) {
            // Crops the avatar to a circle and falls back to the default avatar drawable if the
            // load fails.
            RequestOptions circleCropTransform = RequestOptions.circleCropTransform().error(R.drawable.ic_avatar);
            Glide.with(mContext).load(hzztMineHeaderInfo.getAvatar()).apply(circleCropTransform).into(mIvAvatar);
        }
    }

    @Override
    public void mineItemSuccess(MineCategoryInfo mineCategoryInfo) {
        hideErrorView();
        // Stops whichever indicator started this load: the swipe spinner for a pull, else the
        // loading view; this runs before the null check so it stops even on an empty result.
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            mIsPullRefresh = false;
        } else {
            hideLoading();
        }
        if (mineCategoryInfo == null) {
            return;
        }
        List<MineCategoryInfo.TopListBean> topListBeanList = mineCategoryInfo.getTopList();
        // Only the first top entry is shown, as its title plus a colon and its description.
        if (topListBeanList != null && topListBeanList.size() > 0) {
            MineCategoryInfo.TopListBean topListBean = topListBeanList.get(0);
            mTvMasterDesc.setText(topListBean.getTitle() + "：");
            mTvMasterValue.setText(topListBean.getDescription());
        }
        mGameBottomAdapter.replaceAll(mineCategoryInfo.getBottemList());
        mGameMiddleAdapter.replaceAll(mineCategoryInfo.getCenterList());
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        // Only the swipe spinner is stopped here; any other error handling is left to the
        // superclass.
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            mIsPullRefresh = false;
        }
    }

    @Override
    public void taskNumSuccess(TaskNumInfo taskNumInfo) {
        if (taskNumInfo == null) {
            mLlFinishTaskNum.setVisibility(View.GONE);
            return;
        }
        // The task count row shows only when the flag equals "1"; otherwise, or on a null result,
        // it is hidden and the adapter keeps its old items.
        if (TextUtils.equals(taskNumInfo.getIsShowFinishTaskCount(), "1")) {
            mLlFinishTaskNum.setVisibility(View.VISIBLE);
            mTaskNumAdapter.replaceAll(taskNumInfo.getList());
        } else {
            mLlFinishTaskNum.setVisibility(View.GONE);
        }
    }

    private void showBanner() {
        mHzztBannerUtil.showBanner(120, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineEvent(Object object) {
        // Only String events are handled; a single event can match at most one of the two checks.
        if (object instanceof String) {
            String event = String.valueOf(object);
            if (TextUtils.equals("update_mine_config", event)) {
                mMinePresenter.categoryList();
            }
            // Both gold and home updates refresh just the member profile.
            if (TextUtils.equals("update_gold_data", event) || TextUtils.equals("update_home_data", event)) {
                mMinePresenter.memberInfo();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner before unregistering from EventBus.
        mHzztBannerUtil.destroyBanner();
        EventBus.getDefault().unregister(this);
    }
}
