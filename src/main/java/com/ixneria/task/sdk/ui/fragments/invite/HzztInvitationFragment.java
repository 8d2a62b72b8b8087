/*
 * Builds the invitation screen: it wires up the views, asks an InvitePresenter for the invitation
 * data, and draws the result when the presenter calls back into apprenticeInfo. A load starts on
 * first visibility, on each resume, from onClick and on a swipe-to-refresh; all four end in the
 * same callback. That callback fills the marquee, the invite count and income, the task-rule grid,
 * the two reward tiers and the first new-user task. The error callbacks stop only the refresh
 * spinner. A banner ad helper shares the fragment's lifecycle: it is shown with each load and
 * destroyed in onDestroy.
 */
package com.ixneria.task.sdk.ui.fragments.invite;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.sdk.reward.video.adUtil.HzztBannerUtil;
import com.ixneria.task.sdk.IView.IInviteView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.InviteInfo;
import com.ixneria.task.sdk.listener.HzztOnClickListener;
import com.ixneria.task.sdk.presenter.InvitePresenter;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.widgets.HzztSdkShareDialog;
import com.ixneria.task.sdk.ui.widgets.InviteStrategyDialog;
import com.ixneria.task.sdk.ui.widgets.marquee.MarqueeView;
import com.ixneria.task.sdk.ui.widgets.marquee.SpannableSimpleMF;
import com.ixneria.task.sdk.utils.HzztMemberBehaviorUtil;
import com.ixneria.task.sdk.utils.OnItemClickListener;
import com.ixneria.task.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类注释：邀请有礼fragment
 */
public class HzztInvitationFragment extends HzztBaseFragment implements IInviteView {
    /**
     * 滚动条控件
     */
    private MarqueeView mMarqueeView;
    /**
     * Builds the styled marquee lines; setMarqueeDatas gives it new data on every successful load.
     */
    private SpannableSimpleMF<CharSequence> mMarqueeFactory;
    private LinearLayout mLlMarqueeView;
    /**
     * Created in initView before any load is requested; every data request in this fragment goes
     * through it.
     */
    private InvitePresenter mPresenter;
    private LinearLayout mLlInviteCount;
    private LinearLayout mLlRewardMoney;
    private TextView mTvInviteCount;
    private TextView mTvRewardMoney;
    /*初级高级榜单*/
    private TextView mTvPrimaryPerson;
    private LinearLayout mLlSeniorPerson;
    private LinearLayout mLlPrimaryPerson;
    private TextView mTvSeniorPerson;
    private TextView mTvPrimaryPersonCount;
    private TextView mTvPrimaryReward;
    private TextView mTvPrimaryTotalMoney;
    private TextView mTvSeniorPersonCount;
    private TextView mTvSeniorRewardMoney;
    private TextView mTvSeniorTotalMoney;

    /*初级列表相关控件*/
    private ImageView mIvPrimaryIcon;
    private TextView mTvPrimaryTitle;
    private TextView mTvPrimaryValue;
    private TextView mTvPrimaryDesc;
    private RecyclerView mPrimaryRecyclerView;
    private RecyclerView mTaskDetailRecyclerView;
    private RVAdapter mPrimaryTaskAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private RVAdapter mTaskDetailAdapter;
    private InviteStrategyDialog mStrategyDialog;
    private HzztSdkShareDialog mSdkShareDialog;
    private RelativeLayout mRlNewTask;
    private RVAdapter mSeniorTaskAdapter;
    private RelativeLayout mRlAdvanced;
    private RecyclerView mSeniorRecycleView;
    private View mInviteView;
    private ImageView mIvShareMethod;
    private TextView mTvPrimaryRewardValue;
    private TextView mTvFirstTask;
    private TextView mTvInviteFriend;
    /**
     * Set to true on a swipe refresh and read by the success and error callbacks to decide whether
     * to stop the spinner.
     */
    private boolean mIsPullRefresh;
    private HzztBannerUtil mHzztBannerUtil;
    private FrameLayout mFlAdContainer;
    private TextView mTvTextUnit;
    /**
     * Compared with the master level in the invite stats to choose which tier card gets the
     * highlighted style.
     */
    private static final String MASTER_LEVEL_LOW = "master_level_low";
    private static final String MASTER_LEVEL_HIGH = "master_level_high";

    @Override
    protected int getLayoutId() {
        return R.layout.layout_invitation_fragment;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        TextView tvReward = findViewById(R.id.tv_reward_rule);
        // The note in parentheses at the end runs from index 43 to the end of the string (length
        // 64). The span below colours exactly that range, so any change to this text means
        // recomputing both offsets.
        SpannableString spannableString = new SpannableString("邀请好友成为你的徒弟后，每个徒弟最多可为你带来22元奖励，徒弟自己也可获得10元奖励。（仅限邀请新用户，邀请老用户无法获得奖励）");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FE6154"));
        spannableString.setSpan(foregroundColorSpan, 43, 64, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvReward.setText(spannableString);
        // Must be created before the adapters are read from it a few lines below.
        mPresenter = new InvitePresenter(mContext, this);
        mLlMarqueeView = findViewById(R.id.ll_marquee_view);
        mMarqueeView = findViewById(R.id.marqueeView);
        mMarqueeFactory = new SpannableSimpleMF<>(mContext);
        mMarqueeView.setMarqueeFactory(mMarqueeFactory);
        /*邀请人数相关控件*/
        mLlInviteCount = findViewById(R.id.ll_already_invite_count);
        mTvInviteCount = findViewById(R.id.tv_person_count);
        mLlRewardMoney = findViewById(R.id.ll_reward_money);
        mTvRewardMoney = findViewById(R.id.tv_reward_money);
        /*双榜*/
        mLlPrimaryPerson = findViewById(R.id.ll_primary_person);
        mTvPrimaryPerson = findViewById(R.id.tv_primary_person);
        mTvPrimaryPersonCount = findViewById(R.id.tv_primary_person_count);
        mTvPrimaryReward = findViewById(R.id.tv_primary_reward_money);
        mTvPrimaryTotalMoney = findViewById(R.id.tv_primary_total_money);
        mLlSeniorPerson = findViewById(R.id.ll_senior_person);
        mTvSeniorPerson = findViewById(R.id.tv_senior_person);
        mTvSeniorPersonCount = findViewById(R.id.tv_senior_person_count);
        mTvSeniorRewardMoney = findViewById(R.id.tv_senior_reward_money);
        mTvSeniorTotalMoney = findViewById(R.id.tv_senior_total_money);
        /*初级任务列表相关控件*/
        mTvPrimaryTitle = findViewById(R.id.tv_primary_title);
        mIvPrimaryIcon = findViewById(R.id.iv_primary_icon);
        mTvPrimaryRewardValue = findViewById(R.id.tv_primary_reward_value);
        mTvPrimaryValue = findViewById(R.id.tv_primary_name);
        mTvPrimaryDesc = findViewById(R.id.tv_primary_reward_desc);
        mPrimaryRecyclerView = findViewById(R.id.primary_recycle_view);
        mSeniorRecycleView = findViewById(R.id.senior_recycle_view);

        // The primary and senior lists each take the result of a separate getTaskAdapter call.
        mPrimaryTaskAdapter = mPresenter.getTaskAdapter();
        mSeniorTaskAdapter = mPresenter.getTaskAdapter();
        mTaskDetailAdapter = mPresenter.getTaskDetailAdapter();
        mSdkShareDialog = new HzztSdkShareDialog(mContext);
        mTvInviteFriend = findViewById(R.id.tv_invite_friend);
        mInviteView = findViewById(R.id.invite_way);
        mIvShareMethod = findViewById(R.id.iv_share_method);
        mRefreshLayout = findViewById(R.id.swipe_layout);
        mRefreshLayout.setColorSchemeResources(R.color.title_red);
        mRlAdvanced = findViewById(R.id.rl_advanced_task);
        mRlNewTask = findViewById(R.id.rl_new_task);
        mTvTextUnit = findViewById(R.id.tv_text_unit);
        mTaskDetailRecyclerView = findViewById(R.id.detail_recycler_view);
        /*第一个任务*/
        mTvFirstTask = findViewById(R.id.tv_first_task);
        mFlAdContainer = findViewById(R.id.fl_ad_container);
        // The cast requires mContext to be an Activity; any other Context throws
        // ClassCastException here.
        mHzztBannerUtil = new HzztBannerUtil((Activity)mContext,mFlAdContainer, "banner01","time_banner_01");
        // Runs after all views and adapters are assigned, because both helpers dereference them.
        initRecyclerView();
        initListener();
    }

    /**
     * Task rules go in a four-column grid; the primary and senior task lists each get their own
     * vertical LinearLayoutManager, since a layout manager cannot be attached to two
     * RecyclerViews.
     */
    private void initRecyclerView() {
        LinearLayoutManager primaryLayoutManager = new LinearLayoutManager(mContext);
        LinearLayoutManager seniorLayoutManager = new LinearLayoutManager(mContext);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mTaskDetailRecyclerView.setLayoutManager(gridLayoutManager);
        mTaskDetailRecyclerView.setAdapter(mTaskDetailAdapter);
        mPrimaryRecyclerView.setLayoutManager(primaryLayoutManager);
        mSeniorRecycleView.setLayoutManager(seniorLayoutManager);
        mPrimaryRecyclerView.setAdapter(mPrimaryTaskAdapter);
        mSeniorRecycleView.setAdapter(mSeniorTaskAdapter);
    }

    private void initListener() {
        // The count and income blocks both open the same record page in TaskWebViewActivity.
        mLlInviteCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转收徒记录
                Bundle bundle = new Bundle();
                bundle.putString("url", "apprentice/record.html");
                startActivity(TaskWebViewActivity.class, bundle);
            }
        });
        mLlRewardMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转收徒记录
                Bundle bundle = new Bundle();
                bundle.putString("url", "apprentice/record.html");
                startActivity(TaskWebViewActivity.class, bundle);
            }
        });
        // 邀请好友
        mTvInviteFriend.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                if (mSdkShareDialog != null) {
                    mSdkShareDialog.show();
                    mSdkShareDialog
                            .generateShareData()
                            .setShareLink();
                }
            }
        }.setPageUrl("apprentice")
                .setPosition("apprentice_activity_share_invite_friend")
                .setPositionTitle("收徒_邀请好友")
                .setConditionKey("activity_apprentice_invite")
                .build());
        // 底部邀请入口
        mInviteView.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                if (mSdkShareDialog != null) {
                    mSdkShareDialog.show();
                    mSdkShareDialog
                            .generateShareData()
                            .setShareLink();
                }
            }
        }.setPageUrl("apprentice")
                .setPosition("apprentice_activity_share_bottom")
                .setPositionTitle("收徒_如何邀请")
                .build());

        // 邀请滚动条
        mLlMarqueeView.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                // 去发现中转页
                goToDiscover();
            }
        }.setPageUrl("apprentice")
                .setPosition("apprentice_activity_marquee")
                .setPositionTitle("收徒_跑马灯")
                .build());
        // Item clicks bypass the container's HzztOnClickListener. This path therefore records the
        // behaviour itself with the same page, position and title strings, then opens the discover
        // page.
        mMarqueeView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, Object item, int position) {
                goToDiscover();
                new HzztMemberBehaviorUtil().memberBehavior("apprentice", "apprentice_activity_marquee", "收徒_跑马灯", "");
            }
        });

        // 邀请攻略点击
        mIvShareMethod.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                // A new strategy dialog is created on every click and stored in the field. The
                // dismiss callback below reads that field, so it closes whichever strategy dialog
                // is the latest.
                mStrategyDialog = new InviteStrategyDialog(mContext);
                mStrategyDialog.setInviteShareListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mSdkShareDialog != null) {
                            mSdkShareDialog.show();
                            mSdkShareDialog
                                    .generateShareData()
                                    .setShareLink()
                                    .setOnShareDialogDismissListener(new HzztSdkShareDialog.ShareDialogDismissListener() {
                                        @Override
                                        public void shareDialogDismiss() {
                                            mStrategyDialog.disMissDialog();
                                        }
                                    });
                        }
                    }
                }).showDialog();
            }
        }.setPageUrl("apprentice")
                .setPosition("apprentice_activity_invite_strategy")
                .setPositionTitle("收徒_邀请攻略")
                .build());

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before the request so the callbacks know a spinner is running
                // and must be stopped.
                mIsPullRefresh = true;
                mPresenter.apprenticeInfo();
            }
        });
    }

    /**
     * 跳转到发现中转页
     */
    private void goToDiscover() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "discover/discover.html");
        startActivity(TaskWebViewActivity.class, bundle);
    }

    /**
     * Left empty; loading is deferred until the fragment is first visible.
     */
    @Override
    protected void initData() {
    }

    /**
     * 第一次可见
     */
    @Override
    public void onFragmentFirstVisible() {
        // The first showing is the only one that displays the loading view and uploads device
        // info. Later visits go through onFragmentResume without a loading view.
        super.onFragmentFirstVisible();
        showLoading();
        uploadDeviceInfo("收徒");
        showBanner();
        mPresenter.apprenticeInfo();
    }

    @Override
    public void onClick(View view) {
        // Shows the loading view and requests the data again; apprenticeInfo hides the loading
        // view on success.
        showLoading();
        mPresenter.apprenticeInfo();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // The banner and the data are refreshed on every resume, so values changed elsewhere
        // appear when the user comes back.
        showBanner();
        mPresenter.apprenticeInfo();
    }

    @Override
    public void onError(String errorMsg) {
        super.onError(errorMsg);
        // Only the spinner is stopped here; the error display is left to the base class.
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRequestError(String message) {
        super.onRequestError(message);
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 展示收徒信息
     *
     * @param inviteInfo 邀请信息
     */
    @Override
    public void apprenticeInfo(InviteInfo inviteInfo) {
        // The error and loading views are cleared and the spinner stopped before the null check,
        // so a null result still leaves the screen out of its loading state.
        hideErrorView();
        hideLoading();
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
        }
        if (inviteInfo == null) {
            return;
        }
        // 滚动条
        setMarqueeDatas(inviteInfo);
        InviteInfo.ApprenticeStatBean apprenticeStatBean = inviteInfo.getApprenticeStat();
        // 邀请人数与收益
        invitePerson(apprenticeStatBean);
        // 第一个任务文案
        if (apprenticeStatBean != null) {
            mTvFirstTask.setText(apprenticeStatBean.getPromoteTitle());
        }
        // 任务说明
        mTaskDetailAdapter.replaceAll(inviteInfo.getTaskRewardRules());
        // 双榜
        List<InviteInfo.ActivityMasterLevelListBean> masterLevelListBeans = inviteInfo.getActivityMasterLevelList();
        setMasterLevelDatas(apprenticeStatBean, masterLevelListBeans);

        List<InviteInfo.ListBean> lists = inviteInfo.getList();
        // Only the first entry is shown. An empty list hides the whole new-user section with GONE,
        // so it takes no space.
        if (lists.size() >= 1) {
            mRlNewTask.setVisibility(View.VISIBLE);
            InviteInfo.ListBean primaryListBean = lists.get(0);
            mTvPrimaryTitle.setText(primaryListBean.getTitle());
            mTvPrimaryValue.setText(primaryListBean.getTitle());
            // Fills the pattern with the completion count and the converted sum reward. For
            // example, a count of 5 gives "5人完成+" followed by the converted amount and "元".
            String primaryDesc = String.format("%s人完成+%s元",
                    primaryListBean.getCount(), StringUtils.conversion(primaryListBean.getSumReward()));
            mTvPrimaryDesc.setText(primaryDesc);
            // An empty reward hides both the value and its unit with INVISIBLE, so the row keeps
            // its layout.
            if (TextUtils.isEmpty(primaryListBean.getReward())) {
                mTvPrimaryRewardValue.setVisibility(View.INVISIBLE);
                mTvTextUnit.setVisibility(View.INVISIBLE);
            } else {
                mTvPrimaryRewardValue.setVisibility(View.VISIBLE);
                mTvTextUnit.setVisibility(View.VISIBLE);
                mTvPrimaryRewardValue.setText("+" + StringUtils.conversion(primaryListBean.getReward()));
            }
            // The icon is loaded only when isValidContextForGlide accepts mContext; otherwise the
            // previous image stays.
            if (isValidContextForGlide(mContext)) {
                Glide.with(mContext).load(primaryListBean.getIconPath()).into(mIvPrimaryIcon);
            }
            mPrimaryTaskAdapter.replaceAll(primaryListBean.getItemList());
        } else {
            mRlNewTask.setVisibility(View.GONE);
        }
    }

    /**
     * 设置双榜样式与数据
     *
     * @param masterLevelListBeans 榜单信息
     */
    private void setMasterLevelDatas(InviteInfo.ApprenticeStatBean apprenticeStatBean, List<InviteInfo.ActivityMasterLevelListBean> masterLevelListBeans) {
        // A null stats bean gives a null level, which matches neither constant and falls through
        // to the default branch.
        String masterLevel = apprenticeStatBean == null ? null : apprenticeStatBean.getMasterLevel();
        // High level: the senior card gets the highlighted style (talent backgrounds and black
        // title) and the primary card the plain one. The low branch swaps these roles; any other
        // value makes both cards plain.
        if (TextUtils.equals(MASTER_LEVEL_HIGH, masterLevel)) {
            mLlPrimaryPerson.setBackground(mContext.getResources().getDrawable(R.drawable.shape_not_talent_bg));
            mTvPrimaryPerson.setBackground(mContext.getResources().getDrawable(R.drawable.shape_not_talent_name_bg));
            mTvPrimaryPerson.setTextColor(mContext.getResources().getColor(R.color.global_white_color));
            mLlSeniorPerson.setBackground(mContext.getResources().getDrawable(R.drawable.shape_talent_bg));
            mTvSeniorPerson.setBackground(mContext.getResources().getDrawable(R.drawable.shape_talent_name_bg));
            mTvSeniorPerson.setTextColor(mContext.getResources().getColor(R.color.global_black_color));
        } else if (TextUtils.equals(MASTER_LEVEL_LOW, masterLevel)) {
            mLlSeniorPerson.setBackground(mContext.getResources().getDrawable(R.drawable.shape_not_talent_bg));
            mTvSeniorPerson.setBackground(mContext.getResources().getDrawable(R.drawable.shape_not_talent_name_bg));
            mTvSeniorPerson.setTextColor(mContext.getResources().getColor(R.color.global_white_color));
            mLlPrimaryPerson.setBackground(mContext.getResources().getDrawable(R.drawable.shape_talent_bg));
            mTvPrimaryPerson.setBackground(mContext.getResources().getDrawable(R.drawable.shape_talent_name_bg));
            mTvPrimaryPerson.setTextColor(mContext.getResources().getColor(R.color.global_black_color));
        } else {
            mLlPrimaryPerson.setBackground(mContext.getResources().getDrawable(R.drawable.shape_not_talent_bg));
            mTvPrimaryPerson.setBackground(mContext.getResources().getDrawable(R.drawable.shape_not_talent_name_bg));
            mTvPrimaryPerson.setTextColor(mContext.getResources().getColor(R.color.global_white_color));
            mLlSeniorPerson.setBackground(mContext.getResources().getDrawable(R.drawable.shape_not_talent_bg));
            mTvSeniorPerson.setBackground(mContext.getResources().getDrawable(R.drawable.shape_not_talent_name_bg));
            mTvSeniorPerson.setTextColor(mContext.getResources().getColor(R.color.global_white_color));
        }
        // At least two entries are needed. Entry 0 is the primary tier and entry 1 the senior
        // tier; with fewer entries the texts keep their previous values.
        if (masterLevelListBeans != null && masterLevelListBeans.size() >= 2) {
            InviteInfo.ActivityMasterLevelListBean primaryListBean = masterLevelListBeans.get(0);
            InviteInfo.ActivityMasterLevelListBean seniorListBean = masterLevelListBeans.get(1);
            // The primary range runs from the primary tier's apprentice number to the senior
            // tier's number. For example, 1 and 6 give "第1-6位" and "第6位以上".
            mTvPrimaryPersonCount.setText("第" + primaryListBean.getApprenticeNum() + "-" + seniorListBean.getApprenticeNum() + "位");
            mTvSeniorPersonCount.setText("第" + seniorListBean.getApprenticeNum() + "位以上");
            mTvPrimaryReward.setText(StringUtils.conversion(primaryListBean.getReward()) + "元");
            mTvSeniorRewardMoney.setText(StringUtils.conversion(seniorListBean.getReward()) + "元");
            // Only the primary tier gets a total-amount line, taken from its offer limit.
            mTvPrimaryTotalMoney.setText(String.format("奖金共计%s元", StringUtils.conversion(primaryListBean.getOfferLimit())));
        }
    }

    /**
     * 展示邀请人数与收益
     *
     * @param apprenticeStatBean 徒弟统计信息
     */
    private void invitePerson(InviteInfo.ApprenticeStatBean apprenticeStatBean) {
        // A null bean leaves the count and income texts unchanged.
        if (apprenticeStatBean != null) {
            mTvInviteCount.setText(String.valueOf(apprenticeStatBean.getValidApprenticeNum()));
            mTvRewardMoney.setText(apprenticeStatBean.getMemberIncome());
        }
    }


    /**
     * 设置滚动条数据
     *
     * @param inviteInfo 邀请信息
     */
    private void setMarqueeDatas(InviteInfo inviteInfo) {
        // A null or empty message list hides the marquee row with INVISIBLE, which keeps its space
        // in the layout.
        if (inviteInfo.getMessageList() != null && inviteInfo.getMessageList().size() > 0) {
            mLlMarqueeView.setVisibility(View.VISIBLE);
            List<InviteInfo.MessageListBean> marqueeDatas = inviteInfo.getMessageList();
            List<CharSequence> spannableList = new ArrayList<>();
            for (InviteInfo.MessageListBean data : marqueeDatas) {
                // Each line is nickname + message + reward, and the three lengths mark where each
                // colour starts and stops. For example, lengths 3, 5 and 4 give spans [0,3), [3,8)
                // and [8,12).
                int userLength = data.getNickName().length();
                int contentLength = data.getMessage().length();
                int rewardLength = data.getReward().length();
                SpannableString tvNames = new SpannableString(data.getNickName() + data.getMessage() + data.getReward());
                ForegroundColorSpan nameColorSpan = new ForegroundColorSpan(Color.parseColor("#4AA2CF"));
                tvNames.setSpan(nameColorSpan, 0, userLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan msgColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
                tvNames.setSpan(msgColorSpan, userLength, userLength + contentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan rewardColorSpan = new ForegroundColorSpan(Color.parseColor("#FF6155"));
                tvNames.setSpan(rewardColorSpan, userLength + contentLength, userLength + contentLength + rewardLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableList.add(tvNames);
            }
            // The factory receives a new list on every load, replacing the previous lines.
            mMarqueeFactory.setData(spannableList);
            // Loads repeat on every resume, so flipping is only started when it is not already
            // running.
            if (!mMarqueeView.isFlipping())
                mMarqueeView.startFlipping();
        } else {
            mLlMarqueeView.setVisibility(View.INVISIBLE);
        }
    }

    private void showBanner() {
        // Called on first visibility and on every resume, together with a data load.
        mHzztBannerUtil.showBanner(120.0F, 0.0F);
    }

    @Override
    public void onDestroy() {
        // The banner helper is released after the base class has run its own teardown.
        super.onDestroy();
        mHzztBannerUtil.destroyBanner();
    }
}
