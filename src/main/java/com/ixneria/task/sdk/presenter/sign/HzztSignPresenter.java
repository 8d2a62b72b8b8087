/*
 * Acts as the presenter for a sign-in screen. It sends the detail, sign-in, extra-reward and
 * incentive-video-reward requests through MainSignService and turns each reply into one callback
 * on IHzztSignView: parsed data, the server message, or a transport error. It also builds three
 * list adapters (sign-in days, sign tasks, extra rewards) that style each row from its status
 * field. Taps on extra-reward rows go through clickExtraList, which claims the reward directly or
 * navigates by sub-key. Navigation opens a popup dialog if one was injected with
 * setRecPopupDialogUtil beforehand, and otherwise posts an EventBus event.
 */
package com.ixneria.task.sdk.presenter.sign;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.listener.HzztVideoRewardListener;
import com.ixneria.core.utils.L;
import com.ixneria.sdk.reward.video.adUtil.HzztRewardVideoUtil;
import com.ixneria.sdk.yilan.video.activity.HzztLittleActivity;
import com.ixneria.task.sdk.IView.sign.IHzztSignView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.EventMainTab;
import com.ixneria.task.sdk.entity.HzztSignInfo;
import com.ixneria.task.sdk.entity.SignResultInfo;
import com.ixneria.task.sdk.http.MainSignService;
import com.ixneria.task.sdk.init.NovelManageHolder;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.utils.HzztMemberBehaviorUtil;
import com.ixneria.task.sdk.utils.RecPopupDialogUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HzztSignPresenter extends HzztBasePresenter {

    private static final String TAG = "HzztSignPresenter==";
    /**
     * Receives every result of this presenter; each request callback ends in exactly one method of
     * this view.
     */
    private IHzztSignView mHzztSignView;
    /**
     * Null until setRecPopupDialogUtil is called; clickExtraList checks it and falls back to an
     * EventBus post while it is null.
     */
    private RecPopupDialogUtil mRecPopupDialogUtil;
    /**
     * Created lazily by the first upLoadBehavior call and reused for later reports.
     */
    private HzztMemberBehaviorUtil mBehaviorUtil;
    /**
     * Fetched once in the constructor and reused each time an incentive-video row is tapped.
     */
    private HzztRewardVideoUtil mHzztRewardVideoUtil;

    public HzztSignPresenter(Context context, IHzztSignView signView) {
        this.mHzztSignView = signView;
        mContext = context;
        // The context is cast to Activity, so constructing this presenter with any other Context
        // throws ClassCastException.
        mHzztRewardVideoUtil = HzztRewardVideoUtil.getInstance((Activity) mContext);
    }

    /**
     * Separates three outcomes. Code 0 is parsed into HzztSignInfo for signActivityInfo. Any other
     * code is a server refusal reported with its message through onRequestError. onFail is a
     * transport failure reported through onError.
     */
    public void signDetailInfo() {
        CommonObserver detailObserver = new CommonObserver<ResultBean>() {

            @Override
            public void onSuccess(ResultBean baseBean) {
                L.e(TAG, "onSuccess: " + baseBean.toString());
                if (baseBean.getCode() == 0) {
                    HzztSignInfo signInfo = baseBean.getJavaBean(HzztSignInfo.class);
                    mHzztSignView.signActivityInfo(signInfo);
                } else {
                    mHzztSignView.onRequestError(baseBean.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                mHzztSignView.onError(error);
            }
        };
        execute(getService(MainSignService.class).signDetailInfo(),detailObserver);
    }




    /**
     * Sends the sign type as the only parameter. Code 0 and three specific codes each have their
     * own view callback; every other nonzero code ends in canNotSign with the server message.
     */
    public void signApply(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type",type);

        CommonObserver applyObserver = new CommonObserver<ResultBean>() {

            @Override
            public void onSuccess(ResultBean baseBean) {
                L.e(TAG,"onSuccess: "+baseBean.toString());
                if(baseBean.getCode() == 0) {
                    SignResultInfo signApplyInfo = baseBean.getJavaBean(SignResultInfo.class);
                    mHzztSignView.signApplySuccess(signApplyInfo);
                }else if (200043 == baseBean.getCode()) {
                    //用户未绑定微信
                    mHzztSignView.signWithOutWechat();
                }else if(500006 == baseBean.getCode()){
                    //签到任务未完成
                    SignResultInfo signApplyInfo = baseBean.getJavaBean(SignResultInfo.class);
                    // Even on this refusal the body is parsed into SignResultInfo and passed on,
                    // so the view gets the returned data and not just a message.
                    mHzztSignView.signNotFinishTask(signApplyInfo);
                }else if(500005 == baseBean.getCode()){
                    //签到视频未观看
                    SignResultInfo signApplyInfo = baseBean.getJavaBean(SignResultInfo.class);
                    mHzztSignView.signNotFinishVideo(signApplyInfo);
                }else{
                    //其他无法签到的提示语
                    mHzztSignView.canNotSign(baseBean.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
               mHzztSignView.onError(error);
            }
        };
        execute(getService(MainSignService.class).signApply(params),applyObserver);
    }

    //激励视频奖励请求
    public void incentiveGetReward(String type) {
        // Unlike signApply, this request also carries the current time in milliseconds next to the
        // type.
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp",System.currentTimeMillis());
        params.put("type",type);

        CommonObserver rewardObserver = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean baseBean) {
                L.e("RewardVideoAd====","onSuccess: "+baseBean.toString());
               // Success is signalled with no payload; the body is only logged.
               if(baseBean.getCode() == 0) {
                   mHzztSignView.incentiveRewardSuccess();
               }else {
                   mHzztSignView.onRequestError(baseBean.getMsg());
               }
            }

            @Override
            public void onFail(String error) {
                mHzztSignView.onError(error);
            }
        };
        execute(getService(MainSignService.class).incentiveGetReward(params),rewardObserver);
    }

    //签到补充奖励任务领取
    public void signGetExtraReward(String rewardId) {
        // The reward id comes from a tapped extra-reward row whose status is "1" (see
        // clickExtraList), sent with the current time in milliseconds.
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp",System.currentTimeMillis());
        params.put("rewardId",rewardId);
        CommonObserver extraObserver = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean baseBean) {
                L.e("123===123","onSuccess: "+baseBean.toString());
                // Only code 0 parses the body; other codes pass the server message to
                // onRequestError.
                if(baseBean.getCode() == 0) {
                    SignResultInfo resultInfo = baseBean.getJavaBean(SignResultInfo.class);
                    mHzztSignView.signExtractSuccess(resultInfo);
                }else {
                    mHzztSignView.onRequestError(baseBean.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                mHzztSignView.onError(error);
            }
        };
        execute(getService(MainSignService.class).signGetExtraReward(params),extraObserver);
    }

    /**
     * Returns a new adapter on each call. The row's status picks the button: "1" shows the claim
     * label, "2" the claimed label, and any other value, null included, shows the go-do label with
     * red text. These are the same status values clickExtraList uses to claim, ignore or navigate,
     * so the label matches what a tap does.
     */
    public RVAdapter getSignExtractAdapter() {
        return new RVAdapter<HzztSignInfo.SignExtraListBean>(R.layout.layout_sign_extract_item) {
            @Override
            protected void convert(ViewHolder holder, HzztSignInfo.SignExtraListBean model, int position) {
                ImageView leftType = holder.getView(R.id.iv_sign_extract_type);
                TextView rightAction = holder.getView(R.id.tv_sign_extract_action);
                holder.setText(R.id.tv_sign_extract_title,model.getTitle());
                holder.setText(R.id.tv_sign_extract_desc,model.getDescription());
                TextView tvCount = holder.getView(R.id.tv_sign_extract_count);
                // numDesc is parsed as HTML, so any markup in the server text is shown styled
                // rather than as raw tags.
                tvCount.setText(Html.fromHtml(model.getNumDesc()));
                // Glide.with(view) ties the icon load to the ImageView that shows it.
                Glide.with(leftType).load(model.getIconPath()).into(leftType);

                String status = model.getStatus();
                if(TextUtils.equals(status,"1")){
                    rightAction.setText("可领取");
                    rightAction.setTextColor(mContext.getResources().getColor(R.color.global_white_color));
                    rightAction.setBackground(mContext.getResources().getDrawable(R.drawable.ic_sign_extract_get));
                }else if(TextUtils.equals(status,"2")){
                    rightAction.setText("已领取");
                    rightAction.setTextColor(mContext.getResources().getColor(R.color.global_white_color));
                    rightAction.setBackground(mContext.getResources().getDrawable(R.drawable.ic_sign_extract_finish));
                }else{
                    rightAction.setText("去完成");
                    rightAction.setBackground(mContext.getResources().getDrawable(R.drawable.ic_sign_extract_do));
                    rightAction.setTextColor(mContext.getResources().getColor(R.color.color_red_4d4d));
                }

            }
        };
    }


    /**
     * Returns a new adapter for sign-in day rows. The same reward string is written to both the
     * "had" and "next" text views, and the status decides which one is visible. For example,
     * status "1" with reward 0.3 shows the signed background and 0.3 in tvRedHad, while any other
     * status shows 0.3 in tvRedCome.
     */
    public RVAdapter getRedPaperAdapter() {
        return new RVAdapter<HzztSignInfo.SignDayListBean>(R.layout.layout_sign_top_item) {
            @Override
            protected void convert(ViewHolder holder, HzztSignInfo.SignDayListBean model, int position) {
                holder.setText(R.id.tv_sign_time,model.getCreateDate());
                RelativeLayout rlRedPaper = holder.getView(R.id.rl_red_paper);
                TextView tvRedTop = holder.getView(R.id.tv_rep_paper_top);
                TextView tvRedHad = holder.getView(R.id.tv_already_sign_money);
                TextView tvRedCome = holder.getView(R.id.tv_next_sign_money);
                tvRedHad.setText(model.getReward());
                tvRedCome.setText(model.getReward());

                // 1 是已签到，其他为未签到
                if(TextUtils.equals("1",model.getStatus())){
                    rlRedPaper.setBackground(mContext.getResources().getDrawable(R.drawable.ic_have_sign));
                    tvRedTop.setVisibility(View.VISIBLE);
                    tvRedHad.setVisibility(View.VISIBLE);
                    // GONE removes the next-amount view from layout, so it takes no space in a
                    // signed row.
                    tvRedCome.setVisibility(View.GONE);
                }else{
                    rlRedPaper.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tomorr_sign));
                    // INVISIBLE rather than GONE keeps the top label and the had-amount holding
                    // their space, so unsigned rows keep the same layout as signed ones.
                    tvRedTop.setVisibility(View.INVISIBLE);
                    tvRedHad.setVisibility(View.INVISIBLE);
                    tvRedCome.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Only status "0" counts as unfinished; any other value, null included, is shown as completed.
     * Among unfinished rows, the condition key activity_sign_video gets the watch label and every
     * other key gets the go-do label.
     */
    public RVAdapter getSignTaskAdapter() {
        return new RVAdapter<HzztSignInfo.SignTaskListBean>(R.layout.layout_sign_task_item) {
            @Override
            protected void convert(ViewHolder holder, HzztSignInfo.SignTaskListBean model, int position) {

                holder.setText(R.id.tv_task_title,model.getTitle());
                holder.setText(R.id.tv_task_desc,model.getDesc());

                TextView taskAction = holder.getView(R.id.tv_task_action);

                String conditionKey = model.getConditionKey();
                if(TextUtils.equals("0",model.getStatus())){
                    if(TextUtils.equals(conditionKey,"activity_sign_video")){
                        taskAction.setText("去观看");
                    }else{
                        taskAction.setText("去完成");
                    }
                    taskAction.setBackground(mContext.getResources().getDrawable(R.drawable.ic_sign_unfinish_bg));
                }else{
                    taskAction.setBackground(mContext.getResources().getDrawable(R.drawable.ic_sign_finish_bg));
                    taskAction.setText("已完成");
                }
            }
        };
    }

    /**
     * Must be called before rows are tapped for the dialog to be used; until then clickExtraList
     * posts EventBus events instead.
     */
    public void setRecPopupDialogUtil(RecPopupDialogUtil recPopupDialogUtil) {
        mRecPopupDialogUtil = recPopupDialogUtil;
    }

    /**
     * A null row is ignored. Otherwise the behavior report is sent before any status check, so
     * taps on already-claimed rows are reported too. Status "2" stops there, status "1" claims the
     * reward, and any other status navigates by activitySubKey.
     */
    public void clickExtraList(HzztSignInfo.SignExtraListBean extraListBean) {
        if(extraListBean == null){
            return;
        }
        upLoadBehavior(extraListBean.getPosition(),extraListBean.getPositionTitle(),extraListBean.getConditionKey());
        String activitySubKey = extraListBean.getActivitySubKey();
        String status = extraListBean.getStatus();

        if(TextUtils.equals(status,"2")){
           return;
        }
        if(TextUtils.equals(status,"1")){
            //直接领取
            signGetExtraReward(extraListBean.getRewardId());
            return;
        }

        // Required because switching on a null String throws NullPointerException; an empty key
        // also means there is no destination.
        if(TextUtils.isEmpty(activitySubKey)){
           return;
        }

        switch (activitySubKey){
            case "activity_sign_task":
                if(mRecPopupDialogUtil != null){
                    mRecPopupDialogUtil.showBottomDialog();
                }else{
                    // Without a dialog, this posts EventMainTab(1, 0, "1") on the default bus for
                    // whichever subscriber handles tab changes.
                    EventBus.getDefault().post(new EventMainTab(1,0,"1"));
                }
                break;
            case "activity_sign_novel":
                NovelManageHolder.openNovel();
                break;
            case "activity_sign_incentive_video":
                // The listener is set on the shared util before showAd. A reward callback requests
                // incentiveGetReward("1"), and closing the video does nothing.
                mHzztRewardVideoUtil.setRewardVideoAdListener(new HzztVideoRewardListener() {
                    @Override
                    public void onReward() {
                        incentiveGetReward("1");
                    }

                    @Override
                    public void onRewardVideoClose() {

                    }
                }).showAd();
                break;
            case "activity_sign_min_game":
                break;
            case "activity_sign_swipe_video":
                startActivity(HzztLittleActivity.class);
                break;
            case "activity_sign_task_explore":
                if(mRecPopupDialogUtil != null){
                    mRecPopupDialogUtil.showBottomDialog();
                }else{
                    // This key's fallback posts EventMainTab(0), unlike the activity_sign_task
                    // fallback.
                    EventBus.getDefault().post(new EventMainTab(0));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every report uses "sign" as its category. clickExtraList passes the row's position, position
     * title and condition key.
     */
    public void upLoadBehavior(String position,String positionTitle,String event) {
        if(mBehaviorUtil == null){
            mBehaviorUtil = new HzztMemberBehaviorUtil();
        }
        mBehaviorUtil.memberBehavior("sign",position,positionTitle,event);
    }
}
