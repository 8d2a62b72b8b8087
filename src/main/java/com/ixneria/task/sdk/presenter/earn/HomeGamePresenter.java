/*
 * Presenter for a home screen that loads data from MainHomeService and turns it into calls on an
 * IHzztHomeGameView, and also builds the RecyclerView adapters that show that data. Each request
 * method pairs a service call with a CommonObserver through execute; on success the observer
 * checks that the result code is 0, decodes the payload with getJavaBean and passes it to one view
 * callback. The adapter factories bind GameAndTaskBean and HzztEarnAndActInfo list entries to row
 * views, loading icons with Glide. The view and the inherited mContext, both set in the
 * constructor, are the only state, and every callback and adapter reads them.
 */
package com.ixneria.task.sdk.presenter.earn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.utils.DateUtil;
import com.ixneria.core.utils.HzztToastUtil;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.task.sdk.IView.home.IHzztHomeGameView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.MemberLevelReward;
import com.ixneria.task.sdk.entity.RecTaskInfo;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.entity.home.HzztEarnAndActInfo;
import com.ixneria.task.sdk.entity.home.HzztHomeHeaderConfig;
import com.ixneria.task.sdk.entity.home.JoinQQGroupInfo;
import com.ixneria.task.sdk.entity.home.RedPaperInfo;
import com.ixneria.task.sdk.http.MainHomeService;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeGamePresenter extends HzztBasePresenter {

    private static final String TAG = "HomeGamePresenter==";

    /**
     * Every observer callback calls this view directly without a null check, so it must stay
     * non-null for as long as requests can complete.
     */
    private IHzztHomeGameView mHomeGameView;

    public HomeGamePresenter(Context mContext, IHzztHomeGameView homeGameView) {
        // Sets the inherited mContext, which the adapters use for Glide, resources and layout
        // managers, and which jumpToJoinQQGroup uses to start an activity.
        this.mContext = mContext;
        this.mHomeGameView = homeGameView;
    }

    /**
     * 获取首页头部配置
     */
    public void getHomeHeaderConfig() {
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean result) {
                super.onSuccess(result);
                L.e(TAG, "onSuccess1: " + result.toString());
                // Code 0 is the only success case; any other code passes the server message to
                // onRequestError, while transport failures go to onError, so the view gets two
                // separate error paths.
                if (result.getCode() == 0) {
                    HzztHomeHeaderConfig bean = result.getJavaBean(HzztHomeHeaderConfig.class);
                    mHomeGameView.headerConfig(bean);
                } else {
                    mHomeGameView.onRequestError(result.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                mHomeGameView.onError(error);
            }
        };
        // Results reach the view only through the observer callbacks; this method returns nothing.
        execute(getService(MainHomeService.class).getHomeHeaderConfig(), observer);
    }

    /**
     * 获取活动或任务内容
     */
    public void getRecTaskInfos(String type) {
        Map<String, Object> map = new HashMap<>();
        // The caller's type is sent as the "type" parameter.
        map.put("type", type);
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean result) {
                super.onSuccess(result);
                L.e(TAG, "onSuccess4: " + result.toString());
                if (result.getCode() == 0) {
                    GameAndTaskBean bean = result.getJavaBean(GameAndTaskBean.class);
                    mHomeGameView.recGameAndFastTask(bean);
                } else {
                    mHomeGameView.onRequestError(result.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                mHomeGameView.onError(error);
            }
        };
        execute(getService(MainHomeService.class).getRecTaskInfos(map), observer);
    }

    /**
     * 获取赚钱类目、活动类目
     */
    public void getHomeHeaderCategory() {
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean result) {
                super.onSuccess(result);
                L.e(TAG, "onSuccess2: " + result.toString());
                // Logs both the raw result and its decrypted data, and the bean below is then
                // decoded from the result.
                L.e(TAG, "onSuccess2: " + result.getDecryptData());
                if (result.getCode() == 0) {
                    HzztEarnAndActInfo bean = result.getJavaBean(HzztEarnAndActInfo.class);
                    mHomeGameView.eranAndActInfos(bean);
                } else {
                    mHomeGameView.onRequestError(result.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                mHomeGameView.onError(error);
            }
        };
        execute(getService(MainHomeService.class).getHomeHeaderCategory(), observer);
    }

    /**
     * 加入QQ群
     */
    public void joinQQGroup(String isAdd) {
        Map<String, String> map = new HashMap<>();
        // The caller's isAdd string is sent unchanged.
        map.put("isAdd", isAdd);
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean result) {
                super.onSuccess(result);
                L.e(TAG, "joinQQGroup: " + result.toString());
                if (result.getCode() == 0) {
                    JoinQQGroupInfo bean = result.getJavaBean(JoinQQGroupInfo.class);
                    mHomeGameView.joinQQGroupInfo(bean);
                } else {
                    // Unlike the three requests above, a nonzero code and a transport failure both
                    // end in joinQQGroupFail with no message, so the view cannot tell them apart.
                    mHomeGameView.joinQQGroupFail();
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                mHomeGameView.joinQQGroupFail();
            }
        };
        execute(getService(MainHomeService.class).joinQQGroup(map), observer);
    }

    /**
     * 获取快速任务
     * */
    public void hotRecTask() {
        Map<String, String> map = new HashMap<>();
        // The preference key is "is_sign" followed by the current time as formatted by
        // DateUtil.stampToTime, read from the "hzzt_task_sdk" preferences.
        String signKey = "is_sign" + DateUtil.stampToTime(System.currentTimeMillis());
        String sign = SpUtil.getShareStr(mContext, "hzzt_task_sdk", signKey);
        // A missing or empty stored value sends "1"; any stored value is sent as is, so a stored
        // "0" goes out as "0".
        map.put("isSign", TextUtils.isEmpty(sign) ? "1" : sign);
        // Type "2" is the same value that getRecAdapter treats as a fast task.
        map.put("type", "2");
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean result) {
                super.onSuccess(result);
                L.e(TAG, "hotRecTask: " + result.toString());
                if (result.getCode() == 0) {
                    RecTaskInfo bean = result.getJavaBean(RecTaskInfo.class);
                    mHomeGameView.hotRecTaskSuccess(bean);
                } else {
                    mHomeGameView.hotRecTaskFail();
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                mHomeGameView.hotRecTaskFail();
            }
        };
        execute(getService(MainHomeService.class).hotRecTask(map), observer);
    }

    /**
     * 新用户专属红包：查询是否有红包
     */
    public void newRedInfo() {
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean result) {
                super.onSuccess(result);
                L.e(TAG, "newRedInfo: " + result.toString());
                if (result.getCode() == 0) {
                    RedPaperInfo bean = result.getJavaBean(RedPaperInfo.class);
                    // A null bean is treated as failure, so newRedPaperSuccess only ever receives
                    // a non-null RedPaperInfo.
                    if (bean != null) {
                        mHomeGameView.newRedPaperSuccess(bean);
                    } else {
                        mHomeGameView.newRedPaperFail();
                    }
                } else {
                    mHomeGameView.newRedPaperFail();
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                mHomeGameView.newRedPaperFail();
            }
        };
        execute(getService(MainHomeService.class).newRedInfo(), observer);
    }

    /**
     * Claims the new-user red packet; success carries no data and depends only on the result code
     * being 0, and every other outcome ends in getNewRedPaperFail.
     */
    public void getNewRedPaper() {
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean result) {
                super.onSuccess(result);
                L.e(TAG, "getNewRedPaper: " + result.toString());
                if (result.getCode() == 0) {
                    mHomeGameView.getNewRedPaperSuccess();
                } else {
                    mHomeGameView.getNewRedPaperFail();
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                mHomeGameView.getNewRedPaperFail();
            }
        };
        execute(getService(MainHomeService.class).getNewRedPaper(), observer);
    }

    /**
     * 跳转加入Q群
     */
    public void jumpToJoinQQGroup(String key) {
        try {
            Intent intent = new Intent();
            // The key is appended as is, without URL encoding, after the already-encoded query
            // that ends in the k parameter.
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
            // No FLAG_ACTIVITY_NEW_TASK is set, so mContext must be an Activity context. If no app
            // handles the scheme, the exception is caught and the QQ toast is shown.
            mContext.startActivity(intent);
        } catch (Exception e) {
            // Any exception from building or starting the intent, not only a missing handler,
            // shows this toast.
            HzztToastUtil.showCenterToast(mContext, "您的QQ版本过低或您当前未安装QQ，请安装最新版QQ后再试");
        }
    }

    /**
     * 设置头部adapter
     * */
    public RVAdapter getTopAdapter() {
        // Binds only the icon; DiskCacheStrategy.ALL keeps both the source and the decoded image
        // on disk, and unlike the other adapters no rounding is applied.
        return new RVAdapter<HzztEarnAndActInfo.TaskCatListBean>(R.layout.layout_home_game_top_item) {
            @Override
            protected void convert(ViewHolder holder, HzztEarnAndActInfo.TaskCatListBean bean, final int position) {
                ImageView imageView = holder.getView(R.id.iv_task_icon);
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(HomeGamePresenter.this.mContext).load(bean.getIconPath()).apply(options).into(imageView);
            }
        };
    }

    /**
     * 设置推荐任务adapter
     * */
    public RVAdapter getRecAdapter(int layoutRes) {
        // The caller's layout must contain every id bound below, including the tag_recycle_view
        // RecyclerView, the two task rows and tv_total_money.
        return new RVAdapter<GameAndTaskBean.ListBean>(layoutRes) {
            @Override
            protected void convert(ViewHolder holder, GameAndTaskBean.ListBean bean, final int position) {
                ImageView imageView = holder.getView(R.id.iv_icon);
                holder.setText(R.id.tv_game_name, bean.getName());
                holder.setText(R.id.tv_game_effective_time, bean.getRemainDesc());
                // Glide's RoundedCorners radius is in pixels, so the rounding looks smaller on
                // denser screens.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(HomeGamePresenter.this.mContext).load(bean.getIconPath()).apply(options).into(imageView);

                //设置标签显示
                setTagAdapter(bean.getTagList(), holder.getView(R.id.tag_recycle_view));

                //显示游戏内容介绍
                TextView tvTaskDesc = holder.getView(R.id.tv_task_desc);
                // Visibility is set in both branches because rows are recycled; without the
                // VISIBLE branch a row hidden for one bean would stay hidden for the next.
                if (TextUtils.isEmpty(bean.getDescription())) {
                    tvTaskDesc.setVisibility(View.GONE);
                }else {
                    tvTaskDesc.setVisibility(View.VISIBLE);
                    tvTaskDesc.setText(bean.getDescription());
                }

                //添加任务
                LinearLayout llFirstTask = holder.getView(R.id.ll_first_task);
                LinearLayout llFirstPaymentTask = holder.getView(R.id.ll_first_payment_task);
                GameAndTaskBean.ListBean.TaskDescBean firstTask = bean.getFirstTask();
                GameAndTaskBean.ListBean.TaskDescBean firstPaymentTask = bean.getFirstPaymentTask();
                // Each task row shows only when the bean supplies that task, with the amount
                // prefixed, so an amount of "1.5" shows "¥ 1.5".
                if(firstTask == null){
                    llFirstTask.setVisibility(View.GONE);
                }else {
                    llFirstTask.setVisibility(View.VISIBLE);
                    //第一个任务
                    holder.setText(R.id.tv_first_task_amount,"¥ " + firstTask.getAmount());
                    holder.setText(R.id.tv_first_task_desc,firstTask.getTaskDesc());
                }
                if(firstPaymentTask == null){
                    llFirstPaymentTask.setVisibility(View.GONE);
                }else {
                    llFirstPaymentTask.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_first_payment_amount,"¥ " + firstPaymentTask.getAmount());
                    holder.setText(R.id.tv_first_payment_desc,firstPaymentTask.getTaskDesc());
                }

                //显示总共可以获取的金额
                TextView tvMoney = holder.getView(R.id.tv_vip_money);
                // tv_vip_money is hidden for every row, whichever branch below runs.
                tvMoney.setVisibility(View.GONE);
                // A task type of "2" shows getAmount unchanged; any other type, null included,
                // takes the member reward branch.
                if(TextUtils.equals(bean.getTaskType(),"2")){
                    //快速任务，直接则显示实际金额
                    holder.setText(R.id.tv_total_money, bean.getAmount());
                }else {
                    //非快速任务，取第一位会员的奖励
                    List<MemberLevelReward> vipList = bean.getVipList();
                    if(vipList != null && vipList.size() > 0){
                        // Only the first member reward is shown, formatted by
                        // StringUtils.conversion and wrapped as "+…元"; a null or empty list falls
                        // back to the plain amount.
                        MemberLevelReward temp = vipList.get(0);
                        holder.setText(R.id.tv_total_money,"+" + StringUtils.conversion(temp.getVipReward()) + "元");
                    }else {
                        holder.setText(R.id.tv_total_money, bean.getAmount());
                        tvMoney.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    /**
     * Each bind creates a new tag adapter and a horizontal LinearLayoutManager for the row's
     * RecyclerView, so no tag state carries over between recycled rows.
     */
    private void setTagAdapter(List<String> tagList,RecyclerView recyclerView){
        RVAdapter tagAdapter = tagAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setAdapter(tagAdapter);
        recyclerView.setLayoutManager(manager);
        tagAdapter.replaceAll(tagList);
    }

    private RVAdapter tagAdapter() {
        return new RVAdapter<String>(R.layout.layout_tag_item) {
            @Override
            protected void convert(ViewHolder holder, String bean, final int position) {
                TextView tag = holder.getView(R.id.tv_tag);
                tag.setText(bean);
                // Background depends only on position: the first tag is red, the second blue and
                // every later one orange, so four tags show red, blue, orange, orange.
                if(position == 0){
                    tag.setBackground(HomeGamePresenter.this.mContext.getResources().getDrawable(R.drawable.game_buble_red_shape));
                }else if(position == 1){
                    tag.setBackground(HomeGamePresenter.this.mContext.getResources().getDrawable(R.drawable.game_buble_blue_shape));
                }else{
                    tag.setBackground(HomeGamePresenter.this.mContext.getResources().getDrawable(R.drawable.game_buble_orange_shape));
                }
            }
        };
    }


    /**
     * 设置底部adapter
     * */
    public RVAdapter getBottomAdapter() {
        return new RVAdapter<GameAndTaskBean.ListBean>(R.layout.layout_home_game_bottom_item) {
            @Override
            protected void convert(ViewHolder holder, GameAndTaskBean.ListBean bean, final int position) {
                ImageView imageView = holder.getView(R.id.iv_task_icon);
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(HomeGamePresenter.this.mContext).load(bean.getIconPath()).apply(options).into(imageView);
                holder.setText(R.id.tv_game_name, bean.getName());
                holder.setText(R.id.tv_game_effective_time, bean.getRemainDesc());
                holder.setText(R.id.tv_join_count, bean.getPlayerDesc());
                TextView textView = holder.getView(R.id.tv_reward_value);
                String amount = bean.getAmount();
                // Every "+" is removed before formatting, so "+5" shows "去领取5" and "+1+2" shows
                // "去领取12"; an empty amount shows "去领取".
                if(!TextUtils.isEmpty(amount) && amount.contains("+")){
                    textView.setText(String.format("去领取%s",amount.replace("+","")));
                }else {
                    textView.setText(String.format("去领取%s",amount));
                }
            }
        };
    }

}
