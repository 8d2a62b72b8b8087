/*
 * Fetches the welfare reward detail from the server and hands it to an IWelfareRedView, and builds
 * the list adapters that draw WelfareRedBean.ListBean rows in several themed layouts.
 * newBenefitsRewardDetail turns a response with code 0 into a WelfareRedBean for the view, and
 * every adapter here is typed to show that bean's ListBean items. Each row binder follows one
 * plan: a condition of "0" shows a locked state, and any other value shows a task button and a
 * video button, which are then wired through initItemInnerListener. Tapping an unfinished task
 * button opens a bottom dialog that is created once and shared by all adapters. Tapping an
 * unfinished video button plays a reward video, whose reward callback calls incentiveGetReward,
 * and that call reports its result back to the view.
 */
package com.ixneria.task.sdk.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.listener.HzztVideoRewardListener;
import com.ixneria.core.utils.L;
import com.ixneria.sdk.reward.video.adUtil.HzztRewardVideoUtil;
import com.ixneria.task.sdk.IView.IWelfareRedView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.WelfareRedBean;
import com.ixneria.task.sdk.http.MainSignService;
import com.ixneria.task.sdk.http.WelfareService;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.adapter.XyRewardAdapter;
import com.ixneria.task.sdk.utils.RecPopupDialogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter that connects the welfare screen's view callback to two network calls and to the
 * row-binding logic of eleven item binders spread over seven adapter factories. The context (the
 * inherited mContext) is used for resources, for Glide and for the video ad cast, so it has to
 * stay valid while any adapter built here is still binding rows or handling clicks.
 */
public class WelfareRedPresenter extends HzztBasePresenter {
    public static final String TAG = "WelfareRedPresenter";

    /**
     * Receives every result and error from both network calls. Each observer callback calls it
     * without a null check, so it must be non-null whenever a request can complete.
     */
    private IWelfareRedView mIWelfareRedView;
    /**
     * Null until the first tap on an unfinished task button. From then on, one instance is reused
     * for every row of every adapter this presenter builds, because all of them attach their
     * clicks through initItemInnerListener.
     */
    private RecPopupDialogUtil mRecPopupDialogUtil;

    /**
     * mContext is a field of HzztBasePresenter that is set here. The video click handler later
     * casts it to Activity, so the context passed in must be an Activity for that button to work.
     */
    public WelfareRedPresenter(Context mContext, IWelfareRedView IWelfareRedView) {
        this.mContext = mContext;
        mIWelfareRedView = IWelfareRedView;
    }

    /**
     * Requests the reward detail through WelfareService and routes the result to the view through
     * one of three callbacks: getWelfareSuccess with the parsed bean, onRequestError with the
     * server's message, or onError with the failure text. Nothing is stored in the presenter, so
     * calling this again simply sends a new request and a new callback.
     */
    public void newBenefitsRewardDetail() {
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                // The superclass handling runs first, before the response is inspected.
                super.onSuccess(resultBean);
                L.e("WelfareRedPresenter","welfareInfo: " + resultBean.toString());
                // Only a code of exactly 0 counts as success. For example, code 0 leads to
                // getWelfareSuccess, while code 1 or -1 sends resultBean.getMsg() to
                // onRequestError and no bean is parsed.
                if (resultBean.getCode() == 0) {
                    // The response payload is converted into WelfareRedBean here. The view gets
                    // whatever getJavaBean returns, with no further check.
                    WelfareRedBean rewardBean = resultBean.getJavaBean(WelfareRedBean.class);
                    mIWelfareRedView.getWelfareSuccess(rewardBean);
                } else {
                    // A server-side rejection goes to onRequestError, while a failed request goes
                    // to onError in onFail. This lets the view tell the two apart.
                    mIWelfareRedView.onRequestError(resultBean.getMsg());
                }


            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                // Unlike the success path, the superclass onFail runs first here too, and then the
                // failure text is passed on unchanged.
                mIWelfareRedView.onError(message);
            }
        };


        // The request is built from the WelfareService interface obtained through getService.
        // execute is given the observer that routes the outcome as described above.
        execute(getService(WelfareService.class).newBenefitsRewardDetail(), observer);
    }


    /**
     * Builds a fresh text-styled adapter on each call, using the plain red-paper item layout. Row
     * state comes only from the bound ListBean and not from the position, so any number of rows
     * look alike apart from their data.
     */
    public RVAdapter getListAdapter() {
        return new RVAdapter<WelfareRedBean.ListBean>(R.layout.layout_welfare_red_paper_item) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, final WelfareRedBean.ListBean listBean, int position) {
                // condition decides between the locked and unlocked layouts. TextUtils.equals
                // treats null as unequal to "0", so a bean with no condition is shown unlocked.
                String condition = listBean.getCondition();
                holder.setText(R.id.tv_reward, listBean.getDescription());
                holder.setText(R.id.tv_title, listBean.getTitle());
                //完成任务类型
                LinearLayout finishTaskLayout = holder.getView(R.id.ll_finish_task);
                //条件不满足
                LinearLayout unfinishStatusLayout = holder.getView(R.id.ll_welfare_unfinish_status);
                //右上角显示任务状态
                TextView finishStatusView = holder.getView(R.id.tv_finish_status);
                //下方未完成文案
                TextView unfinishDescView = holder.getView(R.id.tv_unfinish_desc);
                //完成任务
                TextView videoStatusView = holder.getView(R.id.tv_video_status);
                TextView taskStatusView = holder.getView(R.id.tv_task_status);
                // Example: condition "0" shows the unlock hint and hides both the task block and
                // the top-right status. Condition "1" or null shows the task block and the status
                // instead.
                if (TextUtils.equals(condition, "0")) {
                    unfinishStatusLayout.setVisibility(View.VISIBLE);
                    finishTaskLayout.setVisibility(View.GONE);
                    finishStatusView.setVisibility(View.GONE);
                    // This sets the fixed hint "complete the previous task to unlock". The task
                    // and video titles are not set in this branch, so their views keep earlier
                    // text but stay hidden.
                    unfinishDescView.setText("完成上一个任务解锁");
                } else {
                    // Both branches set the visibility of all three toggled views. This way a
                    // row's look never depends on the data it showed before.
                    unfinishStatusLayout.setVisibility(View.GONE);
                    finishTaskLayout.setVisibility(View.VISIBLE);
                    finishStatusView.setVisibility(View.VISIBLE);
                    // The video and task descriptions come from the bean's own titles and are only
                    // filled in for unlocked rows.
                    holder.setText(R.id.tv_video_desc, listBean.getVideoTitle());
                    holder.setText(R.id.tv_task_desc, listBean.getTaskTitle());

                    // The overall status is read separately from isTaskFinish and isVideoFinish. A
                    // bean with status "0" shows the pending label even if both of its flags are
                    // true.
                    String finishStatus = listBean.getStatus();
                    // Only the exact string "0" shows the pending text "待完成". Any other value,
                    // including null, shows "已完成".
                    if (TextUtils.equals(finishStatus, "0")) {
                        finishStatusView.setText("待完成");
                    } else {
                        finishStatusView.setText("已完成");
                    }


                    // Each button's text and background follow its own flag. A finished button
                    // shows "已完成" on the finish shape, and an unfinished one shows "去完成" on the
                    // unfinish shape.
                    if (listBean.isTaskFinish()) {
                        taskStatusView.setText("已完成");
                        // The drawable is looked up again on every bind, not cached, so a change
                        // to the resource is picked up without touching this code.
                        Drawable finishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_finish_bg);
                        taskStatusView.setBackground(finishBg);
                    } else {
                        taskStatusView.setText("去完成");
                        Drawable unfinishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_unfinish_bg);
                        taskStatusView.setBackground(unfinishBg);
                    }

                    // The video button follows isVideoFinish, independently of the task button.
                    // For example, a row can show its task as finished and its video as still to
                    // do.
                    if (listBean.isVideoFinish()) {
                        videoStatusView.setText("已完成");
                        Drawable finishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_finish_bg);
                        videoStatusView.setBackground(finishBg);
                    } else {
                        videoStatusView.setText("去完成");
                        Drawable unfinishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_unfinish_bg);
                        videoStatusView.setBackground(unfinishBg);
                    }
                }
                // Listeners are attached whether or not the row is locked. In a locked row the
                // buttons sit inside a hidden block.
                initItemInnerListener(listBean, taskStatusView, videoStatusView);
            }
        };
    }

    /**
     * Attaches the click handlers for one row's two buttons. All eleven row binders call this
     * after setting the button text, so the task and video click rules below apply to every themed
     * list.
     */
    private void initItemInnerListener(WelfareRedBean.ListBean listBean, TextView taskStatusView, TextView videoStatusView) {
        // setOnClickListener replaces any earlier listener, so a view that is bound to another
        // bean gets a handler for that bean rather than stacking handlers.
        taskStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finished check reads the bean when the tap happens, not the label shown. A
                // task that finished after binding but still shows "去完成" does nothing when tapped,
                // as long as the bean's flag was updated.
                if (listBean.isTaskFinish()) {
                    return;
                }

                // The dialog is created lazily on the first unfinished tap, and later taps in any
                // row reuse this instance.
                if (mRecPopupDialogUtil == null) {
                    mRecPopupDialogUtil = new RecPopupDialogUtil(mContext, "");
                }
                // The bottom dialog is shown on each qualifying tap. It gets no data about which
                // row was tapped.
                mRecPopupDialogUtil.showBottomDialog();
            }
        });

        // Video taps for unfinished rows get the HzztRewardVideoUtil instance for the context,
        // cast to Activity, set a new reward listener on it and then call showAd on the same
        // chained instance.
        videoStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A finished video returns before the ad is requested, so no ad is loaded for
                // completed rows.
                if (listBean.isVideoFinish()) {
                    return;
                }

                //视频观看
                HzztRewardVideoUtil.getInstance((Activity) mContext).setRewardVideoAdListener(new HzztVideoRewardListener() {

                    // Once the ad grants its reward, the claim is sent with type "2". The row's
                    // bean is not changed here, so the button keeps showing "去完成" until the
                    // adapter is bound again with new data.
                    @Override
                    public void onReward() {
                        incentiveGetReward("2");
                    }

                    // Closing the video starts no request. A user who closes before onReward fires
                    // gets no claim sent.
                    @Override
                    public void onRewardVideoClose() {
                    }
                }).showAd();

            }
        });
    }

    //节气
    public RVAdapter getJhListAdapter() {
        // Builds a themed adapter whose icon and top title art depend on the row position. The
        // locked state shows the text hint, and the unlocked state shows an image status badge in
        // the lower left.
        return new RVAdapter<WelfareRedBean.ListBean>(R.layout.layout_welfare_red_paper_jh_item) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, final WelfareRedBean.ListBean listBean, int position) {
                String condition = listBean.getCondition();
                holder.setText(R.id.tv_reward, listBean.getDescription());
                ImageView levelIconView = holder.getView(R.id.iv_level_icon);
                ImageView levelTopTitleView = holder.getView(R.id.iv_level_top_title);

                ImageView bottomStatusView = holder.getView(R.id.iv_bottom_status);
                // Positions 0 to 3 each get their own icon and title pair. Any later position
                // falls back to the first pair, so position 4 or 7 looks like position 0.
                if (position == 0) {
                    // The level icon is loaded through Glide from a Drawable, while the top title
                    // is set directly on the ImageView.
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_item_first)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_item_first_top));
                } else if (position == 1) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_item_second)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_item_second_top));
                } else if (position == 2) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_item_third)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_item_third_top));
                } else if (position == 3) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_item_fourth)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_item_fourth_top));
                } else {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_item_first)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_item_first_top));
                }

                //完成任务类型
                LinearLayout finishTaskLayout = holder.getView(R.id.ll_finish_task);
                //下方未完成文案
                TextView unfinishDescView = holder.getView(R.id.tv_unfinish_desc);
                //完成任务
                TextView videoStatusView = holder.getView(R.id.tv_video_status);
                TextView taskStatusView = holder.getView(R.id.tv_task_status);
                // The task block is made INVISIBLE rather than GONE in locked rows, so it keeps
                // its space and locked and unlocked rows stay the same height.
                if (TextUtils.equals(condition, "0")) {
                    unfinishDescView.setVisibility(View.VISIBLE);
                    finishTaskLayout.setVisibility(View.INVISIBLE);
                    // The lower-left badge is removed from layout in locked rows and made visible
                    // again in the unlocked branch below.
                    bottomStatusView.setVisibility(View.GONE);
                    unfinishDescView.setText("完成上一个任务解锁");
                } else {
                    unfinishDescView.setVisibility(View.GONE);
                    finishTaskLayout.setVisibility(View.VISIBLE);
                    bottomStatusView.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_video_desc, listBean.getVideoTitle());
                    holder.setText(R.id.tv_task_desc, listBean.getTaskTitle());

                    //左下
                    String status = listBean.getStatus();
                    // The badge image switches on status. Exactly "0" shows the go-finish art, and
                    // anything else, including null, shows the finished art.
                    if (TextUtils.equals(status, "0")) {
                        bottomStatusView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_jh_go_finish));
                    } else {
                        bottomStatusView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_jh_finish));
                    }

                    //右下
                    if (listBean.isTaskFinish()) {
                        taskStatusView.setText("已完成");
                        // This adapter uses the jh finish and unfinish shapes for both buttons.
                        // Several of the later adapters reuse the same finish shape with their own
                        // unfinished shape.
                        Drawable finishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_jh_finish_bg);
                        taskStatusView.setBackground(finishBg);
                    } else {
                        taskStatusView.setText("去完成");
                        Drawable unfinishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_jh_unfinish_bg);
                        taskStatusView.setBackground(unfinishBg);
                    }

                    if (listBean.isVideoFinish()) {
                        videoStatusView.setText("已完成");
                        Drawable finishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_jh_finish_bg);
                        videoStatusView.setBackground(finishBg);
                    } else {
                        videoStatusView.setText("去完成");
                        Drawable unfinishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_jh_unfinish_bg);
                        videoStatusView.setBackground(unfinishBg);
                    }
                }

                // Clicks are wired as for every other adapter, so tap handling is the same across
                // themes.
                initItemInnerListener(listBean, taskStatusView, videoStatusView);

            }
        };
    }

    //封神
    public RVAdapter getFsListAdapter() {
        // Builds a themed adapter like the one above, but with a text status at the bottom. Locked
        // rows show a per-position image in place of a text hint.
        return new RVAdapter<WelfareRedBean.ListBean>(R.layout.layout_welfare_red_paper_fs_item) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, final WelfareRedBean.ListBean listBean, int position) {
                String condition = listBean.getCondition();
                holder.setText(R.id.tv_reward, listBean.getDescription());
                ImageView levelIconView = holder.getView(R.id.iv_level_icon);
                ImageView levelTopTitleView = holder.getView(R.id.iv_level_top_title);

                // In this layout the bottom status is a TextView showing "待完成" or "已完成", not an
                // image badge.
                TextView bottomStatusView = holder.getView(R.id.tv_bottom_status);
                // Positions 0 to 3 map to their own art, and positions from 4 up reuse the first
                // set.
                if (position == 0) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_fs_first)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_fs_first_title));
                } else if (position == 1) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_fs_second)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_fs_second_title));
                } else if (position == 2) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_fs_third)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_fs_third_title));
                } else if (position == 3) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_fs_fourth)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_fs_fourth_title));
                } else {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_fs_first)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_fs_first_title));
                }

                //完成任务类型
                LinearLayout finishTaskLayout = holder.getView(R.id.ll_finish_task);
                //下方未完成文案
                ImageView unfinishDescView = holder.getView(R.id.tv_unfinish_desc);
                //完成任务
                TextView videoStatusView = holder.getView(R.id.tv_video_status);
                TextView taskStatusView = holder.getView(R.id.tv_task_status);
                // A locked row hides the task block while keeping its space, and removes the
                // bottom status from layout.
                if (TextUtils.equals(condition, "0")) {
                    unfinishDescView.setVisibility(View.VISIBLE);
                    finishTaskLayout.setVisibility(View.INVISIBLE);
                    bottomStatusView.setVisibility(View.GONE);
                    // The locked image depends on position. Position 1 uses the first unfinish
                    // art, position 2 the second and position 3 the third. Position 0 or 4 and
                    // above hide the image completely, so such a locked row shows no hint.
                    if (position == 1) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_fs_first_unfinish));
                    } else if (position == 2) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_fs_second_unfinish));
                    } else if (position == 3) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_fs_third_unfinish));
                    } else {
                        // Only this fallback removes the hint. The three cases above keep the
                        // VISIBLE set a few lines earlier.
                        unfinishDescView.setVisibility(View.GONE);
                    }

                } else {
                    // The unlocked branch resets all three toggled views so that a row's earlier
                    // state does not carry over.
                    unfinishDescView.setVisibility(View.GONE);
                    finishTaskLayout.setVisibility(View.VISIBLE);
                    bottomStatusView.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_video_desc, listBean.getVideoTitle());
                    holder.setText(R.id.tv_task_desc, listBean.getTaskTitle());

                    // Null or any value other than "0" shows the completed label.
                    String finishStatus = listBean.getStatus();
                    if (TextUtils.equals(finishStatus, "0")) {
                        bottomStatusView.setText("待完成");
                    } else {
                        bottomStatusView.setText("已完成");
                    }

                    if (listBean.isTaskFinish()) {
                        taskStatusView.setText("已完成");
                        Drawable finishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_jh_finish_bg);
                        taskStatusView.setBackground(finishBg);
                    } else {
                        taskStatusView.setText("去完成");
                        // Unfinished buttons here use the round fengshen solid shape, while
                        // finished ones share the jh finish shape.
                        Drawable unfinishBg = mContext.getResources().getDrawable(R.drawable.shape_round_fengshen_solid);
                        taskStatusView.setBackground(unfinishBg);
                    }

                    if (listBean.isVideoFinish()) {
                        videoStatusView.setText("已完成");
                        Drawable finishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_jh_finish_bg);
                        videoStatusView.setBackground(finishBg);
                    } else {
                        videoStatusView.setText("去完成");
                        Drawable unfinishBg = mContext.getResources().getDrawable(R.drawable.shape_round_fengshen_solid);
                        videoStatusView.setBackground(unfinishBg);
                    }
                }

                // Same click wiring as every adapter.
                initItemInnerListener(listBean, taskStatusView, videoStatusView);

            }
        };
    }

    //西游
    public XyRewardAdapter getXYListAdapter() {

        // Builds an adapter over XyRewardAdapter, which takes a right layout and a left layout and
        // calls convertRight or convertLeft. The two bodies below are identical apart from the
        // holder type, so a change to one must be copied to the other.
        return new XyRewardAdapter<WelfareRedBean.ListBean>(R.layout.layout_welfare_red_paper_xy_right_item, R.layout.layout_welfare_red_paper_xy_left_item) {
            @Override
            protected void convertRight(XyRewardAdapter.ViewRightHolder holder, final WelfareRedBean.ListBean listBean, int position) {
                String condition = listBean.getCondition();
                holder.setText(R.id.tv_reward, listBean.getDescription());
                ImageView levelIconView = holder.getView(R.id.iv_level_icon);
                ImageView levelTopTitleView = holder.getView(R.id.iv_level_top_title);

                TextView bottomStatusView = holder.getView(R.id.tv_bottom_status);
                // Positions 0 to 3 choose the xy icon and title, and any other position falls back
                // to the first.
                if (position == 0) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_xy_first)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_xy_first_title));
                } else if (position == 1) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_xy_second)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_xy_second_title));
                } else if (position == 2) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_xy_third)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_xy_third_title));
                } else if (position == 3) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_xy_fourth)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_xy_fourth_title));
                } else {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_xy_first)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_xy_first_title));
                }

                //完成任务类型
                LinearLayout finishTaskLayout = holder.getView(R.id.ll_finish_task);
                //下方未完成文案
                ImageView unfinishDescView = holder.getView(R.id.tv_unfinish_desc);
                //完成任务
                TextView videoStatusView = holder.getView(R.id.tv_video_status);
                TextView taskStatusView = holder.getView(R.id.tv_task_status);
                // A locked row keeps the task block's space but removes the bottom status from
                // layout.
                if (TextUtils.equals(condition, "0")) {
                    unfinishDescView.setVisibility(View.VISIBLE);
                    finishTaskLayout.setVisibility(View.INVISIBLE);
                    bottomStatusView.setVisibility(View.GONE);
                    // Position 1 shows the first close art, 2 the second and 3 the third. Any
                    // other position removes the image, leaving the row with no hint.
                    if (position == 1) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_xy_first_close));
                    } else if (position == 2) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_xy_second_close));
                    } else if (position == 3) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_xy_third_close));
                    } else {
                        unfinishDescView.setVisibility(View.GONE);
                    }

                } else {
                    unfinishDescView.setVisibility(View.GONE);
                    finishTaskLayout.setVisibility(View.VISIBLE);
                    bottomStatusView.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_video_desc, listBean.getVideoTitle());
                    holder.setText(R.id.tv_task_desc, listBean.getTaskTitle());

                    String finishStatus = listBean.getStatus();
                    // Exactly "0" gives "待完成". Anything else, including null, gives "已完成".
                    if (TextUtils.equals(finishStatus, "0")) {
                        bottomStatusView.setText("待完成");
                    } else {
                        bottomStatusView.setText("已完成");
                    }

                    if (listBean.isTaskFinish()) {
                        taskStatusView.setText("已完成");
                        Drawable finishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_jh_finish_bg);
                        taskStatusView.setBackground(finishBg);
                    } else {
                        taskStatusView.setText("去完成");
                        // Unfinished buttons use the round xy solid shape.
                        Drawable unfinishBg = mContext.getResources().getDrawable(R.drawable.shape_round_xy_solid);
                        taskStatusView.setBackground(unfinishBg);
                    }

                    if (listBean.isVideoFinish()) {
                        videoStatusView.setText("已完成");
                        Drawable finishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_jh_finish_bg);
                        videoStatusView.setBackground(finishBg);
                    } else {
                        videoStatusView.setText("去完成");
                        Drawable unfinishBg = mContext.getResources().getDrawable(R.drawable.shape_round_xy_solid);
                        videoStatusView.setBackground(unfinishBg);
                    }
                }

                // Right-hand rows get the same click wiring as every other adapter.
                initItemInnerListener(listBean, taskStatusView, videoStatusView);
            }

            @Override
            protected void convertLeft(XyRewardAdapter.ViewLeftHolder holder, final WelfareRedBean.ListBean listBean, int position) {
                String condition = listBean.getCondition();
                holder.setText(R.id.tv_reward, listBean.getDescription());
                ImageView levelIconView = holder.getView(R.id.iv_level_icon);
                ImageView levelTopTitleView = holder.getView(R.id.iv_level_top_title);

                TextView bottomStatusView = holder.getView(R.id.tv_bottom_status);
                // Same position-to-art mapping as the right-hand rows, so art follows position
                // whichever side a row is drawn on.
                if (position == 0) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_xy_first)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_xy_first_title));
                } else if (position == 1) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_xy_second)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_xy_second_title));
                } else if (position == 2) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_xy_third)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_xy_third_title));
                } else if (position == 3) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_xy_fourth)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_xy_fourth_title));
                } else {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_xy_first)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_xy_first_title));
                }

                //完成任务类型
                LinearLayout finishTaskLayout = holder.getView(R.id.ll_finish_task);
                //下方未完成文案
                ImageView unfinishDescView = holder.getView(R.id.tv_unfinish_desc);
                //完成任务
                TextView videoStatusView = holder.getView(R.id.tv_video_status);
                TextView taskStatusView = holder.getView(R.id.tv_task_status);
                // The locked state matches the right-hand binding.
                if (TextUtils.equals(condition, "0")) {
                    unfinishDescView.setVisibility(View.VISIBLE);
                    finishTaskLayout.setVisibility(View.INVISIBLE);
                    bottomStatusView.setVisibility(View.GONE);
                    // The same close-art mapping applies. Position 0 or 4 and above hide the hint.
                    if (position == 1) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_xy_first_close));
                    } else if (position == 2) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_xy_second_close));
                    } else if (position == 3) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_xy_third_close));
                    } else {
                        unfinishDescView.setVisibility(View.GONE);
                    }

                } else {
                    unfinishDescView.setVisibility(View.GONE);
                    finishTaskLayout.setVisibility(View.VISIBLE);
                    bottomStatusView.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_video_desc, listBean.getVideoTitle());
                    holder.setText(R.id.tv_task_desc, listBean.getTaskTitle());

                    String finishStatus = listBean.getStatus();
                    // The status label follows the same "0" rule as the right-hand binding.
                    if (TextUtils.equals(finishStatus, "0")) {
                        bottomStatusView.setText("待完成");
                    } else {
                        bottomStatusView.setText("已完成");
                    }

                    if (listBean.isTaskFinish()) {
                        taskStatusView.setText("已完成");
                        Drawable finishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_jh_finish_bg);
                        taskStatusView.setBackground(finishBg);
                    } else {
                        taskStatusView.setText("去完成");
                        // Same unfinished shape as the right-hand rows.
                        Drawable unfinishBg = mContext.getResources().getDrawable(R.drawable.shape_round_xy_solid);
                        taskStatusView.setBackground(unfinishBg);
                    }

                    if (listBean.isVideoFinish()) {
                        videoStatusView.setText("已完成");
                        Drawable finishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_jh_finish_bg);
                        videoStatusView.setBackground(finishBg);
                    } else {
                        videoStatusView.setText("去完成");
                        Drawable unfinishBg = mContext.getResources().getDrawable(R.drawable.shape_round_xy_solid);
                        videoStatusView.setBackground(unfinishBg);
                    }
                }

                // Left-hand rows get the same click wiring.
                initItemInnerListener(listBean, taskStatusView, videoStatusView);
            }
        };
    }

    /**
     * XyRewardAdapter themed with the monsters layouts. Unlike the xy adapter, every hidden view
     * here is made INVISIBLE rather than GONE, so hiding anything never shifts the rest of the
     * row.
     */
    public XyRewardAdapter getMonstersListAdapter() {

        // The monsters right and left layouts are reused later by getImmortalListAdapter, which
        // restyles them on each bind.
        return new XyRewardAdapter<WelfareRedBean.ListBean>(R.layout.layout_monsters_right_item, R.layout.layout_monsters_left_item) {
            @Override
            protected void convertRight(XyRewardAdapter.ViewRightHolder holder, final WelfareRedBean.ListBean listBean, int position) {
                String condition = listBean.getCondition();
                holder.setText(R.id.tv_reward, listBean.getDescription());
                ImageView levelIconView = holder.getView(R.id.iv_level_icon);
                ImageView levelTopTitleView = holder.getView(R.id.iv_level_top_title);

                TextView bottomStatusView = holder.getView(R.id.tv_bottom_status);
                // Positions 0 to 3 have their own monsters art, and later positions reuse the
                // first set.
                if (position == 0) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_monsters_first)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_monsters_first_title));
                } else if (position == 1) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_monsters_second)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_monsters_second_title));
                } else if (position == 2) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_monsters_third)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_monsters_third_title));
                } else if (position == 3) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_monsters_fourth)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_monsters_fourth_title));
                } else {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_monsters_first)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_monsters_first_title));
                }

                //完成任务类型
                LinearLayout finishTaskLayout = holder.getView(R.id.ll_finish_task);
                //下方未完成文案
                ImageView unfinishDescView = holder.getView(R.id.tv_unfinish_desc);
                //完成任务
                TextView videoStatusView = holder.getView(R.id.tv_video_status);
                TextView taskStatusView = holder.getView(R.id.tv_task_status);
                // A locked row keeps the space of the task block, the bottom status and, below,
                // the hint image.
                if (TextUtils.equals(condition, "0")) {
                    unfinishDescView.setVisibility(View.VISIBLE);
                    finishTaskLayout.setVisibility(View.INVISIBLE);
                    bottomStatusView.setVisibility(View.INVISIBLE);
                    // Position 1 uses the first close art, 2 the second and 3 the third. Position
                    // 0 or 4 and above make the hint INVISIBLE instead of removing it.
                    if (position == 1) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_monsters_first_close));
                    } else if (position == 2) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_monsters_second_close));
                    } else if (position == 3) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_monsters_third_close));
                    } else {
                        unfinishDescView.setVisibility(View.INVISIBLE);
                    }

                } else {
                    // In the unlocked branch the hint is also made INVISIBLE rather than GONE,
                    // which keeps the row's size.
                    unfinishDescView.setVisibility(View.INVISIBLE);
                    finishTaskLayout.setVisibility(View.VISIBLE);
                    bottomStatusView.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_video_desc, listBean.getVideoTitle());
                    holder.setText(R.id.tv_task_desc, listBean.getTaskTitle());

                    String finishStatus = listBean.getStatus();
                    // Exactly "0" gives "待完成". Any other value, or null, gives "已完成".
                    if (TextUtils.equals(finishStatus, "0")) {
                        bottomStatusView.setText("待完成");
                    } else {
                        bottomStatusView.setText("已完成");
                    }

                    if (listBean.isTaskFinish()) {
                        taskStatusView.setText("已完成");
                        Drawable finishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_jh_finish_bg);
                        taskStatusView.setBackground(finishBg);
                    } else {
                        taskStatusView.setText("去完成");
                        // Unfinished buttons use the round monsters solid shape.
                        Drawable unfinishBg = mContext.getResources().getDrawable(R.drawable.shape_round_monsters_solid);
                        taskStatusView.setBackground(unfinishBg);
                    }

                    if (listBean.isVideoFinish()) {
                        videoStatusView.setText("已完成");
                        Drawable finishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_jh_finish_bg);
                        videoStatusView.setBackground(finishBg);
                    } else {
                        videoStatusView.setText("去完成");
                        Drawable unfinishBg = mContext.getResources().getDrawable(R.drawable.shape_round_monsters_solid);
                        videoStatusView.setBackground(unfinishBg);
                    }
                }

                // Right-hand rows get the same click wiring.
                initItemInnerListener(listBean, taskStatusView, videoStatusView);
            }

            @Override
            protected void convertLeft(XyRewardAdapter.ViewLeftHolder holder, final WelfareRedBean.ListBean listBean, int position) {
                String condition = listBean.getCondition();
                holder.setText(R.id.tv_reward, listBean.getDescription());
                ImageView levelIconView = holder.getView(R.id.iv_level_icon);
                ImageView levelTopTitleView = holder.getView(R.id.iv_level_top_title);

                TextView bottomStatusView = holder.getView(R.id.tv_bottom_status);
                // Same position-to-art mapping as the right-hand rows.
                if (position == 0) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_monsters_first)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_monsters_first_title));
                } else if (position == 1) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_monsters_second)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_monsters_second_title));
                } else if (position == 2) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_monsters_third)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_monsters_third_title));
                } else if (position == 3) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_monsters_fourth)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_monsters_fourth_title));
                } else {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_monsters_first)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_monsters_first_title));
                }

                //完成任务类型
                LinearLayout finishTaskLayout = holder.getView(R.id.ll_finish_task);
                //下方未完成文案
                ImageView unfinishDescView = holder.getView(R.id.tv_unfinish_desc);
                //完成任务
                TextView videoStatusView = holder.getView(R.id.tv_video_status);
                TextView taskStatusView = holder.getView(R.id.tv_task_status);
                // Locked rows keep their space here as on the right.
                if (TextUtils.equals(condition, "0")) {
                    unfinishDescView.setVisibility(View.VISIBLE);
                    finishTaskLayout.setVisibility(View.INVISIBLE);
                    bottomStatusView.setVisibility(View.INVISIBLE);
                    // Same close-art mapping. Positions outside 1 to 3 make the hint INVISIBLE.
                    if (position == 1) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_monsters_first_close));
                    } else if (position == 2) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_monsters_second_close));
                    } else if (position == 3) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_monsters_third_close));
                    } else {
                        unfinishDescView.setVisibility(View.INVISIBLE);
                    }

                } else {
                    unfinishDescView.setVisibility(View.INVISIBLE);
                    finishTaskLayout.setVisibility(View.VISIBLE);
                    bottomStatusView.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_video_desc, listBean.getVideoTitle());
                    holder.setText(R.id.tv_task_desc, listBean.getTaskTitle());

                    String finishStatus = listBean.getStatus();
                    // Same status-label rule.
                    if (TextUtils.equals(finishStatus, "0")) {
                        bottomStatusView.setText("待完成");
                    } else {
                        bottomStatusView.setText("已完成");
                    }

                    if (listBean.isTaskFinish()) {
                        taskStatusView.setText("已完成");
                        Drawable finishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_jh_finish_bg);
                        taskStatusView.setBackground(finishBg);
                    } else {
                        taskStatusView.setText("去完成");
                        // Same monsters unfinished shape.
                        Drawable unfinishBg = mContext.getResources().getDrawable(R.drawable.shape_round_monsters_solid);
                        taskStatusView.setBackground(unfinishBg);
                    }

                    if (listBean.isVideoFinish()) {
                        videoStatusView.setText("已完成");
                        Drawable finishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_jh_finish_bg);
                        videoStatusView.setBackground(finishBg);
                    } else {
                        videoStatusView.setText("去完成");
                        Drawable unfinishBg = mContext.getResources().getDrawable(R.drawable.shape_round_monsters_solid);
                        videoStatusView.setBackground(unfinishBg);
                    }
                }

                // Left-hand rows get the same click wiring.
                initItemInnerListener(listBean, taskStatusView, videoStatusView);
            }
        };
    }

    //仙界
    public XyRewardAdapter getImmortalListAdapter() {

        // Reuses the monsters layouts but restyles them on every bind: a new container background,
        // a fixed reward text color and a background on the bottom status. Because these styles
        // are set on each bind, they do not depend on what the layout file declares.
        return new XyRewardAdapter<WelfareRedBean.ListBean>(R.layout.layout_monsters_right_item, R.layout.layout_monsters_left_item) {
            @Override
            protected void convertRight(XyRewardAdapter.ViewRightHolder holder, final WelfareRedBean.ListBean listBean, int position) {
                //修改背景样式
                FrameLayout monstersBg = holder.getView(R.id.fl_right_container);
                // The container background is replaced on every bind, not only once, so every row
                // looks the same regardless of the layout default.
                monstersBg.setBackground(mContext.getResources().getDrawable(R.drawable.task_title_unselected_bg));
                String condition = listBean.getCondition();
                // The reward view is fetched directly here, rather than through holder.setText, so
                // its color can also be changed.
                TextView rewardView = holder.getView(R.id.tv_reward);
                rewardView.setText(listBean.getDescription());
                // Color.parseColor is given a fixed six-digit hex literal, which it reads as an
                // opaque RGB color.
                rewardView.setTextColor(Color.parseColor("#E48765"));
                ImageView levelIconView = holder.getView(R.id.iv_level_icon);
                ImageView levelTopTitleView = holder.getView(R.id.iv_level_top_title);

                TextView bottomStatusView = holder.getView(R.id.tv_bottom_status);
                // Positions 0 to 3 have their own immortal art, and positions from 4 up fall back
                // to the first.
                if (position == 0) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_immortal_first)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_immortal_first_title));
                } else if (position == 1) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_immortal_second)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_immortal_second_title));
                } else if (position == 2) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_immortal_third)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_immortal_third_title));
                } else if (position == 3) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_immortal_fourth)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_immortal_fourth_title));
                } else {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_immortal_first)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_immortal_first_title));
                }

                //完成任务类型
                LinearLayout finishTaskLayout = holder.getView(R.id.ll_finish_task);
                //下方未完成文案
                ImageView unfinishDescView = holder.getView(R.id.tv_unfinish_desc);
                //完成任务
                TextView videoStatusView = holder.getView(R.id.tv_video_status);
                TextView taskStatusView = holder.getView(R.id.tv_task_status);
                // Locked rows keep their space, as in the monsters adapter whose layout this
                // reuses.
                if (TextUtils.equals(condition, "0")) {
                    unfinishDescView.setVisibility(View.VISIBLE);
                    finishTaskLayout.setVisibility(View.INVISIBLE);
                    bottomStatusView.setVisibility(View.INVISIBLE);
                    // Position 1 uses the first close art, 2 the second and 3 the third. Other
                    // positions make the hint INVISIBLE.
                    if (position == 1) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_immortal_first_close));
                    } else if (position == 2) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_immortal_second_close));
                    } else if (position == 3) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_immortal_third_close));
                    } else {
                        unfinishDescView.setVisibility(View.INVISIBLE);
                    }

                } else {
                    unfinishDescView.setVisibility(View.INVISIBLE);
                    finishTaskLayout.setVisibility(View.VISIBLE);
                    bottomStatusView.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_video_desc, listBean.getVideoTitle());
                    holder.setText(R.id.tv_task_desc, listBean.getTaskTitle());

                    String finishStatus = listBean.getStatus();

                    // The bottom status background is only set in the unlocked branch, where the
                    // status is visible. It uses the same round immortal shape as the unfinished
                    // buttons.
                    bottomStatusView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_immortal_solid));
                    // Exactly "0" gives "待完成", and any other value or null gives "已完成".
                    if (TextUtils.equals(finishStatus, "0")) {
                        bottomStatusView.setText("待完成");
                    } else {
                        bottomStatusView.setText("已完成");
                    }

                    if (listBean.isTaskFinish()) {
                        taskStatusView.setText("已完成");
                        Drawable finishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_jh_finish_bg);
                        taskStatusView.setBackground(finishBg);
                    } else {
                        taskStatusView.setText("去完成");
                        // Unfinished buttons use the round immortal solid shape, which matches the
                        // bottom status background.
                        Drawable unfinishBg = mContext.getResources().getDrawable(R.drawable.shape_round_immortal_solid);
                        taskStatusView.setBackground(unfinishBg);
                    }

                    if (listBean.isVideoFinish()) {
                        videoStatusView.setText("已完成");
                        Drawable finishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_jh_finish_bg);
                        videoStatusView.setBackground(finishBg);
                    } else {
                        videoStatusView.setText("去完成");
                        Drawable unfinishBg = mContext.getResources().getDrawable(R.drawable.shape_round_immortal_solid);
                        videoStatusView.setBackground(unfinishBg);
                    }
                }

                // Right-hand rows get the same click wiring.
                initItemInnerListener(listBean, taskStatusView, videoStatusView);
            }

            @Override
            protected void convertLeft(XyRewardAdapter.ViewLeftHolder holder, final WelfareRedBean.ListBean listBean, int position) {
                //修改背景样式
                FrameLayout monstersBg = holder.getView(R.id.fl_right_container);
                // The container background is replaced on every bind, as on the right-hand side.
                monstersBg.setBackground(mContext.getResources().getDrawable(R.drawable.task_title_unselected_bg));
                String condition = listBean.getCondition();
                TextView rewardView = holder.getView(R.id.tv_reward);
                rewardView.setText(listBean.getDescription());
                // Same fixed reward color as the right-hand rows.
                rewardView.setTextColor(Color.parseColor("#E48765"));
                ImageView levelIconView = holder.getView(R.id.iv_level_icon);
                ImageView levelTopTitleView = holder.getView(R.id.iv_level_top_title);

                TextView bottomStatusView = holder.getView(R.id.tv_bottom_status);
                // Same position-to-art mapping, with positions from 4 up using the first set.
                if (position == 0) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_immortal_first)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_immortal_first_title));
                } else if (position == 1) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_immortal_second)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_immortal_second_title));
                } else if (position == 2) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_immortal_third)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_immortal_third_title));
                } else if (position == 3) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_immortal_fourth)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_immortal_fourth_title));
                } else {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_immortal_first)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_immortal_first_title));
                }

                //完成任务类型
                LinearLayout finishTaskLayout = holder.getView(R.id.ll_finish_task);
                //下方未完成文案
                ImageView unfinishDescView = holder.getView(R.id.tv_unfinish_desc);
                //完成任务
                TextView videoStatusView = holder.getView(R.id.tv_video_status);
                TextView taskStatusView = holder.getView(R.id.tv_task_status);
                // Locked rows keep their space here as on the right.
                if (TextUtils.equals(condition, "0")) {
                    unfinishDescView.setVisibility(View.VISIBLE);
                    finishTaskLayout.setVisibility(View.INVISIBLE);
                    bottomStatusView.setVisibility(View.INVISIBLE);
                    // Same close-art mapping. Positions outside 1 to 3 make the hint INVISIBLE.
                    if (position == 1) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_immortal_first_close));
                    } else if (position == 2) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_immortal_second_close));
                    } else if (position == 3) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_immortal_third_close));
                    } else {
                        unfinishDescView.setVisibility(View.INVISIBLE);
                    }

                } else {
                    unfinishDescView.setVisibility(View.INVISIBLE);
                    finishTaskLayout.setVisibility(View.VISIBLE);
                    bottomStatusView.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_video_desc, listBean.getVideoTitle());
                    holder.setText(R.id.tv_task_desc, listBean.getTaskTitle());

                    String finishStatus = listBean.getStatus();

                    // The bottom status background is set only for unlocked rows, matching the
                    // right-hand side.
                    bottomStatusView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_immortal_solid));
                    if (TextUtils.equals(finishStatus, "0")) {
                        bottomStatusView.setText("待完成");
                    } else {
                        bottomStatusView.setText("已完成");
                    }

                    if (listBean.isTaskFinish()) {
                        taskStatusView.setText("已完成");
                        Drawable finishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_jh_finish_bg);
                        taskStatusView.setBackground(finishBg);
                    } else {
                        taskStatusView.setText("去完成");
                        // Same immortal unfinished shape.
                        Drawable unfinishBg = mContext.getResources().getDrawable(R.drawable.shape_round_immortal_solid);
                        taskStatusView.setBackground(unfinishBg);
                    }

                    if (listBean.isVideoFinish()) {
                        videoStatusView.setText("已完成");
                        Drawable finishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_jh_finish_bg);
                        videoStatusView.setBackground(finishBg);
                    } else {
                        videoStatusView.setText("去完成");
                        Drawable unfinishBg = mContext.getResources().getDrawable(R.drawable.shape_round_immortal_solid);
                        videoStatusView.setBackground(unfinishBg);
                    }
                }

                // Left-hand rows get the same click wiring.
                initItemInnerListener(listBean, taskStatusView, videoStatusView);
            }
        };
    }

    //官宦
    public RVAdapter getOfficialListAdapter() {
        // Builds a single-layout adapter with six positioned art sets, the most of any adapter
        // here, and an image badge for the bottom status.
        return new RVAdapter<WelfareRedBean.ListBean>(R.layout.layout_welfare_red_paper_official_item) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, final WelfareRedBean.ListBean listBean, int position) {
                String condition = listBean.getCondition();
                holder.setText(R.id.tv_reward, listBean.getDescription());
                ImageView levelIconView = holder.getView(R.id.iv_level_icon);
                ImageView levelTopTitleView = holder.getView(R.id.iv_level_top_title);

                ImageView bottomStatusView = holder.getView(R.id.iv_bottom_status);
                // Positions 0 to 5 each have their own icon and title. Position 6 and later reuse
                // the first pair.
                if (position == 0) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_official_first)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_official_first_title));
                } else if (position == 1) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_official_second)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_official_second_title));
                } else if (position == 2) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_official_third)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_official_third_title));
                } else if (position == 3) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_official_fourth)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_official_fourth_title));
                } else if (position == 4) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_official_fifth)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_official_fifth_title));
                } else if (position == 5) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_official_sixth)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_official_sixth_title));
                } else {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_official_first)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_official_first_title));
                }

                //完成任务类型
                LinearLayout finishTaskLayout = holder.getView(R.id.ll_finish_task);
                //下方未完成文案
                ImageView unfinishDescView = holder.getView(R.id.iv_unfinish_desc);
                //完成任务
                TextView videoStatusView = holder.getView(R.id.tv_video_status);
                TextView taskStatusView = holder.getView(R.id.tv_task_status);
                // Locked rows keep the task block's space but remove the bottom badge from layout.
                if (TextUtils.equals(condition, "0")) {
                    unfinishDescView.setVisibility(View.VISIBLE);
                    finishTaskLayout.setVisibility(View.INVISIBLE);
                    bottomStatusView.setVisibility(View.GONE);
                    // Positions 1 to 5 show the first to fifth close art in turn, for example
                    // position 4 shows the fourth. Position 0 or 6 and above make the hint
                    // INVISIBLE rather than GONE, so the row keeps its height.
                    if (position == 1) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_official_first_close));
                    } else if (position == 2) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_official_second_close));
                    } else if (position == 3) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_official_third_close));
                    } else if (position == 4) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_official_fourth_close));
                    } else if (position == 5) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_official_fifth_close));
                    } else {
                        unfinishDescView.setVisibility(View.INVISIBLE);
                    }

                } else {
                    // The unlocked branch removes the hint from layout with GONE, while the locked
                    // fallback above only made it INVISIBLE.
                    unfinishDescView.setVisibility(View.GONE);
                    finishTaskLayout.setVisibility(View.VISIBLE);
                    bottomStatusView.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_video_desc, listBean.getVideoTitle());
                    holder.setText(R.id.tv_task_desc, listBean.getTaskTitle());

                    String finishStatus = listBean.getStatus();
                    // The badge image follows status. "0" shows the go-finish art, and anything
                    // else, including null, shows the finished art.
                    if (TextUtils.equals(finishStatus, "0")) {
                        bottomStatusView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_official_go_finish));
                    } else {
                        bottomStatusView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_official_finish));
                    }

                    if (listBean.isTaskFinish()) {
                        taskStatusView.setText("已完成");
                        Drawable finishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_jh_finish_bg);
                        taskStatusView.setBackground(finishBg);
                    } else {
                        taskStatusView.setText("去完成");
                        // This adapter reuses the jh unfinish shape for unfinished buttons.
                        Drawable unfinishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_jh_unfinish_bg);
                        taskStatusView.setBackground(unfinishBg);
                    }

                    if (listBean.isVideoFinish()) {
                        videoStatusView.setText("已完成");
                        Drawable finishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_jh_finish_bg);
                        videoStatusView.setBackground(finishBg);
                    } else {
                        videoStatusView.setText("去完成");
                        Drawable unfinishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_jh_unfinish_bg);
                        videoStatusView.setBackground(unfinishBg);
                    }
                }

                // Same click wiring as every adapter.
                initItemInnerListener(listBean, taskStatusView, videoStatusView);

            }
        };
    }


    /**
     * Reuses the official item layout with beauty artwork and a fixed reward text color. Only
     * positions 0 to 3 have their own art, and only positions 1 to 3 have locked images.
     */
    public RVAdapter getBeautyListAdapter() {
        return new RVAdapter<WelfareRedBean.ListBean>(R.layout.layout_welfare_red_paper_official_item) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, final WelfareRedBean.ListBean listBean, int position) {
                String condition = listBean.getCondition();
                TextView rewardView = holder.getView(R.id.tv_reward);
                // The reward color is set before the text on every bind. Reusing the official
                // layout means this color override is the only thing that sets the reward text
                // apart from its default.
                rewardView.setTextColor(Color.parseColor("#EA8B8C"));
                rewardView.setText(listBean.getDescription());
                ImageView levelIconView = holder.getView(R.id.iv_level_icon);
                ImageView levelTopTitleView = holder.getView(R.id.iv_level_top_title);

                ImageView bottomStatusView = holder.getView(R.id.iv_bottom_status);
                // Positions 0 to 3 get their own beauty art. Positions 4 and 5, which have art in
                // the official adapter, fall back to the first set here.
                if (position == 0) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_beauty_first)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_beauty_first_title));
                } else if (position == 1) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_beauty_second)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_beauty_second_title));
                } else if (position == 2) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_beauty_third)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_beauty_third_title));
                } else if (position == 3) {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_beauty_fourth)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_beauty_fourth_title));
                } else {
                    Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_beauty_first)).into(levelIconView);
                    levelTopTitleView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_beauty_first_title));
                }

                //完成任务类型
                LinearLayout finishTaskLayout = holder.getView(R.id.ll_finish_task);
                //下方未完成文案
                ImageView unfinishDescView = holder.getView(R.id.iv_unfinish_desc);
                //完成任务
                TextView videoStatusView = holder.getView(R.id.tv_video_status);
                TextView taskStatusView = holder.getView(R.id.tv_task_status);
                // Locked rows keep the task block's space and remove the bottom badge from layout.
                if (TextUtils.equals(condition, "0")) {
                    unfinishDescView.setVisibility(View.VISIBLE);
                    finishTaskLayout.setVisibility(View.INVISIBLE);
                    bottomStatusView.setVisibility(View.GONE);
                    // Position 1 uses the first close art, 2 the second and 3 the third. Other
                    // positions make the hint INVISIBLE, so a locked row at position 4 shows no
                    // hint.
                    if (position == 1) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_beauty_first_close));
                    } else if (position == 2) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_beauty_second_close));
                    } else if (position == 3) {
                        unfinishDescView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_beauty_third_close));
                    } else {
                        unfinishDescView.setVisibility(View.INVISIBLE);
                    }

                } else {
                    // The unlocked branch removes the hint from layout with GONE.
                    unfinishDescView.setVisibility(View.GONE);
                    finishTaskLayout.setVisibility(View.VISIBLE);
                    bottomStatusView.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_video_desc, listBean.getVideoTitle());
                    holder.setText(R.id.tv_task_desc, listBean.getTaskTitle());

                    String finishStatus = listBean.getStatus();
                    // The badge art follows status. "0" shows the go-finish image, and anything
                    // else shows the finished one.
                    if (TextUtils.equals(finishStatus, "0")) {
                        bottomStatusView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_beauty_go_finish));
                    } else {
                        bottomStatusView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_beauty_finish));
                    }

                    if (listBean.isTaskFinish()) {
                        taskStatusView.setText("已完成");
                        Drawable finishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_jh_finish_bg);
                        taskStatusView.setBackground(finishBg);
                    } else {
                        taskStatusView.setText("去完成");
                        // Unfinished buttons use the round beauty solid shape.
                        Drawable unfinishBg = mContext.getResources().getDrawable(R.drawable.shape_round_beauty_solid);
                        taskStatusView.setBackground(unfinishBg);
                    }

                    if (listBean.isVideoFinish()) {
                        videoStatusView.setText("已完成");
                        Drawable finishBg = mContext.getResources().getDrawable(R.drawable.shape_welfare_jh_finish_bg);
                        videoStatusView.setBackground(finishBg);
                    } else {
                        videoStatusView.setText("去完成");
                        Drawable unfinishBg = mContext.getResources().getDrawable(R.drawable.shape_round_beauty_solid);
                        videoStatusView.setBackground(unfinishBg);
                    }
                }

                // Same click wiring as every adapter.
                initItemInnerListener(listBean, taskStatusView, videoStatusView);

            }
        };
    }


    /**
     * Sends a reward claim through MainSignService. Its request body is a map with the current
     * time and the given mission type, and the outcome goes to the view. The only call shown here
     * is the video reward callback with "2". Nothing prevents repeated calls, so each onReward
     * sends a separate request.
     */
    public void incentiveGetReward(String missionType) {
        // A fresh map is built on each call, so concurrent claims do not share request state.
        Map<String, Object> map = new HashMap<>();
        // System.currentTimeMillis gives milliseconds since the Unix epoch, stored as a boxed
        // Long.
        map.put("timestamp", System.currentTimeMillis());
        // missionType is sent as given, without checking it.
        map.put("type", missionType);
        // This observer's overrides do not call the superclass methods, unlike the one in
        // newBenefitsRewardDetail.
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                L.e("RewardVideoAd====", "onSuccess: " + resultBean.toString());
                // As with the detail request, only code 0 counts as success.
                if (resultBean.getCode() == 0) {
                    // Success carries no data to the view. Refreshing the list is left to the
                    // view's handler.
                    mIWelfareRedView.incentiveRewardSuccess();
                } else {
                    // Non-zero codes pass the server's message to onRequestError, the same split
                    // used by newBenefitsRewardDetail.
                    mIWelfareRedView.onRequestError(resultBean.getMsg());
                }

            }

            @Override
            public void onFail(String message) {
                // A failed request sends its text to onError.
                mIWelfareRedView.onError(message);
            }
        };
        // The claim goes through MainSignService rather than the WelfareService used for the
        // detail request, and execute sends the outcome to the observer above.
        execute(getService(MainSignService.class).incentiveNewBenefits(map), observer);
    }




}
