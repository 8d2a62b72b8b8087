/*
 * Runs a withdraw screen: it shows the member's nickname and balance, WeChat and zfb payout
 * channels, a grid of withdraw amounts, a message marquee and ads. onCreate finds the views, then
 * initData builds WithDrawPresenter, takes its adapter and requests member and withdraw info, then
 * initListener wires the taps; initData must run first because initListener attaches a click
 * handler to mAdapter. Tapping an amount records mWithdrawId and calls withdrawGrade, and the
 * reply either sets mIsSelectCashType or shows a guide dialog. The withdraw button then calls
 * withdrawApply. Each presenter reply arrives through an IWithDrawView callback that updates the
 * views or shows a dialog.
 */
package com.ixneria.task.sdk.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.ixneria.core.utils.StatusBarUtil;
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

/**
 * Receives presenter results through IWithDrawView; most callbacks call hideLoading because the
 * matching request was started after showLoading.
 */
public class HzztBlueWithDrawActivity extends HzztBaseActivity implements IWithDrawView {

    private static final String TAG = "WithDraw==";

    private NestedScrollView mScrollView;
    private ImageView mIvBack;

    /**
     * Account Nickname & Withdraw Money
     */
    private TextView mTvCashAccount, mTvRewardMoney;

    /**
     * Parent of the marquee; it is also the view whose on-screen visibility the scroll listener
     * tests to start or stop flipping.
     */
    private LinearLayout mLlMarqueeView;
    private MarqueeView mMarqueeView;
    /**
     * Holds the spannable lines that showMarquee builds; the MarqueeView draws its items from this
     * factory.
     */
    private SpannableSimpleMF<CharSequence> mMarqueeFactory;

    private FrameLayout mFlAdContainer;
    /**
     * Created in onCreate for mFlAdContainer, shown after every withDrawInfo reply and destroyed
     * in onDestroy.
     */
    private HzztBannerUtil mHzztBannerUtil;

    /**
     * wechat container & zfb container
     */
    private LinearLayout mLlWechatContainer, mLlZfbContainer;
    private TextView mTvWechatBindStatus, mTvZfbBindStatus;

    /**
     * Withdraw Record & RecyclerView
     */
    private TextView mTvCashRecord;
    private RecyclerView mCashRecyclerView;
    /**
     * The presenter's grid adapter; the channel taps and withDrawInfo swap its data between the
     * WeChat and zfb amount lists with replaceAll.
     */
    private RVAdapter mAdapter;

    /**
     * Withdraw Type & Withdraw Button
     */
    private TextView mTvCashType, mTvWithDraw;
    private ImageView mIvWechatBindStatus, mIvZfbBindStatus;

    /**
     * Presenter & Data & Ad
     */
    private WithDrawPresenter mPresenter;
    /**
     * Latest withdraw info, stored by accountBindStatus; the channel taps read bind state and
     * amount lists from it and do nothing while it is null.
     */
    private WithDrawInfo mWithDrawInfo;
    /**
     * Last withdrawGrade reply; the guide dialogs and their button handlers read popup type,
     * status and task fields from it when they run.
     */
    private RecTaskInfo mRecTaskInfo;
    /**
     * Tells the item-click handler which stored list, mWechatList or mPayList, the tapped position
     * indexes; true picks WeChat.
     */
    private boolean selectWechat = true;
    /**
     * Set false on each amount tap and true only in withdrawGrade, when the popup type is "3" or
     * "4" and the status is "2". The withdraw button refuses to submit while it is false.
     */
    private boolean mIsSelectCashType;
    private HzztInsertAdUtil mHzztInsertAdUtil;
    /**
     * Id of the last tapped amount; a channel tap and each withDrawInfo clear it. While it is
     * empty, the withdraw button asks the user to pick an amount first.
     */
    private String mWithdrawId;
    /**
     * Rebuilt on every amount tap, so it stays null until the first tap; each handler that opens
     * its bottom dialog checks for null first.
     */
    private RecPopupDialogUtil mRecPopupDialogUtil;
    /**
     * WeChat and zfb amount lists from the latest withDrawInfo; the item-click handler marks the
     * selected bean in one of them by grid position.
     */
    private List<WithDrawInfo.ListBean> mWechatList;
    private List<WithDrawInfo.ListBean> mPayList;

    /**
     * Dialogs are created lazily and reused; each show call sets its text and listeners again, so
     * a reused dialog never keeps an earlier handler.
     */
    private HzztHotRecDialog mHzztHotRecDialog;
    private HzztRemindDialog mHzztRemindDialog;
    private BindZfbDialog mBindZfbDialog;
    /**
     * Shared by the WeChat bind prompt, the phone bind prompt, the reward notice and the reminder,
     * each of which resets its type, text and continue listener before showing.
     */
    private HzztRemindTipsDialog mHzztRemindTipsDialog;

    /**
     * Copied from mRecTaskInfo in showReminderDialog so that its continue handler can read the
     * popup type and status when it is clicked.
     */
    private String mPopuType, mStatus;

    /**
     * Every view must be found before initData and initListener run, since both use these fields
     * directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hzzt_blue_with_draw);

        mLlMarqueeView = findViewById(R.id.ll_marquee_view);
        mMarqueeView = findViewById(R.id.marqueeView);
        mMarqueeFactory = new SpannableSimpleMF<>(this);
        mMarqueeView.setMarqueeFactory(mMarqueeFactory);

        mScrollView = findViewById(R.id.scroll_view);
        mIvBack = findViewById(R.id.iv_back);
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
        // The banner util gets the container found just above, so the order of these two steps
        // matters.
        mHzztBannerUtil = new HzztBannerUtil(this, mFlAdContainer, "banner02", "time_banner_02");

        initData();
        initListener();
    }

    private void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLlWechatContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the first withdraw info arrives there is no bind state or list to switch
                // to, so the tap is ignored.
                if (null == mWithDrawInfo) return;
                selectWechat = true;
                mIvWechatBindStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_blue_select_status));
                mIvZfbBindStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselect_status));
                // A bind value of 200043 is handled as WeChat not bound: the status label is shown
                // and the prompt's button runs bindWeChat.
                if (mWithDrawInfo.getBindWeChat() == 200043) {
                    if (null == mHzztRemindTipsDialog) {
                        mHzztRemindTipsDialog = new HzztRemindTipsDialog(HzztBlueWithDrawActivity.this);
                    }
                    mHzztRemindTipsDialog
                            .setType(HzztRemindTipsDialog.DIALOG_REMINDER_TYPE)
                            .showClose()
                            .setFinishAndClickDesc("绑定微信后才可提现", "去授权")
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
                // The grid switches to the WeChat amounts whether or not the account is bound, and
                // the amount picked in the list shown before is dropped.
                for (Object shown : mAdapter.getData()) {
                    ((WithDrawInfo.ListBean) shown).setSelect(false);
                }
                mWithdrawId = null;
                mAdapter.replaceAll(mWithDrawInfo.getWechatList());
            }
        });

        mLlZfbContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mWithDrawInfo) return;
                selectWechat = false;
                mIvWechatBindStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselect_status));
                mIvZfbBindStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_blue_select_status));
                // When zfb is not bound, a dialog collects account and name and sends them to
                // bindPay; the amount grid still switches to the zfb list.
                if (mWithDrawInfo.isBindPay()) {
                    mTvZfbBindStatus.setVisibility(View.GONE);
                } else {
                    mTvZfbBindStatus.setVisibility(View.VISIBLE);
                    if (null == mBindZfbDialog) {
                        mBindZfbDialog = new BindZfbDialog(HzztBlueWithDrawActivity.this);
                    }
                    // The confirm listener is set again on each tap, so it always checks the
                    // dialog's current fields.
                    mBindZfbDialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                            // The dialog closes and loading starts only when both fields are
                            // non-empty; an empty field keeps the dialog open with a message.
                            mBindZfbDialog.disMissDialog();
                            showLoading();
                            mPresenter.bindPay(zfbAccount, zfbName);
                        }
                    })
                            .showDialog();
                }
                for (Object shown : mAdapter.getData()) {
                    ((WithDrawInfo.ListBean) shown).setSelect(false);
                }
                mWithdrawId = null;
                mAdapter.replaceAll(mWithDrawInfo.getPayList());
            }
        });

        // Opens the withdraw record page in the task web view; the builder chain attaches the
        // page, position and title that HzztOnClickListener receives.
        mTvCashRecord.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                Bundle bundle = new Bundle();
                bundle.putString("url", "bill/withdrawBill2.html");
                startActivity(TaskWebViewActivity.class, bundle);
            }
        }.setPageUrl("withdraw")
                .setPosition("withdraw_record")
                .setPositionTitle("普通提现_提现记录")
                .build());

        // Keeps the marquee flipping only while part of its container is inside the visible scroll
        // area, and stops it once it is scrolled out.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Rect rect = new Rect();
                v.getHitRect(rect);
                // getLocalVisibleRect refills rect and returns whether any part of the container
                // is visible; the hit rect set before it is overwritten.
                if (mLlMarqueeView.getLocalVisibleRect(rect)) {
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

        // Handles a tap on an amount: it marks the selection, records the id and asks the
        // presenter to grade that amount before withdraw is allowed.
        mAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // Loading stays up until withdrawGrade, onError or onRequestError hides it.
                showLoading();

                // Rebuilt here so the hot-task bottom dialog exists for the success and reminder
                // flows that follow this tap.
                mRecPopupDialogUtil = new RecPopupDialogUtil(HzztBlueWithDrawActivity.this, "withdraw");

                // Only the bean at the tapped position is selected, all others cleared; for
                // example, tapping position 1 of three WeChat amounts leaves select flags false,
                // true, false.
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

                // Full redraw so both the old and the new selection states appear in the grid.
                mAdapter.notifyDataSetChanged();

                WithDrawInfo.ListBean bean = (WithDrawInfo.ListBean) item;
                mWithdrawId = bean.getId();
                mIsSelectCashType = false;
                // The tapped item's amount and id are sent; the reply lands in withdrawGrade,
                // which alone can set mIsSelectCashType back to true.
                mPresenter.withdrawGrade(bean.getAmount(), mWithdrawId);
            }
        });

        // Withdraw needs both an amount picked since the last list load and a passing grade; the
        // apply reply comes back in withdrawApplySuccess or withdrawApplyFail.
        mTvWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mWithdrawId)) {
                    showMessage("请选择提现金额");
                    return;
                }
                if (!mIsSelectCashType) {
                    showMessage("余额不足");
                    return;
                }
                // Loading is hidden by withdrawApplySuccess, withdrawApplyFail or the error
                // callbacks.
                showLoading();
                mPresenter.withdrawApply(mWithdrawId);
            }
        });

        // A tap on the container and a tap on one marquee item both open the discover page.
        mLlMarqueeView.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                goToDiscover();
            }
        }.setPageUrl("withdraw")
                .setPosition("withdraw_activity_marquee")
                .setPositionTitle("普通提现_跑马灯")
                .build()
        );
        mMarqueeView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, Object data, int position) {
                goToDiscover();
            }
        });
    }

    /**
     * Opens the discover page in the task web view.
     */
    private void goToDiscover() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "discover/discover.html");
        startActivity(TaskWebViewActivity.class, bundle);
    }

    /**
     * Creates the presenter, puts its adapter into a three-column grid and requests member info
     * and withdraw info.
     */
    private void initData() {
        mPresenter = new WithDrawPresenter(this, this);

        // mAdapter is assigned here, and initListener needs it when it sets the item-click
        // handler.
        mAdapter = mPresenter.getBlueAdapter();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mCashRecyclerView.setLayoutManager(gridLayoutManager);
        mCashRecyclerView.setAdapter(mAdapter);

        // One loading indicator covers both requests; the withDrawInfo reply hides it, while
        // memberInfo does not.
        showLoading();
        mPresenter.memberInfo();
        mPresenter.withdrawInfo();
    }

    /**
     * Applies a withdraw info reply: the ads show even when data is null, then the selection
     * resets to WeChat and the grid reloads with the WeChat amounts.
     */
    @Override
    public void withDrawInfo(WithDrawInfo data) {
        hideLoading();
        mHzztInsertAdUtil.showInsertAd();
        showBanner();
        // With null data every earlier list, selection and bind state stays as it was.
        if (null == data) return;
        // Reset together with the replaceAll below so the item-click handler indexes the WeChat
        // list, which the icons mark and in which no amount is picked.
        selectWechat = true;
        mIvWechatBindStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_blue_select_status));
        mIvZfbBindStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselect_status));
        mWithdrawId = null;
        // Marquee, bind state and stored lists all come from the same data, so the channel taps
        // and the item-click handler index the same amounts that are drawn.
        showMarquee(data);
        accountBindStatus(data);
        mWechatList = data.getWechatList();
        mPayList = data.getPayList();
        // After this reload mWithdrawId is null, so a new amount must be tapped before the next
        // withdraw.
        mAdapter.replaceAll(data.getWechatList());
    }

    @Override
    public void memberInfo(MemberInfo data) {
        if (null == data) return;
        mTvCashAccount.setText(data.getNickName());
        mTvRewardMoney.setText(StringUtils.conversion(data.getAmount()));
    }

    @Override
    public void withdrawGrade(RecTaskInfo data) {
        hideLoading();
        if (null == data) return;
        mRecTaskInfo = data;
        String popuType = mRecTaskInfo.getPoupType();
        String status = mRecTaskInfo.getStatus();
        // Type "4": status "2" allows withdraw; any other status shows the hot-task dialog. Either
        // way no other branch runs.
        if (TextUtils.equals(popuType, "4")) {
            if (TextUtils.equals("2", status)) {
                mIsSelectCashType = true;
            } else {
                showHotRecDialog();
            }
            return;
        }
        // Type "3" with status "2" allows withdraw and returns; other type "3" statuses go on to
        // the reminder branches below.
        if (TextUtils.equals(popuType, "3")) {
            if (TextUtils.equals("2", status)) {
                mIsSelectCashType = true;
                return;
            }
        }
        // Types "1" to "3" with status "2" or "3" open the reminder dialog, other statuses open
        // the unfinished-task dialog; for example type "2" with status "1" goes to
        // showRemindUnFinishDialog. Any other type only hides loading.
        if (TextUtils.equals(popuType, "1") ||
                TextUtils.equals(popuType, "2") ||
                TextUtils.equals(popuType, "3")) {
            if (TextUtils.equals("3", status) || TextUtils.equals("2", status)) {
                showReminderDialog();
            } else {
                showRemindUnFinishDialog();
            }
        }
    }

    @Override
    public void withdrawApplySuccess(String message) {
        hideLoading();
        // The refreshed withdraw info clears mWithdrawId, so a repeat withdraw needs a new amount
        // tap.
        mPresenter.memberInfo();
        mPresenter.withdrawInfo();
        if (null == mHzztRemindTipsDialog) {
            mHzztRemindTipsDialog = new HzztRemindTipsDialog(HzztBlueWithDrawActivity.this);
        }
        mHzztRemindTipsDialog
                .setType(HzztRemindTipsDialog.DIALOG_REWARD_TYPE)
                .setFinishAndClickDesc("奖励已下发", "继续赚钱")
                .showClose()
                .setOnContinueClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHzztRemindTipsDialog.disMissDialog();
                        // mRecPopupDialogUtil comes from the amount tap that led to this withdraw.
                        if (null != mRecPopupDialogUtil) {
                            mRecPopupDialogUtil.showBottomDialog();
                        }
                    }
                })
                .showDialog();
    }

    @Override
    public void withdrawApplyFail(int code, String message) {
        hideLoading();
        if (code == 200068) {
            if (null == mHzztRemindTipsDialog) {
                mHzztRemindTipsDialog = new HzztRemindTipsDialog(HzztBlueWithDrawActivity.this);
            }
            mHzztRemindTipsDialog
                    .setType(HzztRemindTipsDialog.DIALOG_REMINDER_TYPE)
                    .showClose()
                    .setFinishAndClickDesc("绑定手机号码才能提现", "去绑定")
                    .setOnContinueClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mHzztRemindTipsDialog.disMissDialog();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("fromWithDraw", true);
                            // Request code 1001 is the one onActivityResult handles, so the
                            // withdraw info reloads after this activity returns with a result
                            // intent.
                            startActivityForResult(HzztBindPhoneActivity.class, bundle, 1001);
                        }
                    }).showDialog();
        } else {
            showMessage(message);
        }
    }

    @Override
    public void bindPaySuccess() {
        showMessage("绑定成功");
        mPresenter.withdrawInfo();
        mPresenter.memberInfo();
    }

    @Override
    public void bindPayFail(String message) {
        hideLoading();
        showMessage(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == data) {
            return;
        }
        switch (requestCode) {
            case 1001:
                mPresenter.withdrawInfo();
                break;
        }
    }

    /**
     * Builds title and button text from popup type and status; a pair with no case below keeps the
     * empty strings. Clicking continue after status "3" opens hot tasks, and type "2" with status
     * "2" opens YYTXActivity.
     */
    private void showReminderDialog() {
        if (null == mHzztRemindTipsDialog) {
            mHzztRemindTipsDialog = new HzztRemindTipsDialog(this);
        }
        String title = "";
        String buttonDesc = "";

        // Kept in fields because the continue listener reads them only when it is clicked.
        mPopuType = mRecTaskInfo.getPoupType();
        mStatus = mRecTaskInfo.getStatus();
        if (TextUtils.equals(mPopuType, "1")) {
            if (TextUtils.equals("3", mStatus)) {
                title = "今日签到已完成";
                buttonDesc = "继续赚钱";
            }
        }
        if (TextUtils.equals(mPopuType, "2")) {
            if (TextUtils.equals("3", mStatus)) {
                title = "今日1元提现已达上限";
                buttonDesc = "继续赚钱";
            }

            if (TextUtils.equals("2", mStatus)) {
                title = "可去提现一元";
                buttonDesc = "去提现";
            }
        }
        if (TextUtils.equals(mPopuType, "3")) {
            if (TextUtils.equals("3", mStatus)) {
                title = "今日5元提现已达上限";
                buttonDesc = "继续赚钱";
            }
        }
        mHzztRemindTipsDialog
                .setType(HzztRemindTipsDialog.DIALOG_REMINDER_TYPE)
                .showClose()
                .setFinishAndClickDesc(title, buttonDesc)
                .setOnContinueClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHzztRemindTipsDialog.disMissDialog();
                        // Status "3" is the limit-reached case in every branch above, so it always
                        // leads to the hot-task list.
                        if (TextUtils.equals("3", mStatus)) {
                            /**
                             * 热门任务
                             */
                            if (null != mRecPopupDialogUtil) {
                                mRecPopupDialogUtil.showBottomDialog();
                            }
                        } else {
                            if (TextUtils.equals(mPopuType, "2") && TextUtils.equals("2", mStatus)) {
                                startActivity(YYTXActivity.class);
                            }
                        }
                    }
                })
                .showDialog();
    }

    /**
     * Shows the recommended task from mRecTaskInfo; the continue button opens a fast-task detail
     * for task type "1", a game detail for "2", and only closes the dialog for other types.
     */
    private void showHotRecDialog() {
        if (null == mHzztHotRecDialog) {
            mHzztHotRecDialog = new HzztHotRecDialog(this, 1);
        }
        // Both listeners carry the same position but different titles, so close and continue are
        // told apart on the position title.
        mHzztHotRecDialog
                .setHotRecDatas(mRecTaskInfo)
                .setDialogCloseListener(new HzztOnClickListener() {
                    @Override
                    public void onButtonClick() {
                        mHzztHotRecDialog.disMissDialog();
                    }
                }.setPageUrl("withdraw")
                        .setPosition("guide_customer_dialog")
                        .setPositionTitle("普通提现_余额不足_关闭")
                        .build())
                .setContinueEarnListener(new HzztOnClickListener() {
                    @Override
                    public void onButtonClick() {
                        mHzztHotRecDialog.disMissDialog();
                        // Task type and id are read when the button is clicked, from whatever
                        // mRecTaskInfo holds at that time.
                        String taskType = mRecTaskInfo.getTaskType();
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
                }.setPageUrl("withdraw")
                        .setPosition("guide_customer_dialog")
                        .setPositionTitle("普通提现_余额不足_继续赚钱_点击")
                        .build())
                .showDialog();
    }

    /**
     * Shows the task the user must finish first; the go button opens sign-in for type "1",
     * YYTXActivity for "2" and the hot-task bottom dialog for "3".
     */
    private void showRemindUnFinishDialog() {
        if (null == mHzztRemindDialog) {
            mHzztRemindDialog = new HzztRemindDialog(this, 1);
        }

        // Titles used by the two listeners below; a type other than "1" to "3" leaves both empty.
        String cancelPosition = "";
        String taskPosition = "";

        if (TextUtils.equals(mRecTaskInfo.getPoupType(), "1")) {
            cancelPosition = "普通提现_去签到_关闭";
            taskPosition = "普通提现_去签到";
        }
        if (TextUtils.equals(mRecTaskInfo.getPoupType(), "2")) {
            cancelPosition = "普通提现_一元提现_关闭";
            taskPosition = "普通提现_一元提现";
        }
        if (TextUtils.equals(mRecTaskInfo.getPoupType(), "3")) {
            cancelPosition = "普通提现_五元提现_关闭";
            taskPosition = "普通提现_五元提现";
        }

        mHzztRemindDialog
                .setRemindDatas(mRecTaskInfo)
                .setGotoFinishListener(new HzztOnClickListener() {
                    @Override
                    public void onButtonClick() {
                        mHzztRemindDialog.disMissDialog();
                        // Popup type is read again when clicked, so it follows the latest
                        // withdrawGrade reply.
                        String poupType = mRecTaskInfo.getPoupType();
                        if (TextUtils.equals("1", poupType)) {
                            HzztOpenTaskUtil.openSign(HzztBlueWithDrawActivity.this);
                        } else if (TextUtils.equals("2", poupType)) {
                            startActivity(YYTXActivity.class);
                        } else if (TextUtils.equals("3", poupType)) {
                            if (null != mRecPopupDialogUtil) {
                                mRecPopupDialogUtil.showBottomDialog();
                            }
                        }
                    }
                }.setPageUrl("withdraw")
                        .setPosition("guide_customer_dialog")
                        .setPositionTitle(taskPosition).build())
                .setRemindDialogCloseListener(new HzztOnClickListener() {
                    @Override
                    public void onButtonClick() {
                        mHzztRemindDialog.disMissDialog();
                    }
                }.setPageUrl("withdraw").setPosition("guide_customer_dialog").setPositionTitle(cancelPosition).build())
                .showDialog();
    }

    /**
     * Stores the info for the channel taps and updates both bind labels; the WeChat prompt appears
     * on each load while the bind value is 200043, including refreshes after withdraw or zfb
     * binding.
     */
    private void accountBindStatus(WithDrawInfo data) {
        if (null == data) return;
        // Set before the checks below, so a channel tap that follows uses this same data.
        mWithDrawInfo = data;
        if (data.getBindWeChat() == 200043) {
            if (null == mHzztRemindTipsDialog) {
                mHzztRemindTipsDialog = new HzztRemindTipsDialog(HzztBlueWithDrawActivity.this);
            }
            mHzztRemindTipsDialog
                    .setType(HzztRemindTipsDialog.DIALOG_REMINDER_TYPE)
                    .showClose()
                    .setFinishAndClickDesc("绑定微信后才可提现", "去授权")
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
        // The zfb label is only shown or hidden here; the bind dialog opens only when the zfb
        // channel is tapped.
        if (data.isBindPay()) {
            mTvZfbBindStatus.setVisibility(View.GONE);
        } else {
            mTvZfbBindStatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts WeChat authorization through BindWechatUtil; success toasts and reloads both infos so
     * the bind label updates, failure only toasts.
     */
    private void bindWeChat() {
        BindWechatUtil bindWechatUtil = new BindWechatUtil();
        bindWechatUtil.wechatAuth(HzztBlueWithDrawActivity.this, new HttpResponse() {
            @Override
            public void onSuccess(Object o) {
                HzztToastUtil.showCenterToast(HzztBlueWithDrawActivity.this, "微信绑定成功");
                // The reload also resets the grid to the WeChat list and clears the picked amount.
                mPresenter.withdrawInfo();
                mPresenter.memberInfo();
            }

            @Override
            public void onFail(String s) {
                HzztToastUtil.showCenterToast(HzztBlueWithDrawActivity.this, "微信绑定失败");
            }
        });
    }

    /**
     * Fills the marquee with one coloured line per message and starts it; an empty or null list
     * hides the bar with INVISIBLE, which keeps its space in the layout.
     */
    private void showMarquee(WithDrawInfo data) {
        if (null != data.getMessageList() && data.getMessageList().size() > 0) {
            mLlMarqueeView.setVisibility(View.VISIBLE);

            List<WithDrawInfo.MessageListBean> messageList = data.getMessageList();
            List<CharSequence> marqueeData = new ArrayList<>();
            for (WithDrawInfo.MessageListBean bean : messageList) {
                // The three lengths mark span bounds in the joined string of nickname, message and
                // reward.
                int nameLength = bean.getNickName().length();
                int textLength = bean.getMessage().length();
                int moneyLength = bean.getReward().length();

                String message = bean.getNickName() + bean.getMessage() + bean.getReward();
                SpannableString sp = new SpannableString(message);
                // For nickname "Ann" (3), message " got " (5) and reward "1.00" (4), characters 0
                // to 3 get the first colour, 8 to 12 the second, and the message in between keeps
                // the default colour.
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#4AA2CF")), 0, nameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6155")), nameLength + textLength, nameLength + textLength + moneyLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                marqueeData.add(sp);
            }
            mMarqueeFactory.setData(marqueeData);
            mMarqueeView.startFlipping();
        } else {
            // Nothing is flipping in this case, so the scroll listener's stop call does not run
            // for it.
            mLlMarqueeView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onError(String msg) {
        hideLoading();
        showMessage("请稍后重试！");
    }

    @Override
    public void onRequestError(String msg) {
        hideLoading();
        showMessage("请稍后重试！");
    }

    /**
     * Called from withDrawInfo on every reply, null data included.
     */
    private void showBanner() {
        mHzztBannerUtil.showBanner(75.0F, 0.0F);
    }

    /**
     * 页面销毁时回收广告
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mHzztInsertAdUtil)
            mHzztInsertAdUtil.destroy();
        if (null != mHzztBannerUtil) {
            mHzztBannerUtil.destroyBanner();
        }
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.global_title_blue_color));
    }
}
