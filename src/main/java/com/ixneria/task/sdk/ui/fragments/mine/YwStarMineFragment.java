/*
 * Renders a member page: a profile header with balances, three grids of menu entries, a
 * finished-task counter, a banner ad and a floating red-paper image. initView binds views, creates
 * the presenter, takes four adapters from it and wires the listeners. Results come back through
 * the IHzztMineView callbacks after getDataFromNet, the partial reloads on resume, or EventBus
 * string events. The header info kept in mHzztMineHeaderInfo drives the three header buttons, each
 * of which finds its action by title in that info's button list. EventBus registration in initView
 * is paired with unregistration in onDestroyView.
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

public class YwStarMineFragment extends HzztBaseFragment implements IHzztMineView {
    private FrameLayout mFlAdContainer;
    private ImageView mIvAvatar;
    private ImageView mIvMemberLevel;
    private TextView mTvName;
    private TextView mTvId;
    private TextView mTvGotoSign;
    private TextView mTvRewardMoney;
    private TextView mTvGetCash;
    private TextView mTvRewardGold;
    private TextView mTvChangeGold;
    private ImageView mIvJoinQQGroup;
    private HzztBannerUtil mHzztBannerUtil;
    private RecyclerView mTopRecyclerView;
    private RecyclerView mMiddleRecyclerView;
    private RecyclerView mBottomRecyclerView;
    private RVAdapter mYwStarTopAdapter;
    private RVAdapter mYwStarMiddleAdapter;
    private RVAdapter mYwStarBottomAdapter;
    private HzztMinePresenter mMinePresenter;
    private CommonOperateUtil mCommonOperateUtil;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Set only by the swipe listener; mineItemSuccess and onError read it to stop the swipe
     * spinner instead of the loading view, then clear it.
     */
    private boolean mIsPullRefresh;
    /**
     * Stays null until the first non-null personalHeaderConfig, and the sign, cash and gold
     * buttons ignore clicks until then.
     */
    private HzztMineHeaderInfo mHzztMineHeaderInfo;
    private TextView mTvGoldChangeRate;
    private RecyclerView mTaskNumRecyclerView;
    private RVAdapter mTaskNumAdapter;
    private ImageView mIvRecRedPaper;
    /**
     * Daily click count for the red-paper image, read from shared preferences; the image is shown
     * only while it is at most 2, so stored values 0, 1 and 2 show it and 3 hides it.
     */
    private int mShareInt;
    private LinearLayout mLlFinishTaskNum;

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_yw_star_mine_fragment;
    }

    @Override
    protected void initView() {
        // Registering an already registered subscriber makes EventBus throw, so initView must not
        // run again without onDestroyView unregistering in between.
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
        mTvGoldChangeRate = findViewById(R.id.tv_gold_change_rate);

        mTaskNumRecyclerView = findViewById(R.id.task_num_recycle_view);
        mLlFinishTaskNum = findViewById(R.id.ll_finish_task_num);

        mTopRecyclerView = findViewById(R.id.top_recycler_view);
        mMiddleRecyclerView = findViewById(R.id.middle_recycler_view);
        mBottomRecyclerView = findViewById(R.id.bottom_recycler_view);
        mIvRecRedPaper = findViewById(R.id.iv_rec_red_paper);

        // When DateUtil.isCurrentDay reports false for "time_insert_ad", the stored count is reset
        // to 0 before it is read below, so the image can reappear.
        if (DateUtil.isCurrentDay("time_insert_ad") == false) {
            SpUtil.saveToShared(mContext, "hzzt_task_sdk", "time_insert_count", 0);
        }

        mShareInt = SpUtil.getShareInt(mContext, "hzzt_task_sdk", "time_insert_count");

        // Both conditions must hold; otherwise the image is hidden and no GIF load is started.
        if (isValidContextForGlide(mContext) && mShareInt <= 2) {
            mIvRecRedPaper.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .asGif()
                    .load(R.drawable.ic_red_paper2)
                    .into(mIvRecRedPaper);
        } else {
            mIvRecRedPaper.setVisibility(View.GONE);
        }



        // mContext is cast to Activity here, so this fragment must be attached to an Activity or
        // the cast throws.
        mHzztBannerUtil = new HzztBannerUtil((Activity) mContext, mFlAdContainer, "banner01", "time_banner_01");

        // The presenter must exist before the init methods below, which take their adapters from
        // it, and those must run before initListener, which sets item listeners on the adapters.
        mMinePresenter = new HzztMinePresenter(this, mContext);

        initTopRecyclerView();

        initMiddleRecyclerView();

        initBottomRecyclerView();

        intTaskLevelRecyclerView();

        initListener();
    }

    /**
     * Two-column grid of task counts; its adapter is filled only by taskNumSuccess.
     */
    private void intTaskLevelRecyclerView() {
        mTaskNumAdapter = mMinePresenter.getTaskNumAdapter();
        GridLayoutManager gm = new GridLayoutManager(mContext, 2);
        mTaskNumRecyclerView.setLayoutManager(gm);
        mTaskNumRecyclerView.setAdapter(mTaskNumAdapter);
    }

    /**
     * Four-column grid using the same item layout as the middle grid; clicks are handled in
     * initListener.
     */
    private void initBottomRecyclerView() {
        mYwStarBottomAdapter = mMinePresenter.getYwsjBottomAdapter(R.layout.layout_mine_yw_star_common_item);
        GridLayoutManager gm = new GridLayoutManager(mContext, 4);
        mBottomRecyclerView.setLayoutManager(gm);
        mBottomRecyclerView.setAdapter(mYwStarBottomAdapter);
    }

    private void initMiddleRecyclerView() {
        mYwStarMiddleAdapter = mMinePresenter.getYwsjMiddleAdapter(R.layout.layout_mine_yw_star_common_item);
        GridLayoutManager gm = new GridLayoutManager(mContext, 4);
        mMiddleRecyclerView.setLayoutManager(gm);
        mMiddleRecyclerView.setAdapter(mYwStarMiddleAdapter);
    }

    /**
     * Vertical list using its own item layout; no click listener is set on its adapter.
     */
    private void initTopRecyclerView() {
        mYwStarTopAdapter = mMinePresenter.getYwsjTopAdapter(R.layout.layout_mine_master_item);
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        mTopRecyclerView.setLayoutManager(lm);
        mTopRecyclerView.setAdapter(mYwStarTopAdapter);
    }

    private void initListener() {
        mIvRecRedPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pre-increment stores the count including this click, e.g. 2 becomes 3, which
                // keeps the image hidden the next time initView runs with the same day's count.
                SpUtil.saveToShared(mContext, "hzzt_task_sdk", "time_insert_count", ++mShareInt);
                PersonalInterstitialAd.getInstance().loadAd((Activity)mContext, HzztSdkHelper.getInstance().getTuiInsertAd());
                // Hiding right away allows at most one ad load per shown image.
                mIvRecRedPaper.setVisibility(View.GONE);
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before the fetch so whichever callback ends the request stops
                // the swipe spinner.
                mIsPullRefresh = true;
                getDataFromNet();
            }
        });


        mTvGotoSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without header info there is no button list to search, so the click does
                // nothing.
                if (null == mHzztMineHeaderInfo) {
                    return;
                }

                // Created lazily and shared by every listener in this method, so only the first
                // click that reaches this point builds it.
                if (mCommonOperateUtil == null) {

                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }

                // Looks for the first entry titled "签到"; its behaviour is uploaded before the
                // operation runs, and if no entry matches, the click does nothing.
                List<HzztMineHeaderInfo.BtnListBean> btnList = mHzztMineHeaderInfo.getBtnList();
                if (null != btnList && btnList.size() > 0) {
                    for (int i = 0; i < btnList.size(); i++) {
                        final HzztMineHeaderInfo.BtnListBean btnListBean = btnList.get(i);
                        if (TextUtils.equals("签到", btnListBean.getTitle())) {
                            mMinePresenter.upLoadBehavior(btnListBean.getPosition(), btnListBean.getPositionTitle(), btnListBean.getConditionKey());
                            mCommonOperateUtil.handleOperate(btnListBean.getType(), btnListBean.getOperater());
                            break;
                        }
                    }
                }

            }
        });

        mTvGetCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == mHzztMineHeaderInfo) {
                    return;
                }

                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                // Same search as the sign button, but for the entry titled "提现".
                List<HzztMineHeaderInfo.BtnListBean> btnList = mHzztMineHeaderInfo.getBtnList();
                if (null != btnList && btnList.size() > 0) {

                    for (int i = 0; i < btnList.size(); i++) {
                        final HzztMineHeaderInfo.BtnListBean btnListBean = btnList.get(i);
                        if (TextUtils.equals("提现", btnListBean.getTitle())) {
                            mMinePresenter.upLoadBehavior(btnListBean.getPosition(), btnListBean.getPositionTitle(), btnListBean.getConditionKey());
                            mCommonOperateUtil.handleOperate(btnListBean.getType(), btnListBean.getOperater());
                            break;
                        }
                    }
                }

            }
        });

        mTvChangeGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == mHzztMineHeaderInfo) {
                    return;
                }

                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                // Same search as the sign button, but for the entry titled "兑换".
                List<HzztMineHeaderInfo.BtnListBean> btnList = mHzztMineHeaderInfo.getBtnList();
                if (null != btnList && btnList.size() > 0) {

                    for (int i = 0; i < btnList.size(); i++) {
                        final HzztMineHeaderInfo.BtnListBean btnListBean = btnList.get(i);
                        if (TextUtils.equals("兑换", btnListBean.getTitle())) {
                            mMinePresenter.upLoadBehavior(btnListBean.getPosition(), btnListBean.getPositionTitle(), btnListBean.getConditionKey());
                            mCommonOperateUtil.handleOperate(btnListBean.getType(), btnListBean.getOperater());
                            break;
                        }
                    }
                }

            }
        });


        mYwStarMiddleAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                // Items in the middle adapter must be CenterListBean, or this cast throws
                // ClassCastException.
                MineCategoryInfo.CenterListBean centerListBean = (MineCategoryInfo.CenterListBean) object;
                mMinePresenter.upLoadBehavior(centerListBean.getPosition(), centerListBean.getPositionTitle(), centerListBean.getConditionKey());
                mCommonOperateUtil.handleOperate(centerListBean.getType(), centerListBean.getOperater());
            }
        });
        mYwStarBottomAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                // Items in the bottom adapter must be BottemListBean; the behaviour upload happens
                // for every item, including the wechat one.
                MineCategoryInfo.BottemListBean bottemListBean = (MineCategoryInfo.BottemListBean) object;
                mMinePresenter.upLoadBehavior(bottemListBean.getPosition(), bottemListBean.getPositionTitle(), bottemListBean.getConditionKey());

                // An item whose operater is "wechat" goes to the presenter's bindWechat instead of
                // handleOperate, and returns before the helper is created.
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

        // The builder attaches page "mine" and position data to the listener, and onButtonClick
        // receives the click.
        mIvJoinQQGroup.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                // The QQ key comes from the SDK helper at click time, so a key set after initView
                // is still used.
                String qqKey = HzztSdkHelper.getInstance().getQQKey();

                mMinePresenter.jumpToJoinQQGroup(qqKey);
            }
        }.setPageUrl("mine").setPosition("join_qq_group_dialog").setPositionTitle("加入QQ群").build());
    }


    /**
     * Three separate requests; each answers through its own callback, so the header, grids and
     * task counter can update in any order.
     */
    private void getDataFromNet() {
        mMinePresenter.memberInfo();

        mMinePresenter.categoryList();
        mMinePresenter.memberTaskLevel();
    }


    /**
     * The first time the fragment is visible, it shows the loading view and fetches everything.
     */
    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        showLoading();
        showBanner();

        getDataFromNet();
    }

    /**
     * Resume reloads only member info and task counts; the category grids reload only on a full
     * fetch or an "update_mine_config" event.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        showBanner();
        mMinePresenter.memberInfo();

        mMinePresenter.memberTaskLevel();
    }

    @Override
    public void onClick(View v) {
        // Shows the loading view and repeats the full fetch; mineItemSuccess hides it because the
        // pull flag is not set.
        showLoading();
        getDataFromNet();
    }

    @Override
    public void personalHeaderConfig(HzztMineHeaderInfo hzztMineHeaderInfo) {
        // A null result keeps the previous header and leaves mHzztMineHeaderInfo unchanged.
        if (null == hzztMineHeaderInfo) {
            return;
        }
        this.mHzztMineHeaderInfo = hzztMineHeaderInfo;

        mTvName.setText(hzztMineHeaderInfo.getNickName());
        mTvId.setText("ID：" + hzztMineHeaderInfo.getMemberId());
        mTvRewardMoney.setText(hzztMineHeaderInfo.getAmount());
        mTvRewardGold.setText(hzztMineHeaderInfo.getGold());
        mTvGoldChangeRate.setText(hzztMineHeaderInfo.getExchangeRatio());

        String memberLevel = hzztMineHeaderInfo.getMemberLevel();

        // Level "1" shows the gold VIP badge, "2" the SVIP badge, and any other value, null
        // included, hides the badge.
        if (TextUtils.equals(memberLevel, "1")) {
            mIvMemberLevel.setVisibility(View.VISIBLE);
            mIvMemberLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_gold_vip));
        } else if (TextUtils.equals(memberLevel, "2")) {
            mIvMemberLevel.setVisibility(View.VISIBLE);
            mIvMemberLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_gold_svip));
        } else {
            mIvMemberLevel.setVisibility(View.GONE);
        }

        if (isValidContextForGlide(mContext)) {
            // The avatar is cropped to a circle, and ic_avatar is shown if the load fails.
            RequestOptions options = RequestOptions.circleCropTransform().error(R.drawable.ic_avatar);
            Glide.with(mContext).load(hzztMineHeaderInfo.getAvatar()).apply(options).into(mIvAvatar);


            Glide.with(mContext).load(R.drawable.ic_join_qq_yw_star_group).into(mIvJoinQQGroup);
        }
    }

    @Override
    public void mineItemSuccess(MineCategoryInfo mineCategoryInfo) {
        // Loading is ended before the null check, so the spinner or loading view stops even when
        // the result is null.
        hideErrorView();
        // A pull refresh stops only the swipe spinner, while other fetches hide the loading view.
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            mIsPullRefresh = false;
        } else {
            hideLoading();
        }

        if (null == mineCategoryInfo) {
            return;
        }

        // Each grid's items are replaced as a whole, so an entry missing from the new result
        // disappears.
        mYwStarBottomAdapter.replaceAll(mineCategoryInfo.getBottemList());

        mYwStarMiddleAdapter.replaceAll(mineCategoryInfo.getCenterList());

        mYwStarTopAdapter.replaceAll(mineCategoryInfo.getTopList());
    }

    @Override
    public void taskNumSuccess(TaskNumInfo info) {
        // A null result hides the finished-task section and leaves the previous list in the
        // adapter.
        if (null == info) {
            mLlFinishTaskNum.setVisibility(View.GONE);
            return;
        }
        // Only the value "1" shows the section and replaces its list; any other value hides it and
        // leaves the old list.
        if (TextUtils.equals(info.getIsShowFinishTaskCount(), "1")) {
            mLlFinishTaskNum.setVisibility(View.VISIBLE);
            mTaskNumAdapter.replaceAll(info.getList());
        } else {
            mLlFinishTaskNum.setVisibility(View.GONE);
        }

    }


    private void showBanner() {
        // Called on first visibility and on every resume, so the banner is requested again each
        // time the fragment comes back.
        mHzztBannerUtil.showBanner(120.0f, 0.0f);
    }


    @Override
    public void onError(String msg) {
        super.onError(msg);
        showMessage(msg);
        // Only a pull refresh's spinner is stopped here, and the flag is cleared so the next fetch
        // is treated as a normal one.
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            mIsPullRefresh = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner is released and the EventBus registration from initView is removed, so no
        // events reach the fragment after its views are gone.
        mHzztBannerUtil.destroyBanner();

        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread and accepts any posted object; only Strings have an effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineEvent(Object object) {
        if (object instanceof String) {

            String str = (String) object;
            // "update_mine_config" reloads the grids only; the next check is separate, so a string
            // can match only one of the two.
            if (TextUtils.equals("update_mine_config", str)) {
                mMinePresenter.categoryList();
            }
            // Gold or home data changes reload only the header info, not the task counts.
            if (TextUtils.equals("update_gold_data", str) || TextUtils.equals("update_home_data", str)) {
                mMinePresenter.memberInfo();
            }
        }
    }
}
