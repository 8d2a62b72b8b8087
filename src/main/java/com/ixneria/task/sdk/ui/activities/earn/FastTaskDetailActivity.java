/*
 * Shows one fast task, fetched by the id passed in the intent, and lets the user grab it, submit
 * its step inputs, abandon it or share it. onCreate builds the presenter first, because initView
 * takes the list adapters from it. initData then starts the detail request, and initListener wires
 * the clicks. The presenter answers through the ITaskDetailView callbacks. taskDetailInfo fills
 * the header, the reward, the button text and the countdown, loads the steps, and counts how many
 * steps need text or an image. The bottom button checks those counts against the presenter's input
 * and image maps before it submits. The loaded task together with the success and abandon-failure
 * flags decide whether a back press opens the retention dialog.
 */
package com.ixneria.task.sdk.ui.activities.earn;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.http.HttpResponse;
import com.ixneria.core.utils.ClassUtil;
import com.ixneria.core.utils.DensityUtil;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.StringUtils;
import com.ixneria.core.utils.HzztToastUtil;
import com.ixneria.core.widget.HzztToolBar;
import com.ixneria.core.widget.krv.HzztRecyclerView;
import com.ixneria.sdk.reward.video.adUtil.HzztBannerUtil;
import com.ixneria.sdk.reward.video.adUtil.HzztInsertAdUtil;
import com.ixneria.task.sdk.IView.earn.ITaskDetailView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.MemberLevelInfo;
import com.ixneria.task.sdk.entity.MemberLevelReward;
import com.ixneria.task.sdk.entity.earn.TaskDetailBean;
import com.ixneria.task.sdk.listener.HzztOnClickListener;
import com.ixneria.task.sdk.presenter.earn.TaskDetailPresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.widgets.HzztRemindTipsDialog;
import com.ixneria.task.sdk.ui.widgets.HzztSdkShareDialog;
import com.ixneria.task.sdk.ui.widgets.HzztTaskAbandonDialog;
import com.ixneria.task.sdk.ui.widgets.MemberLevelViewHolder;
import com.ixneria.task.sdk.ui.widgets.guide.NewbieGuide;
import com.ixneria.task.sdk.ui.widgets.guide.core.Controller;
import com.ixneria.task.sdk.ui.widgets.guide.model.GuidePage;
import com.ixneria.task.sdk.ui.widgets.guide.model.HighLight;
import com.ixneria.task.sdk.ui.widgets.guide.model.HighlightOptions;
import com.ixneria.task.sdk.ui.widgets.guide.model.RelativeGuide;
import com.ixneria.task.sdk.utils.CommonOperateUtil;
import com.ixneria.task.sdk.utils.MemberInfoCollectionUtil;
import com.ixneria.task.sdk.utils.MemberLevelUtil;
import com.ixneria.task.sdk.utils.RecPopupDialogUtil;
import com.umeng.umcrash.UMCrash;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 快任务详情
 */
public class FastTaskDetailActivity extends HzztBaseActivity implements ITaskDetailView, HttpResponse<MemberLevelInfo> {

    /**
     * Rotation keyframes in degrees for the welfare icon shake. The icon swings 0 to 5, back
     * through 0 to -5, then returns to 0. All 21 values play in each 500 ms cycle, so each step
     * lasts about 25 ms.
     */
    public static final float[] animValues = new float[]{0,1,2,3,4,5,4,3,2,1,0,-1,-2,-3,-4,-5,-4,-3,-2,-1,0};

    /**
     * All three adapters come from the presenter: steps (mAdapter), horizontal tags (mTagAdapter)
     * and the horizontal multi-day list (mMoreDayAdapter).
     */
    private RVAdapter mAdapter, mTagAdapter, mMoreDayAdapter;
    private HzztRecyclerView mRecyclerView;
    private HzztToolBar mHzztToolBar;
    private TaskDetailPresenter mPresenter;

    private ImageView mTaskDetailIcon, mTvContractCustomer, mIvWelfare;
    private TextView mTvTimeCount, mTvTaskName, mTvTaskDesc, mTvReward, mTvDetailNotice, mTvRejectReason,mTvVipReward;
    private LinearLayout mLlTimeDesc, mLlTaskInfo, mLlTaskNotice, mLlFastTaskHeader;
    /**
     * Latest loaded detail and its parts. They stay null until taskDetailInfo receives a non-null
     * detail. While mTaskFast is null the bottom button does nothing and back navigation is plain.
     */
    private TaskDetailBean mTaskDetailBean;
    private TaskDetailBean.TaskFastBean mTaskFast;
    private TaskDetailBean.TaskFastSubBean mTaskFastSub;
    private TextView mTaskBtnStatus, mTvStep;
    private RecyclerView mTagRecyclerView, mMoreRecycler;
    private View mHeaderView, mMoreDay;
    private View mBottomLine;
    private HzztRemindTipsDialog mRewardFinishDialog;
    private HzztTaskAbandonDialog mAbandonDialog;
    private RecPopupDialogUtil mRecPopupDialogUtil;
    private CommonOperateUtil mCommonOperateUtil;
    private HzztInsertAdUtil mHzztInsertAdUtil;

    //banner
    private HzztBannerUtil mHzztBannerUtil;
    /**
     * Holds either the banner ad or the member-level view, whichever onSuccess/onFail chooses.
     */
    private FrameLayout mFlMemberLevelContainer;
    private MemberLevelUtil mMemberLevelUtil;
    private MemberLevelViewHolder mMemberLevelViewHolder;

    /**
     * mTaskFastId comes from the "taskFastId" extra and is used for the fetch, the grab, sharing
     * and abandoning. mExtendCode is sent only with the grab request.
     */
    private String mTaskFastId, mExtendCode;

    /**
     * Number of steps that require text and an image respectively. They are reset and recounted on
     * every detail load and compared with the presenter's maps when the user submits.
     */
    private int mNeedInputCount, mNeedUploadImageCount;

    private String mSenseCode;
    //从H5页面进入时，返回键打开主页面
    private boolean mFromH5;
    //是否从团队任务进入
    private boolean mFromTeamTask;

    /**
     * Set once an abandon request fails. From then on a back press leaves directly, without the
     * retention dialog.
     */
    private boolean mAbandonFail;

    /**
     * True after a non-null detail has loaded, false after taskDetailFail. While false,
     * onBackPressed skips the retention dialog.
     */
    private boolean mTaskDetailSuccess;

    /**
     * Shake animator currently running on the welfare icon, or null.
     */
    private ObjectAnimator mAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_task_detail);
        // Missing string extras come back as null and missing booleans as false, so a plain launch
        // is neither from H5 nor from a team task.
        mTaskFastId = getIntent().getStringExtra("taskFastId");
        mSenseCode = getIntent().getStringExtra("senseCode");
        mFromH5 = getIntent().getBooleanExtra("fromH5", false);
        mFromTeamTask = getIntent().getBooleanExtra("fromTeamTask", false);
        mExtendCode = getIntent().getStringExtra("extendCode");
        // Must exist before initView, because initRecyclerView and setTagAdapter ask the presenter
        // for their adapters.
        mPresenter = new TaskDetailPresenter(this, this);
        mCommonOperateUtil = new CommonOperateUtil(this);

        mHzztInsertAdUtil = new HzztInsertAdUtil(this);

        // Looked up here so that initListener can attach the contact click to it.
        mTvContractCustomer = findViewById(R.id.tv_contract_customer);

        // initView must run before initData and initListener: those read the views and adapters it
        // creates. The detail request is sent before the listeners exist, but its answer arrives
        // through a callback.
        initView();
        initData();
        initListener();

    }

    private void initView() {
        uploadDeviceInfo("快速任务详情");
        mIvWelfare = findViewById(R.id.iv_welfare_float_icon);

        mHzztToolBar = findViewById(R.id.title);
        mRecyclerView = findViewById(R.id.recycle_view);
        // Inflated without a parent and later added as the list header, so the task info scrolls
        // together with the steps. Most views are found inside this header; the bottom button, the
        // reject reason, the divider and the toolbar belong to the activity layout.
        mHeaderView = View.inflate(this, R.layout.layout_task_detail_header, null);
        mTaskDetailIcon = mHeaderView.findViewById(R.id.task_detail_icon);
        mTvTimeCount = mHeaderView.findViewById(R.id.task_detail_count_down);
        mLlTimeDesc = mHeaderView.findViewById(R.id.task_detail_count_desc);
        mTvTaskName = mHeaderView.findViewById(R.id.task_detail_name);
        mTvTaskDesc = mHeaderView.findViewById(R.id.task_detail_desc);
        mTvReward = mHeaderView.findViewById(R.id.task_detail_reward_money);
        mTvDetailNotice = mHeaderView.findViewById(R.id.task_detail_notice);
        mLlTaskInfo = mHeaderView.findViewById(R.id.rl_task_info);
        mTvStep = mHeaderView.findViewById(R.id.tv_sep);
        mTaskBtnStatus = findViewById(R.id.task_detail_btn_status);
        mLlFastTaskHeader = mHeaderView.findViewById(R.id.ll_fast_task_header);
        mMoreRecycler = mHeaderView.findViewById(R.id.recycle_view_more);
        mMoreDay = mHeaderView.findViewById(R.id.header_more_day);
        mTagRecyclerView = mHeaderView.findViewById(R.id.tag_recycle_view);
        mLlTaskNotice = mHeaderView.findViewById(R.id.ll_task_notice);
        // One dialog is reused by taskFastTypeStatus for both the waiting and the reward prompts.
        mRewardFinishDialog = new HzztRemindTipsDialog(this);
        mRecPopupDialogUtil = new RecPopupDialogUtil(this, "fast_task_detail");
        mBottomLine = findViewById(R.id.base_header_divider);
        mTvRejectReason = findViewById(R.id.tv_reject_reason);
        mTvVipReward = mHeaderView.findViewById(R.id.tv_vip_money);
        // mHeaderView must already be inflated here, because initRecyclerView adds it as the list
        // header.
        initRecyclerView();
        setTagAdapter();

        mHzztToolBar.setRightImageResource(getResources().getDrawable(com.ixneria.core.R.drawable.ic_share_detail));
        // For team tasks the main reward keeps its space (INVISIBLE) while the VIP reward gives up
        // its space (GONE). taskDetailInfo can later set the VIP reward to GONE and never makes it
        // visible again.
        if (mFromTeamTask) {
            mTvReward.setVisibility(View.INVISIBLE);
            mTvVipReward.setVisibility(View.GONE);
        }else{
            mTvReward.setVisibility(View.VISIBLE);
            mTvVipReward.setVisibility(View.VISIBLE);
        }

        // Only builds the banner and member-level helpers. The member-level request itself is made
        // in taskDetailInfo after each load.
        getMemberInfo();
    }

    private void getMemberInfo() {
        mFlMemberLevelContainer = mHeaderView.findViewById(R.id.fl_member_level_container);
        // The banner is placed in the same container that onSuccess may clear and fill with the
        // member-level view.
        mHzztBannerUtil = new HzztBannerUtil(FastTaskDetailActivity.this, mFlMemberLevelContainer, "banner01", "time_banner_01");
        mMemberLevelUtil = new MemberLevelUtil(this);
        mMemberLevelViewHolder = new MemberLevelViewHolder(FastTaskDetailActivity.this);
    }

    /**
     * Tags scroll horizontally inside the header and are replaced on each detail load.
     */
    public void setTagAdapter() {
        mTagAdapter = mPresenter.tagAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mTagRecyclerView.setAdapter(mTagAdapter);
        mTagRecyclerView.setLayoutManager(linearLayoutManager);
    }

    private void initRecyclerView() {
        mAdapter = mPresenter.getAdapter(R.layout.layout_item_task_detail);
        mMoreDayAdapter = mPresenter.getMoreDayAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The step list is a fixed list: no paging and no pull-to-refresh. A reload happens only
        // through a new detail request.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.addHeaderView(mHeaderView);
        // Turning off change animations stops step rows from cross-fading when their item is
        // changed, for example after an image is picked. The cast works for the default item
        // animator.
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getRecyclerView().getItemAnimator();
        if (itemAnimator != null){
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mMoreRecycler.setLayoutManager(layoutManager);
        mMoreRecycler.setAdapter(mMoreDayAdapter);
    }

    private void initData() {
        // Hidden again in taskDetailInfo, onError and onRequestError.
        showLoading();
        mPresenter.getFastTaskInfo(mTaskFastId, mSenseCode);

        // Shown on every creation, independently of the task detail request.
        MemberInfoCollectionUtil memberInfoCollectionUtil = new MemberInfoCollectionUtil(this);
        memberInfoCollectionUtil.showDialog();

    }

    private void initListener() {
        mTvContractCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter receives the QQ key held by the SDK helper.
                String qqKey = HzztSdkHelper.getInstance().getQQKey();
                mPresenter.jumpToJoinQQGroup(qqKey);
            }
        });
        mHzztToolBar.setOnBackClickListener(new HzztToolBar.OnBackClickListener() {
            @Override
            public void onClick(ImageView view) {
                // When opened from H5, the toolbar back arrow opens the main page instead of going
                // back. The hardware back key still goes through onBackPressed.
                if (mFromH5) {
                    startActivity(ClassUtil.getMainClass());
                } else {
                    onBackPressed();
                }
            }
        });
        mHzztToolBar.setOnRightClickListener(new HzztToolBar.OnRightClickListener() {
            @Override
            public void onClick(View view) {
                HzztSdkShareDialog hzztSdkShareDialog = new HzztSdkShareDialog(FastTaskDetailActivity.this);
                hzztSdkShareDialog.show();
                // The share link is set after show(), from the type "1" and this task's id.
                hzztSdkShareDialog.generateShareData().setShareLink("1",mTaskFastId);
            }
        });
        mRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any state other than idle, whether dragging or settling, counts as scrolling.
                // The null checks cover scroll events that arrive after onDestroy has cleared the
                // presenter.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (mPresenter != null) {
                        mPresenter.setIsScroll(true);
                    }
                } else {
                    if (mPresenter != null) {
                        mPresenter.setIsScroll(false);
                    }

                }
            }
        });
        mTaskBtnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 8 and 9 do nothing. 1 sends a grab request, 2 and 4 check images and text
                // and then submit, and 3 only shows a waiting message. Every other type, including
                // 5 and 6, ignores the click, as does a page whose detail has not loaded.
                if (mTaskFast == null) {
                    return;
                }
                int fastTaskFastType = mTaskFast.getMemberTaskFastType();
                if (8 == fastTaskFastType || 9 == fastTaskFastType) {
                    return;
                }
                if (1 == fastTaskFastType) {
                    //发布快速任务抢占请求
                    mPresenter.obtainFastTask(mTaskFastId, mExtendCode, mTaskFastSub.getId());
                } else if (2 == fastTaskFastType || 4 == fastTaskFastType) {
                    // The image map must hold exactly one entry per image step. For example, with
                    // 2 image steps and only 1 image picked, 1 != 2 blocks the submit. For type 4,
                    // taskDetailInfo refills this map with the earlier uploads, so a resubmit
                    // passes without picking the images again.
                    Map<Integer, String> upLoadImageParams = mPresenter.getUpLoadImageParams();
                    if (mNeedUploadImageCount != upLoadImageParams.size()) {
                        mPresenter.showMessage("还有步骤未完成，请补全资料提交任务");
                        return;
                    }
                    // judgeInputText has already shown its message whenever it returns true.
                    if (judgeInputText())
                        return;
                    //发布快速任务上传请求
                    mPresenter.upLoadTask();

                } else if (3 == fastTaskFastType) {
                    mPresenter.showMessage("正在审核中！请耐心等待审核结果。");
                }
            }
        });

        mIvWelfare.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                // Runs operation "2" with the welfare key of the loaded detail.
                mCommonOperateUtil.handleOperate("2",mTaskDetailBean.getWelfareKey());
            }
        }.setPageUrl("fast_task_detail").setPosition("fast_task_detail_bottom").setPositionTitle("快速任务详情_新人福利")
        .setConditionKey("every_day_welfare").build());
    }

    /**
     * Returns true, after showing a message, when the text steps are incomplete or a phone field
     * is invalid. With no text steps it returns false at once. Keys in the input map are step
     * positions in mAdapter, the same indexes taskDetailInfo used. The loop stops at the first
     * empty value, so entries after it are not counted. For example, 2 required inputs with values
     * "a" and "13800000000" pass; with one empty value the count stays below 2 and the submit is
     * blocked.
     */
    private boolean judgeInputText() {
        if (mNeedInputCount > 0) {
            int haveInputSize = 0;
            Map<Integer, String> inputContent = mPresenter.getInputContent();
            Set<Map.Entry<Integer, String>> entries = inputContent.entrySet();
            for (Map.Entry<Integer, String> entry : entries) {
                String value = entry.getValue();
                if (!TextUtils.isEmpty(value)) {
                    haveInputSize++;
                    Integer key = entry.getKey();
                    TaskDetailBean.TaskFastStepListBean data = (TaskDetailBean.TaskFastStepListBean) mAdapter.getData(key);
                    if (data != null) {
                        String stepDesc = data.getStepDesc();
                        // A step whose description mentions a phone number must contain a value
                        // that StringUtils.isPhone accepts. Otherwise validation stops at that
                        // step.
                        if (stepDesc.contains("手机号码")||stepDesc.contains("手机号")) {
                            if (!StringUtils.isPhone(value)) {
                                mPresenter.showMessage("请填写正确的手机号码！");
                                return true;
                            }
                        }
                    }
                } else {
                    break;
                }
            }
            if (haveInputSize != mNeedInputCount) {
                mPresenter.showMessage("还有步骤未完成，请补全资料提交任务");
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the local time of the next midnight in epoch milliseconds. Hour, minute and second
     * are zeroed and one day is added. Milliseconds are not zeroed, so at 15:20:07.345 the result
     * is 00:00:00.345 of the following day.
     */
    public long getEndTimestamp() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.DATE, 1);

        return calendar.getTime().getTime();
    }

    /**
     * 根据快任务状态设置按钮文字，待审核或有奖励时弹出提示
     */
    private void taskFastTypeStatus(int status) {
        // 1 grab now, 2 submit, 3 waiting for review, 4 rejected but resubmittable, 5 claim
        // reward, 6 reward paid, 8 and 9 rejected. Every other value, such as 7, shows "expired".
        switch (status) {
            case 1:
                mTaskBtnStatus.setText("立即抢占任务");
                break;
            case 2:
                mTaskBtnStatus.setText("提交任务");
                break;
            case 3:
                mTaskBtnStatus.setText("待审核");
                break;
            case 4:
                mTaskBtnStatus.setText("审核不通过(可再次提交)");
                break;
            case 5:
                mTaskBtnStatus.setText("领取奖励");
                break;
            case 6:
                mTaskBtnStatus.setText("奖励已下发");
                break;
            case 8:
            case 9:
                mTaskBtnStatus.setText("审核不通过");
                break;
            default:
                mTaskBtnStatus.setText("已失效");
                break;
        }
        // Status 3 shows the waiting dialog on every load. Its continue button closes the dialog
        // and opens the bottom recommendation popup. The listener is set again on each call.
        if (status == 3) {
            mRewardFinishDialog.setType(HzztRemindTipsDialog.DIALOG_TASK_FINISH_TYPE).setOnContinueClickListener(new HzztOnClickListener() {
                @Override
                public void onButtonClick() {
                    mRewardFinishDialog.disMissDialog();
                    if (mRecPopupDialogUtil != null) {
                        mRecPopupDialogUtil.showBottomDialog();
                    }
                }
            }.build()).showDialog();
        } else if (status == 5 || status == 6) {
            mRewardFinishDialog.setType(HzztRemindTipsDialog.DIALOG_REWARD_TYPE).setOnContinueClickListener(new HzztOnClickListener() {
                @Override
                public void onButtonClick() {
                    mRewardFinishDialog.disMissDialog();
                    if (mRecPopupDialogUtil != null) {
                        mRecPopupDialogUtil.showBottomDialog();
                    }
                }
            }.build()).showDialog();
        }
    }

    @Override
    public void onError(String message) {
        // Writes a custom crash log tagged with the simple class name before showing the message
        // as a centered toast.
        hideLoading();
        UMCrash.generateCustomLog(getClass().getSimpleName(), "onRequestError|" + message);
        HzztToastUtil.showCenterToast(this,message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 21 with result data is handled. Its "picture_result" string is handed
        // to the presenter as the selected image path.
        if (requestCode == 21 && data != null) {
            String result = data.getStringExtra("picture_result");
            L.e("123==:" + result);
            mPresenter.setIvSelectImagePath(result);
        }
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled before the presenter is cleared. A null presenter makes late
        // detail callbacks return early.
        if (mPresenter != null) {
            mPresenter.cancelCountDownTimer();
            mPresenter.cancelWelfareCountDownTimer();
            mPresenter = null;
        }
        // Stops the endless shake so the animator no longer drives a view of the finished
        // activity.
        stopVideoAnim();
        if (mHzztBannerUtil != null) {
            mHzztBannerUtil.destroyBanner();
        }
        if (mHzztInsertAdUtil != null) {
            mHzztInsertAdUtil.destroy();
        }
        // Called last, after all helpers are torn down.
        super.onDestroy();

    }

    @Override
    public void onRequestError(String message) {
        // Unlike onError, this uses the base class showMessage and writes no crash log.
        hideLoading();
        showMessage(message);
    }

    @Override
    public void taskDetailInfo(TaskDetailBean taskDetail) {
        hideLoading();
        // onDestroy drops the presenter, so an answer that arrives after it has no page to fill.
        if (mPresenter == null) {
            return;
        }
        // The interstitial ad is shown before the null check, so it appears on every callback of
        // the open page, even when taskDetail is null.
        mHzztInsertAdUtil.showInsertAd();//每次执行都展示插屏广告
        if (taskDetail == null) {
            return;
        }
        mTaskDetailBean = taskDetail;
        // Despite its name, this is the current time. The countdown length is expireTime minus
        // now: an expireTime 90000 ms ahead starts a 90-second countdown.
        long endTimestamp = System.currentTimeMillis();
        // The icon is shown and shaken only when the flag equals "1". Any other value, including
        // null, hides it.
        if (TextUtils.equals("1",taskDetail.getIsShowDailyBenefits())) {
            mIvWelfare.setVisibility(View.VISIBLE);
            mCommonOperateUtil.setWelfareIcon(mIvWelfare,taskDetail.getWelfareKey());
            playVideoAnim(mIvWelfare);
        } else {
            mIvWelfare.setVisibility(View.GONE);
        }
        // Marks the page as loaded for onBackPressed and requests the member-level info again on
        // every successful load.
        mTaskDetailSuccess = true;
        mMemberLevelUtil.getMemberLevelInfo();
        // Counts and the presenter's selections are reset before recounting, so a reload does not
        // keep inputs from the previous state.
        mNeedInputCount = 0;
        mNeedUploadImageCount = 0;
        if (mPresenter != null) {
            mPresenter.clearSelectData();
        }
        //任务基本信息设置
        TaskDetailBean.TaskFastBean taskFast = taskDetail.getTaskFast();
        if (taskFast != null) {
            mTaskFast = taskFast;
            //失败原因
            String failureCause = mTaskFast.getFailureCause();
            // The reject reason is shown only when it is non-empty; otherwise the row is hidden.
            if (!TextUtils.isEmpty(failureCause)) {
                mTvRejectReason.setVisibility(View.VISIBLE);
                mTvRejectReason.setText(mTaskFast.getFailureCause());
            } else {
                mTvRejectReason.setVisibility(View.GONE);
            }
            // RoundedCorners takes its radius in pixels, so the icon corners are 10 px. The image
            // is loaded only when the base class check accepts this context.
            RequestOptions requestOptions = RequestOptions
                    .bitmapTransform(new RoundedCorners(10));
            if (isValidContextForGlide(this)) {
                Glide.with(this).load(mTaskFast.getIconPath()).apply(requestOptions).into(mTaskDetailIcon);
            }
            mTvTaskName.setText(mTaskFast.getName());
            // The medal is drawn to the right of the name. setCompoundDrawables needs the bounds
            // set first, which is why setBounds runs before it. An unknown level leaves any
            // drawable from an earlier load in place.
            String taskLevel = mTaskFast.getTaskLevel();
            if (TextUtils.equals("gold",taskLevel)){
                Drawable drawable = this.getResources().getDrawable(R.drawable.ic_gold_medal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvTaskName.setCompoundDrawables(null, null, drawable, null);
            }else if (TextUtils.equals("silver",taskLevel)){
                Drawable drawable = this.getResources().getDrawable(R.drawable.ic_silver_medal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvTaskName.setCompoundDrawables(null, null, drawable, null);
            }else if (TextUtils.equals("bronze",taskLevel)){
                Drawable drawable = this.getResources().getDrawable(R.drawable.ic_bronze_medal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvTaskName.setCompoundDrawables(null, null, drawable, null);
            }else if (TextUtils.equals("platinum",taskLevel)){
                Drawable drawable = this.getResources().getDrawable(R.drawable.ic_pt_medal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvTaskName.setCompoundDrawables(null, null, drawable, null);
            }
            mTvTaskDesc.setText(mTaskFast.getDescription());
            // The first VIP entry supplies the main reward. A second entry supplies the VIP reward
            // and its badge: "1" and "2" pick two badge images, any other level removes the badge.
            // With only one entry the VIP reward is hidden. A null or empty list leaves both texts
            // unchanged.
            List<MemberLevelReward> vipList = mTaskFast.getVipList();
            if (vipList!=null&&vipList.size()>0){
                MemberLevelReward memberLevelReward = vipList.get(0);
                String vipReward = memberLevelReward.getVipReward();
                mTvReward.setText("+"+com.ixneria.task.sdk.utils.StringUtils.conversion(vipReward)+"元");
                if (vipList.size()>=2){
                    MemberLevelReward vipReward1 = vipList.get(1);
                    String vipReward1Money = vipReward1.getVipReward();
                    mTvVipReward.setText("+" +com.ixneria.task.sdk.utils.StringUtils.conversion(vipReward1Money)+"元");
                    String memberLevel = vipReward1.getMemberLevel();
                    if (TextUtils.equals("1",memberLevel)){
                        Drawable drawable = this.getResources().getDrawable(R.drawable.ic_gold_vip);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvVipReward.setCompoundDrawables(drawable, null, null, null);
                    }else if (TextUtils.equals("2",memberLevel)){
                        Drawable drawable = this.getResources().getDrawable(R.drawable.ic_gold_svip);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvVipReward.setCompoundDrawables(drawable, null, null, null);
                    }else{
                        mTvVipReward.setCompoundDrawables(null, null, null, null);
                    }
                }else{
                    mTvVipReward.setVisibility(View.GONE);
                }
            }

            int taskFastType = mTaskFast.getMemberTaskFastType();
            // The presenter receives the bean before the status is applied and before the
            // countdown check reads its grab state.
            mPresenter.setTaskFastBean(mTaskFast);
            taskFastTypeStatus(taskFastType);
            if (mTaskFast.getTagList() != null) {
                mTagAdapter.replaceAll(mTaskFast.getTagList());
            }
            // The countdown runs after a successful grab in the presenter, or for status 2 or 3.
            // An expireTime of 0 hides the timer row.
            if (mPresenter.isObtainSuccess() || taskFastType == 2 || taskFastType == 3) {
                long countDownTime = taskDetail.getExpireTime();
                if (countDownTime == 0) {
                    mLlTimeDesc.setVisibility(View.GONE);
                } else {
                    mLlTimeDesc.setVisibility(View.VISIBLE);
                    mPresenter.startCountTime(countDownTime - endTimestamp, mTvTimeCount);
                }
            }
        }
        TaskDetailBean.TaskFastSubBean taskFastBean = taskDetail.getTaskFastSub();
        if (taskFastBean != null) {
            mTaskFastSub = taskFastBean;
            // The sub-task content is HTML and is rendered as styled text. Its id is also stored
            // in the presenter.
            Spanned spanned = Html.fromHtml(mTaskFastSub.getContent());
            mPresenter.setTaskFastSubId(mTaskFastSub.getId());
            mTvDetailNotice.setText(spanned);
        }

        //多日展示
        List<TaskDetailBean.TaskFastSubListBean> taskFastSubList = taskDetail.getTaskFastSubList();
        // The multi-day list appears only when there is more than one day and the page was not
        // opened from a team task.
        if (taskFastSubList != null && taskFastSubList.size() > 1 && !mFromTeamTask) {
            mMoreDay.setVisibility(View.VISIBLE);
            mMoreDayAdapter.replaceAll(taskFastSubList);
        } else {
            mMoreDay.setVisibility(View.GONE);
        }
        //任务步骤展示
        List<TaskDetailBean.TaskFastStepListBean> taskFastStepList = taskDetail.getTaskFastStepList();
        // The loop index i is the adapter position. judgeInputText reads steps back by the same
        // keys from the presenter maps.
        mAdapter.replaceAll(taskFastStepList);
        if (taskFastStepList != null) {
            // Counts the steps that need text and images. For example, steps [text, image,
            // text+image] give 2 inputs and 2 images. For status 4 it refills the presenter maps
            // with the earlier submission, so both checks on the submit button pass until the user
            // changes something.
            for (int i = 0; i < taskFastStepList.size(); i++) {
                TaskDetailBean.TaskFastStepListBean taskFastStepListBean = taskFastStepList.get(i);
                if (taskFastStepListBean.getIsUploadText() == 1) {
                    mNeedInputCount++;
                    if (mTaskFast.getMemberTaskFastType() == 4) {
                        mPresenter.getInputContent().put(i, taskFastStepListBean.getContent());
                    }
                }
                if (taskFastStepListBean.getIsUploadImg() == 1) {
                    mNeedUploadImageCount++;
                    if (mTaskFast.getMemberTaskFastType() == 4) {
                        mPresenter.getUpLoadImageParams().put(i, taskFastStepListBean.getImgPath());
                    }
                }
            }
        }

    }

    @Override
    public void taskDetailFail(String errorMsg) {
        // Clearing the flag makes a back press leave without the retention dialog.
        showMessage(errorMsg);
        mTaskDetailSuccess = false;
    }

    @Override
    public void abandonTaskSuccess() {
        // Called after the abandon request from the retention dialog succeeds; the page closes.
        finish();
    }

    @Override
    public void abandonTaskFail(String errorMsg) {
        showMessage(errorMsg);
        // The next back press then leaves directly instead of showing the retention dialog again.
        mAbandonFail = true;
    }

    private void showGuideView() {
        // Posted so that it runs after the list is laid out; the third page reads view positions
        // such as getLeft and getTop.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                HighlightOptions option1 = new HighlightOptions.Builder()
                        .build();
                HighlightOptions option2 = new HighlightOptions.Builder()
                        .setRelativeGuide(new RelativeGuide(R.layout.fast_task_detail_common_guide, Gravity.BOTTOM, 40) {
                            @Override
                            protected void offsetMargin(MarginInfo marginInfo, ViewGroup parent, View guideView) {
                                // The right margin becomes half the left margin and the left
                                // margin takes the same value, which centres a narrower guide. A
                                // left margin of 80 gives left 40 and right 40.
                                marginInfo.rightMargin = marginInfo.leftMargin / 2;
                                marginInfo.leftMargin = marginInfo.rightMargin;
                                L.e("1234==", "leftMargin: " + marginInfo.leftMargin);
                                L.e("1234==", "topMargin: " + marginInfo.topMargin);
                                L.e("1234==", "rightMargin: " + marginInfo.rightMargin);
                            }

                            @Override
                            protected void onLayoutInflated(View view, Controller controller) {
                                super.onLayoutInflated(view, controller);
                                ImageView ivGuide = view.findViewById(R.id.iv_guide);
                                ivGuide.setImageDrawable(getResources().getDrawable(R.drawable.ic_task_condition));
                            }
                        }).build();
                HighlightOptions option3 = new HighlightOptions.Builder()
                        .setRelativeGuide(new RelativeGuide(R.layout.fast_task_detail_common_guide, Gravity.TOP, 40) {
                            @Override
                            protected void offsetMargin(MarginInfo marginInfo, ViewGroup parent, View guideView) {
                                marginInfo.rightMargin = marginInfo.leftMargin / 2;
                                marginInfo.leftMargin = marginInfo.rightMargin;
                                L.e("1234==", "leftMargin: " + marginInfo.leftMargin);
                                L.e("1234==", "topMargin: " + marginInfo.topMargin);
                                L.e("1234==", "rightMargin: " + marginInfo.rightMargin);
                            }

                            @Override
                            protected void onLayoutInflated(View view, Controller controller) {
                                super.onLayoutInflated(view, controller);
                                ImageView ivGuide = view.findViewById(R.id.iv_guide);
                                ivGuide.setImageDrawable(getResources().getDrawable(R.drawable.ic_task_bottom_condition));
                            }
                        }).build();
                // Shown at most once under its label. It has three pages: the task info block, the
                // fast-task header with a guide below it, and a rectangle from the step label (top
                // shifted down 100 px) to the divider, ending 16 dp short of the divider's right
                // edge, with a guide above it.
                NewbieGuide.with(FastTaskDetailActivity.this)
                        .setLabel("fast_task_view_guide")
                        .setShowCounts(1)
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLightWithOptions(mLlTaskInfo, HighLight.Shape.ROUND_RECTANGLE, option1)
                                .setLayoutRes(R.layout.fast_task_detail_task_info_guide))
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLightWithOptions(mLlFastTaskHeader, HighLight.Shape.ROUND_RECTANGLE, option2)
                        )
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLightWithOptions(new RectF(mTvStep.getLeft(), mTvStep.getTop() + 100,
                                        mBottomLine.getRight() - DensityUtil.dip2px(FastTaskDetailActivity.this, 16), mBottomLine.getBottom()), option3)
                        )
                        .show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The retention dialog appears only when the detail has loaded, no abandon has failed, and
        // the status is 2. Every other case goes back normally.
        if (mTaskFast == null) {
            super.onBackPressed();
        } else {
            //不开启挽留弹窗的情况处理
            if (!mTaskDetailSuccess) {
                super.onBackPressed();
            } else if (mAbandonFail) {
                super.onBackPressed();
            } else {
                int taskFastType = mTaskFast.getMemberTaskFastType();
                if (2 == taskFastType) {
                    //开启挽留弹窗的情况处理
                    mAbandonDialog = new HzztTaskAbandonDialog(FastTaskDetailActivity.this);
                    mAbandonDialog.setTaskAbandonData(mTaskFast.getIconPath(), mTaskFast.getName(), mTaskFast.getReward())
                            .showDialog();
                    mAbandonDialog.setAbandonTaskListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mAbandonDialog.disMissDialog();
                            mPresenter.abandonFastTask(mTaskFastId);
                        }
                    });
                    mAbandonDialog.setRetainTaskListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mAbandonDialog.disMissDialog();
                            finish();
                        }
                    });
                } else {
                    super.onBackPressed();
                }
            }
        }
    }


    @Override
    public void onSuccess(MemberLevelInfo memberLevelInfo) {
        // A flag of "0" shows the banner ad in the container. Otherwise the container is cleared
        // and filled with the member-level view, so repeated loads do not stack views.
        String vipIsShow = memberLevelInfo.getVipIsShow();
        if (TextUtils.equals("0",vipIsShow)){
            mHzztBannerUtil.showBanner(120,0);
        }else{
            mFlMemberLevelContainer.removeAllViews();
            View memberLevelHolderView = mMemberLevelViewHolder.getMemberLevelHolderView(memberLevelInfo);
            mFlMemberLevelContainer.addView(memberLevelHolderView);
        }
    }

    @Override
    public void onFail(String msg) {
        // Any failure to fetch member-level info falls back to the banner.
        mHzztBannerUtil.showBanner(120,0);
    }

    /**
     * 开启动画
     *
     * @param view
     */
    private void playVideoAnim(View view) {
        // Rotation shake on the welfare icon, repeating forever until stopVideoAnim cancels it in
        // onDestroy. A reload of the detail replaces the shake of the earlier load.
        stopVideoAnim();
        // One pass through all keyframes takes 500 ms and repeats without end.
        mAnimator = ObjectAnimator.ofFloat(view, "rotation", animValues);
        mAnimator.setDuration(500);
        mAnimator.setRepeatCount(ObjectAnimator.INFINITE);//无限循环
        mAnimator.start();
    }

    private void stopVideoAnim() {
        // Only a started animator is cancelled and cleared. An animator that never started stays
        // assigned.
        if (mAnimator != null && mAnimator.isStarted()) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
