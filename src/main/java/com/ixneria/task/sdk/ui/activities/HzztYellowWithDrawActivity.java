/*
 * Runs a withdrawal screen in a yellow theme. WithDrawPresenter loads member info and withdraw
 * info, and its answers come back through the IWithDrawView callbacks here. A channel tap (WeChat
 * or the zfb pay channel) swaps the amount list in the grid. An amount tap asks the server for a
 * grade check through withdrawGrade, whose answer either unlocks the withdraw button or opens a
 * guide dialog; the button then sends withdrawApply. The listeners and callbacks share their state
 * through the fields selectWechat, mWithdrawId, mIsSelectCashType, mRecTaskInfo and mWithDrawInfo,
 * and each bind or withdraw success reloads the server data.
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
 * Description：黄色提现主题
 */
public class HzztYellowWithDrawActivity extends HzztBaseActivity implements IWithDrawView {
    private static final String TAG = "WithDraw==";
    private FrameLayout mFlWeChatContainer;
    private TextView mTvWechatBindStatus;
    private ImageView mIvWechatBindStatus;
    private FrameLayout mFlZfbContainer;
    private TextView mTvZfbBindStatus;
    private ImageView mIvZfbBindStatus;
    private TextView mTvRewardMoney; //剩余奖励
    private TextView mTvCashRecord; //提现记录
    private RecyclerView mCashRecyclerView; //提现金额选择
    private TextView mTvCashType; //提现类型
    private TextView mTvCashAccount; //现金号
    private TextView mTvWithDraw; //提现按钮
    /**
     * Decides which list, mWechatList or mPayList, an amount tap marks as selected; it is set back
     * to true on every withDrawInfo answer.
     */
    private boolean selectWechat = true;//是否选中微信
    private RVAdapter mAdapter;
    private WithDrawPresenter mPresenter;
    /**
     * Holds the last non-null grade answer. showReminderDialog, showHotRecDialog and
     * showRemindUnFinishDialog all read it, so they only run after withdrawGrade has stored it.
     */
    private RecTaskInfo mRecTaskInfo;
    /**
     * Set to false by each amount tap and to true only by withdrawGrade, when the server returns
     * status "2" for popup type "3" or "4". The withdraw button does nothing until then.
     */
    private boolean mIsSelectCashType; //是否选择了提现
    /**
     * Copied from mRecTaskInfo on each showReminderDialog call; the dialog's continue listener
     * reads these two fields when it is clicked, not when it is built.
     */
    private String mPopuType;
    private String mStatus;
    private HzztHotRecDialog mHzztHotRecDialog;
    private HzztRemindDialog mHzztRemindDialog;
    private HzztRemindTipsDialog mHzztRemindTipsDialog;
    private BindZfbDialog mBindZfbDialog;
    /**
     * Taken from the last withDrawInfo answer. An amount tap uses the tapped position as an index
     * into these lists, so it relies on the adapter showing them in the same order.
     */
    private List<WithDrawInfo.ListBean> mWechatList; //微信集合
    private List<WithDrawInfo.ListBean> mPayList; //支付宝集合
    /**
     * Set on each amount tap, before the grade check answers, and cleared by a channel tap and by
     * withDrawInfo. An empty value makes the withdraw button ask for an amount.
     */
    private String mWithdrawId;
    private HzztInsertAdUtil mHzztInsertAdUtil;
    private HzztBannerUtil mHzztBannerUtil; //banner广告
    private FrameLayout mFlAdContainer; //广告展示容器
    private NestedScrollView mScrollView; //滑动栏
    private LinearLayout mLlMarqueeView;
    private MarqueeView mMarqueeView;
    private SpannableSimpleMF<CharSequence> mMarqueeFactory;
    private WithDrawInfo mWithDrawInfo; //微信支付宝绑定信息
    private ImageView mIvBack;
    /**
     * Created again on each amount tap, so it stays null until the first tap; every use checks for
     * null first.
     */
    private RecPopupDialogUtil mRecPopupDialogUtil; //推荐赚钱弹框工具类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hzzt_yellow_with_draw);
        // Order matters: initView finds the views that initData gives the adapter to, and
        // initListener attaches to mAdapter, which only exists after initData.
        initView();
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
        mFlWeChatContainer.setOnClickListener(new View.OnClickListener() {
            /**
             * Description：点击微信
             */
            @Override
            public void onClick(View v) {
                // Taps before the first withdraw info arrives do nothing, because the bind status
                // and the amount lists come from that answer.
                if (mWithDrawInfo == null) {
                    return;
                }
                selectWechat = true;
                mFlWeChatContainer.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_stroke_yellow_2dp));
                mFlZfbContainer.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_stroke_gray_2dp));
                mIvWechatBindStatus.setVisibility(View.VISIBLE);
                mIvZfbBindStatus.setVisibility(View.GONE);
                // While WeChat is unbound, every tap on this channel opens the bind prompt again,
                // with the unbound hint shown.
                if (mWithDrawInfo.getBindWeChat() == 200043) {
                    // One tips dialog instance is shared by the WeChat bind, phone bind, reward
                    // and reminder prompts; each caller sets its type, texts and listener again
                    // before it shows the dialog.
                    if (mHzztRemindTipsDialog == null) {
                        mHzztRemindTipsDialog = new HzztRemindTipsDialog(HzztYellowWithDrawActivity.this);
                    }
                    mHzztRemindTipsDialog.setType(HzztRemindTipsDialog.DIALOG_REMINDER_TYPE).showClose().setFinishAndClickDesc("绑定微信后才可提现", "去授权").setOnContinueClickListener(new View.OnClickListener() {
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
                // The amount picked in the list shown before is dropped.
                for (Object shown : mAdapter.getData()) {
                    ((WithDrawInfo.ListBean) shown).setSelect(false);
                }
                mWithdrawId = null;
                mAdapter.replaceAll(mWithDrawInfo.getWechatList());
            }
        });
        mFlZfbContainer.setOnClickListener(new View.OnClickListener() {
            /**
             * Description：点击支付宝
             */
            @Override
            public void onClick(View v) {
                if (mWithDrawInfo == null) {
                    return;
                }
                selectWechat = false;
                mFlZfbContainer.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_stroke_yellow_2dp));
                mFlWeChatContainer.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_stroke_gray_2dp));
                mIvZfbBindStatus.setVisibility(View.VISIBLE);
                mIvWechatBindStatus.setVisibility(View.GONE);
                // When zfb is bound, the hint is hidden; otherwise the bind dialog opens on every
                // tap of this channel.
                if (mWithDrawInfo.isBindPay()) {
                    mTvZfbBindStatus.setVisibility(View.GONE);
                } else {
                    mTvZfbBindStatus.setVisibility(View.VISIBLE);
                    if (mBindZfbDialog == null) {
                        mBindZfbDialog = new BindZfbDialog(HzztYellowWithDrawActivity.this);
                    }
                    mBindZfbDialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String zfbAccount = mBindZfbDialog.getZfbAccount(); //支付宝账号
                            // The account and the name must both be non-empty; if either is empty
                            // the dialog stays open and only a message is shown.
                            if (TextUtils.isEmpty(zfbAccount)) {
                                showMessage("请输入支付宝账号");
                                return;
                            }
                            String zfbName = mBindZfbDialog.getZfbName(); //支付宝账号对应的姓名
                            if (TextUtils.isEmpty(zfbName)) {
                                showMessage("请输入该支付宝账号绑定的用户姓名");
                                return;
                            }
                            // The dialog is closed and loading shown before the request.
                            // bindPayFail hides the loading; after success, the withDrawInfo
                            // answer to the reload hides it.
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
                // The grid now shows the pay list, matching selectWechat = false.
                mAdapter.replaceAll(mWithDrawInfo.getPayList());
            }
        });
        mTvCashRecord.setOnClickListener(new HzztOnClickListener() {
            /**
             * Description：提现记录
             */
            @Override
            public void onButtonClick() {
                Bundle bundle = new Bundle();
                // Opens the web view with a relative page path passed under the "url" key.
                bundle.putString("url", "bill/withdrawBill3.html");
                startActivity(TaskWebViewActivity.class, bundle);
            }
        }.setPageUrl("withdraw").setPosition("withdraw_record").setPositionTitle("普通提现_提现记录").build());
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The Rect is first filled by getHitRect and then overwritten by
                // getLocalVisibleRect. That call returns false once the marquee row is scrolled
                // fully out of view, which stops the flipping.
                Rect rect = new Rect();
                // 调用getHitRect()方法将该视图的坐标放入到rect中
                v.getHitRect(rect);
                if (mLlMarqueeView.getLocalVisibleRect(rect)) {
                    L.e(TAG, "onScrollChange:  mLlMarqueeView可见");
                    // The isFlipping checks keep repeated scroll events from restarting a marquee
                    // that is already running or stopping one that is already stopped.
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
            /**
             * Description：选择提现金额
             */
            @Override
            public void onItemClick(View view, Object item, int position) {
                // The loading shown here is hidden by withdrawGrade, or by onError or
                // onRequestError when the grade request fails.
                showLoading();
                mRecPopupDialogUtil = new RecPopupDialogUtil(HzztYellowWithDrawActivity.this, "withdraw");
                // Only the list of the current channel is marked. For example, tapping the third
                // cell gives position 2, so item 2 is set selected and every other item in that
                // list is cleared.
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
                // Redraws the grid so the selection flags just set are shown.
                mAdapter.notifyDataSetChanged();
                WithDrawInfo.ListBean listBean = (WithDrawInfo.ListBean) item;
                mWithdrawId = listBean.getId();
                // Locks the withdraw button for the new amount until withdrawGrade answers with a
                // withdrawable status.
                mIsSelectCashType = false;
                mPresenter.withdrawGrade(listBean.getAmount(), mWithdrawId);
            }
        });
        // The first check needs an amount to be chosen. The second needs the grade check to have
        // passed; if it has not, the tap does nothing and shows no message.
        mTvWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * Description：点击提现按钮
                 */
                if (TextUtils.isEmpty(mWithdrawId)) {
                    showMessage("请选择提现金额");
                    return;
                }
                if (!mIsSelectCashType) {
                    return;
                }
                // The result comes back to withdrawApplySuccess or withdrawApplyFail, and each of
                // them hides the loading.
                showLoading();
                mPresenter.withdrawApply(mWithdrawId);
            }
        });
        mLlMarqueeView.setOnClickListener(new HzztOnClickListener() {
            /**
             * Description：跑马灯
             */
            @Override
            public void onButtonClick() {
                // A tap on the marquee row and a tap on any marquee item both lead to the same
                // discover page.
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
        // The presenter gets this activity as its view and as its context, and it supplies the
        // adapter used for the grid.
        mPresenter = new WithDrawPresenter(this, HzztYellowWithDrawActivity.this);
        mAdapter = mPresenter.getYellowAdapter();
        // Three columns, so for example six amounts fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mCashRecyclerView.setLayoutManager(gridLayoutManager);
        mCashRecyclerView.setAdapter(mAdapter);
        // withDrawInfo or one of the error callbacks hides this loading; memberInfo does not hide
        // it.
        showLoading();
        //获取用户信息
        mPresenter.memberInfo();
        //获取提现信息
        mPresenter.withdrawInfo();
    }

    private void initView() {
        mLlMarqueeView = findViewById(R.id.ll_marquee_view);
        mMarqueeView = findViewById(R.id.marqueeView);
        // The factory is attached before any data exists; showMarquee later fills it with the
        // styled lines.
        mMarqueeFactory = new SpannableSimpleMF<>(this);
        mMarqueeView.setMarqueeFactory(mMarqueeFactory);
        mScrollView = findViewById(R.id.scroll_view);
        mIvBack = findViewById(R.id.iv_back);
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
        mFlAdContainer = findViewById(R.id.fl_ad_container); //获取banner容器对象
        // The banner is only created here; showBanner displays it on each withdraw info answer.
        mHzztBannerUtil = new HzztBannerUtil(this, mFlAdContainer, "banner02", "time_banner_02"); //初始化广告工具类
    }

    /**
     * @Description: 获取提现信息回调
     */
    @Override
    public void withDrawInfo(WithDrawInfo info) {
        // The ad and the banner are shown before the null check, so a null answer still shows
        // them.
        hideLoading();
        mHzztInsertAdUtil.showInsertAd(); //控制场景广告的展示
        showBanner();
        if (info == null) {
            return;
        }
        // Goes back to WeChat on every load, including reloads after binding or a withdrawal, with
        // no amount picked.
        selectWechat = true;
        mWithdrawId = null;
        /**
         * Description：跑马灯状态
         */
        showMarquee(info);
        /**
         * Description：账号绑定
         */
        accountBindStatus(info);
        mWechatList = info.getWechatList();
        mPayList = info.getPayList();
        // Refilled with the WeChat list so the grid matches selectWechat = true.
        mAdapter.replaceAll(info.getWechatList());
    }

    /**
     * @Description: 获取用户信息
     */
    @Override
    public void memberInfo(MemberInfo info) {
        // A null answer leaves the nickname and the balance as they were; a non-null one sets the
        // nickname and the balance after StringUtils.conversion.
        if (info == null) {
            return;
        }
        mTvCashAccount.setText(info.getNickName());
        mTvRewardMoney.setText(StringUtils.conversion(info.getAmount()));
    }

    /**
     * @Description: 提现等级
     */
    @Override
    public void withdrawGrade(RecTaskInfo recTaskInfo) {
        // Chooses the outcome by poupType and status. For "4": status "2" unlocks, any other
        // status opens the recommend dialog. For "3": status "2" unlocks, status "3" opens the
        // reminder, anything else opens the unfinished prompt. For "1" or "2": status "2" or "3"
        // opens the reminder, anything else opens the unfinished prompt. Any other poupType does
        // nothing.
        hideLoading();
        if (recTaskInfo == null) {
            return;
        }
        // Stored before branching because the dialog helpers below read it instead of taking a
        // parameter.
        mRecTaskInfo = recTaskInfo;
        String poupType = recTaskInfo.getPoupType();
        String status = recTaskInfo.getStatus();
        // For example poupType "2" with status "2" skips both unlock branches and opens the
        // reminder, whose button leads to YYTXActivity.
        if (TextUtils.equals(poupType, "4")) {
            if (TextUtils.equals("2", status)) {
                //可提现
                mIsSelectCashType = true;
            } else {
                //余额不足的推荐赚钱
                showHotRecDialog();
            }
        } else if (TextUtils.equals(poupType, "3")) {
            if (TextUtils.equals("2", status)) {
                //可提现
                mIsSelectCashType = true;
            } else {
                if (TextUtils.equals("3", status) || TextUtils.equals("2", status)) {
                    showReminderDialog();
                } else {
                    //未完成的提示
                    showRemindUnFinishDialog();
                }
            }
        } else if (TextUtils.equals(poupType, "1")
                || TextUtils.equals(poupType, "2")
                || TextUtils.equals(poupType, "3")) {
            if (TextUtils.equals("3", status) || TextUtils.equals("2", status)) {
                showReminderDialog();
            } else {
                showRemindUnFinishDialog();
            }
        }

    }

    /**
     * 提现申请成功
     */
    @Override
    public void withdrawApplySuccess(String sucMsg) {
        hideLoading();
        // Both reloads run; the withDrawInfo answer resets the channel to WeChat and clears the
        // chosen amount.
        mPresenter.memberInfo();
        mPresenter.withdrawInfo();
        if (mHzztRemindTipsDialog == null) {
            mHzztRemindTipsDialog = new HzztRemindTipsDialog(this);
        }
        mHzztRemindTipsDialog.setType(HzztRemindTipsDialog.DIALOG_REWARD_TYPE).setFinishAndClickDesc("奖励已下发", "继续赚钱")
                .showClose().setOnContinueClickListener(new View.OnClickListener() {
            /**
             * Description：推荐赚钱
             */
            @Override
            public void onClick(View v) {
                mHzztRemindTipsDialog.disMissDialog();
                // Opens the recommend popup of the last amount tap, if there was one.
                if (mRecPopupDialogUtil != null) {
                    mRecPopupDialogUtil.showBottomDialog();
                }
            }
        }).showDialog();
    }

    /**
     * 提现失败
     *
     * @param code
     * @param msg
     */
    @Override
    public void withdrawApplyFail(int code, String msg) {
        hideLoading();
        // Code 200068 opens the phone bind prompt instead of the message; every other code shows
        // the server's message.
        if (code == 200068) {
            //显示绑定手机号码弹框
            if (mHzztRemindTipsDialog == null) {
                mHzztRemindTipsDialog = new HzztRemindTipsDialog(this);
            }
            mHzztRemindTipsDialog.setType(HzztRemindTipsDialog.DIALOG_REMINDER_TYPE)
                    .showClose().setFinishAndClickDesc("绑定手机号码才能提现", "去绑定").setOnContinueClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHzztRemindTipsDialog.disMissDialog();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("fromWithDraw", true);
                    //跳转绑定手机号界面
                    startActivityForResult(HzztBindPhoneActivity.class, bundle, 1001);
                }
            }).showDialog();
            return;
        }
        showMessage(msg);
    }

    /**
     * 绑定支付宝成功
     */
    @Override
    public void bindPaySuccess() {
        // This does not hide the loading from the bind request; the withDrawInfo answer to the
        // reload below hides it.
        showMessage("绑定成功");
        //重新加载提现信息
        mPresenter.withdrawInfo();
        //重新加载用户信息
        mPresenter.memberInfo();
    }

    /**
     * 绑定支付宝失败
     */
    @Override
    public void bindPayFail(String msg) {
        hideLoading();
        showMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data Intent reloads nothing, even for request code 1001.
        if (data == null) {
            return;
        }
        if (requestCode == 1001) {
            mPresenter.withdrawInfo();
        }
    }

    /**
     * Description：提醒弹框
     */
    private void showReminderDialog() {
        if (mHzztRemindTipsDialog == null) {
            mHzztRemindTipsDialog = new HzztRemindTipsDialog(this);
        }
        // Combinations not listed below leave both texts empty. For example poupType "1" with
        // status "3" gives the sign-in-done text and the continue-earning button.
        String finishTips = "";
        String btnDesc = "";
        mPopuType = mRecTaskInfo.getPoupType();
        mStatus = mRecTaskInfo.getStatus();
        if (TextUtils.equals(mPopuType, "1") && TextUtils.equals("3", mStatus)) {
            finishTips = "今日签到已完成";
            btnDesc = "继续赚钱";
        }
        if (TextUtils.equals(mPopuType, "2")) {
            if (TextUtils.equals("3", mStatus)) {
                finishTips = "今日1元提现已达上限";
                btnDesc = "继续赚钱";
            }
            if (TextUtils.equals("2", mStatus)) {
                finishTips = "可去提现一元";
                btnDesc = "去提现";
            }
        }
        if (TextUtils.equals(mPopuType, "3") && TextUtils.equals("3", mStatus)) {
            finishTips = "今日5元提现已达上限";
            btnDesc = "继续赚钱";
        }
        mHzztRemindTipsDialog.setType(HzztRemindTipsDialog.DIALOG_REMINDER_TYPE)
                .showClose()
                .setFinishAndClickDesc(finishTips, btnDesc)
                .setOnContinueClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHzztRemindTipsDialog.disMissDialog();
                        // Status "3" opens the recommend popup; poupType "2" with status "2" opens
                        // YYTXActivity; any other combination only closes the dialog.
                        if (TextUtils.equals("3", mStatus)) {
                            if (mRecPopupDialogUtil != null) {
                                mRecPopupDialogUtil.showBottomDialog();
                            }
                        } else {
                            if (TextUtils.equals(mPopuType, "2") && TextUtils.equals("2", mStatus)) {
                                startActivity(YYTXActivity.class);
                            }
                        }
                    }
                }).showDialog();
    }

    /**
     * Description：推荐赚钱弹框
     */
    private void showHotRecDialog() {
        if (mHzztHotRecDialog == null) {
            // Created once with the argument 1 and reused; each call refills its data and both
            // listeners from the current mRecTaskInfo.
            mHzztHotRecDialog = new HzztHotRecDialog(this, 1);
        }
        mHzztHotRecDialog.setHotRecDatas(mRecTaskInfo).setDialogCloseListener(new HzztOnClickListener() {
            /**
             * Description：点击关闭按钮
             */
            @Override
            public void onButtonClick() {
                mHzztHotRecDialog.disMissDialog();
            }
        }.setPageUrl("withdraw").setPosition("guide_customer_dialog").setPositionTitle("普通提现_余额不足_关闭").build()).setContinueEarnListener(new HzztOnClickListener() {
            /**
             * Description：点击继续赚钱按钮
             */
            @Override
            public void onButtonClick() {
                mHzztHotRecDialog.disMissDialog();
                // taskType "1" opens the fast task detail and "2" opens the game detail, each
                // under its own id key; any other value only closes the dialog.
                String taskType = mRecTaskInfo.getTaskType();
                if (TextUtils.equals("1", taskType)) {
                    //快速赚钱
                    Bundle bundle = new Bundle();
                    bundle.putString("taskFastId", mRecTaskInfo.getTaskId());
                    bundle.putString("senseCode", mRecTaskInfo.getSenseCode());
                    startActivity(FastTaskDetailActivity.class, bundle);
                } else if (TextUtils.equals("2", taskType)) {
                    //游戏任务
                    Bundle bundle = new Bundle();
                    bundle.putString("taskGameId", mRecTaskInfo.getTaskId());
                    bundle.putString("senseCode", mRecTaskInfo.getSenseCode());
                    startActivity(GameDetailActivity.class, bundle);
                }
            }
        }.setPageUrl("withdraw").setPosition("guide_customer_dialog").setPositionTitle("普通提现_余额不足_继续赚钱_点击").build()).showDialog();
    }

    /**
     * Description：未完成的提示框
     */
    private void showRemindUnFinishDialog() {
        if (mHzztRemindDialog == null) {
            mHzztRemindDialog = new HzztRemindDialog(this, 1);
        }
        // The two titles go to the listeners below; a poupType other than "1", "2" or "3" leaves
        // them empty.
        String closePosition = "";
        String gotoPosition = "";
        if (TextUtils.equals(mRecTaskInfo.getPoupType(), "1")) {
            closePosition = "普通提现_去签到_关闭";
            gotoPosition = "普通提现_去签到";
        }
        if (TextUtils.equals(mRecTaskInfo.getPoupType(), "2")) {
            closePosition = "普通提现_一元提现_关闭";
            gotoPosition = "普通提现_一元提现";
        }
        if (TextUtils.equals(mRecTaskInfo.getPoupType(), "3")) {
            closePosition = "普通提现_五元提现_关闭";
            gotoPosition = "普通提现_五元提现";
        }
        mHzztRemindDialog.setRemindDatas(mRecTaskInfo).setGotoFinishListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                mHzztRemindDialog.disMissDialog();
                // The action is chosen when the button is clicked, from the mRecTaskInfo held at
                // that moment: "1" opens sign-in, "2" opens YYTXActivity, "3" opens the recommend
                // popup.
                String poupType = mRecTaskInfo.getPoupType();
                if (TextUtils.equals("1", poupType)) {
                    HzztOpenTaskUtil.openSign(HzztYellowWithDrawActivity.this);
                } else if (TextUtils.equals("2", poupType)) {
                    //一元提现界面
                    startActivity(YYTXActivity.class);
                } else if (TextUtils.equals("3", poupType)) {
                    //可发送推荐赚钱
                    if (mRecPopupDialogUtil != null) {
                        mRecPopupDialogUtil.showBottomDialog();
                    }
                }
            }
        }.setPageUrl("withdraw").setPosition("guide_customer_dialog").setPositionTitle(gotoPosition).build())
                .setRemindDialogCloseListener(new HzztOnClickListener() {
                    @Override
                    public void onButtonClick() {
                        mHzztRemindDialog.disMissDialog();
                    }
                }.setPageUrl("withdraw").setPosition("guide_customer_dialog").setPositionTitle(closePosition).build())
                .showDialog();
    }

    /**
     * Description：账号绑定状态
     */
    private void accountBindStatus(WithDrawInfo info) {
        if (info == null) {
            return;
        }
        // Storing the info here is what lets the channel taps in initListener act.
        mWithDrawInfo = info;
        int bindWeChat = info.getBindWeChat(); //200043：未授权
        //微信绑定
        mFlWeChatContainer.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_stroke_yellow_2dp)); //默认选中微信
        // While WeChat is unbound, the bind prompt opens on every withdraw info load, including
        // the reloads after a bind or a withdrawal.
        if (bindWeChat == 200043) {
            if (mHzztRemindTipsDialog == null) {
                mHzztRemindTipsDialog = new HzztRemindTipsDialog(this);
            }
            mHzztRemindTipsDialog.setType(HzztRemindTipsDialog.DIALOG_REMINDER_TYPE).showClose().setFinishAndClickDesc("绑定微信后才可提现", "去授权").setOnContinueClickListener(new View.OnClickListener() {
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
        //支付宝绑定
        mFlZfbContainer.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_stroke_gray_2dp));
        // The zfb check icon is hidden in both branches because zfb is not the selected channel
        // after a load.
        if (info.isBindPay()) {
            mTvZfbBindStatus.setVisibility(View.GONE);
            mIvZfbBindStatus.setVisibility(View.GONE);
        } else {
            mTvZfbBindStatus.setVisibility(View.VISIBLE);
            mIvZfbBindStatus.setVisibility(View.GONE);
        }
    }


    /**
     * Description：微信绑定授权
     */
    private void bindWeChat() {
        // On success both the withdraw info and the member info are reloaded, so the bind status
        // refreshes; on failure only a toast is shown.
        new BindWechatUtil().wechatAuth(this, new HttpResponse() {
            @Override
            public void onSuccess(Object response) {
                HzztToastUtil.showCenterToast(HzztYellowWithDrawActivity.this, "微信绑定成功");
                //微信授权成功请求接口，更新用户信息
                mPresenter.withdrawInfo();
                mPresenter.memberInfo();
            }

            @Override
            public void onFail(String errMsg) {
                HzztToastUtil.showCenterToast(HzztYellowWithDrawActivity.this, "微信绑定失败");
            }
        });
    }

    /**
     * Description：跑马灯
     */
    private void showMarquee(WithDrawInfo info) {
        List<WithDrawInfo.MessageListBean> messageList = info.getMessageList();
        if (messageList != null && messageList.size() > 0) {
            mLlMarqueeView.setVisibility(View.VISIBLE);
            List<CharSequence> list = new ArrayList<>();
            for (WithDrawInfo.MessageListBean messageListBean : messageList) {
                String nickName = messageListBean.getNickName(); //昵称
                String message = messageListBean.getMessage(); //文字
                String reward = messageListBean.getReward(); //奖励
                // The three lengths mark where each part sits in the joined text. For example nick
                // "Ann" (3), message " got " (5) and reward "1.0" (3) color 0 to 3 and 8 to 11,
                // and leave the message uncolored.
                int lengthNick = nickName.length();
                int lengthMessage = message.length();
                int lengthReward = reward.length();
                String nickNameText = messageListBean.getNickName() + messageListBean.getMessage() + messageListBean.getReward();
                SpannableString string = new SpannableString(nickNameText);
                string.setSpan(new ForegroundColorSpan(Color.parseColor("#4AA2CF")), 0, lengthNick, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6155")), lengthNick + lengthMessage, lengthNick + lengthMessage + lengthReward, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                list.add(string);
            }
            mMarqueeFactory.setData(list);
            // Flipping starts at once; the scroll listener stops it while the row is out of view.
            mMarqueeView.startFlipping();
        } else {
            // INVISIBLE, not GONE, so the row keeps its space in the layout when there are no
            // messages.
            mLlMarqueeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @Description: 请求错误
     */
    @Override
    public void onError(String msg) {
        // The server message is ignored and the same retry text is shown; onRequestError below
        // behaves the same way.
        hideLoading();
        showMessage("请稍后重试！");
    }

    /**
     * @Description: 请求异常
     */
    @Override
    public void onRequestError(String errMsg) {
        hideLoading();
        showMessage("请稍后重试！");
    }

    private void showBanner() {
        // Called on each withdraw info answer, including the reloads.
        mHzztBannerUtil.showBanner(75, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad helpers are released here; the null checks cover an activity destroyed before
        // initView created them.
        if (mHzztInsertAdUtil != null) {
            mHzztInsertAdUtil.destroy();
        }
        if (mHzztBannerUtil != null) {
            mHzztBannerUtil.destroyBanner();
        }
    }

    @Override
    public void setStatusBarColor() {
        // Colors the status bar with the yellow title color resource to match this theme.
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.global_title_yellow_color));
    }
}
