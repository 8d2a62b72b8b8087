/*
 * Shows the member's profile screen: a header with nickname, ID, amount, level badge and avatar, a
 * top-list line, a 4-column middle grid, a vertical bottom list and a 2-column task-count grid.
 * initView binds the views, resets the daily red-packet counter, builds the banner and presenter,
 * then the lists and their listeners. Data is loaded by getDataFromNet on first visibility, on a
 * retry click and on pull-to-refresh, and parts of it are reloaded on resume and on EventBus
 * strings. Results come back through personalHeaderConfig, mineItemSuccess, taskNumSuccess and
 * onError, where mIsPullRefresh decides whether the swipe spinner or the loading view is cleared.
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
 * <pre>
 *     desc   : 官方版本的我的Fragment
 * </pre>
 */
public class OfficialMineFragment extends HzztBaseFragment implements IHzztMineView {

    private FrameLayout mFlAdContainer;
    private TextView mTvName;
    private TextView mTvId;
    private ImageView mIvAvatar;
    private TextView mTvMasterDesc;
    private TextView mTvMasterValue;
    private ImageView mIvMemberLevel;
    private TextView mTvRewardValue;
    private TextView mTvGetCash;
    private HzztBannerUtil mHzztBannerUtil;
    private HzztMinePresenter mMinePresenter;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mMiddleRecyclerView;
    private RecyclerView mTaskNumRecyclerView;
    private RVAdapter mGameMiddleAdapter;
    private RecyclerView mBottomRecyclerView;
    private RVAdapter mGameBottomAdapter;
    /**
     * Set true only by the swipe listener. mineItemSuccess and onError read it to stop the swipe
     * spinner instead of calling hideLoading, then clear it.
     */
    private boolean mIsPullRefresh;
    /**
     * Last non-null header received. The cash button ignores taps until it is set.
     */
    private HzztMineHeaderInfo mHzztMineHeaderInfo;
    /**
     * Created lazily by whichever click handler runs first and then shared by all three handlers.
     */
    private CommonOperateUtil mCommonOperateUtil;
    private RVAdapter mTaskNumAdapter;
    private LinearLayout mLlFinishTaskNum;

    private ImageView mIvSetting;
    /**
     * How many times the red-packet icon was tapped today, as read from shared preferences in
     * initView and raised by each tap.
     */
    private int mShareInt;
    private ImageView mIvRecRedPaper;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_official_mine_fragment;
    }

    @Override
    protected void initView() {
        // Registration here is paired with the unregister call in onDestroy.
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
        mLlFinishTaskNum = findViewById(R.id.ll_finish_task_num);
        mIvRecRedPaper = findViewById(R.id.iv_rec_red_paper);

        // When DateUtil reports the stored "time_insert_ad" day is not today, the tap counter is
        // reset to 0, so the limit below applies per day.
        if (!DateUtil.isCurrentDay("time_insert_ad")) {
            SpUtil.saveToShared(mContext, "hzzt_task_sdk", "time_insert_count", 0);
        }
        mShareInt = SpUtil.getShareInt(mContext, "hzzt_task_sdk", "time_insert_count");
        // The icon is shown while the count is 0, 1 or 2. For example, a count of 2 shows it, a
        // tap stores 3, and the next initView that day hides it.
        if (isValidContextForGlide(mContext) && mShareInt <= 2) {
            mIvRecRedPaper.setVisibility(View.VISIBLE);
            Glide.with(mContext).asGif().load(R.drawable.ic_red_paper3).into(mIvRecRedPaper);
        } else {
            mIvRecRedPaper.setVisibility(View.GONE);
        }

        // Casts mContext to Activity, so the host must be an Activity.
        mHzztBannerUtil = new HzztBannerUtil((Activity) mContext, mFlAdContainer, "banner01", "time_banner_01");

        // Must be created before the init*RecyclerView calls below, because each of them takes its
        // adapter from the presenter.
        mMinePresenter = new HzztMinePresenter(this, mContext);

        // The adapters are assigned here, before initListener attaches item click listeners to
        // them.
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
        // Middle entries are laid out four per row.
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
            public void onClick(View v) {
                // The pre-increment stores the new count before the ad loads. The icon is then
                // hidden for the rest of this view's life.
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
                // The flag is set before loading so the replies know this load came from a swipe.
                mIsPullRefresh = true;
                getDataFromNet();
            }
        });

        mTvGetCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before any header has arrived, a tap does nothing.
                if (null == mHzztMineHeaderInfo) return;
                if (null == mCommonOperateUtil) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }

                List<HzztMineHeaderInfo.BtnListBean> btnList = mHzztMineHeaderInfo.getBtnList();
                if (btnList == null || btnList.size() <= 0) return;

                // The first button titled "提现" (withdraw) wins: its behavior is uploaded and its
                // operation run. If no title matches, the tap does nothing.
                for (int i = 0; i < btnList.size(); i++) {
                    HzztMineHeaderInfo.BtnListBean btnListBean = btnList.get(i);
                    if (TextUtils.equals("提现", btnListBean.getTitle())) {
                        mMinePresenter.upLoadBehavior(btnListBean.getPosition(), btnListBean.getPositionTitle(), btnListBean.getConditionKey());
                        mCommonOperateUtil.handleOperate(btnListBean.getType(), btnListBean.getOperater());
                        return;
                    }
                }
            }
        });

        mGameMiddleAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                if (null == mCommonOperateUtil) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                // The cast relies on this adapter holding CenterListBean items, which
                // mineItemSuccess fills from getCenterList.
                MineCategoryInfo.CenterListBean centerListBean = (MineCategoryInfo.CenterListBean) o;
                mMinePresenter.upLoadBehavior(centerListBean.getPosition(), centerListBean.getPositionTitle(), centerListBean.getConditionKey());
                mCommonOperateUtil.handleOperate(centerListBean.getType(), centerListBean.getOperater());
            }
        });

        mGameBottomAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                // The behavior is uploaded before the branch, so "wechat" items are reported too.
                // Those items go to bindWechat instead of CommonOperateUtil.
                MineCategoryInfo.BottemListBean bottemListBean = (MineCategoryInfo.BottemListBean) o;
                mMinePresenter.upLoadBehavior(bottemListBean.getPosition(), bottemListBean.getPositionTitle(), bottemListBean.getConditionKey());
                if (TextUtils.equals(bottemListBean.getOperater(), "wechat")) {
                    mMinePresenter.bindWechat();
                    return;
                }

                if (null == mCommonOperateUtil) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                mCommonOperateUtil.handleOperate(bottemListBean.getType(), bottemListBean.getOperater());
            }
        });
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // Retry path: shows the loading view, then repeats the full three-part load.
        showLoading();
        getDataFromNet();
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // First visibility shows the loading view, the banner and the full data load.
        showLoading();
        showBanner();
        getDataFromNet();
    }

    @Override
    public void onFragmentResume() {
        // Resume refreshes only the member info and task level. The category list is reloaded only
        // by getDataFromNet or the "update_mine_config" event.
        super.onFragmentResume();
        showBanner();
        mMinePresenter.memberInfo();
        mMinePresenter.memberTaskLevel();
    }

    /**
     * Three separate requests, for the header, the category lists and the task counts, each
     * answered by its own callback.
     */
    private void getDataFromNet() {
        mMinePresenter.memberInfo();
        mMinePresenter.categoryList();
        mMinePresenter.memberTaskLevel();
    }

    @Override
    public void personalHeaderConfig(HzztMineHeaderInfo hzztMineHeaderInfo) {
        // A null reply keeps the previous header and the current view unchanged.
        if (null == hzztMineHeaderInfo) return;
        mHzztMineHeaderInfo = hzztMineHeaderInfo;

        mTvName.setText(hzztMineHeaderInfo.getNickName());
        // The ID is prefixed with a label and a full-width colon.
        mTvId.setText("ID：" + hzztMineHeaderInfo.getMemberId());
        mTvRewardValue.setText(hzztMineHeaderInfo.getAmount());

        String memberLevel = hzztMineHeaderInfo.getMemberLevel();
        // A level of "1" shows the gold VIP badge and "2" shows the SVIP badge. Any other value,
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

        // The avatar loads only when the context is valid for Glide. It is circle-cropped, with
        // ic_avatar shown on error.
        if (isValidContextForGlide(mContext)) {
            RequestOptions circleCrop = RequestOptions.circleCropTransform().error(R.drawable.ic_avatar);
            Glide.with(mContext).load(hzztMineHeaderInfo.getAvatar()).apply(circleCrop).into(mIvAvatar);
        }
    }

    @Override
    public void mineItemSuccess(MineCategoryInfo mineCategoryInfo) {
        // The loading state is cleared before the null check, so the spinner or loading view stops
        // even when the data is null.
        hideErrorView();
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            mIsPullRefresh = false;
        } else {
            hideLoading();
        }

        if (null == mineCategoryInfo) return;

        List<MineCategoryInfo.TopListBean> topList = mineCategoryInfo.getTopList();
        if (topList != null && topList.size() > 0) {
            // Only the first top entry is shown, with a colon appended to its title.
            MineCategoryInfo.TopListBean topListBean = topList.get(0);
            mTvMasterDesc.setText(topListBean.getTitle() + "：");
            mTvMasterValue.setText(topListBean.getDescription());
        }
        // Both lists are replaced on every successful reply.
        mGameBottomAdapter.replaceAll(mineCategoryInfo.getBottemList());
        mGameMiddleAdapter.replaceAll(mineCategoryInfo.getCenterList());
    }

    @Override
    public void onError(String msg) {
        // Only the swipe state is cleared here. When the load was not a pull-to-refresh, the flag
        // is left false.
        super.onError(msg);
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            mIsPullRefresh = false;
        }
    }

    @Override
    public void taskNumSuccess(TaskNumInfo taskNumInfo) {
        if (null == taskNumInfo) {
            mLlFinishTaskNum.setVisibility(View.GONE);
            return;
        }
        // The task-count row appears only when the flag equals "1". A null reply or any other
        // value hides it.
        if (TextUtils.equals(taskNumInfo.getIsShowFinishTaskCount(), "1")) {
            mLlFinishTaskNum.setVisibility(View.VISIBLE);
            mTaskNumAdapter.replaceAll(taskNumInfo.getList());
        } else {
            mLlFinishTaskNum.setVisibility(View.GONE);
        }
    }

    private void showBanner() {
        // Called on first visibility and on every resume, so the banner is shown again each time
        // the fragment returns.
        mHzztBannerUtil.showBanner(120.0F, 0.0F);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineEvent(Object event) {
        // Only String events are handled, and the two checks are independent. For example,
        // "update_mine_config" reloads the categories, while "update_gold_data" or
        // "update_home_data" reloads only the member info.
        if (event instanceof String) {
            String message = (String) event;
            if (TextUtils.equals("update_mine_config", message)) {
                mMinePresenter.categoryList();
            }
            //更新金币和至尊会员数据
            if (TextUtils.equals("update_gold_data", message) || TextUtils.equals("update_home_data", message)) {
                mMinePresenter.memberInfo();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner and unregisters from EventBus, matching the register call in
        // initView.
        mHzztBannerUtil.destroyBanner();
        EventBus.getDefault().unregister(this);
    }
}
