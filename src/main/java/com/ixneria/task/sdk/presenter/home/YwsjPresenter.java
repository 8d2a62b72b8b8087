/*
 * Drives a home screen: it builds RecyclerView adapters for category entries, recommended game and
 * app tasks, and their tag chips, sends requests through MainHomeService using the base
 * presenter's execute, and passes each parsed result to IYwsjHomeView. Each request method builds
 * its own CommonObserver. A response code of 0 counts as success, and the body is converted with
 * getJavaBean into the matching entity; other codes and transport failures go to an error or fail
 * callback on the view. Click handlers report a behavior event under the "home" page through
 * upLoadBehavior, then navigate through CommonOperateUtil or by starting a detail activity. The
 * constructor's context is shared by Glide loads, drawables and intents.
 */
package com.ixneria.task.sdk.presenter.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.utils.DateUtil;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.task.sdk.IView.home.IYwsjHomeView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.HomeBannerInfo;
import com.ixneria.task.sdk.entity.MemberLevelReward;
import com.ixneria.task.sdk.entity.RecTaskInfo;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.entity.home.HzztEarnAndActInfo;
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

public class YwsjPresenter extends HzztBasePresenter {

    /**
     * Prefix for every L.e log line written by the request observers below.
     */
    private final static String TAG = "YwsjPresenter==";

    /**
     * Receives every request result; it is set only in the constructor and is never cleared.
     */
    private IYwsjHomeView mIYwsjHomeView;

    /**
     * Not built in the constructor; upLoadBehavior creates it on first use and then reuses the
     * same instance.
     */
    private HzztMemberBehaviorUtil mBehaviorUtil;
    /**
     * Routes category-entry and banner clicks according to their type code, using the
     * constructor's context.
     */
    private final CommonOperateUtil mCommonOperateUtil;

    public YwsjPresenter(Context context, IYwsjHomeView iYwsjHomeView) {
        // mContext must be assigned before the next lines, because CommonOperateUtil is built from
        // it and the adapters, drawables and intents all read it later.
        mContext = context;
        mIYwsjHomeView = iYwsjHomeView;
        this.mCommonOperateUtil = new CommonOperateUtil(mContext);
    }

    /**
     * Each call returns a new adapter; rows bind only an icon, loaded through Glide with the
     * presenter's context, and a title.
     */
    public RVAdapter getEarnAdapter(int layoutId) {
        return new RVAdapter<HzztEarnAndActInfo.TaskCatListBean>(layoutId) {

            @Override
            protected void convert(RVAdapter.ViewHolder holder, HzztEarnAndActInfo.TaskCatListBean item, int position) {
                ImageView imageView = holder.getView(R.id.iv_icon);
                Glide.with(mContext).load(item.getIconPath()).into(imageView);
                holder.setText(R.id.tv_name, item.getTitle());
            }
        };
    }

    /**
     * Glide here uses the context passed in, but the VIP icons and tag backgrounds below load
     * resources through mContext.
     */
    public RVAdapter getRecAdapter(Context context, int layoutId) {
        return new RVAdapter<GameAndTaskBean.ListBean>(layoutId) {

            @Override
            protected void convert(RVAdapter.ViewHolder holder, GameAndTaskBean.ListBean item, int position) {
                ImageView imageView = holder.getView(R.id.iv_icon);
                holder.setText(R.id.tv_game_name, item.getName());
                holder.setText(R.id.tv_game_effective_time, item.getRemainDesc());
                // RoundedCorners takes its radius in pixels, so icons get a 10 px corner radius
                // regardless of screen density.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(item.getIconPath()).apply(options).into(imageView);

                //标签
                setTagAdapter(item.getTagList(), holder.getView(R.id.tag_recycle_view));

                //游戏任务描述
                TextView tv_task_desc = holder.getView(R.id.tv_task_desc);
                // TextUtils.isEmpty is true for both null and "", so either case hides the
                // description row.
                if (TextUtils.isEmpty(item.getDescription())) {
                    tv_task_desc.setVisibility(View.GONE);
                } else {
                    tv_task_desc.setVisibility(View.VISIBLE);
                    tv_task_desc.setText(item.getDescription());
                }

                // Both task rows have their visibility set on every bind, in both branches,
                // because RecyclerView reuses holders; otherwise a recycled row could still show
                // the previous item's task rows.
                LinearLayout ll_first_task = holder.getView(R.id.ll_first_task);
                LinearLayout ll_first_payment_task = holder.getView(R.id.ll_first_payment_task);

                //首门任务
                GameAndTaskBean.ListBean.TaskDescBean firstTask = item.getFirstTask();
                //首冲任务
                GameAndTaskBean.ListBean.TaskDescBean firstPaymentTask = item.getFirstPaymentTask();

                if (firstTask == null) {
                    ll_first_task.setVisibility(View.GONE);
                } else {
                    ll_first_task.setVisibility(View.VISIBLE);
                    // The amount is shown after a currency sign and a space, e.g. an amount of
                    // "1.5" displays "¥ 1.5".
                    holder.setText(R.id.tv_first_task_amount, "¥ " + firstTask.getAmount());
                    holder.setText(R.id.tv_first_task_desc, firstTask.getTaskDesc());
                }

                if (firstPaymentTask == null) {
                    ll_first_payment_task.setVisibility(View.GONE);
                } else {
                    ll_first_payment_task.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_first_payment_amount, "¥ " + firstPaymentTask.getAmount());
                    holder.setText(R.id.tv_first_payment_desc, firstPaymentTask.getTaskDesc());
                }

                TextView tv_vip_money = holder.getView(R.id.tv_vip_money);

                // 任务类型 2：只显示 amount
                if (TextUtils.equals(item.getTaskType(), "2")) {
                    // Task type "2" shows the item's own amount and hides the VIP line; every
                    // other type, including null, goes to the VIP list branch.
                    holder.setText(R.id.tv_total_money, item.getAmount());
                    tv_vip_money.setVisibility(View.GONE);
                } else {
                    //  VIP/SVIP金币奖励
                    tv_vip_money.setVisibility(View.VISIBLE);

                    List<MemberLevelReward> vipList = item.getVipList();

                    // With no VIP rewards, this falls back to the plain amount, the same as type
                    // "2".
                    if (vipList == null || vipList.size() <= 0) {
                        holder.setText(R.id.tv_total_money, item.getAmount());
                        tv_vip_money.setVisibility(View.GONE);
                    } else {
                        //第一项奖励显示为总金额
                        MemberLevelReward memberLevelReward = vipList.get(0);
                        // The first reward fills the total field in the form "+<converted>元", with
                        // the value passed through StringUtils.conversion.
                        holder.setText(R.id.tv_total_money, "+" + StringUtils.conversion(memberLevelReward.getVipReward()) + "元");

                        //第二项奖励按会员等级显示图标
                        if (vipList.size() >= 2) {
                            // Only the second entry is read for the member line; any entries after
                            // index 1 are ignored.
                            MemberLevelReward vipReward = vipList.get(1);
                            tv_vip_money.setText("+" + StringUtils.conversion(vipReward.getVipReward()) + "元");

                            // setCompoundDrawables does not size drawables itself, so bounds are
                            // set from the minimum width and height; without them the icon would
                            // have zero size and not appear.
                            if (TextUtils.equals("1", vipReward.getMemberLevel())) { // vip
                                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_gold_vip);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tv_vip_money.setCompoundDrawables(drawable, null, null, null);
                            } else if (TextUtils.equals("2", vipReward.getMemberLevel())) { // svip
                                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_gold_svip);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tv_vip_money.setCompoundDrawables(drawable, null, null, null);
                            } else {
                                // Any member level other than "1" or "2" clears the icon, so a
                                // recycled holder keeps no icon from the item it showed before.
                                tv_vip_money.setCompoundDrawables(null, null, null, null);
                            }

                        } else {
                            // A list with exactly one reward shows only the total and hides the
                            // member line.
                            tv_vip_money.setVisibility(View.GONE);
                        }
                    }

                }

            }
        };
    }

    /**
     * Runs on every bind of a recommended row, giving the tag RecyclerView a new adapter and
     * horizontal layout manager each time; the data is loaded with replaceAll after the adapter is
     * attached.
     */
    private void setTagAdapter(List<String> list, RecyclerView rl_tag) {
        RVAdapter adapter = tagAdapter();
        RecyclerView.LayoutManager pairLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rl_tag.setAdapter(adapter);
        rl_tag.setLayoutManager(pairLayoutManager);
        adapter.replaceAll(list); //更新标签数据
    }

    /**
     * Tag backgrounds depend only on position: index 0 is red, index 1 is blue and every later
     * index is orange, so for four tags the colours are red, blue, orange, orange.
     */
    private RVAdapter tagAdapter() {
        return new RVAdapter<String>(R.layout.layout_tag_item) {

            @Override
            protected void convert(RVAdapter.ViewHolder holder, String item, int position) {
                TextView tv_tag = holder.getView(R.id.tv_tag);
                tv_tag.setText(item);
                if (position == 0) { //红色标签背景
                    tv_tag.setBackground(mContext.getResources().getDrawable(R.drawable.game_buble_red_shape));
                } else if (position == 1) { //蓝色标签背景
                    tv_tag.setBackground(mContext.getResources().getDrawable(R.drawable.game_buble_blue_shape));
                } else {
                    tv_tag.setBackground(mContext.getResources().getDrawable(R.drawable.game_buble_orange_shape));
                }
            }
        };
    }

    //获取首页 - 分类 navigation
    public void getHomeHeaderCategory() {

        // Every request method below follows the same pattern: an anonymous observer that calls
        // super first, then routes the result to the view.
        CommonObserver mainHomeOb = new CommonObserver<ResultBean>() {

            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "onSuccess2: " + resultBean.toString());

                // Only code 0 is parsed; any other code sends the server's message to
                // onRequestError, while transport failures in onFail go to onError instead.
                if (resultBean.getCode() == 0) {
                    HzztEarnAndActInfo earnAndActInfo = resultBean.getJavaBean(HzztEarnAndActInfo.class);
                    mIYwsjHomeView.eranAndActInfos(earnAndActInfo);
                } else {
                    mIYwsjHomeView.onRequestError(resultBean.getMsg());
                }

            }

            @Override
            public void onFail(String info) {
                super.onFail(info);
                mIYwsjHomeView.onError(info);
            }
        };

        // The request starts only here; the observer's callbacks run when execute delivers the
        // response.
        execute(getService(MainHomeService.class).getHomeHeaderCategory(), mainHomeOb);
    }

    /**
     * Loads the top banner the same way as the category request, with the same split between
     * onRequestError and onError.
     */
    public void homeBannerInfo() {

        CommonObserver bannerOb = new CommonObserver<ResultBean>() {

            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "homeBannerInfo: " + resultBean.toString());

                if (resultBean.getCode() == 0) {
                    HomeBannerInfo homeBannerInfo = resultBean.getJavaBean(HomeBannerInfo.class);
                    mIYwsjHomeView.homeBannerInfo(homeBannerInfo);
                } else {
                    mIYwsjHomeView.onRequestError(resultBean.getMsg());
                }

            }

            @Override
            public void onFail(String info) {
                super.onFail(info);
                mIYwsjHomeView.onError(info);
            }
        };

        execute(getService(MainHomeService.class).homeTopBanner(), bannerOb);
    }

    //获取推荐任务列表
    public void getRecTaskInfos(String type) {

        // The caller's type string is sent unchanged under the "type" key.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);

        CommonObserver getRecTaskInfos = new CommonObserver<ResultBean>() {

            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "onSuccess4: " + resultBean.toString());

                if (resultBean.getCode() == 0) {
                    GameAndTaskBean gameAndTaskBean = resultBean.getJavaBean(GameAndTaskBean.class);
                    mIYwsjHomeView.recGameAndFastTask(gameAndTaskBean);
                } else {
                    mIYwsjHomeView.onRequestError(resultBean.getMsg());
                }

            }

            @Override
            public void onFail(String info) {
                super.onFail(info);
                mIYwsjHomeView.onError(info);
            }
        };

        execute(getService(MainHomeService.class).getRecTaskInfos(map), getRecTaskInfos);
    }

    //任务入口点击上报
    public void clickEarn(HzztEarnAndActInfo.TaskCatListBean earnBean) {

        // A null entry is ignored, so nothing is reported and no navigation happens.
        if (earnBean == null) {
            return;
        }
        //首页任务入口点击上报
        upLoadBehavior(earnBean.getPosition(), earnBean.getPositionTitle(), earnBean.getConditionKey());

        //跳转
        mCommonOperateUtil.handleOperate(earnBean.getType(), earnBean.getOperater());
    }

    /**
     * 点击任务轮播图
     *
     * @param position
     */
    public void clickBanner(String position) {
        //点击任务轮播图
        mCommonOperateUtil.handleOperate("2", position);
    }

    /**
     * Task type "1" opens the app task detail, "2" opens the game detail, and any other type does
     * nothing and reports nothing. The adapter position becomes the behavior backId, and the
     * condition key is sent empty.
     */
    public void clickRecItem(GameAndTaskBean.ListBean item, int position) {

        if (item == null) {
            return;
        }

        if (TextUtils.equals("1", item.getTaskType())) {
            //跳转轻应用详情
            Intent intent = new Intent(mContext, FastTaskDetailActivity.class);
            intent.putExtra("taskFastId", item.getTaskId());
            intent.putExtra("senseCode", item.getSenseCode());
            mContext.startActivity(intent);

            // For app tasks the click is reported after the activity starts; for game tasks it is
            // reported before.
            upLoadBehavior(String.valueOf(position), "推荐任务_应用任务_条目", "");

        } else if (TextUtils.equals("2", item.getTaskType())) {

            upLoadBehavior(String.valueOf(position), "推荐任务_游戏任务_条目", "");

            //跳转游戏详情
            Intent intent = new Intent(mContext, GameDetailActivity.class);
            intent.putExtra("taskGameId", item.getTaskId());
            intent.putExtra("senseCode", item.getSenseCode());
            mContext.startActivity(intent);
        }
    }

    //上报视频奖励
    public void upLoadVideoReward() {

        // Reports a video reward: the view is told only when the code is 0 and the parsed info is
        // non-null; other codes and failures produce no callback.
        CommonObserver upLoadVideoReward = new CommonObserver<ResultBean>() {

            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                if (resultBean.getCode() == 0) {
                    VideoRewardInfo videoRewardInfo = resultBean.getJavaBean(VideoRewardInfo.class);
                    if (videoRewardInfo != null) {
                        mIYwsjHomeView.videoSuccess(videoRewardInfo);
                    }
                }
            }

            @Override
            public void onFail(String info) {
                super.onFail(info);
            }
        };

        execute(getService(MainHomeService.class).upLoadVideoReward(), upLoadVideoReward);
    }

    //获取最新新手红包
    public void newRedInfo() {

        // Every unsuccessful path, whether a null bean, a non-zero code or a transport failure,
        // ends in newRedPaperFail, so the view always gets exactly one callback.
        CommonObserver newPaperOb = new CommonObserver<ResultBean>() {

            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "newRedInfo: " + resultBean.toString());

                if (resultBean.getCode() == 0) {
                    RedPaperInfo redPaperInfo = resultBean.getJavaBean(RedPaperInfo.class);
                    if (redPaperInfo != null) {
                        mIYwsjHomeView.newRedPaperSuccess(redPaperInfo);
                    } else {
                        mIYwsjHomeView.newRedPaperFail();
                    }
                } else {
                    mIYwsjHomeView.newRedPaperFail();
                }
            }

            @Override
            public void onFail(String info) {
                super.onFail(info);
                mIYwsjHomeView.newRedPaperFail();
            }
        };

        execute(getService(MainHomeService.class).newRedInfo(), newPaperOb);
    }

    public void hotRecTask() {

        Map<String, String> map = new HashMap<>();
        // The preference key is "is_sign" followed by DateUtil.stampToTime of the current time, so
        // the stored value depends on that time string; when no value is found, "1" is sent.
        String isSign = SpUtil.getShareStr(mContext, "hzzt_task_sdk", "is_sign" + DateUtil.stampToTime(System.currentTimeMillis()));
        map.put("isSign", TextUtils.isEmpty(isSign) ? "1" : isSign);

        CommonObserver hotRecObserver = new CommonObserver<ResultBean>() {

            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "hotRecTask: " + resultBean.toString());

                if (resultBean.getCode() == 0) {
                    RecTaskInfo hotRecTaskInfo = resultBean.getJavaBean(RecTaskInfo.class);
                    // Unlike newRedInfo, the parsed bean is passed on without a null check.
                    mIYwsjHomeView.hotRecTaskSuccess(hotRecTaskInfo);
                } else {
                    mIYwsjHomeView.hotRecTaskFail();
                }
            }

            @Override
            public void onFail(String info) {
                super.onFail(info);
                mIYwsjHomeView.hotRecTaskFail();
            }
        };
        execute(getService(MainHomeService.class).hotRecTask(map), hotRecObserver);
    }

    //领取新手红包
    public void getNewRedPaper() {

        // Claiming the red packet checks only the response code; no body is parsed.
        CommonObserver observer = new CommonObserver<ResultBean>() {

            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "getNewRedPaper: " + resultBean.toString());

                if (resultBean.getCode() == 0) {
                    mIYwsjHomeView.getNewRedPaperSuccess();
                } else {
                    mIYwsjHomeView.getNewRedPaperFail();
                }
            }

            @Override
            public void onFail(String info) {
                super.onFail(info);
                mIYwsjHomeView.getNewRedPaperFail();
            }
        };
        execute(getService(MainHomeService.class).getNewRedPaper(), observer);
    }

    //加入QQ群
    public void joinQQGroup(String isAdd) {

        Map<String, String> map = new HashMap<>();
        // The caller's isAdd string is sent as the only parameter.
        map.put("isAdd", isAdd);

        CommonObserver observer = new CommonObserver<ResultBean>() {

            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "joinQQGroup: " + resultBean.toString());

                if (resultBean.getCode() == 0) {
                    JoinQQGroupInfo joinQQGroupInfo = resultBean.getJavaBean(JoinQQGroupInfo.class);
                    mIYwsjHomeView.joinQQGroupInfo(joinQQGroupInfo);
                } else {
                    mIYwsjHomeView.joinQQGroupFail();
                }
            }

            @Override
            public void onFail(String info) {
                super.onFail(info);
                mIYwsjHomeView.joinQQGroupFail();
            }
        };
        execute(getService(MainHomeService.class).joinQQGroup(map), observer);
    }

    /**
     * Every report uses the fixed page id "home"; callers supply the position id, title and
     * condition key, and the key may be empty.
     */
    public void upLoadBehavior(String backId, String title, String key) {

        if (mBehaviorUtil == null) {
            mBehaviorUtil = new HzztMemberBehaviorUtil();
        }
        mBehaviorUtil.memberBehavior("home", backId, title, key);
    }
}
