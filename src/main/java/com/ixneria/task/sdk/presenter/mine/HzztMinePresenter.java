/*
 * Backs the "mine" screen: it fetches the header config, the category lists and the task-level
 * counts, builds list adapters for those results, and handles taps on their items. Each request
 * parses a ResultBean: code 0 turns into an entity for IHzztMineView, any other code goes to
 * onRequestError, and a transport failure goes to onError. Each click handler drops null items and
 * type "1" items, then logs the tap through upLoadBehavior. It then sends operater "wechat" to
 * bindWechat and any other operater to CommonOperateUtil. A successful wechat bind calls
 * memberInfo and categoryList again, so the screen refreshes with the new bind status.
 */
package com.ixneria.task.sdk.presenter.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpResponse;
import com.ixneria.core.utils.BindWechatUtil;
import com.ixneria.core.utils.HzztToastUtil;
import com.ixneria.task.sdk.IView.mine.IHzztMineView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.TaskNumInfo;
import com.ixneria.task.sdk.entity.mine.HzztMineHeaderInfo;
import com.ixneria.task.sdk.entity.mine.MineCategoryInfo;
import com.ixneria.task.sdk.http.MineService;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.utils.CommonOperateUtil;
import com.ixneria.task.sdk.utils.HzztMemberBehaviorUtil;

import java.util.List;

public class HzztMinePresenter extends HzztBasePresenter {
    /**
     * Receives every request outcome. It is assigned once in the constructor and is never
     * null-checked before use.
     */
    private IHzztMineView mMineView;
    /**
     * Stays null until the first upLoadBehavior call creates it. After that one instance is reused
     * for every later tap.
     */
    private HzztMemberBehaviorUtil mBehaviorUtil;
    /**
     * Runs each non-wechat operate code for the click handlers. It is built once from the same
     * context the adapters use.
     */
    private CommonOperateUtil mCommonOperateUtil;

    public HzztMinePresenter(IHzztMineView mMineView, Context context) {
        this.mMineView = mMineView;
        // mContext is inherited from HzztBasePresenter. It must be set before the next line, and
        // before any adapter binds a row, because Glide.with and getResources read it.
        mContext = context;
        mCommonOperateUtil = new CommonOperateUtil(mContext);
    }

    /**
     * Fetches the header config and hands it to personalHeaderConfig.
     */
    public void memberInfo() {
        CommonObserver<ResultBean> commonObserver = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean result) {
                super.onSuccess(result);
                // Code 0 is the only success value here. Any other code, for example 1, sends the
                // server's message to onRequestError instead of onError, so the view can tell a
                // rejected request from a failed one.
                if (result.getCode() == 0) {
                    HzztMineHeaderInfo hzztMineHeaderInfo = result.getJavaBean(HzztMineHeaderInfo.class);
                    mMineView.personalHeaderConfig(hzztMineHeaderInfo);
                } else {
                    mMineView.onRequestError(result.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                // Reached when the call itself fails rather than returning a result; the message
                // comes from CommonObserver.
                mMineView.onError(msg);
            }
        };
        // execute, from the base presenter, runs the MineService call and delivers its outcome to
        // the observer above.
        execute(getService(MineService.class).personalHeaderConfig(), commonObserver);
    }

    /**
     * Fetches the category lists that the top, center and bottom adapters below bind. Outcomes are
     * routed the same way as in memberInfo.
     */
    public void categoryList() {
        CommonObserver<ResultBean> commonObserver = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    MineCategoryInfo mineCategoryInfo = result.getJavaBean(MineCategoryInfo.class);
                    mMineView.mineItemSuccess(mineCategoryInfo);
                } else {
                    mMineView.onRequestError(result.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                mMineView.onError(msg);
            }
        };
        execute(getService(MineService.class).categoryList(), commonObserver);
    }

    /**
     * Fetches the per-level task counts. Success goes to taskNumSuccess, and getTaskNumAdapter
     * binds the rows.
     */
    public void memberTaskLevel() {
        CommonObserver<ResultBean> commonObserver = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    TaskNumInfo taskNumInfo = result.getJavaBean(TaskNumInfo.class);
                    mMineView.taskNumSuccess(taskNumInfo);
                } else {
                    mMineView.onRequestError(result.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                mMineView.onError(msg);
            }
        };
        execute(getService(MineService.class).memberTaskLevel(), commonObserver);
    }

    /**
     * Top list rows in layout_mine_top_item show only an icon loaded by Glide and the title.
     */
    public RVAdapter getTopAdapter() {
        return new RVAdapter<MineCategoryInfo.TopListBean>(R.layout.layout_mine_top_item) {
            @Override
            protected void convert(ViewHolder holder, MineCategoryInfo.TopListBean item, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                Glide.with(mContext).load(item.getIconPath()).into(ivIcon);
                holder.setText(R.id.tv_name, item.getTitle());
            }
        };
    }
    /**
     * Uses the normal row layout, but every bind shows the description and hides the right arrow,
     * whatever the item's type or bind status.
     */
    public RVAdapter getGameTopAdapter() {
        return new RVAdapter<MineCategoryInfo.TopListBean>(R.layout.layout_mine_normal_item) {
            @Override
            protected void convert(ViewHolder holder, MineCategoryInfo.TopListBean item, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                Glide.with(mContext).load(item.getIconPath()).into(ivIcon);
                holder.setText(R.id.tv_name, item.getTitle());
                TextView tvDesc = holder.getView(R.id.tv_desc);
                ImageView ivRight = holder.getView(R.id.iv_right);
                tvDesc.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.GONE);
                tvDesc.setText(item.getDescription());
            }
        };
    }
    /**
     * Video top rows bind only title and description. No icon is loaded, unlike the other top
     * adapters.
     */
    public RVAdapter getVideoTopAdapter() {
        return new RVAdapter<MineCategoryInfo.TopListBean>(R.layout.layout_video_mine_normal_item) {
            @Override
            protected void convert(ViewHolder holder, MineCategoryInfo.TopListBean item, int position) {
                holder.setText(R.id.tv_name, item.getTitle());
                TextView tvDesc = holder.getView(R.id.tv_desc);
                tvDesc.setText(item.getDescription());
            }
        };
    }

    /**
     * Center list items drawn with the same top-item layout as getTopAdapter.
     */
    public RVAdapter getGameMiddleAdapter() {
        return new RVAdapter<MineCategoryInfo.CenterListBean>(R.layout.layout_mine_top_item) {
            @Override
            protected void convert(ViewHolder holder, MineCategoryInfo.CenterListBean item, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                Glide.with(mContext).load(item.getIconPath()).into(ivIcon);
                holder.setText(R.id.tv_name, item.getTitle());
            }
        };
    }

    /**
     * Bottom list rows in the shared common layout, with icon and title only.
     */
    public RVAdapter getVideoBottomAdapter() {
        return new RVAdapter<MineCategoryInfo.BottemListBean>(R.layout.layout_mine_ywsj_common_item) {
            @Override
            protected void convert(ViewHolder holder, MineCategoryInfo.BottemListBean item, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                Glide.with(mContext).load(item.getIconPath()).into(ivIcon);
                holder.setText(R.id.tv_name, item.getTitle());
            }
        };
    }

    /**
     * Same row rules as getMiddleAdapter and getAdBottomAdapter, applied to the bottom list.
     */
    public RVAdapter getGameBottomAdapter() {
        return new RVAdapter<MineCategoryInfo.BottemListBean>(R.layout.layout_mine_normal_item) {
            @Override
            protected void convert(ViewHolder holder, MineCategoryInfo.BottemListBean item, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                Glide.with(mContext).load(item.getIconPath()).into(ivIcon);
                holder.setText(R.id.tv_name, item.getTitle());
                TextView tvDesc = holder.getView(R.id.tv_desc);
                tvDesc.setVisibility(View.VISIBLE);
                ImageView ivRight = holder.getView(R.id.iv_right);
                // Type "1" shows no arrow. Any other type shows the arrow only when bindStatus is
                // 0. For example, type "2" with bindStatus 0 shows it, and type "2" with
                // bindStatus 1 hides it. The description is set in every branch, and the arrow is
                // set in every branch, so a reused holder never keeps an earlier item's arrow.
                if (TextUtils.equals("1", item.getType())) {
                    tvDesc.setText(item.getDescription());
                    ivRight.setVisibility(View.GONE);
                } else {
                    if (item.getBindStatus() == 0) {
                        tvDesc.setText(item.getDescription());
                        ivRight.setVisibility(View.VISIBLE);
                    } else {
                        tvDesc.setText(item.getDescription());
                        ivRight.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    /**
     * Center list rows: icon, title and a visible description. The arrow follows the type "1" and
     * bindStatus rule described for getGameBottomAdapter.
     */
    public RVAdapter getMiddleAdapter() {
        return new RVAdapter<MineCategoryInfo.CenterListBean>(R.layout.layout_mine_normal_item) {
            @Override
            protected void convert(ViewHolder holder, MineCategoryInfo.CenterListBean item, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                Glide.with(mContext).load(item.getIconPath()).into(ivIcon);
                holder.setText(R.id.tv_name, item.getTitle());
                TextView tvDesc = holder.getView(R.id.tv_desc);
                tvDesc.setVisibility(View.VISIBLE);
                ImageView ivRight = holder.getView(R.id.iv_right);
                if (TextUtils.equals("1", item.getType())) {
                    tvDesc.setText(item.getDescription());
                    ivRight.setVisibility(View.GONE);
                } else {
                    if (item.getBindStatus() == 0) {
                        tvDesc.setText(item.getDescription());
                        ivRight.setVisibility(View.VISIBLE);
                    } else {
                        tvDesc.setText(item.getDescription());
                        ivRight.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    /**
     * Bottom list rows in the normal layout, showing only icon and title. tv_desc and iv_right are
     * left as the layout defines them.
     */
    public RVAdapter getBottomAdapter() {
        return new RVAdapter<MineCategoryInfo.BottemListBean>(R.layout.layout_mine_normal_item) {
            @Override
            protected void convert(ViewHolder holder, MineCategoryInfo.BottemListBean item, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                Glide.with(mContext).load(item.getIconPath()).into(ivIcon);
                holder.setText(R.id.tv_name, item.getTitle());
            }
        };
    }

    /**
     * The caller supplies the layout id. That layout must contain iv_icon, tv_name and tv_desc,
     * because convert looks each of them up by id.
     */
    public RVAdapter getYwsjTopAdapter(int rid) {
        return new RVAdapter<MineCategoryInfo.TopListBean>(rid) {
            @Override
            protected void convert(ViewHolder holder, MineCategoryInfo.TopListBean item, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                Glide.with(mContext).load(item.getIconPath()).into(ivIcon);
                holder.setText(R.id.tv_name, item.getTitle());
                holder.setText(R.id.tv_desc, item.getDescription());
            }
        };
    }

    /**
     * The layout comes from the caller and must contain iv_icon and tv_name.
     */
    public RVAdapter getYwsjMiddleAdapter(int rid) {
        return new RVAdapter<MineCategoryInfo.CenterListBean>(rid) {
            @Override
            protected void convert(ViewHolder holder, MineCategoryInfo.CenterListBean item, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                Glide.with(mContext).load(item.getIconPath()).into(ivIcon);
                holder.setText(R.id.tv_name, item.getTitle());
            }
        };
    }

    /**
     * The layout comes from the caller and must contain iv_icon and tv_name.
     */
    public RVAdapter getYwsjBottomAdapter(int rid) {
        return new RVAdapter<MineCategoryInfo.BottemListBean>(rid) {
            @Override
            protected void convert(ViewHolder holder, MineCategoryInfo.BottemListBean item, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                Glide.with(mContext).load(item.getIconPath()).into(ivIcon);
                holder.setText(R.id.tv_name, item.getTitle());
            }
        };
    }

    /**
     * Applies the same bind-status arrow rule as getGameBottomAdapter to the bottom list in the
     * normal layout.
     */
    public RVAdapter getAdBottomAdapter() {
        return new RVAdapter<MineCategoryInfo.BottemListBean>(R.layout.layout_mine_normal_item) {
            @Override
            protected void convert(ViewHolder holder, MineCategoryInfo.BottemListBean item, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                Glide.with(mContext).load(item.getIconPath()).into(ivIcon);
                holder.setText(R.id.tv_name, item.getTitle());
                TextView tvDesc = holder.getView(R.id.tv_desc);
                tvDesc.setVisibility(View.VISIBLE);
                ImageView ivRight = holder.getView(R.id.iv_right);
                if (TextUtils.equals("1", item.getType())) {
                    tvDesc.setText(item.getDescription());
                    ivRight.setVisibility(View.GONE);
                } else {
                    if (item.getBindStatus() == 0) {
                        tvDesc.setText(item.getDescription());
                        ivRight.setVisibility(View.VISIBLE);
                    } else {
                        tvDesc.setText(item.getDescription());
                        ivRight.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    /**
     * The order of steps matters. Null and type "1" items return before logging, so they are
     * neither recorded nor acted on. Logging comes before the wechat check, so wechat taps are
     * recorded too. Unlike the center and bottom handlers, this one ignores bindStatus.
     */
    public void clickTopItem(MineCategoryInfo.TopListBean item) {
        if (item == null) {
            return;
        }
        if (TextUtils.equals("1", item.getType())) {
            return;
        }
        upLoadBehavior(item.getPosition(), item.getPositionTitle(), item.getConditionKey());
        if (TextUtils.equals("wechat", item.getOperater())) {
            bindWechat();
            return;
        }
        mCommonOperateUtil.handleOperate(item.getType(), item.getOperater());
    }

    public void clickMiddleItem(MineCategoryInfo.CenterListBean item) {
        if (item == null) {
            return;
        }
        if (TextUtils.equals("1", item.getType())) {
            return;
        }
        upLoadBehavior(item.getPosition(), item.getPositionTitle(), item.getConditionKey());
        // A bound item (bindStatus 1) is logged but then does nothing. This matches the adapters
        // hiding its arrow.
        if (item.getBindStatus() == 1) {
            return;
        }
        if (TextUtils.equals("wechat", item.getOperater())) {
            bindWechat();
            return;
        }
        mCommonOperateUtil.handleOperate(item.getType(), item.getOperater());
    }

    public void clickBottomItem(MineCategoryInfo.BottemListBean item) {
        if (item == null) {
            return;
        }
        if (TextUtils.equals("1", item.getType())) {
            return;
        }
        upLoadBehavior(item.getPosition(), item.getPositionTitle(), item.getConditionKey());
        // Same as the center handler: a bound item is logged and then ignored.
        if (item.getBindStatus() == 1) {
            return;
        }
        if (TextUtils.equals("wechat", item.getOperater())) {
            bindWechat();
            return;
        }
        mCommonOperateUtil.handleOperate(item.getType(), item.getOperater());
    }


    /**
     * Header buttons follow the top-item path: no bindStatus check, and wechat goes to bindWechat.
     */
    public void clickHeaderConfig(HzztMineHeaderInfo.BtnListBean item) {
        if (item == null) {
            return;
        }
        if (TextUtils.equals("1", item.getType())) {
            return;
        }
        upLoadBehavior(item.getPosition(), item.getPositionTitle(), item.getConditionKey());
        if (TextUtils.equals("wechat", item.getOperater())) {
            bindWechat();
            return;
        }
        mCommonOperateUtil.handleOperate(item.getType(), item.getOperater());
    }

    /**
     * Binds one row per task level. The background, the label and the count from getNumb are set
     * in every branch.
     */
    public RVAdapter getTaskNumAdapter() {
        return new RVAdapter<TaskNumInfo.ListBean>(R.layout.layout_mine_task_num_item) {
            @Override
            protected void convert(ViewHolder holder, TaskNumInfo.ListBean item, int position) {

                RelativeLayout llNumTaskBg = holder.getView(R.id.ll_num_task_bg);
                TextView tvTaskLevel = holder.getView(R.id.tv_task_level);
                TextView tvTaskNum = holder.getView(R.id.tv_task_num);
                String level = item.getLevel();
                // The level string picks the medal. "gold", "silver" and "platinum" match exactly.
                // Anything else, including null or a value such as "diamond", falls through to the
                // bronze background and label.
                if (TextUtils.equals(level, "gold")) {
                    llNumTaskBg.setBackground(mContext.getResources().getDrawable(R.drawable.ic_gold_medal_bg));
                    tvTaskLevel.setText("金牌任务");
                    tvTaskNum.setText(item.getNumb());
                } else if (TextUtils.equals(level, "silver")) {
                    llNumTaskBg.setBackground(mContext.getResources().getDrawable(R.drawable.ic_silver_medal_bg));
                    tvTaskLevel.setText("银牌任务");
                    tvTaskNum.setText(item.getNumb());
                } else if (TextUtils.equals(level, "platinum")) {
                    llNumTaskBg.setBackground(mContext.getResources().getDrawable(R.drawable.ic_pt_medal_bg));
                    tvTaskLevel.setText("铂金任务");
                    tvTaskNum.setText(item.getNumb());
                } else {
                    llNumTaskBg.setBackground(mContext.getResources().getDrawable(R.drawable.ic_bronze_medal_bg));
                    tvTaskLevel.setText("铜牌任务");
                    tvTaskNum.setText(item.getNumb());
                }

            }
        };
    }

    /**
     * Every event is tagged with the fixed category "mine", plus the item's position, position
     * title and condition key.
     */
    public void upLoadBehavior(String position, String positionTitle, String conditionKey) {
        if (mBehaviorUtil == null) {
            mBehaviorUtil = new HzztMemberBehaviorUtil();
        }
        mBehaviorUtil.memberBehavior("mine", position, positionTitle, conditionKey);
    }

    /**
     * 跳转QQ群
     *
     * @param qqGroupNum 加群key，为空时使用默认值
     */
    public void jumpToJoinQQGroup(String qqGroupNum) {
        // A null or empty key is replaced with a default before the URI is built.
        if (TextUtils.isEmpty(qqGroupNum)) {
            qqGroupNum = "YOUR_QQ_GROUP_KEY";
        }
        try {
            Intent intent = new Intent();
            // The key is appended unchanged to the end of an already-encoded URI. The intent has
            // no action, so the platform resolves it by its data URI alone.
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + qqGroupNum));
            mContext.startActivity(intent);
        } catch (Exception e) {
            // Any exception from building or starting the intent ends here, including
            // ActivityNotFoundException when no installed app handles the scheme. The user sees a
            // centered toast instead of a crash.
            HzztToastUtil.showCenterToast(mContext, "您的QQ版本过低或您当前未安装QQ，请安装最新版QQ后再试");
        }
    }

    /**
     * 检测QQ客户端是否安装可用
     *
     * @return 已安装QQ时返回true
     */
    private boolean isQQClientAvailable() {
        // Scans every installed package using flags 0. It returns true on the first package name
        // that contains the client's package id as a substring. A null or empty list returns
        // false.
        final PackageManager packageManager = mContext.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.contains("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 微信绑定
     */
    public void bindWechat() {
        // A new BindWechatUtil is created for each bind attempt. On success, memberInfo and
        // categoryList are both reissued so the header and list bind states reflect the new
        // binding. On failure, the message is shown through showMessage from the base presenter.
        BindWechatUtil bindWechatUtil = new BindWechatUtil();
        bindWechatUtil.wechatAuth(mContext, new HttpResponse() {
            @Override
            public void onSuccess(Object result) {
                memberInfo();
                categoryList();
            }

            @Override
            public void onFail(String msg) {
                showMessage(msg);
            }
        });
    }
}
