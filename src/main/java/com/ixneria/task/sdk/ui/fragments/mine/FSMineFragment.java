/*
 * Renders a personal-centre screen. It shows a header with name, ID, amount, membership badge and
 * avatar, a four-column grid and a vertical list of operation entries, a two-column task-count
 * grid, a banner, and a daily-limited red-paper button that opens an interstitial ad. The fragment
 * is the view for HzztMinePresenter, which supplies the three adapters and delivers results to
 * personalHeaderConfig, mineItemSuccess, taskNumSuccess and onError. Loads start on first
 * visibility, on resume, on pull-to-refresh, on onClick and on EventBus string events. Entry
 * clicks upload a behaviour record through the presenter, then pass the entry's type and operater
 * to one shared CommonOperateUtil.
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
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.utils.CommonOperateUtil;
import com.ixneria.task.sdk.utils.PersonalInterstitialAd;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述 个人中心 main Fragment
 */
public class FSMineFragment extends HzztBaseFragment implements IHzztMineView {

    private TextView mTvName;
    private TextView mTvId;
    private ImageView mIvAvatar;
    private ImageView mIvMemberLevel;
    private TextView mTvMasterDesc;
    private TextView mTvMasterValue;
    private TextView mTvRewardValue;
    private TextView mTvGetCash;
    private FrameLayout mFlAdContainer;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Set only by a swipe refresh. It tells mineItemSuccess and onError to stop the swipe spinner
     * instead of hiding the loading view, and only those two methods clear it.
     */
    private boolean mIsPullRefresh;
    private HzztBannerUtil mHzztBannerUtil;
    private HzztMinePresenter mMinePresenter;
    /**
     * Last non-null header received. It stays null until personalHeaderConfig gets data, and the
     * withdraw click returns early while it is null.
     */
    private HzztMineHeaderInfo mHzztMineHeaderInfo;
    private RecyclerView mMiddleRecyclerView;
    private RecyclerView mBottomRecyclerView;
    private RVAdapter mGameMiddleAdapter;
    private RVAdapter mGameBottomAdapter;
    /**
     * Created lazily by whichever click handler first needs it, then reused by all of them.
     */
    private CommonOperateUtil mCommonOperateUtil;
    private ImageView mIvRecRedPaper;
    /**
     * Count of red-paper clicks stored for the current day; the button is shown only while this is
     * at most 2.
     */
    private int mShareInt;
    private RecyclerView mTaskNumRecyclerView;
    private LinearLayout mLlFinishTaskNum;
    private RVAdapter mTaskNumAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fs_mine_fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy; while registered, string events reach
        // onMineEvent.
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
        mLlFinishTaskNum = findViewById(R.id.ll_finish_task_num);
        // Casts mContext to Activity, so this fragment must be hosted with an Activity context;
        // the red-paper click relies on the same cast.
        mHzztBannerUtil = new HzztBannerUtil((Activity) mContext, mFlAdContainer, "banner01", "time_banner_01");
        // Must exist before the three init methods below, because each of them takes its adapter
        // from the presenter.
        mMinePresenter = new HzztMinePresenter(this, mContext);
        mIvRecRedPaper = findViewById(R.id.iv_rec_red_paper);
        boolean currentDay = DateUtil.isCurrentDay("time_insert_ad");

        // reset the daily counter of red-paper clicks on a new day
        if (!currentDay) {
            SpUtil.saveToShared(mContext, "hzzt_task_sdk", "time_insert_count", 0);
        }
        // Read after the possible reset, so on a new day it is 0. With a stored count of 2 the
        // button still shows; one click stores 3, and later runs of initView keep it hidden until
        // the day check resets the count.
        mShareInt = SpUtil.getShareInt(mContext, "hzzt_task_sdk", "time_insert_count");
        // The GIF is loaded only when Glide can use the context and the daily limit allows it;
        // otherwise the button is hidden.
        if (isValidContextForGlide(mContext) && mShareInt <= 2) {
            mIvRecRedPaper.setVisibility(View.VISIBLE);
            Glide.with(mContext).asGif().load(R.drawable.ic_red_paper2).into(mIvRecRedPaper);
        } else {
            mIvRecRedPaper.setVisibility(View.GONE);
        }
        // The adapters must be set up before initListener, which attaches click listeners to the
        // middle and bottom adapters and would fail on null ones.
        intTaskLevelRecyclerView();
        initBottomRecyclerView();
        initMiddleRecyclerView();
        initListener();
    }

    private void initBottomRecyclerView() {
        mGameBottomAdapter = mMinePresenter.getGameBottomAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mBottomRecyclerView.setLayoutManager(linearLayoutManager);
        mBottomRecyclerView.setAdapter(mGameBottomAdapter);
    }

    private void initMiddleRecyclerView() {
        mGameMiddleAdapter = mMinePresenter.getGameMiddleAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mMiddleRecyclerView.setLayoutManager(gridLayoutManager);
        mMiddleRecyclerView.setAdapter(mGameMiddleAdapter);
    }

    private void intTaskLevelRecyclerView() {
        mTaskNumAdapter = mMinePresenter.getTaskNumAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        mTaskNumRecyclerView.setLayoutManager(gridLayoutManager);
        mTaskNumRecyclerView.setAdapter(mTaskNumAdapter);
    }

    private void initListener() {
        mIvRecRedPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Incremented before saving so the stored count includes this click; the button is
                // then hidden for the rest of this view's life.
                mShareInt++;
                SpUtil.saveToShared(mContext, "hzzt_task_sdk", "time_insert_count", mShareInt);
                String adId = HzztSdkHelper.getInstance().getTuiInsertAd();
                PersonalInterstitialAd.getInstance().loadAd((Activity) mContext, adId);
                mIvRecRedPaper.setVisibility(View.GONE);
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks this load as a pull refresh, so the spinner rather than the loading view
                // is dismissed when a result or error comes back.
                mIsPullRefresh = true;
                getDataFromNet();
            }
        });
        mTvGetCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHzztMineHeaderInfo == null) {
                    return;
                }
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                // Scans the header's buttons for the first whose title equals the fixed title
                // here. A null list, an empty list or no match makes the click do nothing.
                List<HzztMineHeaderInfo.BtnListBean> btnList = mHzztMineHeaderInfo.getBtnList();
                if (btnList != null && btnList.size() > 0) {
                    for (int i = 0; i < btnList.size(); i++) {
                        HzztMineHeaderInfo.BtnListBean btnListBean = btnList.get(i);
                        String title = btnListBean.getTitle();
                        if (TextUtils.equals("提现", title)) {
                            // Behaviour is uploaded before the operation is handled, the same
                            // order used by the grid and list clicks.
                            mMinePresenter.upLoadBehavior(btnListBean.getPosition(), btnListBean.getPositionTitle(), btnListBean.getConditionKey());
                            String type = btnListBean.getType();
                            String operater = btnListBean.getOperater();
                            mCommonOperateUtil.handleOperate(type, operater);
                            break;
                        }
                    }
                }
            }
        });

        mGameMiddleAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                // Assumes the middle adapter holds CenterListBean items, which mineItemSuccess
                // fills from the category info.
                MineCategoryInfo.CenterListBean centerListBean = (MineCategoryInfo.CenterListBean) o;
                mMinePresenter.upLoadBehavior(centerListBean.getPosition(), centerListBean.getPositionTitle()
                        , centerListBean.getConditionKey());
                String type = centerListBean.getType();
                String operater = centerListBean.getOperater();
                mCommonOperateUtil.handleOperate(type, operater);
            }
        });

        mGameBottomAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {

                MineCategoryInfo.BottemListBean bottemListBean = (MineCategoryInfo.BottemListBean) o;
                mMinePresenter.upLoadBehavior(bottemListBean.getPosition(), bottemListBean.getPositionTitle()
                        , bottemListBean.getConditionKey());
                String operater = bottemListBean.getOperater();
                // The "wechat" operater is routed to the presenter's bindWechat and skips
                // CommonOperateUtil, so the helper is created here only for other operaters.
                if (TextUtils.equals(operater, "wechat")) {
                    mMinePresenter.bindWechat();
                } else {
                    if (mCommonOperateUtil == null) {
                        mCommonOperateUtil = new CommonOperateUtil(mContext);
                    }
                    String type = bottemListBean.getType();
                    mCommonOperateUtil.handleOperate(type, operater);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Shows the loading view and runs a full reload of all three requests. This is the same
        // path as the first-visible load, minus the banner.
        showLoading();
        getDataFromNet();
    }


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
        // Resume refreshes member info and task level only; the category lists reload only through
        // a full load or an update_mine_config event.
        mMinePresenter.memberInfo();
        mMinePresenter.memberTaskLevel();
    }

    /**
     * Issues the three presenter requests that make up a full load; swipe refresh, onClick and
     * first visibility all come through here.
     */
    private void getDataFromNet() {
        mMinePresenter.memberInfo();
        mMinePresenter.categoryList();
        mMinePresenter.memberTaskLevel();
    }

    @Override
    public void personalHeaderConfig(HzztMineHeaderInfo hzztMineHeaderInfo) {
        // A null header leaves the displayed values and mHzztMineHeaderInfo unchanged.
        if (hzztMineHeaderInfo == null) {
            return;
        }
        mHzztMineHeaderInfo = hzztMineHeaderInfo;
        mTvName.setText(hzztMineHeaderInfo.getNickName());
        mTvId.setText("ID：" + hzztMineHeaderInfo.getMemberId());
        mTvRewardValue.setText(hzztMineHeaderInfo.getAmount());
        String memberLevel = hzztMineHeaderInfo.getMemberLevel();
        // Chooses the badge from the level string: "1" shows the gold VIP drawable, "2" the SVIP
        // drawable, and any other value, including null, hides the image.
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
            String avatar = hzztMineHeaderInfo.getAvatar();
            // Crops the avatar to a circle and falls back to ic_avatar if loading fails; the load
            // is skipped when Glide cannot use the context.
            RequestOptions requestOptions = RequestOptions.circleCropTransform().error(R.drawable.ic_avatar);
            Glide.with(mContext).load(avatar).apply(requestOptions).into(mIvAvatar);
        }

    }

    @Override
    public void mineItemSuccess(MineCategoryInfo mineCategoryInfo) {
        hideErrorView();
        // Dismisses whichever indicator started the load. This runs before the null check, so the
        // indicator is cleared even when the result is null.
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            mIsPullRefresh = false;
        } else {
            hideLoading();
        }
        if (mineCategoryInfo == null) return;
        List<MineCategoryInfo.TopListBean> topList = mineCategoryInfo.getTopList();
        if (topList != null && topList.size() > 0) {
            // Only the first top entry is shown, as title plus a full-width colon, then its
            // description. A null or empty top list leaves the previous text.
            MineCategoryInfo.TopListBean topListBean = topList.get(0);
            mTvMasterDesc.setText(topListBean.getTitle() + "：");
            mTvMasterValue.setText(topListBean.getDescription());
        }

        List<MineCategoryInfo.BottemListBean> bottemList = mineCategoryInfo.getBottemList();
        // Both adapters have their contents replaced, so items from an earlier load are dropped
        // rather than appended.
        mGameBottomAdapter.replaceAll(bottemList);
        List<MineCategoryInfo.CenterListBean> centerList = mineCategoryInfo.getCenterList();
        mGameMiddleAdapter.replaceAll(centerList);
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        // Only the pull-refresh spinner is handled here. Resetting the flag makes the next
        // non-swipe result hide the loading view normally.
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            mIsPullRefresh = false;
        }
    }

    @Override
    public void taskNumSuccess(TaskNumInfo taskNumInfo) {
        // A null result and any flag value other than "1" both hide the whole task-count section;
        // with "1" the grid's items are replaced.
        if (taskNumInfo == null) {
            mLlFinishTaskNum.setVisibility(View.GONE);
            return;
        }
        String isShowFinishTaskCount = taskNumInfo.getIsShowFinishTaskCount();
        if (TextUtils.equals(isShowFinishTaskCount, "1")) {
            mLlFinishTaskNum.setVisibility(View.VISIBLE);
            mTaskNumAdapter.replaceAll(taskNumInfo.getList());
        } else {
            mLlFinishTaskNum.setVisibility(View.GONE);
        }
    }

    private void showBanner() {
        // Called on first visibility and on every resume.
        mHzztBannerUtil.showBanner(120, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineEvent(Object event) {
        if (event instanceof String) {
            String message = (String) event;
            if (TextUtils.equals("update_mine_config", message)) {
                mMinePresenter.categoryList();
            }
            if (TextUtils.equals("update_gold_data", message) || TextUtils.equals("update_home_data", message)) {
                mMinePresenter.memberInfo();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner before unregistering from EventBus, so no further events reach
        // onMineEvent after destruction.
        mHzztBannerUtil.destroyBanner();
        EventBus.getDefault().unregister(this);
    }
}
