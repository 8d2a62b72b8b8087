/*
 * Fetches the data behind a home screen and turns taps on it into navigation. Each request method
 * builds a CommonObserver and passes a MainHomeService call to the inherited execute. In most
 * methods a code 0 reply is parsed into a bean and pushed to the IHzztHomeView, while other codes
 * and transport failures go to an error or fail callback. Adapter factories return RVAdapter
 * instances that bind home list rows using the shared mContext. Click handlers report a behaviour
 * event, then hand the item's type and operater to CommonOperateUtil or start a task detail
 * activity.
 */
package com.ixneria.task.sdk.presenter.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.utils.DateUtil;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.core.utils.HzztToastUtil;
import com.ixneria.task.sdk.IView.home.IHzztHomeView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.MemberLevelReward;
import com.ixneria.task.sdk.entity.RecTaskInfo;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.entity.home.HomeSignInfo;
import com.ixneria.task.sdk.entity.home.HzztEarnAndActInfo;
import com.ixneria.task.sdk.entity.home.HzztHomeHeaderConfig;
import com.ixneria.task.sdk.entity.home.HzztHomeMarqueeInfo;
import com.ixneria.task.sdk.entity.home.JoinQQGroupInfo;
import com.ixneria.task.sdk.entity.home.RedPaperInfo;
import com.ixneria.task.sdk.entity.home.VideoRewardInfo;
import com.ixneria.task.sdk.http.MainHomeService;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.utils.CommonOperateUtil;
import com.ixneria.task.sdk.utils.HzztMemberBehaviorUtil;
import com.ixneria.task.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The single view passed to the constructor is called from every callback without a null check, so
 * it must still be usable when a late reply arrives.
 */
public class HzztHomePresenter extends HzztBasePresenter {
    private static final String TAG = "HzztHomePresenter==";
    /**
     * Receives every success and error callback this presenter produces, not only the header
     * config.
     */
    private IHzztHomeView mHeaderConfigView;
    /**
     * Created lazily by upLoadBehavior on the first reported click and reused for all later ones.
     */
    private HzztMemberBehaviorUtil mBehaviorUtil;
    /**
     * Dispatches the type and operater pair of clicked earn, activity and header config items.
     */
    private CommonOperateUtil mCommonOperateUtil;

    public HzztHomePresenter(IHzztHomeView headerConfigView,Context context) {
        this.mHeaderConfigView = headerConfigView;
        // mContext is inherited. It is assigned before CommonOperateUtil is built, so the helper
        // is constructed with this context instead of the field's prior value.
        this.mContext = context;
        mCommonOperateUtil = new CommonOperateUtil(mContext);
    }

    /**
     * 获取首页头部配置对象
     */
    public void getHomeHeaderConfig() {
        // Every request below repeats this observer shape. onSuccess separates business errors by
        // a non-zero code, and onFail covers transport failures. Both call super first so the base
        // implementation still runs.
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean beanData) {
                super.onSuccess(beanData);
                L.e(TAG, "onSuccess1: " + beanData.toString());
                // Only code 0 counts as success. Any other code sends the server's message to
                // onRequestError rather than onError, which lets the view tell a rejected request
                // from a failed call.
                if (beanData.getCode() == 0) {
                    HzztHomeHeaderConfig homeHeaderConfig = beanData.getJavaBean(HzztHomeHeaderConfig.class);
                    mHeaderConfigView.headerConfig(homeHeaderConfig);
                } else {
                    mHeaderConfigView.onRequestError(beanData.getMsg());
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                mHeaderConfigView.onError(errorMessage);
            }
        };
        // execute subscribes the observer to the service call. Nothing is cached here, so each
        // call issues a fresh request.
        execute(getService(MainHomeService.class).getHomeHeaderConfig(), observer);
    }

    /**
     * 获取首页分类，包含赚和活动对象
     */
    public void getHomeHeaderCategory() {
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean beanData) {
                super.onSuccess(beanData);
                L.e(TAG, "onSuccess2: " + beanData.toString());
                L.e(TAG, "onSuccess2: " + beanData.getDecryptData());
                if (beanData.getCode() == 0) {
                    HzztEarnAndActInfo earnAndActInfo = beanData.getJavaBean(HzztEarnAndActInfo.class);
                    mHeaderConfigView.eranAndActInfos(earnAndActInfo);
                } else {
                    mHeaderConfigView.onRequestError(beanData.getMsg());
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                mHeaderConfigView.onError(errorMessage);
            }
        };
        // The item types bound by getEarnAdapter, getActAdapter and getRankAdapter are nested in
        // HzztEarnAndActInfo, which this request delivers to eranAndActInfos.
        execute(getService(MainHomeService.class).getHomeHeaderCategory(), observer);
    }

    /**
     * 获取首页头部滚动信息
     */
    public void getHomeMarqueeMsg() {
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean beanData) {
                super.onSuccess(beanData);
                L.e(TAG, "onSuccess3: " + beanData.toString());
                if (beanData.getCode() == 0) {
                    HzztHomeMarqueeInfo marqueeInfo = beanData.getJavaBean(HzztHomeMarqueeInfo.class);
                    mHeaderConfigView.marqueeInfos(marqueeInfo);
                } else {
                    mHeaderConfigView.onRequestError(beanData.getMsg());
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                mHeaderConfigView.onError(errorMessage);
            }
        };
        execute(getService(MainHomeService.class).getHomeMarqueeMsg(), observer);
    }

    /**
     * 获取推荐任务
     */
    public void getRecTaskInfos(String type) {
        // type is the only request parameter and is sent unchecked; a null type is stored in the
        // map as a null value.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", type);
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean beanData) {
                super.onSuccess(beanData);
                L.e(TAG, "onSuccess4: " + beanData.toString());
                if (beanData.getCode() == 0) {
                    GameAndTaskBean gameBean = beanData.getJavaBean(GameAndTaskBean.class);
                    mHeaderConfigView.recGameAndFastTask(gameBean);
                } else {
                    mHeaderConfigView.onRequestError(beanData.getMsg());
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                mHeaderConfigView.onError(errorMessage);
            }
        };
        execute(getService(MainHomeService.class).getRecTaskInfos(paramsMap), observer);
    }

    /**
     * 热门推荐任务
     */
    public void hotRecTask() {
        Map<String, String> paramsMap = new HashMap<>();
        // The stored flag is read under a key built from is_sign plus the current time formatted
        // by DateUtil.stampToTime. The key therefore changes whenever that formatted value
        // changes, and values stored under an earlier key are not read.
        String isSign = SpUtil.getShareStr(mContext, "hzzt_task_sdk", "is_sign" + DateUtil.stampToTime(System.currentTimeMillis()));
        // When nothing is stored under that key (null or empty), isSign is sent as 1. Otherwise
        // the stored string is sent verbatim, for example a stored 0 sends isSign=0.
        paramsMap.put("isSign", TextUtils.isEmpty(isSign) ? "1" : isSign);
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean beanData) {
                super.onSuccess(beanData);
                L.e(TAG, "hotRecTask: " + beanData.toString());
                // Both a non-zero code and a transport failure end in hotRecTaskFail with no
                // message, so the view only learns that the call did not succeed.
                if (beanData.getCode() == 0) {
                    RecTaskInfo recTaskInfo = beanData.getJavaBean(RecTaskInfo.class);
                    mHeaderConfigView.hotRecTaskSuccess(recTaskInfo);
                } else {
                    mHeaderConfigView.hotRecTaskFail();
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                mHeaderConfigView.hotRecTaskFail();
            }
        };
        execute(getService(MainHomeService.class).hotRecTask(paramsMap), observer);
    }

    /**
     * 首页签到信息
     */
    public void homeSign() {
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean beanData) {
                super.onSuccess(beanData);
                L.e(TAG, "homeSign: " + beanData.toString());
                if (beanData.getCode() == 0) {
                    HomeSignInfo signInfo = beanData.getJavaBean(HomeSignInfo.class);
                    mHeaderConfigView.signInfo(signInfo);
                } else {
                    mHeaderConfigView.onRequestError(beanData.getMsg());
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                // Transport failures here go to onRequestError, the same callback as a non-zero
                // code, rather than the onError used by the header requests.
                mHeaderConfigView.onRequestError(errorMessage);
            }
        };
        execute(getService(MainHomeService.class).homeSign(), observer);
    }

    /**
     * 加入QQ群
     */
    public void joinQQGroup(String isAdd) {
        Map<String, String> paramsMap = new HashMap<>();
        // isAdd is passed straight through as the only parameter.
        paramsMap.put("isAdd", isAdd);
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean beanData) {
                super.onSuccess(beanData);
                L.e(TAG, "joinQQGroup: " + beanData.toString());
                if (beanData.getCode() == 0) {
                    JoinQQGroupInfo joinQQGroupInfo = beanData.getJavaBean(JoinQQGroupInfo.class);
                    mHeaderConfigView.joinQQGroupInfo(joinQQGroupInfo);
                } else {
                    // A non-zero code and a transport failure both end in joinQQGroupFail without
                    // a message.
                    mHeaderConfigView.joinQQGroupFail();
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                mHeaderConfigView.joinQQGroupFail();
            }
        };
        execute(getService(MainHomeService.class).joinQQGroup(paramsMap), observer);
    }

    /**
     * 查询新人红包信息
     */
    public void newRedInfo() {
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean beanData) {
                super.onSuccess(beanData);
                L.e(TAG, "newRedInfo: " + beanData.toString());
                if (beanData.getCode() == 0) {
                    RedPaperInfo redPaperInfo = beanData.getJavaBean(RedPaperInfo.class);
                    // A code 0 reply whose bean parses to null is reported as newRedPaperFail, the
                    // same as a non-zero code or a transport failure.
                    if (redPaperInfo != null) {
                        mHeaderConfigView.newRedPaperSuccess(redPaperInfo);
                    } else {
                        mHeaderConfigView.newRedPaperFail();
                    }
                } else {
                    mHeaderConfigView.newRedPaperFail();
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                mHeaderConfigView.newRedPaperFail();
            }
        };
        execute(getService(MainHomeService.class).newRedInfo(), observer);
    }

    /**
     * 用户领取红包
     */
    public void getNewRedPaper() {
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean beanData) {
                super.onSuccess(beanData);
                L.e(TAG, "getNewRedPaper: " + beanData.toString());
                if (beanData.getCode() == 0) {
                    // No bean is parsed; success is signalled by code 0 alone.
                    mHeaderConfigView.getNewRedPaperSuccess();
                } else {
                    mHeaderConfigView.getNewRedPaperFail();
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                mHeaderConfigView.getNewRedPaperFail();
            }
        };
        execute(getService(MainHomeService.class).getNewRedPaper(), observer);
    }

    /**
     * 获取首页悬浮金币视频信息
     */
    public void goldVideo() {
        Map<String, Object> paramsMap = new HashMap<>();
        // The extend code is read from the HzztSdkHelper singleton at call time, not when the
        // presenter is built.
        paramsMap.put("extendCode", HzztSdkHelper.getInstance().getExtendCode());
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean beanData) {
                super.onSuccess(beanData);
                // Only a code 0 reply with a non-null bean reaches the view. Other codes and null
                // parse results produce no callback.
                if (beanData.getCode() == 0) {
                    RedPaperInfo redPaperInfo = beanData.getJavaBean(RedPaperInfo.class);
                    if (redPaperInfo != null) {
                        mHeaderConfigView.goldVideoSuccess(redPaperInfo);
                    }
                }
            }

            // The override only calls super, so a transport failure is not reported to the view.
            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
            }
        };
        execute(getService(MainHomeService.class).goldVideo(paramsMap), observer);
    }

    /**
     * 上报视频奖励并获取结果
     */
    public void upLoadVideoReward() {
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean beanData) {
                super.onSuccess(beanData);
                // Handled like goldVideo: the view hears only about a code 0 reply with a non-null
                // VideoRewardInfo, and every other outcome produces no callback.
                if (beanData.getCode() == 0) {
                    VideoRewardInfo videoRewardInfo = beanData.getJavaBean(VideoRewardInfo.class);
                    if (videoRewardInfo != null) {
                        mHeaderConfigView.videoSuccess(videoRewardInfo);
                    }
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
            }
        };
        execute(getService(MainHomeService.class).upLoadVideoReward(), observer);
    }

    /**
     * 赚模块适配器
     */
    public RVAdapter getEarnAdapter() {
        // A new adapter is built on each call. It binds each earn category to its icon, loaded by
        // Glide from the icon path, and to its title.
        RVAdapter earnAdapter = new RVAdapter<HzztEarnAndActInfo.TaskCatListBean>(R.layout.layout_home_earn_item) {
            @Override
            protected void convert(ViewHolder holder, HzztEarnAndActInfo.TaskCatListBean item, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                Glide.with(mContext).load(item.getIconPath()).into(ivIcon);
                holder.setText(R.id.tv_name, item.getTitle());
            }
        };
        return earnAdapter;
    }

    /**
     * 活动适配器
     */
    public RVAdapter getActAdapter() {
        // Activity rows show only the icon; no text is bound.
        RVAdapter actAdapter = new RVAdapter<HzztEarnAndActInfo.ActivityCatListBean>(R.layout.layout_home_act_item) {
            @Override
            protected void convert(ViewHolder holder, HzztEarnAndActInfo.ActivityCatListBean item, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                Glide.with(mContext).load(item.getIconPath()).into(ivIcon);
            }
        };
        return actAdapter;
    }

    /**
     * 师带徒排行榜adapter
     */
    public RVAdapter getRankAdapter() {
        // Rank rows render content and rewardDesc as HTML, crop the avatar to a circle, and style
        // the row by its adapter position.
        RVAdapter rankAdapter = new RVAdapter<HzztEarnAndActInfo.ActivityCatListBean.RankListBean>(R.layout.lay_item_master_rank) {
            @Override
            protected void convert(ViewHolder holder, HzztEarnAndActInfo.ActivityCatListBean.RankListBean item, int position) {
                ImageView imageView = holder.getView(R.id.ic_avatar);
                ImageView ivCrown = holder.getView(R.id.iv_crown);
                TextView tvTotalMoney = holder.getView(R.id.tv_total_money);
                TextView tvRewardMoney = holder.getView(R.id.tv_reward_money);
                // Markup from the server becomes styled text through the one-argument
                // Html.fromHtml, so no flags are passed.
                tvTotalMoney.setText(Html.fromHtml(item.getContent()));
                tvRewardMoney.setText(Html.fromHtml(item.getRewardDesc()));
                LinearLayout llRank = holder.getView(R.id.ll_rank);
                RequestOptions options = RequestOptions.circleCropTransform();
                Glide.with(mContext)
                        .load(item.getAvatar())
                        .apply(options)
                        .into(imageView);
                // Every branch sets both the crown and the background, so a recycled row never
                // keeps the styling of the position it showed before. Position 0 gets the first
                // style, 1 the second, and every position from 2 up shares the third.
                if (position == 0) {
                    ivCrown.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_crown_one));
                    llRank.setBackground(mContext.getResources().getDrawable(R.drawable.ic_rank_one));
                } else if (position == 1) {
                    ivCrown.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_crown_two));
                    llRank.setBackground(mContext.getResources().getDrawable(R.drawable.ic_rank_two));
                } else {
                    ivCrown.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_crown_three));
                    llRank.setBackground(mContext.getResources().getDrawable(R.drawable.ic_rank_three));
                }
            }
        };
        return rankAdapter;
    }

    /**
     * 推荐任务适配器
     */
    public RVAdapter getRecAdapter(Context context, int source) {
        // source is the row layout resource id, so any layout holding all the view ids read below
        // can be used. Images load with the passed context, while drawables come from mContext.
        RVAdapter recAdapter = new RVAdapter<GameAndTaskBean.ListBean>(source) {
            @Override
            protected void convert(ViewHolder holder, GameAndTaskBean.ListBean item, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                holder.setText(R.id.tv_game_name, item.getName());
                holder.setText(R.id.tv_game_effective_time, item.getRemainDesc());
                // Icons are drawn with corners rounded to a 10-pixel radius.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(item.getIconPath()).apply(options).into(ivIcon);
                // The tag strip gets a new adapter and layout manager on every bind, so it always
                // shows this item's tag list.
                setTagAdapter(item.getTagList(), holder.getView(R.id.tag_recycle_view));
                TextView tvDesc = holder.getView(R.id.tv_task_desc);
                // Each optional part sets visibility in both branches. A recycled row that hid the
                // description or a first-task block therefore shows it again for an item that has
                // one.
                if (TextUtils.isEmpty(item.getDescription())) {
                    tvDesc.setVisibility(View.GONE);
                } else {
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(item.getDescription());
                }
                LinearLayout firstTaskLayout = holder.getView(R.id.ll_first_task);
                LinearLayout firstPaymentTaskLayout = holder.getView(R.id.ll_first_payment_task);
                GameAndTaskBean.ListBean.TaskDescBean firstTask = item.getFirstTask();
                GameAndTaskBean.ListBean.TaskDescBean firstPaymentTask = item.getFirstPaymentTask();
                if (firstTask == null) {
                    firstTaskLayout.setVisibility(View.GONE);
                } else {
                    firstTaskLayout.setVisibility(View.VISIBLE);
                    // Amounts get the ¥ sign and a space in front; an amount of 5 shows as ¥ 5.
                    holder.setText(R.id.tv_first_task_amount, "¥ " + firstTask.getAmount());
                    holder.setText(R.id.tv_first_task_desc, firstTask.getTaskDesc());
                }
                if (firstPaymentTask == null) {
                    firstPaymentTaskLayout.setVisibility(View.GONE);
                } else {
                    firstPaymentTaskLayout.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_first_payment_amount, "¥ " + firstPaymentTask.getAmount());
                    holder.setText(R.id.tv_first_payment_desc, firstPaymentTask.getTaskDesc());
                }

                TextView tvVipMoney = holder.getView(R.id.tv_vip_money);
                // Task type 2 shows the item's amount as is and hides the VIP text. Every other
                // type uses the member-level reward layout.
                if (TextUtils.equals(item.getTaskType(), "2")) { //游戏任务
                    holder.setText(R.id.tv_total_money, item.getAmount());
                    tvVipMoney.setVisibility(View.GONE); //非会员
                } else { //极速任务
                    tvVipMoney.setVisibility(View.VISIBLE);
                    List<MemberLevelReward> memberLevelRewards = item.getVipList();
                    // The first vipList entry is the base reward shown in tv_total_money. The
                    // second, if present, is the member reward shown in tv_vip_money, and entries
                    // beyond the second are ignored.
                    if (memberLevelRewards != null && memberLevelRewards.size() > 0) {
                        MemberLevelReward levelReward = memberLevelRewards.get(0);
                        // Reward values pass through StringUtils.conversion and are wrapped as
                        // +…元, so a converted value of 1.5 shows as +1.5元.
                        holder.setText(R.id.tv_total_money, "+"+StringUtils.conversion(levelReward.getVipReward())+"元");
                        if (memberLevelRewards.size() >= 2) { //有VIP或者SVIP
                            MemberLevelReward vipReward = memberLevelRewards.get(1);
                            tvVipMoney.setText("+"+StringUtils.conversion(vipReward.getVipReward())+"元");
                            // memberLevel 1 picks the VIP icon and 2 the SVIP icon. Any other
                            // level clears the left drawable so a recycled row loses an icon set
                            // earlier.
                            if (TextUtils.equals("1", vipReward.getMemberLevel())) {
                                Drawable vipDrawable = mContext.getResources().getDrawable(R.drawable.ic_gold_vip);
                                // 这一步必须要做,否则不会显示.
                                vipDrawable.setBounds(0, 0, vipDrawable.getMinimumWidth(), vipDrawable.getMinimumHeight());
                                // setCompoundDrawables draws with the bounds already on the
                                // drawable rather than its intrinsic size, which is why the bounds
                                // are set first.
                                tvVipMoney.setCompoundDrawables(vipDrawable, null, null, null);
                            } else if (TextUtils.equals("2", vipReward.getMemberLevel())) {
                                Drawable svipDrawable = mContext.getResources().getDrawable(R.drawable.ic_gold_svip);
                                // 这一步必须要做,否则不会显示.
                                svipDrawable.setBounds(0, 0, svipDrawable.getMinimumWidth(), svipDrawable.getMinimumHeight());
                                tvVipMoney.setCompoundDrawables(svipDrawable, null, null, null);
                            } else {
                                tvVipMoney.setCompoundDrawables(null, null, null, null);
                            }
                        } else {
                            // With a single vipList entry there is no member reward to show, so
                            // the view made visible above is hidden again.
                            tvVipMoney.setVisibility(View.GONE);
                        }
                    } else {
                        // A null or empty vipList falls back to the plain amount string without
                        // the +…元 wrapping.
                        holder.setText(R.id.tv_total_money, item.getAmount());
                        tvVipMoney.setVisibility(View.GONE);
                    }
                }

            }
        };
        return recAdapter;
    }

    /**
     * Lays out the nested tag RecyclerView as a horizontal list and fills it with the given tags.
     * It runs once per bind of a recommended task row.
     */
    private void setTagAdapter(List<String> tags, RecyclerView recyclerView) {
        RVAdapter tagAdapter = tagAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setAdapter(tagAdapter);
        recyclerView.setLayoutManager(layoutManager);
        tagAdapter.replaceAll(tags);
    }

    /**
     * Tag chips are coloured by index: the first uses the red shape, the second the blue, and
     * every later one the orange.
     */
    private RVAdapter tagAdapter() {
        RVAdapter adapter = new RVAdapter<String>(R.layout.layout_tag_item) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                TextView textView = holder.getView(R.id.tv_tag);
                textView.setText(item);
                if (position == 0) {
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.game_buble_red_shape));
                } else if (position == 1) {
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.game_buble_blue_shape));
                } else {
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.game_buble_orange_shape));
                }
            }
        };
        return adapter;
    }

    /**
     * 首页签到红包适配器
     */
    public RVAdapter getSignAdapter() {
        // Each sign-in day shows either the opened or the closed red packet layout, never both,
        // and the reward goes into the text view inside the visible one.
        RVAdapter signAdapter = new RVAdapter<HomeSignInfo.SignListBean>(R.layout.layout_home_sign_item) {
            @Override
            protected void convert(ViewHolder holder, HomeSignInfo.SignListBean item, int position) {
                RelativeLayout rlRedPaperOpen = holder.getView(R.id.rl_red_paper_open);
                RelativeLayout rlRedPaperClose = holder.getView(R.id.rl_red_paper_close);
                // Only status 1 counts as signed in; any other value, including null, shows the
                // closed packet.
                if (TextUtils.equals(item.getStatus(), "1")) { //已签到
                    rlRedPaperOpen.setVisibility(View.VISIBLE);
                    rlRedPaperClose.setVisibility(View.GONE);
                    holder.setText(R.id.tv_sign_status_open_value, StringUtils.conversion(item.getReward()));
                } else { //未签到
                    rlRedPaperOpen.setVisibility(View.GONE);
                    rlRedPaperClose.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_sign_status_value, StringUtils.conversion(item.getReward()));
                }
                // The date is set in both cases from createDate as received, with no formatting.
                holder.setText(R.id.tv_date, item.getCreateDate());
            }
        };
        return signAdapter;
    }

    /**
     * 赚模块点击事件封装
     */
    public void clickEarn(HzztEarnAndActInfo.TaskCatListBean item) {
        // Null items are ignored. The behaviour event is reported before the operation is
        // dispatched.
        if (item == null) return;
        upLoadBehavior(item.getPosition(), item.getPositionTitle(), item.getConditionKey());
        mCommonOperateUtil.handleOperate(item.getType(), item.getOperater());
    }

    /**
     * 推荐任务点击事件
     */
    public void clickRecItem(GameAndTaskBean.ListBean item, int position) {
        if (item == null) return;
        // Task type 1 opens the fast-task detail screen with taskFastId, and type 2 opens the game
        // detail screen with taskGameId. Both pass senseCode; any other type does nothing, not
        // even a behaviour upload.
        if (TextUtils.equals("1", item.getTaskType())) { //极速
            Intent intent = new Intent(mContext, FastTaskDetailActivity.class);
            intent.putExtra("taskFastId", item.getTaskId());
            intent.putExtra("senseCode", item.getSenseCode());
            mContext.startActivity(intent);
            // The adapter position is reported as a string with a fixed title. This branch reports
            // after starting the activity, and the game branch reports before.
            upLoadBehavior(String.valueOf(position), "推荐任务_应用任务_条目", "");
        } else if (TextUtils.equals("2", item.getTaskType())) {
            upLoadBehavior(String.valueOf(position), "推荐任务_游戏任务_条目", "");
            Intent intent = new Intent(mContext, GameDetailActivity.class);
            intent.putExtra("taskGameId", item.getTaskId());
            intent.putExtra("senseCode", item.getSenseCode());
            mContext.startActivity(intent);
        }
    }

    /**
     * 活动点击事件封装
     */
    public void clickActItem(HzztEarnAndActInfo.ActivityCatListBean item) {
        if (item == null) return;
        upLoadBehavior(item.getPosition(), item.getPositionTitle(), item.getConditionKey());
        mCommonOperateUtil.handleOperate(item.getType(), item.getOperater());
    }

    /**
     * Header config items follow the same path as earn and activity items: report first, then
     * dispatch type and operater.
     */
    public void clickHeaderConfig(HzztHomeHeaderConfig.ListBean item) {
        if (item == null) return;
        upLoadBehavior(item.getPosition(), item.getPositionTitle(), item.getConditionKey());
        mCommonOperateUtil.handleOperate(item.getType(), item.getOperater());
    }

    /**
     * Every event is tagged with the page name home. Position and title come from the caller, and
     * recommended-task clicks pass an empty conditionKey.
     */
    public void upLoadBehavior(String position, String positionTitle, String conditionKey) {
        if (mBehaviorUtil == null) mBehaviorUtil = new HzztMemberBehaviorUtil();
        mBehaviorUtil.memberBehavior("home", position, positionTitle, conditionKey);
    }

    /**
     * 发起手Q客户端申请加群流程
     *
     * @param key 群对应的key
     */
    public void jumpToJoinQQGroup(String key) {
        // The installed-package check runs first, so a missing client shows the toast without any
        // launch attempt.
        if (!isQQClientAvailable()) {
            HzztToastUtil.showCenterToast(mContext, "您的QQ版本过低或您当前未安装QQ，请安装最新版QQ后再试");
            return;
        }
        // An exception while starting the activity (no QQ that handles the link) shows the same
        // toast.
        try {
            Intent intent = new Intent();
            // The group key is appended to the end of the deep link without encoding, so it must
            // already be fit to sit in a URL.
            intent.setData(Uri
                    .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D"
                            + key));
            mContext.startActivity(intent);
        } catch (Exception e) {
            HzztToastUtil.showCenterToast(mContext, "您的QQ版本过低或您当前未安装QQ，请安装最新版QQ后再试");
        }
    }

    private boolean isQQClientAvailable() {
        final PackageManager packageManager = mContext.getPackageManager();
        // Flags 0 returns basic info for each package visible to the app. The list is scanned in
        // order until the first match; a null list yields false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                // This is a substring match, so any package whose name contains the searched name,
                // including longer names that extend it, counts as an installed client.
                if (pn.contains("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
}
