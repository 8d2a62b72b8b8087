/*
 * Runs a withdrawal screen. The screen shows the balance, two payout channel tabs, a three-column
 * grid of amounts and a marquee of messages. onCreate builds a WithDrawPresenter that owns the
 * grid adapter and requests member info and withdrawal info. The presenter answers through the
 * IWithDrawView callbacks. withDrawInfo fills the marquee, tabs and grid. A tab tap swaps the
 * grid's list. An amount tap asks withdrawGrade, whose result either unlocks the withdraw button
 * or opens a guidance dialog. The button then calls withdrawApply. A successful withdrawal or
 * binding reloads both requests, and those callbacks redraw the screen through the same state
 * fields.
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

/**
 * 提现页面
 */
public class HzztWithDrawActivity extends HzztBaseActivity implements IWithDrawView {
    private static final String TAG = "WithDraw==";
    /**
     * Both lists are set only in withDrawInfo from the server result. The amount-click handler
     * marks the selected flag in whichever list selectWechat names.
     */
    private List<WithDrawInfo.ListBean> mWechatList;
    private List<WithDrawInfo.ListBean> mPayList;
    private TextView mTvCashType;
    private MarqueeView mMarqueeView;
    private NestedScrollView mScrollView;
    private FrameLayout mFlWeChatContainer;
    private FrameLayout mFlZfbContainer;
    private TextView mTvWechatBindStatus;
    private TextView mTvZfbBindStatus;
    private ImageView mIvWechatBindStatus;
    private ImageView mIvZfbBindStatus;
    private RVAdapter mAdapter;
    /**
     * True while the grid shows the WeChat list. withDrawInfo and the WeChat tab set it, and the
     * Alipay tab clears it. The amount-click handler uses it to choose which list to mark.
     */
    private boolean selectWechat = true;
    private WithDrawPresenter mPresenter;
    private LinearLayout mLlMarqueeView;
    private SpannableSimpleMF<CharSequence> mMarqueeFactory;
    private FrameLayout mFlAdContainer;
    private RecyclerView mCashRecyclerView;
    private TextView mTvRewardMoney;
    private TextView mTvCashAccount;
    /**
     * An amount tap sets this to false and withdrawGrade to true when it allows the amount. The
     * withdraw button does nothing while it is false.
     */
    private boolean mIsSelectCashType;
    private TextView mTvWithDraw;
    /**
     * Holds the id of the last tapped amount; a channel tap and each withDrawInfo result clear it.
     * The withdraw button refuses to proceed while this is empty.
     */
    private String mWithdrawId;
    /**
     * Holds the last non-null withdrawGrade result. The three dialog helpers read it when shown,
     * and their click handlers read it again when clicked.
     */
    private RecTaskInfo mRecTaskInfo;
    private HzztInsertAdUtil mHzztInsertAdUtil;
    private HzztHotRecDialog mHzztHotRecDialog;
    /**
     * Replaced with a new instance on every amount tap and null before the first one. Because of
     * that, each "continue" handler that uses it checks for null first.
     */
    private RecPopupDialogUtil mRecPopupDialogUtil;
    private BindZfbDialog mBindZfbDialog;
    /**
     * Created lazily by whichever path needs it first and then shared by the bind, reward and
     * reminder prompts. Each caller sets the type, texts and continue listener again before
     * showing it.
     */
    private HzztRemindTipsDialog mHzztRemindTipsDialog;
    private HzztBannerUtil mHzztBannerUtil;
    private HzztRemindDialog mHzztRemindDialog;
    /**
     * showReminderDialog copies these from mRecTaskInfo so its continue handler can branch on them
     * after the dialog is shown.
     */
    private String mPopuType;
    private String mStatus;
    private TextView mTvCashRecord;
    /**
     * Set only by accountBindStatus. Both tab handlers return early while it is null.
     */
    private WithDrawInfo mWithDrawInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hzzt_with_draw);
        mLlMarqueeView = findViewById(R.id.ll_marquee_view);
        mMarqueeView = findViewById(R.id.marqueeView);
        // The factory is attached to the marquee here and filled later by showMarquee once
        // messages arrive.
        mMarqueeFactory = new SpannableSimpleMF<>(this);
        mMarqueeView.setMarqueeFactory(mMarqueeFactory);
        mScrollView = findViewById(R.id.scroll_view);
        mHzztInsertAdUtil = new HzztInsertAdUtil(this);
        mFlWeChatContainer = findViewById(R.id.fl_wechat_container);
        mTvWechatBindStatus = findViewById(R.id.tv_wechat_bind_status);
        mIvWechatBindStatus = findViewById(R.id.iv_wechat_bind_status);
        mFlZfbContainer = findViewById(R.id.fl_zfb_container);
        mTvZfbBindStatus = findViewById(R.id.tv_zfb_bind_status);
        mIvZfbBindStatus = findViewById(R.id.iv_zfb_bind_status);
        mTvRewardMoney = findViewById(R.id.tv_reward_money);
        mTvCashRecord = findViewById(R.id.tv_cash_record);
        mCashRecyclerView = findViewById(R.id.cash_recycler);
        mTvCashType = findViewById(R.id.tv_cash_type);
        mTvCashAccount = findViewById(R.id.tv_cash_account);
        mTvWithDraw = findViewById(R.id.tv_withdraw);
        mFlAdContainer = findViewById(R.id.fl_ad_container);
        // Binds the banner helper to the ad container with two string keys. Nothing is shown until
        // showBanner runs from withDrawInfo.
        mHzztBannerUtil = new HzztBannerUtil(this, mFlAdContainer, "banner02", "time_banner_02");
        // initData must run before initListener, because initListener registers a click listener
        // on mAdapter, which initData obtains from the presenter. In the reverse order that call
        // would hit a null field.
        initData();
        initListener();
    }


    /**
     * Wires the tab, record, scroll, amount, withdraw and marquee clicks. Both tab handlers read
     * mWithDrawInfo, which accountBindStatus stores; until then a tab tap does nothing.
     */
    private void initListener() {
        mFlWeChatContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWithDrawInfo == null) {
                    return;
                }
                selectWechat = true;
                // The tapped tab gets the red border and the other the gray one, and only the
                // tapped tab's check icon is visible.
                mFlWeChatContainer.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_stroke_red_2dp));
                mFlZfbContainer.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_stroke_gray_2dp));
                mIvWechatBindStatus.setVisibility(View.VISIBLE);
                mIvZfbBindStatus.setVisibility(View.GONE);
                // When getBindWeChat returns 200043, the tab shows its unbound label and opens the
                // prompt whose continue button starts bindWeChat. Any other value hides the label.
                if (mWithDrawInfo.getBindWeChat() == 200043) {
                    if (mHzztRemindTipsDialog == null) {
                        mHzztRemindTipsDialog = new HzztRemindTipsDialog(HzztWithDrawActivity.this);
                    }

                    mHzztRemindTipsDialog.setType(HzztRemindTipsDialog.DIALOG_REMINDER_TYPE)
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
                // A tab tap drops the amount picked in the list shown before.
                for (Object shown : mAdapter.getData()) {
                    ((WithDrawInfo.ListBean) shown).setSelect(false);
                }
                // With the id cleared, the withdraw button shows its "choose an amount" message
                // until an amount in the new list is tapped.
                mWithdrawId = null;
                mAdapter.replaceAll(mWithDrawInfo.getWechatList());
            }
        });
        mFlZfbContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWithDrawInfo == null) {
                    return;
                }
                selectWechat = false;
                mFlZfbContainer.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_stroke_red_2dp));
                mFlWeChatContainer.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_stroke_gray_2dp));
                mIvZfbBindStatus.setVisibility(View.VISIBLE);
                mIvWechatBindStatus.setVisibility(View.GONE);

                // Only an unbound Alipay account opens the bind dialog. A bound one just hides the
                // unbound label.
                if (mWithDrawInfo.isBindPay()) {
                    mTvZfbBindStatus.setVisibility(View.GONE);
                } else {
                    mTvZfbBindStatus.setVisibility(View.VISIBLE);
                    if (mBindZfbDialog == null) {
                        mBindZfbDialog = new BindZfbDialog(HzztWithDrawActivity.this);
                    }

                    mBindZfbDialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The account is checked before the name, and a missing value keeps
                            // the dialog open with a message. For example, an empty account stops
                            // here even when a name was typed.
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
                            // The dialog closes and loading shows before the request.
                            // bindPaySuccess or bindPayFail answers it.
                            mBindZfbDialog.disMissDialog();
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

        mTvCashRecord.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                // The page to open is passed as a relative path under the "url" key to the web
                // view screen. The page, position and title strings are attached through the
                // listener's builder.
                Bundle bundle = new Bundle();
                bundle.putString("url", "bill/withdrawBill.html");
                startActivity(TaskWebViewActivity.class, bundle);
            }
        }.setPageUrl("withdraw")
                .setPosition("withdraw_record")
                .setPositionTitle("普通提现_提现记录")
                .build());

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // getLocalVisibleRect overwrites the rect and reports whether any part of the
                // marquee row is on screen. The isFlipping checks make each scroll event start or
                // stop flipping at most once.
                Rect rect = new Rect();
                v.getHitRect(rect);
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
        mAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // The loading indicator shown here is hidden by withdrawGrade, onError or
                // onRequestError.
                showLoading();
                mRecPopupDialogUtil = new RecPopupDialogUtil(HzztWithDrawActivity.this, "withdraw");
                // Marks only the item at the tapped position in the active list and clears the
                // rest. For example, tapping position 1 of three items leaves flags false, true,
                // false. notifyDataSetChanged then redraws the grid.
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

                WithDrawInfo.ListBean listBean = (WithDrawInfo.ListBean) item;
                mWithdrawId = listBean.getId();
                mIsSelectCashType = false;
                // The tapped item's amount and id go to the server. The answer arrives in
                // withdrawGrade, which decides whether to unlock the button.
                mPresenter.withdrawGrade(listBean.getAmount(), mWithdrawId);

            }
        });

        mTvWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first check prompts when no amount is picked. The second returns silently
                // while the last grade check has not allowed the amount.
                if (TextUtils.isEmpty(mWithdrawId)) {
                    showMessage("请选择提现金额");
                    return;
                }
                if (!mIsSelectCashType) {
                    return;
                }

                // withdrawApplySuccess or withdrawApplyFail hides this loading indicator.
                showLoading();
                mPresenter.withdrawApply(mWithdrawId);

            }
        });

        // The marquee row and each marquee item both open the same discover page.
        mLlMarqueeView.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                goToDiscover();
            }
        }.setPageUrl("withdraw")
                .setPosition("withdraw_activity_marquee")
                .setPositionTitle("普通提现_跑马灯")
                .build());

        mMarqueeView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View mView, Object mData, int mPosition) {
                goToDiscover();
            }
        });

    }

    /**
     * Opens the discover page the same way as the record link, by putting a relative path under
     * "url" for the web view screen.
     */
    private void goToDiscover() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "discover/discover.html");
        startActivity(TaskWebViewActivity.class, bundle);
    }

    private void initData() {
        // The presenter gets this activity both as context and as the view it reports to, and it
        // owns the adapter the grid uses.
        mPresenter = new WithDrawPresenter(this, this);
        mAdapter = mPresenter.getAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mCashRecyclerView.setLayoutManager(layoutManager);
        mCashRecyclerView.setAdapter(mAdapter);
        // One loading indicator covers both requests. Only withDrawInfo or an error callback hides
        // it, and memberInfo leaves it alone.
        showLoading();
        mPresenter.memberInfo();
        mPresenter.withdrawInfo();
    }

    @Override
    public void withDrawInfo(WithDrawInfo info) {
        hideLoading();
        // The interstitial and banner are requested on every result, including a null one and
        // every reload after a withdrawal or binding.
        mHzztInsertAdUtil.showInsertAd();
        showBanner();
        if (info == null) {
            return;
        }
        // Resets to the WeChat tab, which matches accountBindStatus painting the WeChat tab red.
        selectWechat = true;
        // The reloaded lists have no amount picked.
        mWithdrawId = null;

        showMarquee(info);
        // accountBindStatus stores mWithDrawInfo, which the tab handlers need before they respond.
        accountBindStatus(info);
        mWechatList = info.getWechatList();
        mPayList = info.getPayList();
        mAdapter.replaceAll(info.getWechatList());

    }

    @Override
    public void memberInfo(MemberInfo info) {
        if (info == null) {
            return;
        }
        // Fills the account name and the balance, formatted through StringUtils.conversion. A null
        // result leaves both texts as they were.
        mTvCashAccount.setText(info.getNickName());
        mTvRewardMoney.setText(StringUtils.conversion(info.getAmount()));
    }

    @Override
    public void withdrawGrade(RecTaskInfo info) {
        hideLoading();
        if (info == null) {
            return;
        }
        // The result is stored before any branch, because showHotRecDialog, showReminderDialog and
        // showRemindUnFinishDialog read it instead of taking a parameter.
        mRecTaskInfo = info;

        String poupType = mRecTaskInfo.getPoupType();
        String status = mRecTaskInfo.getStatus();

        // 余额不足
        if (TextUtils.equals(poupType, "4")) {
            // With poupType "4", status "2" unlocks the button and any other status opens the
            // recommendation dialog. In both cases the method returns.
            if (TextUtils.equals("2", status)) {
                mIsSelectCashType = true;
            } else {
                showHotRecDialog();
            }
            return;
        }

        // 5元可提现
        if (TextUtils.equals(poupType, "3") && TextUtils.equals("2", status)) {
            mIsSelectCashType = true;
            return;
        }

        // Reached for types "1", "2" and "3". Status "3" or "2" opens the reminder dialog, and any
        // other status opens the unfinished-task dialog. Type "3" with status "2" returned
        // earlier, so for "3" only status "3" reaches the reminder. Any other type, including
        // null, changes nothing and the button stays locked.
        if (TextUtils.equals(poupType, "1")
                || TextUtils.equals(poupType, "2")
                || TextUtils.equals(poupType, "3")) {

            if (TextUtils.equals("3", status) || TextUtils.equals("2", status)) {
                showReminderDialog();
            } else {
                showRemindUnFinishDialog();
            }

        }
    }

    @Override
    public void withdrawApplySuccess(String msg) {
        hideLoading();
        // Reloads both requests. withDrawInfo then clears mWithdrawId, so a second withdrawal
        // needs a new amount tap.
        mPresenter.memberInfo();
        mPresenter.withdrawInfo();
        if (mHzztRemindTipsDialog == null) {
            mHzztRemindTipsDialog = new HzztRemindTipsDialog(HzztWithDrawActivity.this);
        }
        mHzztRemindTipsDialog.setType(HzztRemindTipsDialog.DIALOG_REWARD_TYPE)
                .setFinishAndClickDesc("奖励已下发", "继续赚钱")
                .showClose()
                .setOnContinueClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mHzztRemindTipsDialog.disMissDialog();
                                if (mRecPopupDialogUtil != null) {
                                    // Uses the popup created by the amount tap that led to this
                                    // withdrawal.
                                    mRecPopupDialogUtil.showBottomDialog();
                                }
                            }
                        }
                ).showDialog();
    }

    @Override
    public void withdrawApplyFail(int errorCode, String message) {
        hideLoading();
        // Error code 200068 opens the phone-binding prompt. Any other code shows the server's
        // message as given.
        if (errorCode == 200068) {
            if (mHzztRemindTipsDialog == null) {
                mHzztRemindTipsDialog = new HzztRemindTipsDialog(HzztWithDrawActivity.this);
            }
            mHzztRemindTipsDialog.setType(HzztRemindTipsDialog.DIALOG_REMINDER_TYPE)
                    .showClose()
                    .setFinishAndClickDesc("绑定手机号码才能提现", "去绑定")
                    .setOnContinueClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mHzztRemindTipsDialog.disMissDialog();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("fromWithDraw", true);
                            // Request code 1001 is what onActivityResult checks before reloading
                            // the withdrawal info.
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
        // Reloading withdrawal info also hides the loading indicator shown when the bind was sent,
        // since withDrawInfo calls hideLoading.
        mPresenter.withdrawInfo();
        mPresenter.memberInfo();
    }

    @Override
    public void bindPayFail(String msg) {
        hideLoading();
        showMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent skips the reload whatever the request code.
        if (data == null) {
            return;
        }

        if (requestCode == 1001) {
            mPresenter.withdrawInfo();
        }
    }


    private void showReminderDialog() {
        if (mHzztRemindTipsDialog == null) {
            mHzztRemindTipsDialog = new HzztRemindTipsDialog(HzztWithDrawActivity.this);
        }

        // Copied into fields because the continue handler below reads them after the dialog is
        // shown.
        mPopuType = mRecTaskInfo.getPoupType();
        mStatus = mRecTaskInfo.getStatus();

        String desc = "";
        String clickTitle = "";
        // Each branch picks a description and button title. Type "2" has two branches, for status
        // "3" and status "2". Any pair not listed, such as type "1" with status "2", leaves both
        // strings empty.
        if (TextUtils.equals(mPopuType, "1") && TextUtils.equals("3", mStatus)) {
            desc = "今日签到已完成";
            clickTitle = "继续赚钱";
        }

        if (TextUtils.equals(mPopuType, "2")) {
            if (TextUtils.equals("3", mStatus)) {
                desc = "今日1元提现已达上限";
                clickTitle = "继续赚钱";
            }

            if (TextUtils.equals("2", mStatus)) {
                desc = "可去提现一元";
                clickTitle = "去提现";
            }
        }

        if (TextUtils.equals(mPopuType, "3") && TextUtils.equals("3", mStatus)) {
            desc = "今日5元提现已达上限";
            clickTitle = "继续赚钱";
        }


        mHzztRemindTipsDialog.setType(HzztRemindTipsDialog.DIALOG_REMINDER_TYPE)
                .showClose()
                .setFinishAndClickDesc(desc, clickTitle)
                .setOnContinueClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHzztRemindTipsDialog.disMissDialog();
                        // Status "3" opens the recommendation popup from the last amount tap. Type
                        // "2" with status "2" opens YYTXActivity, and any other pair only closes
                        // the dialog.
                        if (TextUtils.equals("3", mStatus)) {
                            if (mRecPopupDialogUtil != null) {
                                mRecPopupDialogUtil.showBottomDialog();
                            }
                        } else {
                            if (TextUtils.equals(mPopuType, "2")) {
                                if (TextUtils.equals("2", mStatus)) {
                                    startActivity(YYTXActivity.class);
                                }
                            }
                        }
                    }
                }).showDialog();
    }

    private void showHotRecDialog() {
        if (mHzztHotRecDialog == null) {
            // Built once with the value 1 and refilled from mRecTaskInfo on each show.
            mHzztHotRecDialog = new HzztHotRecDialog(this, 1);
        }

        mHzztHotRecDialog.setHotRecDatas(mRecTaskInfo)
                .setDialogCloseListener(new HzztOnClickListener() {
                    @Override
                    public void onButtonClick() {
                        mHzztHotRecDialog.disMissDialog();
                    }
                }.setPageUrl("withdraw")
                        .setPosition("guide_customer_dialog")
                        .setPositionTitle("普通提现_余额不足_关闭")
                        .build()
                )
                .setContinueEarnListener(new HzztOnClickListener() {
                    @Override
                    public void onButtonClick() {
                        mHzztHotRecDialog.disMissDialog();
                        // Task type "1" opens the fast task screen and "2" the game screen. Each
                        // receives the task id under its own key plus the sense code. Any other
                        // type only closes the dialog.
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

    private void showRemindUnFinishDialog() {
        if (mHzztRemindDialog == null) {
            mHzztRemindDialog = new HzztRemindDialog(HzztWithDrawActivity.this, 1);
        }
        // The position titles are picked before the listeners are built, because setPositionTitle
        // receives the value during the builder chain. An unmatched poupType leaves both titles
        // empty.
        String closePosition = "";
        String gotoFinishPosition = "";
        if (TextUtils.equals(mRecTaskInfo.getPoupType(), "1")) {
            closePosition = "普通提现_去签到_关闭";
            gotoFinishPosition = "普通提现_去签到";
        }

        if (TextUtils.equals(mRecTaskInfo.getPoupType(), "2")) {
            closePosition = "普通提现_一元提现_关闭";
            gotoFinishPosition = "普通提现_一元提现";
        }

        if (TextUtils.equals(mRecTaskInfo.getPoupType(), "3")) {
            closePosition = "普通提现_五元提现_关闭";
            gotoFinishPosition = "普通提现_五元提现";
        }


        mHzztRemindDialog
                .setRemindDatas(mRecTaskInfo)
                .setGotoFinishListener(new HzztOnClickListener() {
                    @Override
                    public void onButtonClick() {
                        mHzztRemindDialog.disMissDialog();
                        // The type is read again at click time from mRecTaskInfo. Type "1" opens
                        // sign-in through HzztOpenTaskUtil, "2" opens YYTXActivity and "3" opens
                        // the recommendation popup if one exists.
                        String poupType = mRecTaskInfo.getPoupType();
                        if (TextUtils.equals("1", poupType)) {
                            HzztOpenTaskUtil.openSign(HzztWithDrawActivity.this);
                        } else if (TextUtils.equals("2", poupType)) {
                            startActivity(YYTXActivity.class);
                        } else if (TextUtils.equals("3", poupType)) {
                            if (mRecPopupDialogUtil != null) {
                                mRecPopupDialogUtil.showBottomDialog();
                            }

                        }
                    }
                }.setPageUrl("withdraw")
                        .setPosition("guide_customer_dialog")
                        .setPositionTitle(gotoFinishPosition)
                        .build()
                )
                .setRemindDialogCloseListener(new HzztOnClickListener() {
                    @Override
                    public void onButtonClick() {
                        mHzztRemindDialog.disMissDialog();
                    }
                }.setPageUrl("withdraw")
                        .setPosition("guide_customer_dialog")
                        .setPositionTitle(closePosition)
                        .build())
                .showDialog();

    }

    private void accountBindStatus(WithDrawInfo info) {
        if (info == null) {
            return;
        }

        // This is the only place mWithDrawInfo is set, which enables the tab handlers.
        mWithDrawInfo = info;

        // 微信
        int bindWeChat = info.getBindWeChat();
        // The WeChat tab is always drawn selected here and Alipay gray, matching selectWechat
        // being reset to true in withDrawInfo.
        mFlWeChatContainer.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_stroke_red_2dp));
        // While WeChat is unbound, every load or reload opens the authorization prompt again and
        // hides the check icon.
        if (bindWeChat == 200043) {
            if (mHzztRemindTipsDialog == null) {
                mHzztRemindTipsDialog = new HzztRemindTipsDialog(HzztWithDrawActivity.this);
            }

            mHzztRemindTipsDialog.setType(HzztRemindTipsDialog.DIALOG_REMINDER_TYPE)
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
            mIvWechatBindStatus.setVisibility(View.GONE);
        } else {
            mTvWechatBindStatus.setVisibility(View.GONE);
            mIvWechatBindStatus.setVisibility(View.VISIBLE);
        }

        // 支付宝
        mFlZfbContainer.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_stroke_gray_2dp));
        if (info.isBindPay()) {
            mTvZfbBindStatus.setVisibility(View.GONE);
            // Alipay's check icon is hidden in both branches because Alipay is not the selected
            // tab after a load.
            mIvZfbBindStatus.setVisibility(View.GONE);
        } else {
            mTvZfbBindStatus.setVisibility(View.VISIBLE);
            mIvZfbBindStatus.setVisibility(View.GONE);
        }

    }


    /**
     * 绑定微信授权
     */
    private void bindWeChat() {
        new BindWechatUtil().wechatAuth(this, new HttpResponse() {
            @Override
            public void onSuccess(Object data) {
                HzztToastUtil.showCenterToast(HzztWithDrawActivity.this, "微信绑定成功");
                // A successful authorization reloads both requests so the tabs and balance redraw.
                // A failure only shows a toast.
                mPresenter.withdrawInfo();
                mPresenter.memberInfo();
            }

            @Override
            public void onFail(String msg) {
                HzztToastUtil.showCenterToast(HzztWithDrawActivity.this, "微信绑定失败");
            }
        });
    }

    private void showMarquee(WithDrawInfo info) {
        // A null or empty list hides the row with INVISIBLE, so it keeps its space, and returns
        // without changing the factory's data.
        if (info.getMessageList() != null && info.getMessageList().size() > 0) {
            mLlMarqueeView.setVisibility(View.VISIBLE);
        } else {
            mLlMarqueeView.setVisibility(View.INVISIBLE);
            return;
        }

        List<WithDrawInfo.MessageListBean> messageList = info.getMessageList();
        List<CharSequence> data = new ArrayList<>();
        for (WithDrawInfo.MessageListBean messageListBean : messageList) {
            // Each line joins nickname, message and reward, and each part must be non-null because
            // its length is read. With lengths 3, 5 and 2, the first span covers characters 0–3
            // and the second covers 8–10, leaving the message uncolored.
            int nickNameLength = messageListBean.getNickName().length();
            int messageLength = messageListBean.getMessage().length();
            int rewardLength = messageListBean.getReward().length();
            SpannableString spanString = new SpannableString(messageListBean.getNickName() + messageListBean.getMessage() + messageListBean.getReward());
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4AA2CF"));
            spanString.setSpan(span, 0, nickNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#FF6155"));
            spanString.setSpan(span1, nickNameLength + messageLength, nickNameLength + messageLength + rewardLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            data.add(spanString);
        }

        mMarqueeFactory.setData(data);
        // Flipping starts at once even if the row is scrolled off. The scroll listener stops it at
        // the next scroll.
        mMarqueeView.startFlipping();

    }

    @Override
    public void onError(String msg) {
        // Both error callbacks ignore msg and show the same retry message after hiding loading.
        hideLoading();
        showMessage("请稍后重试！");
    }

    @Override
    public void onRequestError(String msg) {
        hideLoading();
        showMessage("请稍后重试！");
    }


    /**
     * Called from withDrawInfo, so the banner is requested again on each reload.
     */
    private void showBanner() {
        mHzztBannerUtil.showBanner(75.0F, 0.0F);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the interstitial and banner helpers created in onCreate.
        if (mHzztInsertAdUtil !=null){
            mHzztInsertAdUtil.destroy();
        }
        if (mHzztBannerUtil != null){
            mHzztBannerUtil.destroyBanner();
        }
    }
}
