/*
 * Runs a one-yuan withdrawal screen that asks YYTXPresenter for progress info and receives the
 * answer through the IYYTXView callbacks, chiefly yytxInfo. Each info callback is kept in a field,
 * and the click handlers read it. The main button either withdraws, once no tasks remain, or opens
 * the first task whose status is "2". The screen also fills a three-column task grid, plays a
 * marquee of colored messages and can pop up a recommended-task dialog. A withdrawal goes through
 * yytxApply and ends in yytxApplySuccess or yytxApplyFail, each of which reloads the info after
 * its dialog is confirmed. Marquee flipping stops on pause, on destroy and whenever the marquee is
 * scrolled out of view.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.http.HttpResponse;
import com.ixneria.core.utils.BindWechatUtil;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.HzztToastUtil;
import com.ixneria.task.sdk.IView.IYYTXView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.RecTaskInfo;
import com.ixneria.task.sdk.entity.YYTXInfo;
import com.ixneria.task.sdk.listener.HzztOnClickListener;
import com.ixneria.task.sdk.presenter.YYTXPresenter;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.widgets.HzztHotRecDialog;
import com.ixneria.task.sdk.ui.widgets.YYTXTipsDialog;
import com.ixneria.task.sdk.ui.widgets.marquee.MarqueeView;
import com.ixneria.task.sdk.ui.widgets.marquee.SpannableSimpleMF;
import com.ixneria.task.sdk.utils.CommonOperateUtil;
import com.ixneria.task.sdk.utils.RecPopupDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IYYTXView so that YYTXPresenter can hand results back through yytxInfo,
 * yytxApplySuccess, yytxApplyFail, onError and onRequestError.
 */
public class YYTXActivity extends HzztBaseActivity implements IYYTXView {
    private ImageView mIvBack;
    private YYTXPresenter mPresenter;
    private TextView mTvCashDetail;
    private RecyclerView mRecyclerView;
    private MarqueeView mMarqueeView;
    private LinearLayout mLlMarqueeView;
    private RVAdapter mAdapter;
    private SpannableSimpleMF<CharSequence> mMarqueeFactory;
    private TextView mTvOtherCash;
    private TextView mTvCashClick;
    private CommonOperateUtil mCommonOperateUtil;
    private NestedScrollView mScrollView;
    private TextView mTvLeftCount;
    /**
     * Holds the latest non-null info from the yytxInfo callback and is null until the first one
     * arrives. The cash button and the grid item clicks read taskNum, bindWeChat, taskList and
     * senseCode from it.
     */
    private YYTXInfo yytxInfo;
    private YYTXTipsDialog mYytxTipsDialog;
    private TextView mTvRefreshTask;
    /**
     * Set only by the refresh button; while true, yytxInfo skips showRecDialog, so a reload the
     * user asked for does not pop the recommendation up again.
     */
    private boolean mIsChangeTask;
    private RecPopupDialogUtil mRecPopupDialogUtil;
    private HzztHotRecDialog mHzztHotRecDialog;
    /**
     * Built in showRecDialog and read later by the dialog's continue listener, so it always names
     * the task the dialog currently shows.
     */
    private RecTaskInfo mRecTaskInfo;
    private static final String TAG = "YYTXActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_one_withdraw_activity);
        setStatusBar();
        // initView, initData, initListener must run in this order: initData needs mRecyclerView
        // from initView, and initListener needs mAdapter from initData as well as the views.
        initView();
        initData();
        initListener();
    }

    private void initData() {
        mPresenter = new YYTXPresenter(this, this);
        // The loading indicator shown here is hidden by whichever callback answers the request:
        // yytxInfo, onError or onRequestError.
        showLoading();
        mPresenter.yytxInfo();
        // The adapter comes from the presenter; yytxInfo later swaps its contents for the returned
        // task list through replaceAll.
        mAdapter = mPresenter.getAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

    }

    private void initListener() {
        // Each HzztOnClickListener is chained with setPageUrl("yytx"), a position key and a
        // position title, then build() produces the listener that is registered.
        mIvBack.setOnClickListener(new HzztOnClickListener(){
            @Override
            public void onButtonClick() {
                YYTXActivity.this.finish();
            }
        }.setPageUrl("yytx")
                .setPosition("yytx_activity_close")
                .setPositionTitle("一元提现_关闭")
                .build());

        mTvCashDetail.setOnClickListener(new HzztOnClickListener(){
            @Override
            public void onButtonClick() {
                Intent intent=new Intent(YYTXActivity.this,TaskWebViewActivity.class);
                // A relative page path is passed as the "url" extra of an explicit Intent, while
                // goToDiscover passes its path in a Bundle through the base class's startActivity.
                intent.putExtra("url","bill/withdrawBill.html");
                startActivity(intent);
            }
        }.setPageUrl("yytx")
                .setPosition("yytx_activity_cash_detail")
                .setPositionTitle("一元提现_提现明细")
                .build());

        mTvOtherCash.setOnClickListener(new HzztOnClickListener(){
            @Override
            public void onButtonClick() {
                // Created on the first tap and reused on later taps.
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(YYTXActivity.this);
                }
                mCommonOperateUtil.handleOperate("2", "hzzt_withdraw");
            }
        }.setPageUrl("yytx")
                .setPosition("yytx_activity_other_cash_money")
                .setPositionTitle("一元提现_其他提现金额")
                .build());

        mLlMarqueeView.setOnClickListener(new HzztOnClickListener(){
            @Override
            public void onButtonClick() {
                goToDiscover();
            }
        }.setPageUrl("yytx")
                .setPosition("yytx_activity_marquee")
                .setPositionTitle("一元提现_跑马灯")
                .build());

        mTvRefreshTask.setOnClickListener(new HzztOnClickListener(){
            @Override
            public void onButtonClick() {
                // Marks this reload as a refresh before requesting, so the callback updates the
                // screen without showing the recommendation dialog.
                mIsChangeTask = true;
                mPresenter.yytxInfo();
            }
        }.setPageUrl("yytx")
                .setPosition("yytx_activity_change")
                .setPositionTitle("一元提现_换一换")
                .build());

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // getHitRect first fills the Rect with the scroll view's bounds, and
                // getLocalVisibleRect then reuses the same Rect as its output; it returns true
                // when any part of the marquee row is on screen.
                Rect mRect = new Rect();
                v.getHitRect(mRect);
                if(mLlMarqueeView.getLocalVisibleRect(mRect)) {
                    L.e(TAG,"onScrollChange:  mLlMarqueeView可见");
                    // Scroll events arrive often, so flipping is started or stopped only when its
                    // state actually changes.
                    if (!mMarqueeView.isFlipping()) {
                        mMarqueeView.startFlipping();
                    }
                }else{
                    L.e(TAG,"onScrollChange:  mLlMarqueeView不可见");
                    if (mMarqueeView.isFlipping()) {
                        mMarqueeView.stopFlipping();
                    }
                }
            }
        });

        mTvCashClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the info from the latest yytxInfo callback, and does nothing before one has
                // come. Zero remaining tasks means this button withdraws instead of opening a task.
                if (yytxInfo == null) {
                    return;
                }
                if (yytxInfo.getTaskNum() == 0) {
                    // When getBindWeChat returns 200043, the button starts WeChat binding instead
                    // of the withdrawal; a successful bind reloads the info, so the next tap sees
                    // the new value.
                    if (yytxInfo.getBindWeChat() == 200043) {
                        bindWeChat();
                    }else{
                        // yytxApplySuccess or yytxApplyFail hides this loading indicator.
                        showLoading();
                        mPresenter.yytxApply();
                    }
                }else{
                    List<YYTXInfo.TaskListBean> taskList = yytxInfo.getTaskList();
                    //有可做的任务，点击会进入到详情界面
                    for (YYTXInfo.TaskListBean taskListBean : taskList) {
                        if (TextUtils.equals(taskListBean.getTaskStatus(),"2")) {
                            String taskType = taskListBean.getTaskType();
                            if (TextUtils.equals("1",taskType)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("taskFastId",taskListBean.getTaskId());
                                bundle.putString("senseCode",yytxInfo.getSenseCode());
                                startActivity(FastTaskDetailActivity.class, bundle);
                                break;
                            }else if (TextUtils.equals("2",taskType)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("taskGameId",taskListBean.getTaskId());
                                bundle.putString("senseCode",yytxInfo.getSenseCode());
                                startActivity(GameDetailActivity.class, bundle);
                                break;
                            }
                        }
                    }
                }
            }
        });

        // The item is cast to TaskListBean because the grid is filled from getTaskList. Type "1"
        // opens the fast-task detail and type "2" opens the game detail, each with the page's
        // senseCode; other types are ignored.
        mAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                YYTXInfo.TaskListBean dataBean = (YYTXInfo.TaskListBean) data;
                String taskType = dataBean.getTaskType();
                if (TextUtils.equals("1",taskType)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("taskFastId", dataBean.getTaskId());
                    bundle.putString("senseCode", yytxInfo.getSenseCode());
                    startActivity(FastTaskDetailActivity.class, bundle);
                }else if (TextUtils.equals("2",taskType)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("taskGameId", dataBean.getTaskId());
                    bundle.putString("senseCode", yytxInfo.getSenseCode());
                    startActivity(GameDetailActivity.class, bundle);
                }
            }
        });
    }

    private void bindWeChat() {
        BindWechatUtil bindWechatUtil = new BindWechatUtil();
        // The result comes back asynchronously. Success shows a toast and reloads the info, while
        // failure only shows a toast and leaves the screen as it was.
        bindWechatUtil.wechatAuth(this, new HttpResponse() {
            @Override
            public void onSuccess(Object data) {
                HzztToastUtil.showCenterToast(YYTXActivity.this,"微信绑定成功");
                mPresenter.yytxInfo();
            }

            @Override
            public void onFail(String msg) {
                HzztToastUtil.showCenterToast(YYTXActivity.this,"微信绑定失败");
            }
        });
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvCashDetail = findViewById(R.id.tv_cash_detail);
        mLlMarqueeView = findViewById(R.id.ll_marquee_view);
        mMarqueeView = findViewById(R.id.marqueeView);
        // A single marquee factory is attached here; yytxInfo later feeds it new lines through
        // setData.
        mMarqueeFactory = new SpannableSimpleMF<CharSequence>(this);
        mMarqueeView.setMarqueeFactory(mMarqueeFactory);
        mTvOtherCash = findViewById(R.id.tv_other_cash_money);
        mRecyclerView = findViewById(R.id.recycle_view);
        mTvCashClick = findViewById(R.id.tv_cash_click);
        mScrollView = findViewById(R.id.scroll_view);
        mTvLeftCount = findViewById(R.id.tv_left_count);
        mTvRefreshTask = findViewById(R.id.tv_refresh_task);
        mRecPopupDialogUtil = new RecPopupDialogUtil(this,"oneMoneyWithdraw");
        // A single tips dialog is created here and reused by both yytxApplySuccess and
        // yytxApplyFail.
        mYytxTipsDialog = new YYTXTipsDialog(this);
    }

    private void goToDiscover() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "discover/discover.html");
        startActivity(TaskWebViewActivity.class, bundle);
    }

    @Override
    public void onError(String msg) {
        // Both error callbacks end the loading state shown before a request and show the message
        // as given.
        hideLoading();
        showMessage(msg);
    }

    @Override
    public void onRequestError(String msg) {
        hideLoading();
        showMessage(msg);
    }

    @Override
    public void yytxInfo(YYTXInfo yytxInfo) {
        hideLoading();
        // A null info still hides the loading indicator, but it keeps the stored info and leaves
        // the screen unchanged.
        if (yytxInfo == null) {
            return;
        }
        this.yytxInfo = yytxInfo;
        // With zero tasks left, the refresh button is hidden and the main button's text switches
        // to the withdraw prompt, matching the withdraw branch of its click handler.
        if (yytxInfo.getTaskNum() == 0) {
            mTvRefreshTask.setVisibility(View.GONE);
            mTvCashClick.setText("已满足条件，立即提现1元到微信零钱");
        } else {
            mTvCashClick.setText("去完成");
            mTvRefreshTask.setVisibility(View.VISIBLE);
            if (!mIsChangeTask) {
                showRecDialog(yytxInfo);
            }
        }
        // The %d placeholder takes taskNum, so the count text stays in step with the branch chosen
        // above.
        mTvLeftCount.setText(String.format("还差%d个任务可提现",yytxInfo.getTaskNum()));
        // With no messages, the row is set to INVISIBLE rather than GONE, so the space it takes in
        // the layout stays.
        if (yytxInfo.getMessageList() != null && yytxInfo.getMessageList().size() > 0) {
            mLlMarqueeView.setVisibility(View.VISIBLE);
            List<YYTXInfo.MessageListBean> messageList = yytxInfo.getMessageList();
            List<CharSequence> datas = new ArrayList<>();
            for (YYTXInfo.MessageListBean messageListBean : messageList) {
                //注意，此处是将nickname标记成蓝色，需要在text里面显示
                int nickNameLength = messageListBean.getNickName().length();
                int messageLength = messageListBean.getMessage().length();
                int rewardLength = messageListBean.getReward().length();
                SpannableString spannableString = new SpannableString(messageListBean.getNickName()
                        +messageListBean.getMessage()
                        +messageListBean.getReward());
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4AA2CF")), 0, nickNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6155")),nickNameLength+messageLength,nickNameLength+messageLength+rewardLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                datas.add(spannableString);
            }
            // Replaces all marquee lines with the ones built from this response and starts
            // flipping. The scroll listener and onPause can stop it again.
            mMarqueeFactory.setData(datas);
            mMarqueeView.startFlipping();
        }else{
            mLlMarqueeView.setVisibility(View.INVISIBLE);
        }
        // The grid is refilled on every non-null callback, including refreshes and the reload
        // after a withdrawal.
        mAdapter.replaceAll(yytxInfo.getTaskList());
    }

    /**
     * Shows the dialog for the first task with status "2" and then stops. The dialog is created
     * once and reused on later calls, and its content and listeners are reset each time. A null or
     * empty task list shows nothing.
     */
    private void showRecDialog(YYTXInfo yytxInfo) {
        List<YYTXInfo.TaskListBean> taskList = yytxInfo.getTaskList();
        if (taskList != null && taskList.size() > 0) {
            for (YYTXInfo.TaskListBean taskListBean : taskList) {
                if (TextUtils.equals(taskListBean.getTaskStatus(),"2")) {
                    // The argument "6" and the task count are passed into RecTaskInfo together
                    // with the task's fields and the page's senseCode.
                    mRecTaskInfo = new RecTaskInfo(
                            "6",
                            taskListBean.getTaskType(),
                            taskListBean.getTaskId(),
                            taskListBean.getTaskName(),
                            taskListBean.getTaskImg(),
                            taskListBean.getTaskDesc(),
                            yytxInfo.getSenseCode(),
                            null,
                            "",
                            yytxInfo.getTaskNum());
                    if (mHzztHotRecDialog == null) {
                        mHzztHotRecDialog = new HzztHotRecDialog(this);
                    }
                    mHzztHotRecDialog.setHotRecDatas(mRecTaskInfo).setDialogCloseListener(new HzztOnClickListener(){
                        @Override
                        public void onButtonClick() {
                            mHzztHotRecDialog.disMissDialog();
                        }
                    }.setPageUrl("yytx")
                            .setPosition("yytx_rec_task_dialog")
                            .setPositionTitle("一元提现_任务推荐_关闭")
                            .build())
                            .setContinueEarnListener(new HzztOnClickListener() {
                                @Override
                                public void onButtonClick() {
                                    // Dismisses first, then opens a detail page chosen by the
                                    // stored task type, using the same type mapping as the grid
                                    // ("1" fast task, "2" game); any other type only closes the
                                    // dialog.
                                    mHzztHotRecDialog.disMissDialog();
                                    String taskType = mRecTaskInfo.getTaskType();
                                    if (TextUtils.equals("1",taskType)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("taskFastId", mRecTaskInfo.getTaskId());
                                        bundle.putString("senseCode", mRecTaskInfo.getSenseCode());
                                        startActivity(FastTaskDetailActivity.class, bundle);
                                    }else if (TextUtils.equals("2",taskType)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("taskGameId",mRecTaskInfo.getTaskId());
                                        bundle.putString("senseCode",mRecTaskInfo.getSenseCode());
                                        startActivity(GameDetailActivity.class, bundle);
                                    }
                                }
                            }.setPageUrl("yytx")
                            .setPosition("yytx_rec_task_dialog")
                            .setPositionTitle("一元提现_任务推荐_继续赚钱_点击")
                            .build())
                            .showDialog();
                    break;
                }
            }
        }
    }

    @Override
    public void yytxApplySuccess() {
        // After a successful withdrawal, confirming the tips dialog closes it and reloads the
        // info, so the count and button reflect the new state.
        hideLoading();
        //关闭后刷新页面
        mYytxTipsDialog.setTipsValue("提现成功，请稍后查看微信零钱记录，如有问题请联系客服解决").setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mYytxTipsDialog.disMissDialog();
                mPresenter.yytxInfo();
            }
        }).showDialog();
    }

    @Override
    public void yytxApplyFail(String msg) {
        hideLoading();
        // The failure message from the presenter is shown as it is, and confirming it reloads the
        // info just as after a success.
        mYytxTipsDialog.setTipsValue(msg).setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mYytxTipsDialog.disMissDialog();
                mPresenter.yytxInfo();
            }
        }).showDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Flipping stops while the screen is paused.
        mMarqueeView.stopFlipping();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Flipping restarts on resume even if the marquee row is scrolled out of view; the next
        // scroll event brings it back in step with visibility.
        if (!mMarqueeView.isFlipping()) {
            mMarqueeView.startFlipping();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Flipping is stopped as the screen is destroyed.
        mMarqueeView.stopFlipping();
    }
}
