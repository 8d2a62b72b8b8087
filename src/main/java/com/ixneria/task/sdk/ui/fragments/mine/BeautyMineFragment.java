/*
 * Runs the member's profile page: a header with nickname, ID, amount and level badge, a two-column
 * grid of finished-task counts, a middle and a bottom list of configurable entries, a banner ad
 * and a floating red-packet icon. initView binds the views, creates the presenter and sets the
 * adapters the presenter supplies. The presenter then fills the page through the IHzztMineView
 * callbacks personalHeaderConfig, mineItemSuccess, taskNumSuccess and onError. Data is requested
 * on first visibility, on resume, on pull-to-refresh, on the retry click and on EventBus string
 * events. Entry clicks report behavior through the presenter, then hand the entry's type and
 * operator to CommonOperateUtil.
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

public class BeautyMineFragment extends HzztBaseFragment implements IHzztMineView {

    private TextView mTvName;
    private TextView mTvId;
    private ImageView mIvAvatar;
    private ImageView mIvMemberLevel;
    private TextView mTvMasterDesc;
    private TextView mTvMasterValue;
    private TextView mTvRewardValue;
    private TextView mTvGetCash;
    private FrameLayout mFlAdContainer;
    private RecyclerView mMiddleRecyclerView;
    private RecyclerView mBottomRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private HzztMinePresenter mMinePresenter;
    /**
     * Holds the header from the last non-null personalHeaderConfig call and is read only by the
     * cash button handler. It stays null until the first header arrives, so earlier clicks do
     * nothing.
     */
    private HzztMineHeaderInfo mHzztMineHeaderInfo;

    /**
     * True only between a swipe-triggered load and the next mineItemSuccess or onError. It decides
     * whether those stop the swipe spinner or hide the loading view.
     */
    private boolean mIsPullRefresh;
    /**
     * Created lazily by whichever click handler runs first, then shared by all of them.
     */
    private CommonOperateUtil mCommonOperateUtil;
    private HzztBannerUtil mHzztBannerUtil;

    private RVAdapter mGameMiddleAdapter;
    private RVAdapter mGameBottomAdapter;
    private ImageView mIvRecRedPaper;
    /**
     * Today's count of red-packet clicks, persisted under "time_insert_count". The icon is shown
     * at start only while it is at most 2.
     */
    private int mShareInt;

    private RVAdapter mTaskNumAdapter;
    private RecyclerView mTaskNumRecyclerView;
    private LinearLayout mLlFinishTaskNum;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_beauty_mine_fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Registration here is paired with the unregister in onDestroy, which keeps EventBus from
        // holding the fragment after it is gone.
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

        // showBanner and onDestroy use this instance, so they depend on initView having run first.
        mHzztBannerUtil = new HzztBannerUtil(((Activity) mContext), mFlAdContainer, "banner01", "time_banner_01");
        // The presenter must exist before the three init methods below, because each takes its
        // adapter from it.
        mMinePresenter = new HzztMinePresenter(this, mContext);
        mIvRecRedPaper = findViewById(R.id.iv_rec_red_paper);
        // When DateUtil.isCurrentDay returns false for "time_insert_ad", the stored click counter
        // is reset to 0 before it is read.
        boolean sameDay = DateUtil.isCurrentDay("time_insert_ad");
        if (!sameDay){
            SpUtil.saveToShared(mContext, "hzzt_task_sdk", "time_insert_count", 0);
        }
        mShareInt = SpUtil.getShareInt(mContext, "hzzt_task_sdk", "time_insert_count");

        // Counter values 0, 1 and 2 show the animated icon. After a third click the stored value
        // is 3, so the icon stays hidden on later setups that day.
        if (isValidContextForGlide(mContext) && mShareInt <= 2) {
            mIvRecRedPaper.setVisibility(View.VISIBLE);
            Glide.with(mContext).asGif() .load(R.drawable.ic_red_paper2).into(mIvRecRedPaper);
        } else {
            mIvRecRedPaper.setVisibility(View.GONE);
        }
        // The adapters must be set before initListener, which attaches click listeners to the
        // middle and bottom adapters.
        intTaskLevelRecyclerView();
        initBottomRecyclerView();
        initMiddleRecyclerView();
        initListener();

    }

    private void initBottomRecyclerView() {
        mGameBottomAdapter = mMinePresenter.getGameBottomAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mBottomRecyclerView.setLayoutManager(manager);
        mBottomRecyclerView.setAdapter(mGameBottomAdapter);
    }

    private void initMiddleRecyclerView() {
        mGameMiddleAdapter = mMinePresenter.getMiddleAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mMiddleRecyclerView.setLayoutManager(manager);
        mMiddleRecyclerView.setAdapter(mGameMiddleAdapter);
    }

    private void intTaskLevelRecyclerView() {
        mTaskNumAdapter = mMinePresenter.getTaskNumAdapter();
        GridLayoutManager manager = new GridLayoutManager(mContext,2);
        mTaskNumRecyclerView.setLayoutManager(manager);
        mTaskNumRecyclerView.setAdapter(mTaskNumAdapter);
    }

    private void initListener() {
        mIvRecRedPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is saved at click time, before the ad is requested. The icon is then
                // hidden, so one display allows only one click.
                mShareInt++;
                SpUtil.saveToShared(mContext, "hzzt_task_sdk", "time_insert_count", mShareInt);
                PersonalInterstitialAd.getInstance().loadAd(((Activity) mContext),
                        HzztSdkHelper.getInstance().getTuiInsertAd());
                mIvRecRedPaper.setVisibility(View.GONE);
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the load as pull-triggered so the result callbacks stop the spinner
                // instead of hiding the loading view.
                mIsPullRefresh = true;
                getDataFromNet();
            }
        });

        mTvGetCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a header has arrived, or when its button list is null or
                // empty.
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
                // Only the first button whose title equals the fixed string acts: the behavior is
                // uploaded, then the operation runs. If no title matches, nothing happens.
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
            public void onItemClick(View view, Object obj, int position) {
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                // The cast relies on the middle adapter holding the center list items that
                // mineItemSuccess puts into it.
                MineCategoryInfo.CenterListBean data = (MineCategoryInfo.CenterListBean) obj;
                mMinePresenter.upLoadBehavior(data.getPosition(), data.getPositionTitle(), data.getConditionKey());
                mCommonOperateUtil.handleOperate(data.getType(), data.getOperater());
            }
        });

        mGameBottomAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int position) {
                MineCategoryInfo.BottemListBean data = (MineCategoryInfo.BottemListBean) obj;
                mMinePresenter.upLoadBehavior(data.getPosition(), data.getPositionTitle(), data.getConditionKey());
                // The behavior is uploaded first in every case. An operator equal to "wechat" then
                // goes to the presenter's bindWechat, and any other operator goes to
                // CommonOperateUtil.
                if (TextUtils.equals(data.getOperater(),"wechat")) {
                    mMinePresenter.bindWechat();
                    return;
                }

                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                mCommonOperateUtil.handleOperate(data.getType(), data.getOperater());
            }
        });

    }

    /**
     * Retry handler: it shows the loading view and repeats all three requests.
     */
    @Override
    public void onClick(View v) {
        showLoading();
        getDataFromNet();
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The loading view shown here is hidden by mineItemSuccess, because mIsPullRefresh is
        // still false on this path.
        showLoading();

        showBanner();
        getDataFromNet();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        //每次切换到当前页面都刷新数据
        showBanner();
        // Resume refreshes only the header and the task counts. The category lists reload through
        // getDataFromNet or the "update_mine_config" event.
        mMinePresenter.memberInfo();
        mMinePresenter.memberTaskLevel();

    }

    /**
     * These are three separate requests. Only the categoryList result, mineItemSuccess, ends the
     * loading or refreshing state.
     */
    private void getDataFromNet() {
        mMinePresenter.memberInfo();
        mMinePresenter.categoryList();
        mMinePresenter.memberTaskLevel();

    }

    @Override
    public void personalHeaderConfig(HzztMineHeaderInfo hzztMineHeaderInfo) {
        // A null header is ignored, so the cached header and the views keep their previous values.
        if (hzztMineHeaderInfo == null) {
            return;
        }
        mHzztMineHeaderInfo = hzztMineHeaderInfo;
        mTvName.setText(hzztMineHeaderInfo.getNickName());
        mTvId.setText("ID：" + hzztMineHeaderInfo.getMemberId());
        mTvRewardValue.setText(hzztMineHeaderInfo.getAmount());
        //1:vip;2:svip
        String memberLevel = hzztMineHeaderInfo.getMemberLevel();
        // Member level "1" or "2" picks a badge. Any other value, including null, hides the badge.
        if (TextUtils.equals(memberLevel, "1")) {
            mIvMemberLevel.setVisibility(View.VISIBLE);
            mIvMemberLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_gold_vip));
        } else if (TextUtils.equals(memberLevel, "2")) {
            mIvMemberLevel.setVisibility(View.VISIBLE);
            mIvMemberLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_gold_svip));
        } else {
            mIvMemberLevel.setVisibility(View.GONE);
        }

        // The avatar is loaded only while the context is usable by Glide. It is cropped to a
        // circle and falls back to the default avatar drawable on error.
        if (isValidContextForGlide(mContext)) {
            RequestOptions options = RequestOptions.circleCropTransform().error(R.drawable.ic_avatar);
            Glide.with(mContext)
                    .load(hzztMineHeaderInfo.getAvatar())
                    .apply(options)
                    .into(mIvAvatar);
        }

    }

    @Override
    public void mineItemSuccess(MineCategoryInfo mineCategoryInfo) {

        hideErrorView();
        // The refresh or loading state is cleared before the null check, so it ends even when the
        // response is null.
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            mIsPullRefresh = false;
        } else {
            hideLoading();
        }
        if (mineCategoryInfo == null) {
            return;
        }

        List<MineCategoryInfo.TopListBean> topList = mineCategoryInfo.getTopList();
        // Only the first top entry is shown; its title gets a colon suffix and its description
        // fills the value text.
        if (topList != null && topList.size() > 0) {
            MineCategoryInfo.TopListBean topListBean = topList.get(0);
            mTvMasterDesc.setText(topListBean.getTitle() + "：");
            mTvMasterValue.setText(topListBean.getDescription());

        }

        mGameBottomAdapter.replaceAll(mineCategoryInfo.getBottemList());
        mGameMiddleAdapter.replaceAll(mineCategoryInfo.getCenterList());

    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            mIsPullRefresh = false;
        }
    }

    @Override
    public void taskNumSuccess(TaskNumInfo taskNumInfo) {
        // A null response, or a flag other than "1", hides the section. The adapter is updated
        // only when the section is shown, so a hidden section keeps its old items.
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

    //展示横幅广告
    private void showBanner() {
        mHzztBannerUtil.showBanner(120, 0);
    }

    /*
    观察所有页面 所有模块发生变化的事件,使我的页面同步更新状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineEvent(Object event) {

        //判断信息是否为String
        if (event instanceof String) {
            // Non-String events are ignored. The two checks below are independent, so one string
            // can trigger at most one of the two requests.
            String info = (String) event;
            //我的页面配置发生变化时重新请求分类列表
            if (TextUtils.equals("update_mine_config", info)) {
                mMinePresenter.categoryList();
            }
            //金币或首页数据变化时刷新用户信息
            if (TextUtils.equals("update_gold_data", info) ||
                    TextUtils.equals("update_home_data", info)) {
                mMinePresenter.memberInfo();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner set up in initView, then removes the EventBus registration made
        // there.
        mHzztBannerUtil.destroyBanner();
        EventBus.getDefault().unregister(this);
    }

}
