/*
 * Acts as the presenter for a second sign-in screen that reports to IYwsjSignView. Its request and
 * reply handling works like the other sign presenter: code 0 is parsed and passed on, and other
 * codes or transport failures go to error callbacks. The detail request uses ywsjSignDetailInfo
 * and parses into YwsjSignInfo. It offers only the sign-task adapter. Extra-reward taps still use
 * HzztSignInfo.SignExtraListBean rows, and navigation uses a dialog injected with
 * setRecPopupDialogUtil, falling back to EventBus posts while none is set.
 */
package com.ixneria.task.sdk.presenter.sign;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.listener.HzztVideoRewardListener;
import com.ixneria.core.utils.L;
import com.ixneria.sdk.reward.video.adUtil.HzztRewardVideoUtil;
import com.ixneria.sdk.yilan.video.activity.HzztLittleActivity;
import com.ixneria.task.sdk.IView.sign.IYwsjSignView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.EventMainTab;
import com.ixneria.task.sdk.entity.HzztSignInfo;
import com.ixneria.task.sdk.entity.SignResultInfo;
import com.ixneria.task.sdk.entity.YwsjSignInfo;
import com.ixneria.task.sdk.http.MainSignService;
import com.ixneria.task.sdk.init.NovelManageHolder;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.utils.HzztMemberBehaviorUtil;
import com.ixneria.task.sdk.utils.RecPopupDialogUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class YwsjSignPresenter extends HzztBasePresenter {

    private static final String TAG = "YwsjSignPresenter==";
    private IYwsjSignView mIYwsjSignView;
    /**
     * Set once in the constructor; because it is final it can never be replaced.
     */
    private final HzztRewardVideoUtil mHzztRewardVideoUtil;
    private RecPopupDialogUtil mRecPopupDialogUtil;
    private HzztMemberBehaviorUtil mBehaviorUtil;

    public YwsjSignPresenter(Context context,IYwsjSignView hzztSignView) {
        mContext = context;
        mIYwsjSignView = hzztSignView;

        // The context is cast to Activity, so this presenter throws ClassCastException if built
        // with any other Context.
        mHzztRewardVideoUtil = HzztRewardVideoUtil.getInstance((Activity) mContext);

    }

    /**
     * Differs from the other screen only in the endpoint and the bean type. Code 0 becomes
     * YwsjSignInfo for signActivityInfo, other codes go to onRequestError, and transport failures
     * go to onError.
     */
    public void signDetailInfo() {
        CommonObserver detailObserver = new CommonObserver<ResultBean>() {

            @Override
            public void onSuccess(ResultBean baseBean) {
                L.e(TAG, "onSuccess: " + baseBean.toString());
                if (baseBean.getCode() == 0) {
                    YwsjSignInfo signInfo = baseBean.getJavaBean(YwsjSignInfo.class);
                    mIYwsjSignView.signActivityInfo(signInfo);
                } else {
                    mIYwsjSignView.onRequestError(baseBean.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                mIYwsjSignView.onError(error);
            }
        };
        execute(getService(MainSignService.class).ywsjSignDetailInfo(),detailObserver);
    }



    /**
     * Uses the same signApply endpoint and the same reply codes as the other sign screen. The
     * three special codes each reach their own view method, and any other nonzero code reaches
     * canNotSign with the server message.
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
                    mIYwsjSignView.signApplySuccess(signApplyInfo);
                }else if (200043 == baseBean.getCode()) {
                    //用户未绑定微信
                    mIYwsjSignView.signWithOutWechat();
                }else if(500006 == baseBean.getCode()){
                    //签到任务未完成
                    SignResultInfo signApplyInfo = baseBean.getJavaBean(SignResultInfo.class);
                    mIYwsjSignView.signNotFinishTask(signApplyInfo);
                }else if(500005 == baseBean.getCode()){
                    //签到视频未观看
                    SignResultInfo signApplyInfo = baseBean.getJavaBean(SignResultInfo.class);
                    mIYwsjSignView.signNotFinishVideo(signApplyInfo);
                }else{
                    //其他无法签到的提示语
                    mIYwsjSignView.canNotSign(baseBean.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
               mIYwsjSignView.onError(error);
            }
        };
        execute(getService(MainSignService.class).signApply(params),applyObserver);
    }

    //激励视频奖励请求
    public void incentiveGetReward(String type) {
        Map<String, Object> params = new HashMap<>();
        // The current time in milliseconds is sent along with the type on every reward request.
        params.put("timestamp",System.currentTimeMillis());
        params.put("type",type);

        CommonObserver rewardObserver = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean baseBean) {
                L.e("RewardVideoAd====","onSuccess: "+baseBean.toString());
               // A successful reward carries no data to the view; the body is only logged.
               if(baseBean.getCode() == 0) {
                   mIYwsjSignView.incentiveRewardSuccess();
               }else {
                   mIYwsjSignView.onRequestError(baseBean.getMsg());
               }
            }

            @Override
            public void onFail(String error) {
                mIYwsjSignView.onError(error);
            }
        };
        execute(getService(MainSignService.class).incentiveGetReward(params),rewardObserver);
    }

    /**
     * The row type comes from HzztSignInfo, so both screens share the extra-reward row model. The
     * behavior report is sent before status is checked. Status "2" does nothing, status "1" claims
     * through signGetExtraReward, and other statuses navigate by sub-key.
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

        // Keeps a null key away from the String switch below, which would throw
        // NullPointerException, and stops when there is no destination.
        if(TextUtils.isEmpty(activitySubKey)){
           return;
        }

        switch (activitySubKey){
            case "activity_sign_task":
                if(mRecPopupDialogUtil != null){
                    mRecPopupDialogUtil.showBottomDialog();
                }else{
                    // Posted on the default EventBus only when no dialog util has been injected.
                    EventBus.getDefault().post(new EventMainTab(1,0,"1"));
                }
                break;
            case "activity_sign_novel":
                NovelManageHolder.openNovel();
                break;
            case "activity_sign_incentive_video":
                // The reward-video util is looked up again at tap time with the current context
                // cast to Activity. A completed reward requests incentiveGetReward("1"), and
                // closing the video does nothing.
                HzztRewardVideoUtil.getInstance((Activity) mContext).setRewardVideoAdListener(new HzztVideoRewardListener() {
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
                    // The fallback for this key is EventMainTab(0), a different event from the
                    // activity_sign_task case.
                    EventBus.getDefault().post(new EventMainTab(0));
                }
                break;
            default:
                break;
        }
    }

    //签到补充奖励任务领取
    public void signGetExtraReward(String rewardId) {
        // The reward id comes from a row whose status is "1" and is sent with the current time in
        // milliseconds.
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp",System.currentTimeMillis());
        params.put("rewardId",rewardId);
        CommonObserver extraObserver = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean baseBean) {
                L.e("123===123","onSuccess: "+baseBean.toString());
                // Only code 0 parses a SignResultInfo for signExtractSuccess; other codes pass the
                // server message to onRequestError.
                if(baseBean.getCode() == 0) {
                    SignResultInfo resultInfo = baseBean.getJavaBean(SignResultInfo.class);
                    mIYwsjSignView.signExtractSuccess(resultInfo);
                }else {
                    mIYwsjSignView.onRequestError(baseBean.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                mIYwsjSignView.onError(error);
            }
        };
        execute(getService(MainSignService.class).signGetExtraReward(params),extraObserver);
    }


    /**
     * Until this is called, navigation taps in clickExtraList post EventBus events instead of
     * opening the dialog.
     */
    public void setRecPopupDialogUtil(RecPopupDialogUtil recPopupDialogUtil) {
        mRecPopupDialogUtil = recPopupDialogUtil;
    }

    /**
     * Creates the behavior util on the first call and reuses it afterwards. Every report is tagged
     * "sign" and carries the row's position, title and condition key.
     */
    public void upLoadBehavior(String position, String positionTitle, String event) {
        if(mBehaviorUtil == null){
            mBehaviorUtil = new HzztMemberBehaviorUtil();
        }
        mBehaviorUtil.memberBehavior("sign",position,positionTitle,event);
    }

    /**
     * Returns a new adapter on each call. Status "0" means unfinished: the activity_sign_video key
     * gets the watch label and other keys get the go-do label. Any other status, null included,
     * shows the completed label and background.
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



}
