/*
 * Builds the user's personal page: a header with name, ID, reward amount, member badge and avatar,
 * a four-column grid and a vertical list of entries, a two-column grid of task counts, a banner ad
 * and a red packet icon limited by a saved tap count. HzztMinePresenter does the loading and also
 * supplies the three adapters, and the callbacks of IHzztMineView carry its results back into the
 * views. initView must run first, because it creates the presenter, adapters and banner helper
 * that every later method uses. Event bus messages trigger partial reloads while the fragment is
 * registered, from initView until onDestroy.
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

/**
 * 我的页面
 **/
public class XYMineFragment extends HzztBaseFragment implements IHzztMineView {

    private TextView mTvName;
    private TextView mTvId;
    private ImageView mIvAvatar, mIvMemberLevel;
    private TextView mTvMasterDesc;
    private TextView mTvMasterValue, mTvRewardValue, mTvGetCash;
    private FrameLayout mFlAdContainer;
    private RecyclerView mMiddleRecyclerView, mBottomRecyclerView, mTaskNumRecyclerView;

    private RVAdapter mGameBottomAdapter;
    private RVAdapter mGameMiddleAdapter;
    private RVAdapter mTaskNumAdapter;

    private SwipeRefreshLayout mRefreshLayout;
    /**
     * True only between a swipe refresh and the next list result or error, so those callbacks know
     * to stop the swipe spinner instead of hiding the loading view.
     */
    private boolean mIsPullRefresh;
    private ImageView mIvSetting;
    private HzztMinePresenter mMinePresenter;
    /**
     * Last non-null header received; it stays null until the first personalHeaderConfig, and the
     * withdraw button ignores taps until then.
     */
    private HzztMineHeaderInfo mHzztMineHeaderInfo;

    private HzztBannerUtil mHzztBannerUtil;
    /**
     * Created lazily by whichever click handler needs it first, then shared by all of them.
     */
    private CommonOperateUtil mCommonOperateUtil;
    private ImageView mIvRecRedPaper;
    /**
     * Number of red packet taps saved under "time_insert_count"; the icon is shown only while this
     * is at most 2.
     */
    private int mShareInt;
    private LinearLayout mLlFinishTaskNum;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_xy_mine_fragment;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {

        // Needed for onMineEvent to receive anything; onDestroy undoes it.
        EventBus.getDefault().register(this);
        mTvName =  findViewById(R.id.tv_name);
        mTvId =  findViewById(R.id.tv_id);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mIvMemberLevel = findViewById(R.id.iv_member_level);
        mTvMasterDesc = findViewById(R.id.tv_master_desc);
        mTvMasterValue = findViewById(R.id.tv_master_value);
        mTvRewardValue = findViewById(R.id.tv_reward_value);
        mTvGetCash =  findViewById(R.id.tv_get_cash);
        mFlAdContainer = findViewById(R.id.fl_ad_container);

        mRefreshLayout = findViewById(R.id.swipe_layout);
        mRefreshLayout.setColorSchemeResources(R.color.global_red_color);

        mMiddleRecyclerView = findViewById(R.id.middle_recycler_view);
        mBottomRecyclerView = findViewById(R.id.bottom_recycler_view);
        mTaskNumRecyclerView = findViewById(R.id.task_num_recycle_view);
        mIvSetting = findViewById(R.id.iv_setting);
        mIvRecRedPaper = findViewById(R.id.iv_rec_red_paper);

        // When the date check on "time_insert_ad" reports false, the saved tap count is reset to
        // 0, so the limit below starts over.
        boolean currentDay = DateUtil.isCurrentDay("time_insert_ad");
        if (!currentDay) {
            SpUtil.saveToShared(mContext, "hzzt_task_sdk", "time_insert_count", 0);
        }
        mShareInt = SpUtil.getShareInt(mContext, "hzzt_task_sdk", "time_insert_count");
        // For example, a saved count of 2 still shows the icon; the next tap stores 3, and later
        // runs of initView hide it. Glide is used only when the context is valid for it.
        if (isValidContextForGlide(mContext) && mShareInt <= 2) {
            mIvRecRedPaper.setVisibility(View.VISIBLE);
            Glide.with(mContext).asGif().load(R.drawable.ic_red_paper2).into(mIvRecRedPaper);
        } else {
            mIvRecRedPaper.setVisibility(View.GONE);
        }
        mLlFinishTaskNum = findViewById(R.id.ll_finish_task_num);

        // The cast requires the fragment to be hosted with an Activity as mContext; the banner is
        // drawn into mFlAdContainer.
        mHzztBannerUtil = new HzztBannerUtil((Activity) mContext, mFlAdContainer, "banner01", "time_banner_01");
        // The presenter must exist before the three init methods, since they take their adapters
        // from it, and initListener runs last because it attaches click listeners to those
        // adapters.
        mMinePresenter = new HzztMinePresenter(this, mContext);
        intTaskLevelRecyclerView();
        initBottomRecyclerView();
        initMiddleRecyclerView();
        initListener();
    }


    private void initBottomRecyclerView() {
        mGameBottomAdapter = mMinePresenter.getGameBottomAdapter();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        mBottomRecyclerView.setLayoutManager(layoutManager);
        mBottomRecyclerView.setAdapter(mGameBottomAdapter);
    }

    private void initMiddleRecyclerView() {
        mGameMiddleAdapter = mMinePresenter.getGameMiddleAdapter();
        // Middle entries are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mMiddleRecyclerView.setLayoutManager(gridLayoutManager);
        mMiddleRecyclerView.setAdapter(mGameMiddleAdapter);
    }

    private void intTaskLevelRecyclerView() {
        mTaskNumAdapter = mMinePresenter.getTaskNumAdapter();
        // Task counts are laid out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        mTaskNumRecyclerView.setLayoutManager(gridLayoutManager);
        mTaskNumRecyclerView.setAdapter(mTaskNumAdapter);
    }

    private void initListener() {

        mIvRecRedPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pre-increment stores the new count before the ad loads, for example 0 becomes 1;
                // the icon is hidden at once, so one visible icon allows one tap.
                SpUtil.saveToShared(mContext, "hzzt_task_sdk", "time_insert_count", ++mShareInt);
                PersonalInterstitialAd.getInstance().loadAd((Activity) mContext, HzztSdkHelper.getInstance().getTuiInsertAd());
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
                // Set before the requests so the result or error callback stops the swipe spinner.
                mIsPullRefresh = true;
                getDataFromNet();
            }
        });
        mTvGetCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the header has arrived are ignored.
                if (mHzztMineHeaderInfo == null) {
                    return;
                }
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                List<HzztMineHeaderInfo.BtnListBean> btnList = mHzztMineHeaderInfo.getBtnList();
                if (btnList == null || btnList.size() <= 0) {
                    return;
                }
                // Only the first button titled "提现" (withdraw) is used: its behaviour is reported,
                // its operation is run, and the loop stops; without such a button the tap does
                // nothing.
                for (int i = 0; i < btnList.size(); i++) {
                    HzztMineHeaderInfo.BtnListBean btnListBean = btnList.get(i);
                    if (TextUtils.equals("提现", btnListBean.getTitle())) {
                        mMinePresenter.upLoadBehavior(btnListBean.getPosition(), btnListBean.getPositionTitle(), btnListBean.getConditionKey());
                        mCommonOperateUtil.handleOperate(btnListBean.getType(), btnListBean.getOperater());
                        break;
                    }
                }
            }
        });

        mGameMiddleAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int postion) {
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                // The cast relies on the middle adapter holding CenterListBean items, which
                // mineItemSuccess puts there.
                MineCategoryInfo.CenterListBean configBean = (MineCategoryInfo.CenterListBean) o;
                mMinePresenter.upLoadBehavior(configBean.getPosition(), configBean.getPositionTitle(), configBean.getConditionKey());
                mCommonOperateUtil.handleOperate(configBean.getType(), configBean.getOperater());
            }
        });

        mGameBottomAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int postion) {
                // Behaviour is reported on every tap before dispatch; the operator "wechat" goes
                // to bindWechat, and any other operator goes to CommonOperateUtil.
                MineCategoryInfo.BottemListBean bottemListBean = (MineCategoryInfo.BottemListBean) o;
                mMinePresenter.upLoadBehavior(bottemListBean.getPosition(), bottemListBean.getPositionTitle(), bottemListBean.getConditionKey());
                if (TextUtils.equals(bottemListBean.getOperater(), "wechat")) {
                    // 绑定微信
                    mMinePresenter.bindWechat();
                } else {
                    if (mCommonOperateUtil == null) {
                        mCommonOperateUtil = new CommonOperateUtil(mContext);
                    }
                    mCommonOperateUtil.handleOperate(bottemListBean.getType(), bottemListBean.getOperater());
                }
            }
        });
    }


    /**
     * Reloads all three data sets with the loading view shown.
     */
    @Override
    public void onClick(View v) {
        showLoading();
        getDataFromNet();
    }


    /**
     * On first display a full load runs with the loading view shown, and the banner is started.
     */
    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        showLoading();
        showBanner();
        getDataFromNet();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        showBanner();
        mMinePresenter.memberInfo();
        mMinePresenter.memberTaskLevel();
    }

    /**
     * Makes three presenter requests whose results come back through the view callbacks below; the
     * pull refresh calls this too.
     */
    private void getDataFromNet() {
        mMinePresenter.memberInfo();
        mMinePresenter.categoryList();
        mMinePresenter.memberTaskLevel();
    }

    @Override
    public void personalHeaderConfig(HzztMineHeaderInfo mineHeaderInfo) {
        // A null header is ignored, so the previous header and views stay in place.
        if (mineHeaderInfo == null) {
            return;
        }
        this.mHzztMineHeaderInfo = mineHeaderInfo;
        mTvName.setText(mineHeaderInfo.getNickName());
        mTvId.setText("ID：" + mineHeaderInfo.getMemberId());
        mTvRewardValue.setText(mineHeaderInfo.getAmount());
        String memberLevel = mineHeaderInfo.getMemberLevel();
        // Level "1" shows the gold VIP badge and "2" the SVIP badge; any other value, including
        // null, hides it.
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
            // Crops the avatar to a circle and falls back to the default avatar if loading fails.
            RequestOptions options = RequestOptions.circleCropTransform().error(R.drawable.ic_avatar);
            Glide.with(mContext)
                    .load(mineHeaderInfo.getAvatar())
                    .apply(options)
                    .into(mIvAvatar);
        }
    }

    @Override
    public void mineItemSuccess(MineCategoryInfo categoryInfo) {
        // The spinner or loading view is cleared before the null check, so even a null result ends
        // the indicator.
        hideErrorView();
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            mIsPullRefresh = false;
        } else {
            hideLoading();
        }
        if (categoryInfo == null) {
            return;
        }
        List<MineCategoryInfo.TopListBean> topList = categoryInfo.getTopList();
        // Only the first top entry is used, shown as its title followed by a full-width colon,
        // next to its description.
        if (topList != null && topList.size() > 0) {
            MineCategoryInfo.TopListBean topListBean = topList.get(0);
            mTvMasterDesc.setText(topListBean.getTitle() + "：");
            mTvMasterValue.setText(topListBean.getDescription());
        }
        // Both lists are replaced with the new data, not appended to.
        mGameBottomAdapter.replaceAll(categoryInfo.getBottemList());
        mGameMiddleAdapter.replaceAll(categoryInfo.getCenterList());
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        // Only the swipe state is reset here; if no pull refresh is running, the flag is already
        // false.
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            mIsPullRefresh = false;
        }
    }

    @Override
    public void taskNumSuccess(TaskNumInfo taskNumInfo) {
        // A null result hides the whole task count section.
        if (taskNumInfo == null) {
            mLlFinishTaskNum.setVisibility(View.GONE);
            return;
        }
        // Only "1" shows the section and refreshes its items; any other value hides it and leaves
        // the adapter unchanged.
        if (TextUtils.equals(taskNumInfo.getIsShowFinishTaskCount(), "1")) {
            mLlFinishTaskNum.setVisibility(View.VISIBLE);
            mTaskNumAdapter.replaceAll(taskNumInfo.getList());
        } else {
            mLlFinishTaskNum.setVisibility(View.GONE);
        }
    }

    private void showBanner() {
        // Shows the banner in the container given when the helper was built; it runs on first
        // display and on every resume.
        mHzztBannerUtil.showBanner(120, 0);
    }

    /**
     * Called on the main thread for any posted object, but only Strings are acted on:
     * "update_mine_config" reloads the category list, "update_gold_data" or "update_home_data"
     * reloads member info, and other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineEvent(Object update) {
        if (update instanceof String) {
            String str = (String) update;
            if (TextUtils.equals("update_mine_config", str)) {
                mMinePresenter.categoryList();
            }
            if (TextUtils.equals("update_gold_data", str)
                    || TextUtils.equals("update_home_data", str)) {
                mMinePresenter.memberInfo();
            }
        }
    }


    @Override
    public void onDestroy() {
        // The banner is released and the event subscription removed, so neither outlives the
        // fragment.
        super.onDestroy();
        mHzztBannerUtil.destroyBanner();
        EventBus.getDefault().unregister(this);
    }
}
