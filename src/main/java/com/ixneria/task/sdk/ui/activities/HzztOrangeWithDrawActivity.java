/*
 * Drives a withdrawal screen: it shows the user's balance, lets them pick a payout channel (WeChat
 * or Alipay) and an amount from a three-column grid, and submits the request through
 * WithDrawPresenter. onCreate binds the views. initData then creates the presenter and adapter and
 * requests member and withdrawal info. initListener runs only after that, because it registers a
 * listener on the adapter. Results come back through the IWithDrawView callbacks, which fill the
 * shared fields (mWithDrawInfo, the two channel lists, mWithdrawId, mIsSelectCashType,
 * mRecTaskInfo) that the click handlers read. Tapping an amount asks the presenter for a grade
 * check, whose result either unlocks the withdraw button or opens one of three guidance dialogs.
 */
package com.ixneria.task.sdk.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.http.HttpResponse;
import com.ixneria.core.utils.BindWechatUtil;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.HzztToastUtil;
import com.ixneria.sdk.reward.video.adUtil.HzztBannerUtil;
import com.ixneria.sdk.reward.video.adUtil.HzztInsertAdUtil;
import com.ixneria.task.sdk.HzztOpenTaskUtil;
import com.ixneria.task.sdk.IView.IWithDrawView;
import com.ixneria.task.sdk.MemberInfo;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.RecTaskInfo;
import com.ixneria.task.sdk.entity.WithDrawInfo;
import com.ixneria.task.sdk.listener.HzztOnClickListener;
import com.ixneria.task.sdk.presenter.WithDrawPresenter;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.ixneria.task.sdk.ui.activities.mine.HzztBindPhoneActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.widgets.BindZfbDialog;
import com.ixneria.task.sdk.ui.widgets.HzztHotRecDialog;
import com.ixneria.task.sdk.ui.widgets.HzztRemindDialog;
import com.ixneria.task.sdk.ui.widgets.HzztRemindTipsDialog;
import com.ixneria.task.sdk.ui.widgets.marquee.MarqueeView;
import com.ixneria.task.sdk.ui.widgets.marquee.SpannableSimpleMF;
import com.ixneria.task.sdk.utils.OnItemClickListener;
import com.ixneria.task.sdk.utils.RecPopupDialogUtil;
import com.ixneria.task.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HzztOrangeWithDrawActivity extends HzztBaseActivity implements IWithDrawView {

    private FrameLayout mFlAdContainer;
    private ImageView mIvWechatBindStatus;
    private TextView mTvWechatBindStatus;
    private LinearLayout mLlMarqueeView;
    private TextView mTvRewardMoney;
    private TextView mTvCashRecord;
    private RecyclerView mCashRecyclerView;
    private TextView mTvCashType;
    private TextView mTvCashAccount;
    private TextView mTvWithDraw;
    private NestedScrollView mScrollView;
    private static final String TAG = "WithDraw==";
    private LinearLayout mLlZfbContainer;
    private LinearLayout mLlWechatContainer;
    private TextView mTvZfbBindStatus;
    private ImageView mIvZfbBindStatus;
    private WithDrawPresenter mPresenter;
    private WithDrawInfo mWithDrawInfo;
    private RVAdapter mAdapter;
    /**
     * Set false on every amount tap and set true only by withdrawGrade for two type and status
     * pairs; while it is false the withdraw button refuses with a balance message.
     */
    private boolean mIsSelectCashType; //有设置提现金额的权利
    /**
     * Id of the tapped amount; it is nulled by every refresh and channel switch, and the withdraw
     * button requires it to be non-empty.
     */
    private String mWithdrawId;//提现id
    /**
     * Chooses which of mWechatList or mPayList the amount-tap handler marks as selected, so it has
     * to match the list the adapter currently shows.
     */
    private boolean selectWechat = true;//是否选择的微信
    /**
     * Both lists come from the same WithDrawInfo that accountBindStatus stores in mWithDrawInfo,
     * so the channel handlers and the tap handler change the same bean objects.
     */
    private List<WithDrawInfo.ListBean> mWechatList;
    private List<WithDrawInfo.ListBean> mPayList;
    /**
     * Latest grade result; the dialog listeners read it when clicked, not when built, so they act
     * on the newest check.
     */
    private RecTaskInfo mRecTaskInfo;
    /**
     * Copied from mRecTaskInfo in showReminderDialog so its continue listener branches on the pair
     * the dialog was opened with.
     */
    private String mPopuType;
    private String mStatus;
    /**
     * Recreated on each amount tap; the success and reminder dialogs check it for null before
     * opening its bottom popup.
     */
    private RecPopupDialogUtil mRecPopupDialogUtil;
    private SpannableSimpleMF<CharSequence> mMarqueeFactory;
    private MarqueeView mMarqueeView;
    /**
     * Dialog fields are created lazily and reused. The WeChat prompt, the reward notice, the phone
     * prompt and the reminder all share this one, and each caller resets its type, texts and
     * listener before showing it.
     */
    private HzztRemindTipsDialog mHzztRemindTipsDialog;
    private BindZfbDialog mBindZfbDialog;
    private HzztInsertAdUtil mHzztInsertAdUtil;
    private HzztBannerUtil mHzztBannerUtil;
    private HzztHotRecDialog mHzztHotRecDialog;
    private HzztRemindDialog mHzztRemindDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hzzt_orange_with_draw);
        mLlMarqueeView = findViewById(R.id.ll_marquee_view);
        mMarqueeView = findViewById(R.id.marqueeView);
        // The factory supplies the marquee items; showMarquee replaces its data on each info
        // response.
        mMarqueeFactory = new SpannableSimpleMF<>(this);
        mMarqueeView.setMarqueeFactory(mMarqueeFactory);
        mScrollView = findViewById(R.id.scroll_view);
        mHzztInsertAdUtil = new HzztInsertAdUtil(this);
        mLlWechatContainer = findViewById(R.id.ll_wechat_container);
        mTvWechatBindStatus = findViewById(R.id.tv_wechat_bind_status);
        mIvWechatBindStatus = findViewById(R.id.iv_wechat_bind_status);
        mLlZfbContainer = findViewById(R.id.ll_zfb_container);
        mTvZfbBindStatus = findViewById(R.id.tv_zfb_bind_status);
        mIvZfbBindStatus = findViewById(R.id.iv_zfb_bind_status);
        mTvRewardMoney = findViewById(R.id.tv_reward_money);
        mTvCashRecord = findViewById(R.id.tv_cash_record);
        mCashRecyclerView = findViewById(R.id.cash_recycler);
        mTvCashType = findViewById(R.id.tv_cash_type);
        mTvCashAccount = findViewById(R.id.tv_cash_account);
        mTvWithDraw = findViewById(R.id.tv_withdraw);
        mFlAdContainer = findViewById(R.id.fl_ad_container);
        // The banner is bound to the ad container here but is only shown from withDrawInfo through
        // showBanner.
        mHzztBannerUtil = new HzztBannerUtil(this, mFlAdContainer, "banner02", "time_banner_02");
        // initData must come first: initListener calls mAdapter.setOnItemClickListener, and
        // mAdapter is assigned in initData.
        initData();
        initListener();
    }

    /**
     * Both channel handlers read mWithDrawInfo, which accountBindStatus() assigns only after
     * withDrawInfo() has delivered a non-null result; until then a channel tap does nothing.
     */
    private void initListener() {

        mLlWechatContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWithDrawInfo == null) return;
                selectWechat = true;
                mIvWechatBindStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_orange_select_status));
                mIvZfbBindStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselect_status));
                //如果未绑定，弹窗
                if (mWithDrawInfo.getBindWeChat() == 200043) {
                    if (mHzztRemindTipsDialog == null) {
                        mHzztRemindTipsDialog = new HzztRemindTipsDialog(HzztOrangeWithDrawActivity.this);
                    }
                    // Continuing closes the prompt and starts bindWeChat, whose success refreshes
                    // the info and the balance.
                    mHzztRemindTipsDialog.setType(HzztRemindTipsDialog.DIALOG_REMINDER_TYPE).showClose().setFinishAndClickDesc("绑定微信后才可提现", "去授权")
                            .setOnContinueClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mHzztRemindTipsDialog.disMissDialog();
                                    bindWeChat();
                                }
                            }).showDialog();
                    mTvWechatBindStatus.setVisibility(View.VISIBLE);
                } else {
                    mTvWechatBindStatus.setVisibility(View.GONE);
                }
                // Switching channels swaps the grid contents and drops the amount picked in the list
                // shown before.
                for (Object shown : mAdapter.getData()) {
                    ((WithDrawInfo.ListBean) shown).setSelect(false);
                }
                // With the id cleared, the withdraw button refuses until a new amount is tapped,
                // even though mIsSelectCashType keeps its last value.
                mWithdrawId = null;
                mAdapter.replaceAll(mWithDrawInfo.getWechatList());
            }
        });

        mLlZfbContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWithDrawInfo == null) return;
                selectWechat = false;
                mIvWechatBindStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselect_status));
                mIvZfbBindStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_orange_select_status));
                // An unbound Alipay account opens BindZfbDialog on each tap, and the grid below
                // still switches to the Alipay list.
                if (mWithDrawInfo.isBindPay()) {
                    mTvZfbBindStatus.setVisibility(View.GONE);
                } else {
                    mTvZfbBindStatus.setVisibility(View.VISIBLE);
                    if (mBindZfbDialog == null) {
                        mBindZfbDialog = new BindZfbDialog(HzztOrangeWithDrawActivity.this);
                    }
                    mBindZfbDialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Account and name are each checked for emptiness before the dialog
                            // closes, so a missing value keeps it open and shows a message.
                            String zfbAccount = mBindZfbDialog.getZfbAccount();
                            if (TextUtils.isEmpty(zfbAccount)) {
                                showMessage("请输入支付宝账号");
                                return;
                            }

                            String zfbName = mBindZfbDialog.getZfbName();
                            if (TextUtils.isEmpty(zfbName)) {
                                showMessage("请输入该支付宝账号绑定的用户姓名");
                                return;
                            }
                            mBindZfbDialog.disMissDialog();
                            // bindPayFail hides this loading indicator; bindPaySuccess does not,
                            // and leaves that to the withDrawInfo callback of the refresh it
                            // requests.
                            showLoading();
                            mPresenter.bindPay(zfbAccount, zfbName);
                        }
                    }).showDialog();
                }

                for (Object shown : mAdapter.getData()) {
                    ((WithDrawInfo.ListBean) shown).setSelect(false);
                }
                mWithdrawId = null;
                mAdapter.replaceAll(mWithDrawInfo.getPayList());
            }

        });

        // Opens the withdrawal history page in TaskWebViewActivity by relative url; the builder
        // tags the click with page, position and title values.
        mTvCashRecord.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                Bundle mBundle = new Bundle();
                //跳转提现记录
                mBundle.putString("url", "bill/withdrawBill1.html");
                startActivity(TaskWebViewActivity.class, mBundle);
            }
        }.setPageUrl("withdraw").setPosition("withdraw_record").setPositionTitle("普通提现_提现记录").build());

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // getHitRect fills the scroll view's bounds in its parent, and getLocalVisibleRect
                // on the marquee row returns true when any part of the row is on screen, so
                // flipping runs only while it can be seen. The isFlipping checks keep each scroll
                // event from restarting or re-stopping the animation.
                Rect scrollBounds = new Rect();
                scrollView.getHitRect(scrollBounds);

                if (mLlMarqueeView.getLocalVisibleRect(scrollBounds)) {
                    L.e(TAG, "onScrollChange:  mLlMarqueeView可见");
                    if (!mMarqueeView.isFlipping()) {
                        mMarqueeView.startFlipping();
                    }
                } else {
                    L.e(TAG, "onScrollChange:  mLlMarqueeView不可见");
                    if (mMarqueeView.isFlipping()) {
                        mMarqueeView.stopFlipping();
                    }
                }
            }
        });

        mAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                // This loading indicator is hidden by withdrawGrade or by one of the error
                // callbacks.
                showLoading();
                mRecPopupDialogUtil = new RecPopupDialogUtil(HzztOrangeWithDrawActivity.this, "withdraw");
                // Selection is marked by position on the stored list of the current channel. For
                // example, tapping position 1 of three WeChat amounts sets beans 0, 1 and 2 to
                // false, true and false, and notifyDataSetChanged then redraws the grid.
                if (selectWechat) {
                    if (mWechatList != null && mWechatList.size() > 0) {
                        for (int i = 0; i < mWechatList.size(); i++) {
                            WithDrawInfo.ListBean listBean = mWechatList.get(i);
                            if (i == position) {
                                listBean.setSelect(true);
                            } else {
                                listBean.setSelect(false);
                            }
                        }
                    }
                } else {
                    if (mPayList != null && mPayList.size() > 0) {
                        for (int i = 0; i < mPayList.size(); i++) {
                            WithDrawInfo.ListBean listBean = mPayList.get(i);
                            if (i == position) {
                                listBean.setSelect(true);
                            } else {
                                listBean.setSelect(false);
                            }
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();

                // The id comes from the tapped object itself, and the grade check is sent with its
                // amount and that id.
                WithDrawInfo.ListBean bean = (WithDrawInfo.ListBean) object;
                mWithdrawId = bean.getId();
                // Cleared before the request so an approval for an earlier amount cannot unlock
                // the button while the new check is pending.
                mIsSelectCashType = false;
                mPresenter.withdrawGrade(bean.getAmount(), mWithdrawId);
            }
        });

        mTvWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two gates in order: an amount must be picked, and the last grade check must have
                // approved it.
                if (TextUtils.isEmpty(mWithdrawId)) {
                    showMessage("请选择提现金额");
                    return;
                }
                if (!mIsSelectCashType) {
                    showMessage("余额不足");
                    return;
                }
                showLoading();
                mPresenter.withdrawApply(mWithdrawId);
            }
        });

        // The row and each marquee item both open the discover page.
        mLlMarqueeView.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                goToDiscover();
            }
        }.setPageUrl("withdraw").setPosition("withdraw_activity_marquee").setPositionTitle("普通提现_跑马灯").build());

        mMarqueeView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, Object object, int position) {
                goToDiscover();
            }
        });
    }

    private void goToDiscover() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "discover/discover.html");
        startActivity(TaskWebViewActivity.class, bundle);
    }

    private void initData() {
        mPresenter = new WithDrawPresenter(this, this);
        // The adapter is obtained from the presenter and laid out in three columns.
        mAdapter = mPresenter.getOrangeAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mCashRecyclerView.setLayoutManager(gridLayoutManager);
        mCashRecyclerView.setAdapter(mAdapter);
        showLoading();
        // Loading stays up until withDrawInfo or an error callback hides it; memberInfo never
        // touches it.
        mPresenter.memberInfo();
        mPresenter.withdrawInfo();
    }

    @Override
    public void withDrawInfo(WithDrawInfo mWithDrawInfo) {
        hideLoading();
        //进入提现页展示插屏广告
        mHzztInsertAdUtil.showInsertAd();
        showBanner();

        if (mWithDrawInfo == null) return;
        // Each refresh resets the selection to the WeChat channel and its list, with no amount
        // picked.
        selectWechat = true; //默认选中微信
        mIvWechatBindStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_orange_select_status));
        mIvZfbBindStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselect_status));
        mWithdrawId = null;
        // accountBindStatus is what stores the info for the channel handlers, so taps on a channel
        // row do nothing until this line has run once.
        showMarquee(mWithDrawInfo);
        accountBindStatus(mWithDrawInfo);
        mWechatList = mWithDrawInfo.getWechatList();
        mPayList = mWithDrawInfo.getPayList();
        // After a refresh the grid always starts on the WeChat list, matching selectWechat.
        mAdapter.replaceAll(mWithDrawInfo.getWechatList());
    }

    @Override
    public void memberInfo(MemberInfo memberInfo) {
        // Shows the nickname as the account and the balance through StringUtils.conversion; unlike
        // the other callbacks it does not hide loading.
        if (memberInfo == null) return;
        mTvCashAccount.setText(memberInfo.getNickName());
        mTvRewardMoney.setText(StringUtils.conversion(memberInfo.getAmount()));
    }

    @Override
    public void withdrawGrade(RecTaskInfo mRecTaskInfo) {
        hideLoading();
        // A null result leaves mIsSelectCashType false from the tap, so the withdraw button keeps
        // refusing.
        if (mRecTaskInfo == null) return;
        this.mRecTaskInfo = mRecTaskInfo;
        String poupType = mRecTaskInfo.getPoupType();
        String status = mRecTaskInfo.getStatus();
        // Trace of the table: type 4 with status 2 unlocks, and other type-4 statuses open the hot
        // recommendation dialog. Type 3 with status 2 unlocks. Types 1 to 3 with status 2 or 3
        // open the reminder, which for type 3 can only mean status 3. Types 1 to 3 with any other
        // status open the unfinished dialog. Any other type does nothing and leaves withdrawing
        // blocked.
        if (TextUtils.equals(poupType, "4")) {//popuType=4 热门推荐
            if (TextUtils.equals("2", status)) {
                mIsSelectCashType = true;
                return;
            }
            showHotRecDialog();
            return;
        }
        //选择5元未达上限，可提现
        if (TextUtils.equals(poupType, "3") && TextUtils.equals("2", status)) {
            mIsSelectCashType = true;
            return;
        }
        if (TextUtils.equals(poupType, "1") || TextUtils.equals(poupType, "2") || TextUtils.equals(poupType, "3")) {
            if (TextUtils.equals("3", status) || TextUtils.equals("2", status)) {
                showReminderDialog();
            } else {
                showRemindUnFinishDialog();
            }
        }
    }

    /**
     * 申请提现成功
     */
    @Override
    public void withdrawApplySuccess(String applySuccess) {
        hideLoading();
        // Balance and channel info are requested again, and that refresh clears the selected
        // amount. The reward dialog's continue button opens the recommendation popup made on the
        // last amount tap.
        mPresenter.memberInfo();
        mPresenter.withdrawInfo();
        if (mHzztRemindTipsDialog == null) {
            mHzztRemindTipsDialog = new HzztRemindTipsDialog(this);
        }
        mHzztRemindTipsDialog.setType(HzztRemindTipsDialog.DIALOG_REWARD_TYPE).setFinishAndClickDesc("奖励已下发", "继续赚钱").showClose().setOnContinueClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHzztRemindTipsDialog.disMissDialog();
                if (mRecPopupDialogUtil != null) {
                    mRecPopupDialogUtil.showBottomDialog();
                }

            }
        }).showDialog();
    }

    @Override
    public void withdrawApplyFail(int code, String message) {
        hideLoading();
        // Code 200068 opens the phone-binding screen with request code 1001 and a flag naming the
        // withdraw page as caller; any other code only shows the server message.
        if (code == 200068) {
            if (mHzztRemindTipsDialog == null) {
                mHzztRemindTipsDialog = new HzztRemindTipsDialog(this);
            }
            mHzztRemindTipsDialog.setType(HzztRemindTipsDialog.DIALOG_REMINDER_TYPE).showClose().setFinishAndClickDesc("绑定手机号码才能提现", "去绑定").setOnContinueClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHzztRemindTipsDialog.disMissDialog();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("fromWithDraw", true);
                    startActivityForResult(HzztBindPhoneActivity.class, bundle, 1001);
                }
            }).showDialog();
        } else {
            showMessage(message);
        }
    }

    /**
     * 绑定支付宝成功
     */
    @Override
    public void bindPaySuccess() {
        // Loading is not hidden here; the withDrawInfo callback of this refresh hides it.
        showMessage("绑定成功");
        mPresenter.withdrawInfo();
        mPresenter.memberInfo();
    }

    @Override
    public void bindPayFail(String failMessage) {
        hideLoading();
        showMessage(failMessage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is ignored, so returning from the phone screen refreshes only
        // when that screen sets result data.
        if (data == null) {
            return;
        }
        if (requestCode == 1001) {
            mPresenter.withdrawInfo();
        }
    }

    private void showReminderDialog() {
        if (mHzztRemindTipsDialog == null) {
            mHzztRemindTipsDialog = new HzztRemindTipsDialog(this);
        }
        mPopuType = mRecTaskInfo.getPoupType();
        mStatus = mRecTaskInfo.getStatus();
        String mDesc = "";
        String mDescButton = "";
        // Text pairs by type and status: 1 and 3 mean sign-in is done, 2 and 3 mean the daily
        // 1-yuan limit is reached, 2 and 2 offer to go withdraw one yuan, and 3 and 3 mean the
        // daily 5-yuan limit is reached.
        if (TextUtils.equals(mPopuType, "1") && TextUtils.equals("3", mStatus)) {
            mDesc = "今日签到已完成";
            mDescButton = "继续赚钱";
        }
        if (TextUtils.equals(mPopuType, "2")) {
            if (TextUtils.equals("3", mStatus)) {
                mDesc = "今日1元提现已达上限";
                mDescButton = "继续赚钱";
            }
            if (TextUtils.equals("2", mStatus)) {
                mDesc = "可去提现一元";
                mDescButton = "去提现";
            }
        }

        if (TextUtils.equals(mPopuType, "3")) {
            if (TextUtils.equals("3", mStatus)) {
                mDesc = "今日5元提现已达上限";
                mDescButton = "继续赚钱";
            }
        }

        mHzztRemindTipsDialog.setType(HzztRemindTipsDialog.DIALOG_REMINDER_TYPE).showClose().setFinishAndClickDesc(mDesc, mDescButton).setOnContinueClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHzztRemindTipsDialog.disMissDialog();
                // Status 3 opens the recommendation popup, and type 2 with status 2 opens
                // YYTXActivity; every other pair only closes the dialog.
                if (TextUtils.equals("3", mStatus)) {
                    if (mRecPopupDialogUtil != null) {
                        mRecPopupDialogUtil.showBottomDialog();
                    }
                    return;
                }

                if (TextUtils.equals(mPopuType, "2") && TextUtils.equals("2", mStatus)) {
                    startActivity(YYTXActivity.class);
                }
            }
        }).showDialog();
    }

    /**
     * Continuing routes by task type: 1 opens FastTaskDetailActivity with taskFastId and 2 opens
     * GameDetailActivity with taskGameId, both with the sense code. Any other type only closes the
     * dialog.
     */
    private void showHotRecDialog() {
        if (mHzztHotRecDialog == null) {
            mHzztHotRecDialog = new HzztHotRecDialog(this, 1);
        }
        mHzztHotRecDialog.setHotRecDatas(mRecTaskInfo)
                .setDialogCloseListener(new HzztOnClickListener() {
                    @Override
                    public void onButtonClick() {
                        mHzztHotRecDialog.disMissDialog();
                    }
                }.setPageUrl("withdraw").setPosition("guide_customer_dialog").setPositionTitle("普通提现_余额不足_关闭").build())
                .setContinueEarnListener(new HzztOnClickListener() {
                    @Override
                    public void onButtonClick() {
                        mHzztHotRecDialog.disMissDialog();
                        String taskType = mRecTaskInfo.getTaskType();//1-快任务；2-游戏任务
                        if (TextUtils.equals("1", taskType)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("taskFastId", mRecTaskInfo.getTaskId());
                            bundle.putString("senseCode", mRecTaskInfo.getSenseCode());
                            startActivity(FastTaskDetailActivity.class, bundle);
                        } else if (TextUtils.equals("2", taskType)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("taskGameId", mRecTaskInfo.getTaskId());
                            bundle.putString("senseCode", mRecTaskInfo.getSenseCode());
                            startActivity(GameDetailActivity.class, bundle);
                        }
                    }
                }.setPageUrl("withdraw").setPosition("guide_customer_dialog").setPositionTitle("普通提现_余额不足_继续赚钱_点击").build()).showDialog();
    }


    private void showRemindUnFinishDialog() {
        if (mHzztRemindDialog == null) {
            mHzztRemindDialog = new HzztRemindDialog(this, 1);
        }
        // The tracking titles depend only on the popup type and are fixed when the listeners are
        // built below.
        String gotoTitle = "";
        String closeTitle = "";
        if (TextUtils.equals(mRecTaskInfo.getPoupType(), "1")) {
            closeTitle = "普通提现_去签到_关闭";
            gotoTitle = "普通提现_去签到";
        }
        if (TextUtils.equals(mRecTaskInfo.getPoupType(), "2")) {
            closeTitle = "普通提现_一元提现_关闭";
            gotoTitle = "普通提现_一元提现";
        }
        if (TextUtils.equals(mRecTaskInfo.getPoupType(), "3")) {
            closeTitle = "普通提现_五元提现_关闭";
            gotoTitle = "普通提现_五元提现";
        }
        mHzztRemindDialog.setRemindDatas(mRecTaskInfo)
                .setGotoFinishListener(new HzztOnClickListener() {
                    @Override
                    public void onButtonClick() {
                        mHzztRemindDialog.disMissDialog();
                        String poupType = mRecTaskInfo.getPoupType();
                        // Routes by popup type: 1 opens sign-in, 2 opens YYTXActivity, and 3 opens
                        // the recommendation popup from the last amount tap.
                        if (TextUtils.equals("1", poupType)) {
                            HzztOpenTaskUtil.openSign(HzztOrangeWithDrawActivity.this);
                        } else if (TextUtils.equals("2", poupType)) {
                            startActivity(YYTXActivity.class);
                        } else if (TextUtils.equals("3", poupType)) {
                            if (mRecPopupDialogUtil != null) {
                                mRecPopupDialogUtil.showBottomDialog();
                            }
                        }
                    }
                }.setPageUrl("withdraw").setPosition("guide_customer_dialog").setPositionTitle(gotoTitle).build())
                .setRemindDialogCloseListener(new HzztOnClickListener() {
                    @Override
                    public void onButtonClick() {
                        mHzztRemindDialog.disMissDialog();
                    }
                }.setPageUrl("withdraw").setPosition("guide_customer_dialog").setPositionTitle(closeTitle).build()).showDialog();
    }

    private void accountBindStatus(WithDrawInfo mWithDrawInfo) {
        if (mWithDrawInfo == null) return;
        // Stored only after the null check, which is what the channel handlers test before acting.
        // When the bind code is 200043, the WeChat prompt opens once per refresh.
        this.mWithDrawInfo = mWithDrawInfo;
        if (mWithDrawInfo.getBindWeChat() == 200043) {
            if (mHzztRemindTipsDialog == null) {
                mHzztRemindTipsDialog = new HzztRemindTipsDialog(this);
            }
            mHzztRemindTipsDialog.setType(HzztRemindTipsDialog.DIALOG_REMINDER_TYPE).showClose().setFinishAndClickDesc("绑定微信后才可提现", "去授权")
                    .setOnContinueClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mHzztRemindTipsDialog.disMissDialog();
                            bindWeChat();
                        }
                    }).showDialog();
            mTvWechatBindStatus.setVisibility(View.VISIBLE);
        } else {
            mTvWechatBindStatus.setVisibility(View.GONE);
        }
        // Only the Alipay label is set here; the bind dialog opens only when the user taps the
        // Alipay row.
        if (mWithDrawInfo.isBindPay()) {
            mTvZfbBindStatus.setVisibility(View.GONE);
        } else {
            mTvZfbBindStatus.setVisibility(View.VISIBLE);
        }
    }

    private void bindWeChat() {
        // Success refreshes both the withdrawal info and the balance so the bind labels update;
        // failure only shows a centered toast.
        BindWechatUtil bindWechatUtil = new BindWechatUtil();
        bindWechatUtil.wechatAuth(this, new HttpResponse() {
            @Override
            public void onSuccess(Object o) {
                HzztToastUtil.showCenterToast(HzztOrangeWithDrawActivity.this, "微信绑定成功");
                mPresenter.withdrawInfo();
                mPresenter.memberInfo();
            }

            @Override
            public void onFail(String message) {
                HzztToastUtil.showCenterToast(HzztOrangeWithDrawActivity.this, "微信绑定失败");
            }
        });
    }

    private void showMarquee(WithDrawInfo mWithDrawInfo) {
        // A null or empty message list hides the row with INVISIBLE, which keeps its space in the
        // layout.
        if (mWithDrawInfo.getMessageList() != null && mWithDrawInfo.getMessageList().size() > 0) {
            mLlMarqueeView.setVisibility(View.VISIBLE);
            List<WithDrawInfo.MessageListBean> messageList = mWithDrawInfo.getMessageList();
            SpannableString spannableString;
            List<CharSequence> mDataList = new ArrayList<>();
            for (WithDrawInfo.MessageListBean messageListBean : messageList) {
                int nickNameLength = messageListBean.getNickName().length();
                int messageLength = messageListBean.getMessage().length();
                int rewardLength = messageListBean.getReward().length();
                // Each entry is nickname, then message, then reward, with the nickname and the
                // reward colored. For example, lengths 3, 5 and 2 give color spans 0 to 3 and 8 to
                // 10.
                spannableString = new SpannableString(messageListBean.getNickName() + messageListBean.getMessage() + messageListBean.getReward());
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4AA2CF")), 0, nickNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6155")), nickNameLength + messageLength, nickNameLength + messageLength + rewardLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mDataList.add(spannableString);
            }
            mMarqueeFactory.setData(mDataList);
            // Flipping starts at once; the scroll listener stops and restarts it as the row leaves
            // and re-enters the view.
            mMarqueeView.startFlipping();
        } else {
            mLlMarqueeView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onError(String errorMessage) {
        hideLoading();
        showMessage("请稍后重试！");
    }

    @Override
    public void onRequestError(String requestError) {
        hideLoading();
        showMessage("请稍后重试！");

    }

    private void showBanner() {
        // Called from withDrawInfo on every info response, null ones included.
        mHzztBannerUtil.showBanner(75.0F, 0.0F);
    }

    @Override
    public void onDestroy() {
        // Releases the interstitial and banner utilities created in onCreate.
        super.onDestroy();
        if (mHzztInsertAdUtil != null) mHzztInsertAdUtil.destroy();
        if (mHzztBannerUtil != null) {
            mHzztBannerUtil.destroyBanner();
        }
    }

}
