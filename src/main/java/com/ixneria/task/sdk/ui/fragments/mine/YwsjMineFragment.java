/*
 * Shows a user profile page: header figures, member badge, a red-packet interstitial-ad shortcut,
 * three category grids, a finished-task grid and a banner ad. Views and the presenter are built in
 * initView, which also wires all listeners; the presenter loads data and hands it back through the
 * IHzztMineView callbacks, which fill views and adapters. Loading starts on first visibility,
 * pull-to-refresh, a click, EventBus string events, and partly on each resume. Header info from
 * personalHeaderConfig is kept so the sign, cash and exchange buttons can find their action
 * entries later.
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
import com.ixneria.task.sdk.listener.HzztOnClickListener;
import com.ixneria.task.sdk.presenter.mine.HzztMinePresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.utils.CommonOperateUtil;
import com.ixneria.task.sdk.utils.PersonalInterstitialAd;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YwsjMineFragment extends HzztBaseFragment implements IHzztMineView {

    private RVAdapter mYwsjTopAdapter;
    private RecyclerView mTopRecyclerView;
    private RVAdapter mYwsjMiddleAdapter;
    private RecyclerView mMiddleRecyclerView;
    private RVAdapter mYwsjBottomAdapter;
    private RecyclerView mBottomRecyclerView;
    /**
     * True only while a swipe refresh is in progress, so the result and error callbacks know to
     * stop the swipe spinner instead of hiding the loading view.
     */
    private boolean mIsPullRefresh;
    private SwipeRefreshLayout mRefreshLayout;
    private HzztBannerUtil mHzztBannerUtil;
    private FrameLayout mFlAdContainer;
    private HzztMinePresenter mMinePresenter;
    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvId;
    private TextView mTvRewardMoney;
    private TextView mTvGotoSign;
    private TextView mTvRewardGold;
    private TextView mTvGetCash;
    private TextView mTvChangeGold;
    private ImageView mIvJoinQQGroup;
    private RecyclerView mTaskNumRecyclerView;
    private RVAdapter mTaskNumAdapter;
    private LinearLayout mLlFinishTaskNum;
    private ImageView mIvRecRedPaper;
    private ImageView mIvMemberLevel;
    /**
     * Created lazily by whichever click handler first needs it, then shared by every handler.
     */
    private CommonOperateUtil mCommonOperateUtil;
    /**
     * Latest header data, null until personalHeaderConfig first gets a non-null value; the three
     * header buttons do nothing while it is null.
     */
    private HzztMineHeaderInfo mHzztMineHeaderInfo;
    /**
     * Today's red-packet click count, read from shared preferences in initView and incremented on
     * each click.
     */
    private int mShareInt;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ywsj_mine_fragment;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroyView, so events reach this fragment only while
        // its view exists.
        EventBus.getDefault().register(this);
        mRefreshLayout = findViewById(R.id.swipe_layout);
        mRefreshLayout.setColorSchemeResources(R.color.global_red_color);
        mFlAdContainer = findViewById(R.id.fl_ad_container);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mIvMemberLevel = findViewById(R.id.iv_member_level);
        mTvName = findViewById(R.id.tv_name);
        mTvId = findViewById(R.id.tv_id);
        mTvGotoSign = findViewById(R.id.tv_go_to_sign);
        mTvRewardMoney = findViewById(R.id.tv_reward_money);
        mTvGetCash = findViewById(R.id.tv_get_cash);
        mTvRewardGold = findViewById(R.id.tv_reward_gold);
        mTvChangeGold = findViewById(R.id.tv_change_gold);
        mIvJoinQQGroup = findViewById(R.id.iv_join_qq_group);
        mLlFinishTaskNum = findViewById(R.id.ll_finish_task_num);
        mTopRecyclerView = findViewById(R.id.top_recycler_view);
        mMiddleRecyclerView = findViewById(R.id.middle_recycler_view);
        mBottomRecyclerView = findViewById(R.id.bottom_recycler_view);
        mTaskNumRecyclerView = findViewById(R.id.task_num_recycle_view);
        mIvRecRedPaper = findViewById(R.id.iv_rec_red_paper);
        /*隔天拉一下计时器*/
        if (!DateUtil.isCurrentDay("time_insert_ad")) {
            SpUtil.saveToShared(mContext, "hzzt_task_sdk", "time_insert_count", 0);
        }
        /*看广告插屏广告的次数*/
        mShareInt = SpUtil.getShareInt(mContext, "hzzt_task_sdk", "time_insert_count");
        // The icon shows while the count is 0, 1 or 2, allowing three clicks a day; for example a
        // stored count of 3 hides it until the counter is reset.
        if (isValidContextForGlide(mContext) && mShareInt <= 2) {
            mIvRecRedPaper.setVisibility(View.VISIBLE);
            Glide.with(mContext).asGif()
                    .load(R.drawable.ic_red_paper)
                    .into(mIvRecRedPaper);
        } else {
            mIvRecRedPaper.setVisibility(View.GONE);
        }
        // The cast needs the host context to be an Activity, or this line throws
        // ClassCastException.
        mHzztBannerUtil = new HzztBannerUtil((Activity) mContext, mFlAdContainer, "banner01", "time_banner_01");
        // Must come before the init methods below, because each one asks the presenter for its
        // adapter.
        mMinePresenter = new HzztMinePresenter(YwsjMineFragment.this, mContext);
        initTopRecyclerView();
        initMiddleRecyclerView();
        initBottomRecyclerView();
        intTaskLevelRecyclerView();
        // Must run after the middle and bottom adapters exist, since it sets item click listeners
        // on them.
        initListener();
    }

    private void intTaskLevelRecyclerView() {
        mTaskNumAdapter = mMinePresenter.getTaskNumAdapter();
        // Two columns per row.
        GridLayoutManager taskNumLayoutManager = new GridLayoutManager(mContext, 2);
        mTaskNumRecyclerView.setLayoutManager(taskNumLayoutManager);
        mTaskNumRecyclerView.setAdapter(mTaskNumAdapter);
    }

    private void initBottomRecyclerView() {
        mYwsjBottomAdapter = mMinePresenter.getYwsjBottomAdapter(R.layout.layout_mine_ywsj_common_item);
        // Four columns per row; the middle grid uses the same item layout and column count.
        GridLayoutManager bottomLayoutManager = new GridLayoutManager(mContext, 4);
        mBottomRecyclerView.setLayoutManager(bottomLayoutManager);
        mBottomRecyclerView.setAdapter(mYwsjBottomAdapter);
    }

    private void initMiddleRecyclerView() {
        mYwsjMiddleAdapter = mMinePresenter.getYwsjMiddleAdapter(R.layout.layout_mine_ywsj_common_item);
        GridLayoutManager middleLayoutManager = new GridLayoutManager(mContext, 4);
        mMiddleRecyclerView.setLayoutManager(middleLayoutManager);
        mMiddleRecyclerView.setAdapter(mYwsjMiddleAdapter);

    }

    private void initTopRecyclerView() {
        // Unlike the grids, the top list is a single vertical column with its own item layout and
        // gets no click listener here.
        mYwsjTopAdapter = mMinePresenter.getYwsjTopAdapter(R.layout.layout_mine_master_item);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mTopRecyclerView.setLayoutManager(linearLayoutManager);
        mTopRecyclerView.setAdapter(mYwsjTopAdapter);

    }

    private void initListener() {
        mIvRecRedPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pre-increment writes the new count, so a click at count 2 stores 3 and the icon
                // stays hidden on later loads that day.
                SpUtil.saveToShared(mContext, "hzzt_task_sdk", "time_insert_count", ++mShareInt);
                PersonalInterstitialAd.getInstance().loadAd((Activity) mContext,
                        HzztSdkHelper.getInstance().getTuiInsertAd());
                mIvRecRedPaper.setVisibility(View.GONE);
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                // Reloads all three data sets; mineItemSuccess or onError clears the spinner.
                getDataFromNet();
            }
        });

        mTvGotoSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHzztMineHeaderInfo == null) {
                    return;
                }
                // Built on first use and shared with the other click handlers.
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                List<HzztMineHeaderInfo.BtnListBean> btnList = mHzztMineHeaderInfo.getBtnList();
                // A null or empty button list makes the tap do nothing.
                if (btnList == null || (btnList != null && btnList.size() <= 0)) {
                    return;
                }
                // Takes the first entry whose title matches this button's label, reports the tap,
                // runs its operation and stops; with no match nothing happens.
                for (int i = 0; i < btnList.size(); i++) {
                    HzztMineHeaderInfo.BtnListBean btnListBean = btnList.get(i);
                    //签到
                    if (TextUtils.equals("签到", btnListBean.getTitle())) {
                        mMinePresenter.upLoadBehavior(btnListBean.getPosition(),
                                btnListBean.getPositionTitle(), btnListBean.getConditionKey());
                        mCommonOperateUtil.handleOperate(btnListBean.getType(), btnListBean.getOperater());
                        break;
                    }
                }

            }
        });

        mTvGetCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHzztMineHeaderInfo == null) {
                    return;
                }
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                List<HzztMineHeaderInfo.BtnListBean> btnList = mHzztMineHeaderInfo.getBtnList();
                if (btnList == null || (btnList != null && btnList.size() <= 0)) {
                    return;
                }
                // Same lookup as the sign button, matching the cash entry's title instead.
                for (int i = 0; i < btnList.size(); i++) {
                    HzztMineHeaderInfo.BtnListBean btnListBean = btnList.get(i);
                    //提现
                    if (TextUtils.equals("提现", btnListBean.getTitle())) {
                        mMinePresenter.upLoadBehavior(btnListBean.getPosition(),
                                btnListBean.getPositionTitle(), btnListBean.getConditionKey());
                        mCommonOperateUtil.handleOperate(btnListBean.getType(), btnListBean.getOperater());
                        break;
                    }
                }
            }
        });
        mTvChangeGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHzztMineHeaderInfo == null) {
                    return;
                }
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                List<HzztMineHeaderInfo.BtnListBean> btnList = mHzztMineHeaderInfo.getBtnList();
                if (btnList == null || (btnList != null && btnList.size() <= 0)) {
                    return;
                }
                // Same lookup again, for the exchange entry's title.
                for (int i = 0; i < btnList.size(); i++) {
                    HzztMineHeaderInfo.BtnListBean btnListBean = btnList.get(i);
                    //兑换
                    if (TextUtils.equals("兑换", btnListBean.getTitle())) {
                        mMinePresenter.upLoadBehavior(btnListBean.getPosition(),
                                btnListBean.getPositionTitle(), btnListBean.getConditionKey());
                        mCommonOperateUtil.handleOperate(btnListBean.getType(), btnListBean.getOperater());
                        break;
                    }
                }
            }
        });

        mYwsjMiddleAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                // The middle adapter must hold CenterListBean items or this cast throws.
                MineCategoryInfo.CenterListBean centerListBean = (MineCategoryInfo.CenterListBean) item;
                mMinePresenter.upLoadBehavior(centerListBean.getPosition(),
                        centerListBean.getPositionTitle(), centerListBean.getConditionKey());
                mCommonOperateUtil.handleOperate(centerListBean.getType(), centerListBean.getOperater());
            }
        });


        mYwsjBottomAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                MineCategoryInfo.BottemListBean bottemListBean = (MineCategoryInfo.BottemListBean) item;
                // The tap is reported before the branch below, so "wechat" entries are recorded
                // too.
                mMinePresenter.upLoadBehavior(bottemListBean.getPosition(),
                        bottemListBean.getPositionTitle(), bottemListBean.getConditionKey());
                // An operater of "wechat" goes to the presenter's bind flow and skips the generic
                // operation handler.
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

        // The listener is set up with page "mine" and a position id and title through its builder
        // before build() returns the listener that is set.
        mIvJoinQQGroup.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                String qqKey = HzztSdkHelper.getInstance().getQQKey();
                mMinePresenter.jumpToJoinQQGroup(qqKey);
            }
        }.setPageUrl("mine").setPosition("join_qq_group_dialog").setPositionTitle("加入QQ群").build());
    }

    @Override
    protected void initData() {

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


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineEvent(Object event) {
        if (event instanceof String) {
            String str = (String) event;
            //分类配置修改了，重新调用
            if (TextUtils.equals("update_mine_config", str)) {
                mMinePresenter.categoryList();
            }
            // Either string refreshes only the member info.
            if (TextUtils.equals("update_gold_data", str) || TextUtils.equals("update_home_data", str)) {
                mMinePresenter.memberInfo();
            }
        }
    }

    @Override
    public void onClick(View v) {
        showLoading();
        getDataFromNet();
    }

    private void getDataFromNet() {
        // Sends three separate requests; their results come back through the view callbacks below
        // in whatever order they finish.
        mMinePresenter.memberInfo();
        mMinePresenter.categoryList();
        mMinePresenter.memberTaskLevel();
    }

    @Override
    public void personalHeaderConfig(HzztMineHeaderInfo hzztMineHeaderInfo) {
        // A null result leaves the previous header data and views in place.
        if (hzztMineHeaderInfo == null) {
            return;
        }
        // Stored so the header button handlers can look up their action entries.
        mHzztMineHeaderInfo = hzztMineHeaderInfo;
        mTvName.setText(hzztMineHeaderInfo.getNickName());
        mTvId.setText("ID：" + hzztMineHeaderInfo.getMemberId());
        mTvRewardMoney.setText(hzztMineHeaderInfo.getAmount());
        mTvRewardGold.setText(hzztMineHeaderInfo.getGold());
        //会员等级
        String memberLevel = hzztMineHeaderInfo.getMemberLevel();
        // "1" and "2" pick one of two badge images; any other value, including null, hides the
        // badge.
        if (TextUtils.equals(memberLevel, "1")) {
            //vip
            mIvMemberLevel.setVisibility(View.VISIBLE);
            mIvMemberLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_gold_vip));
        } else if (TextUtils.equals(memberLevel, "2")) {
            //svip
            mIvMemberLevel.setVisibility(View.VISIBLE);
            mIvMemberLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_gold_svip));
        } else {
            mIvMemberLevel.setVisibility(View.GONE);
        }
        // Image loads are skipped when the context fails the Glide check, leaving the previous
        // avatar and group image.
        if (isValidContextForGlide(mContext)) {
            RequestOptions requestOptions = RequestOptions.circleCropTransform()
                    .error(R.drawable.ic_avatar);
            Glide.with(mContext).load(hzztMineHeaderInfo.getAvatar())
                    .apply(requestOptions)
                    .into(mIvAvatar);

            Glide.with(mContext).load(R.drawable.ic_join_qq_ywsj_group)
                    .into(mIvJoinQQGroup);
        }
    }

    @Override
    public void mineItemSuccess(MineCategoryInfo mineCategoryInfo) {
        // Clears the error view and whichever loading indicator is active before the null check,
        // so a null result still ends the loading state.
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

        // Each adapter's items are replaced with the matching list from the result.
        mYwsjBottomAdapter.replaceAll(mineCategoryInfo.getBottemList());
        mYwsjMiddleAdapter.replaceAll(mineCategoryInfo.getCenterList());
        mYwsjTopAdapter.replaceAll(mineCategoryInfo.getTopList());

    }

    @Override
    public void taskNumSuccess(TaskNumInfo taskNumInfo) {
        // A null result hides the finished-task section.
        if (taskNumInfo == null) {
            mLlFinishTaskNum.setVisibility(View.GONE);
        } else {
            // The section shows and its list is refreshed only when the flag equals "1"; any other
            // value hides it and leaves the adapter unchanged.
            if (TextUtils.equals(taskNumInfo.getIsShowFinishTaskCount(), "1")) {
                mLlFinishTaskNum.setVisibility(View.VISIBLE);
                mTaskNumAdapter.replaceAll(taskNumInfo.getList());
            } else {
                mLlFinishTaskNum.setVisibility(View.GONE);
            }
        }
    }


    private void showBanner() {
        // Called on first visibility and on every resume.
        mHzztBannerUtil.showBanner(120f, 0f);
    }

    @Override
    public void onError(String err) {
        // After the base handling, shows the message and, for a pull refresh, stops the spinner
        // and clears the flag; the full loading view is not hidden here.
        super.onError(err);
        showMessage(err);
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            mIsPullRefresh = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //销毁banner资源
        mHzztBannerUtil.destroyBanner();
        EventBus.getDefault().unregister(this);
    }
}
