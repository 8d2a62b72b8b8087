/*
 * Builds the "mine" screen of the task SDK: a profile header, three category lists, a grid of
 * finished-task counts, a banner ad and a daily-limited red-packet button that opens an
 * interstitial ad. Adapters and network calls belong to HzztMinePresenter, which is created with
 * this fragment as its IHzztMineView, so requests go out through getDataFromNet or the presenter
 * and results come back through personalHeaderConfig, mineItemSuccess, taskNumSuccess and onError.
 * The latest header object is kept so the cash and gold buttons can look up their
 * server-configured action. EventBus string events trigger partial reloads between registration in
 * initView and unregistration in onDestroyView.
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
import android.widget.RelativeLayout;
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
import com.ixneria.task.sdk.listener.HzztOnClickListener;
import com.ixneria.task.sdk.presenter.mine.HzztMinePresenter;
import com.ixneria.task.sdk.ui.activities.mine.HzztSettingActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.utils.CommonOperateUtil;
import com.ixneria.task.sdk.utils.PersonalInterstitialAd;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameMineFragment extends HzztBaseFragment implements IHzztMineView {

    private RecyclerView mTopRecyclerView;
    private RecyclerView mMiddleRecyclerView;
    private RecyclerView mBottomRecyclerView;
    private RecyclerView mTaskNumRecyclerView;
    private RVAdapter mGameTopAdapter;
    private RVAdapter mGameMiddleAdapter;
    private RVAdapter mGameBottomAdapter;
    private RVAdapter mTaskNumAdapter;
    private ImageView mIvAvatar;
    private ImageView mIvMemberLevel;
    private TextView mTvName;
    private TextView mTvId;
    private RelativeLayout mRlSetting;
    private TextView mTvTotalMoney;
    private TextView mTvGetCash;
    private TextView mTvGoldReward;
    private TextView mTvGoldChangeRate;
    private TextView mTvChangeGold;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * True only while a swipe-to-refresh is in progress. It tells mineItemSuccess and onError to
     * stop the swipe spinner instead of hiding the loading overlay.
     */
    private boolean mIsPullRefresh;
    private FrameLayout mFlAdContainer;
    /**
     * Created in initView and used on first show, on every resume and in onDestroyView, so those
     * callbacks assume initView has already run.
     */
    private HzztBannerUtil mHzztBannerUtil;
    private HzztMinePresenter mMinePresenter;
    /**
     * Stays null until the first non-null header arrives, and the cash and gold click handlers do
     * nothing until then.
     */
    private HzztMineHeaderInfo mHzztMineHeaderInfo;
    private ImageView mIvJoinQQGroup;
    /**
     * Created lazily by whichever click handler runs first, then shared by all of them.
     */
    private CommonOperateUtil mCommonOperateUtil;
    private ImageView mIvRecRedPaper;

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_game_mine_fragment;
    }

    /**
     * Number of red-packet clicks saved for the current day, read from shared preferences in
     * initView and incremented on each click.
     */
    private int mShareInt;

    private LinearLayout mLlFinishTaskNum;

    @Override
    protected void initView() {


        EventBus.getDefault().register(this);
        mFlAdContainer = findViewById(R.id.fl_ad_container);
        mRefreshLayout = findViewById(R.id.swipe_layout);
        mRefreshLayout.setColorSchemeResources(R.color.global_red_color);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mIvMemberLevel = findViewById(R.id.iv_member_level);
        mTvName = findViewById(R.id.tv_name);
        mTvId = findViewById(R.id.tv_id);
        mRlSetting = findViewById(R.id.rl_setting);
        mTvTotalMoney = findViewById(R.id.tv_total_money);
        mTvGetCash = findViewById(R.id.tv_get_cash);
        mTvGoldReward = findViewById(R.id.tv_gold_reward);
        mTvGoldChangeRate = findViewById(R.id.tv_gold_change_rate);
        mTvChangeGold = findViewById(R.id.tv_change_gold);
        mIvJoinQQGroup = findViewById(R.id.iv_join_qq_group);
        mTopRecyclerView = findViewById(R.id.top_recycler_view);
        mMiddleRecyclerView = findViewById(R.id.middle_recycler_view);
        mBottomRecyclerView = findViewById(R.id.bottom_recycler_view);
        mTaskNumRecyclerView = findViewById(R.id.task_num_recycle_view);
        mLlFinishTaskNum = findViewById(R.id.ll_finish_task_num);
        mIvRecRedPaper = findViewById(R.id.iv_rec_red_paper);

        // Resets the saved click count to 0 when DateUtil.isCurrentDay returns false for the
        // "time_insert_ad" key, so the limit below counts per day.
        if (!DateUtil.isCurrentDay("time_insert_ad")){
            SpUtil.saveToShared(mContext, "hzzt_task_sdk", "time_insert_count", 0);
        }

        mShareInt = SpUtil.getShareInt(mContext, "hzzt_task_sdk", "time_insert_count");
        // The red packet shows while the stored count is at most 2. Counts 0, 1 and 2 show it, so
        // after three clicks it stays hidden until the reset above runs.
        if (isValidContextForGlide(mContext) && mShareInt <= 2) {
            mIvRecRedPaper.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .asGif()
                    .load(R.drawable.ic_red_paper2)
                    .into(mIvRecRedPaper);
        } else {
            mIvRecRedPaper.setVisibility(View.GONE);
        }

        // The banner helper needs an Activity, so this cast assumes the fragment's context is one.
        mHzztBannerUtil = new HzztBannerUtil((Activity) mContext, mFlAdContainer, "banner01", "time_banner_01");
        // The presenter must exist before the init*RecyclerView calls, because each adapter comes
        // from it.
        mMinePresenter = new HzztMinePresenter(this, mContext);
        initTopRecyclerView();
        initMiddleRecyclerView();
        initBottomRecyclerView();
        intTaskLevelRecyclerView();
        // initListener must come after the RecyclerView setup, because it attaches item listeners
        // to mGameMiddleAdapter and mGameBottomAdapter, which are null until then.
        initListener();
    }

    private void initListener() {

        mIvRecRedPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pre-increment stores the new count, for example 1 becomes 2. The button is
                // then hidden for this view, and initView checks the stored count against the
                // limit the next time it runs.
                SpUtil.saveToShared(mContext, "hzzt_task_sdk", "time_insert_count",++mShareInt);
                String tuiInsertAd = HzztSdkHelper.getInstance().getTuiInsertAd();
                PersonalInterstitialAd.getInstance().loadAd((Activity) mContext,tuiInsertAd);
                mIvRecRedPaper.setVisibility(View.GONE);
            }
        });

        mRlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(HzztSettingActivity.class);
            }
        });
        // Sets the flag before requesting so the success or error callback ends the swipe spinner
        // rather than the full-screen loading state.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                getDataFromNet();
            }
        });

        mTvGetCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored until personalHeaderConfig has stored a header, because the action comes
                // from its button list.
                if (mHzztMineHeaderInfo == null) {
                    return;
                }
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                List<HzztMineHeaderInfo.BtnListBean> btnList = mHzztMineHeaderInfo.getBtnList();
                if (btnList != null && btnList.size() > 0) {
                    // Scans the server-supplied buttons and acts only on the first one whose title
                    // equals this constant. It reports the click, then dispatches the button's
                    // type and operator. If no title matches, the click does nothing.
                    for (int i = 0; i < btnList.size(); i++) {
                        HzztMineHeaderInfo.BtnListBean btnListBean = btnList.get(i);
                        String title = btnListBean.getTitle();
                        if (TextUtils.equals("\u63d0\u73b0", title)) {
                            //上报
                            mMinePresenter.upLoadBehavior(btnListBean.getPosition(), btnListBean.getPositionTitle(), btnListBean.getConditionKey());
                            mCommonOperateUtil.handleOperate(btnListBean.getType(), btnListBean.getOperater());
                            break;
                        }
                    }
                }
            }
        });

        // Works like the cash handler above but matches a different title constant, so both
        // buttons read their actions from the same header button list.
        mTvChangeGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHzztMineHeaderInfo == null) {
                    return;
                }
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                List<HzztMineHeaderInfo.BtnListBean> btnList = mHzztMineHeaderInfo.getBtnList();
                if (btnList != null && btnList.size() > 0) {
                    for (int i = 0; i < btnList.size(); i++) {
                        HzztMineHeaderInfo.BtnListBean btnListBean = btnList.get(i);
                        String title = btnListBean.getTitle();
                        if (TextUtils.equals("\u5151\u6362", title)) {
                            //上报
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
            public void onItemClick(View view, Object data, int pos) {
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                // The cast assumes the middle adapter holds only CenterListBean items, as filled
                // by mineItemSuccess.
                MineCategoryInfo.CenterListBean centerList = (MineCategoryInfo.CenterListBean) data;
                //上报
                mMinePresenter.upLoadBehavior(centerList.getPosition(), centerList.getPositionTitle(), centerList.getConditionKey());
                mCommonOperateUtil.handleOperate(centerList.getType(), centerList.getOperater());
            }
        });

        mGameBottomAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int pos) {
                // The behavior report is sent before the operator is checked, so "wechat" items
                // are reported too.
                MineCategoryInfo.BottemListBean bottemList = (MineCategoryInfo.BottemListBean) data;
                //上报
                mMinePresenter.upLoadBehavior(bottemList.getPosition(), bottemList.getPositionTitle(), bottemList.getConditionKey());
                String operater = bottemList.getOperater();
                // The "wechat" operator goes to the presenter's bindWechat instead of
                // CommonOperateUtil and returns early, so handleOperate never sees it.
                if (TextUtils.equals(operater, "wechat")) {
                    mMinePresenter.bindWechat();
                    return;
                }
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                mCommonOperateUtil.handleOperate(bottemList.getType(), bottemList.getOperater());

            }
        });

        // The listener is configured through chained setters for page, position and title, and
        // build() returns what is passed to setOnClickListener. The click reads the key from
        // HzztSdkHelper each time rather than caching it.
        mIvJoinQQGroup.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                String key = HzztSdkHelper.getInstance().getQQKey();
                mMinePresenter.jumpToJoinQQGroup(key);
            }
        }.setPageUrl("mine").setPosition("join_qq_group_dialog").setPositionTitle("\u52a0\u5165QQ\u7fa4").build());
    }


    private void intTaskLevelRecyclerView() {
        mTaskNumAdapter = mMinePresenter.getTaskNumAdapter();
        // Task counts are laid out two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        mTaskNumRecyclerView.setLayoutManager(layoutManager);
        mTaskNumRecyclerView.setAdapter(mTaskNumAdapter);
    }

    private void initBottomRecyclerView() {
        mGameBottomAdapter = mMinePresenter.getGameBottomAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mBottomRecyclerView.setLayoutManager(layoutManager);
        mBottomRecyclerView.setAdapter(mGameBottomAdapter);
    }

    private void initMiddleRecyclerView() {
        mGameMiddleAdapter = mMinePresenter.getGameMiddleAdapter();
        // Middle category entries are laid out five per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 5);
        mMiddleRecyclerView.setLayoutManager(layoutManager);
        mMiddleRecyclerView.setAdapter(mGameMiddleAdapter);
    }

    private void initTopRecyclerView() {
        mGameTopAdapter = mMinePresenter.getGameTopAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mTopRecyclerView.setLayoutManager(layoutManager);
        mTopRecyclerView.setAdapter(mGameTopAdapter);
    }

    /**
     * Reloads everything behind the loading overlay. mIsPullRefresh is left unchanged, so if it is
     * false mineItemSuccess hides the overlay instead of touching the swipe spinner.
     */
    @Override
    public void onClick(View view) {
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
        mMinePresenter.memberInfo();
        mMinePresenter.memberTaskLevel();

    }

    /**
     * Delivered on the main thread because it touches presenter calls that update views. Only
     * String events are handled, and any other event type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineEvent(Object object) {
        if (object instanceof String) {
            String type = (String) object;
            if (TextUtils.equals("update_mine_config", type)) {
                mMinePresenter.categoryList();
            }
            // Gold or home data changes only re-request member info, which refreshes the header.
            if (TextUtils.equals("update_gold_data", type)
                    || TextUtils.equals("update_home_data", type)) {
                mMinePresenter.memberInfo();
            }
        }
    }

    @Override
    public void personalHeaderConfig(HzztMineHeaderInfo mineHeaderInfo) {
        // A null header is ignored, so earlier values and the stored header stay as they were.
        if (mineHeaderInfo == null) {
            return;
        }
        mHzztMineHeaderInfo = mineHeaderInfo;
        mTvName.setText(mineHeaderInfo.getNickName());
        mTvId.setText("ID\uff1a" + mineHeaderInfo.getMemberId());
        mTvTotalMoney.setText(mineHeaderInfo.getAmount());
        mTvGoldReward.setText(mineHeaderInfo.getGold());
        String memberLevel = mineHeaderInfo.getMemberLevel();
        // Member level "1" shows the gold VIP badge and "2" shows the SVIP badge. Any other value,
        // including null, hides the badge.
        if (TextUtils.equals(memberLevel, "1")) {
            mIvMemberLevel.setVisibility(View.VISIBLE);
            mIvMemberLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_gold_vip));
        } else if (TextUtils.equals(memberLevel, "2")) {
            mIvMemberLevel.setVisibility(View.VISIBLE);
            mIvMemberLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_gold_svip));
        } else {
            mIvMemberLevel.setVisibility(View.GONE);
        }

        // Both image loads are skipped when the context is not valid for Glide. The avatar is
        // cropped to a circle and falls back to the default avatar drawable on error.
        if (isValidContextForGlide(mContext)) {
            RequestOptions requestOptions = RequestOptions.circleCropTransform().error(R.drawable.ic_avatar);
            Glide.with(mContext).load(mineHeaderInfo.getAvatar()).apply(requestOptions).into(mIvAvatar);
            Glide.with(mContext).load(R.drawable.ic_join_qq_group).into(mIvJoinQQGroup);
        }
    }

    @Override
    public void mineItemSuccess(MineCategoryInfo mineCategoryInfo) {
        // Loading UI is cleared before the null check, so a null result still ends the spinner or
        // overlay.
        hideErrorView();
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            mIsPullRefresh = false;
        } else {
            hideLoading();
        }
        if (mineCategoryInfo == null) {
            return;
        }
        // Each adapter's contents are replaced with the matching list from the response.
        mGameBottomAdapter.replaceAll(mineCategoryInfo.getBottemList());
        mGameMiddleAdapter.replaceAll(mineCategoryInfo.getCenterList());
        mGameTopAdapter.replaceAll(mineCategoryInfo.getTopList());
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        // Only the swipe spinner is handled here, and it is cleared along with the flag. Any other
        // error display is left to the base class.
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            mIsPullRefresh = false;
        }
    }

    @Override
    public void taskNumSuccess(TaskNumInfo taskNumInfo) {
        // A null result and any flag other than "1" both hide the task-count section. In those
        // cases the adapter keeps its previous items.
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

    /**
     * Called on first visibility and on every resume, each time through the same helper created in
     * initView.
     */
    private void showBanner() {
        //展示banner广告
        mHzztBannerUtil.showBanner(120.0F, 0.0F);
    }

    /**
     * Fires three independent presenter requests. Their results arrive separately through this
     * fragment's view callbacks, in whatever order they complete.
     */
    private void getDataFromNet() {
        mMinePresenter.memberInfo();
        mMinePresenter.categoryList();
        mMinePresenter.memberTaskLevel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the banner and unregisters from EventBus, which undoes the setup from initView.
        mHzztBannerUtil.destroyBanner();
        EventBus.getDefault().unregister(this);
    }
}
