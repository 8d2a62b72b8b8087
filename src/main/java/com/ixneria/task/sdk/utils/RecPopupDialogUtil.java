/*
 * Posts the scene to the recommended-tasks endpoint and, on the main thread, either toasts an
 * empty notice or fills a bottom sheet with one row per task. An error, a non-zero code, a null
 * bean, a null list and an empty list all end in the same toast. Rows are drawn by an RVAdapter
 * subclass. Tapping a row dismisses the sheet and hands the task's type, sense code and id to
 * CommonOperateUtil, which opens the detail page; the cancel view only dismisses.
 */
package com.ixneria.task.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.utils.HzztToastUtil;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.http.MainHomeService;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Bottom sheet of tasks recommended for a scene ("home", "sign", "withdraw", ...); a tap opens the
 * task's detail page.
 */
public class RecPopupDialogUtil {
    private final Context mContext;
    private final String mScene;

    public RecPopupDialogUtil(Context context, String scene) {
        mContext = context;
        mScene = scene;
    }

    public void showBottomDialog() {
        Map<String, Object> params = new HashMap<>();
        params.put("scene", mScene);
        HzztHttpClient.getInstance().getService(MainHomeService.class).recPopupTask(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean resultBean) {
                        GameAndTaskBean bean = resultBean.getCode() == 0
                                ? resultBean.getJavaBean(GameAndTaskBean.class) : null;
                        // All three missing-data cases share this toast, and the onFail path below
                        // shows the same text.
                        if (bean == null || bean.getList() == null || bean.getList().isEmpty()) {
                            HzztToastUtil.showToast(mContext, "暂无推荐任务");
                        } else {
                            show(bean.getList());
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        HzztToastUtil.showToast(mContext, "暂无推荐任务");
                    }
                });
    }

    private void show(List<GameAndTaskBean.ListBean> tasks) {
        // The request may finish after the screen has closed, and showing a dialog on a finishing
        // activity can throw, so it is dropped; a non-Activity context skips this check.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        dialog.setContentView(R.layout.hzzt_dlg_rec_popup);
        // Dialog views are only found after setContentView; the layout must contain dlg_list and
        // dlg_cancel, or the calls below throw NullPointerException.
        RecyclerView list = dialog.findViewById(R.id.dlg_list);
        RVAdapter<GameAndTaskBean.ListBean> adapter = new RVAdapter<GameAndTaskBean.ListBean>(R.layout.hzzt_item_rec_task) {
            @Override
            protected void convert(ViewHolder holder, GameAndTaskBean.ListBean task, int position) {
                ImageView icon = holder.getView(R.id.dlg_icon);
                // Glide is called only when there is a path; Glide.with(icon) ties the load to the
                // view's lifecycle.
                if (!TextUtils.isEmpty(task.getIconPath())) {
                    Glide.with(icon).load(task.getIconPath()).into(icon);
                }
                holder.setText(R.id.dlg_title, task.getName());
                holder.setText(R.id.dlg_desc, task.getDescription());
                holder.setText(R.id.dlg_extra, reward(task));
            }
        };
        adapter.setOnItemClickListener(new RVAdapter.OnItemClickListener<GameAndTaskBean.ListBean>() {
            @Override
            public void onItemClick(View view, GameAndTaskBean.ListBean task, int position) {
                // Dismissing first keeps the sheet from staying above the detail screen that opens
                // next.
                dialog.dismiss();
                new CommonOperateUtil(mContext).startGameOrTaskDetail(task.getTaskType(), task.getSenseCode(),
                        task.getTaskId());
            }
        });
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(adapter);
        // Fills the list after the adapter is attached, in the order the server sent the tasks.
        adapter.replaceAll(tasks);
        dialog.findViewById(R.id.dlg_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A game shows its amount; a fast task its member reward.
     */
    private static String reward(GameAndTaskBean.ListBean task) {
        // Example: type "2" with amount "1.50" shows "1.50" unchanged; another type whose first
        // vip reward is "0.30" shows "+0.3元"; a null or empty vip list shows empty text.
        if (TextUtils.equals("2", task.getTaskType())) {
            return task.getAmount();
        }
        if (task.getVipList() == null || task.getVipList().isEmpty()) {
            return "";
        }
        // Only the first vip entry is used; conversion strips trailing zeros, so "5.00" shows as
        // "+5元".
        return "+" + StringUtils.conversion(task.getVipList().get(0).getVipReward()) + "元";
    }
}
