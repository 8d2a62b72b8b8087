/*
 * Lists team tasks requested from recPopupTask with scene "team_task", keeps only entries whose
 * taskType is "1", and reloads them on every onResume. A tap opens FastTaskDetailActivity with the
 * task's id and sense code, the fromTeamTask flag and the extend code taken from the intent. Every
 * outcome of the request, whether success, a non-zero code or a transport failure, ends in show,
 * so after a failed reload the list is emptied rather than left stale, and the empty view tracks
 * what is shown.
 */
package com.ixneria.task.sdk.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.widget.HzztToolBar;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.http.MainHomeService;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Team tasks: the fast tasks the member has not taken yet, each opened as a team task with the
 * extend code the app was started with (extra "extendCode").
 */
public class TeamTaskActivity extends HzztBaseActivity {
    /**
     * Read once from the intent; it can be null when the extra is absent and is passed on
     * unchanged.
     */
    private String mExtendCode;
    /**
     * Visible only while the shown list is empty.
     */
    private TextView mTvEmpty;
    private RVAdapter<GameAndTaskBean.ListBean> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_task);
        mExtendCode = getIntent().getStringExtra("extendCode");
        HzztToolBar toolBar = findViewById(R.id.title);
        toolBar.setTitle("组队任务");
        mTvEmpty = findViewById(R.id.tv_empty);
        RecyclerView list = findViewById(R.id.team_task_list);
        mAdapter = new RVAdapter<GameAndTaskBean.ListBean>(R.layout.hzzt_item_rec_task) {
            @Override
            protected void convert(ViewHolder holder, GameAndTaskBean.ListBean task, int position) {
                ImageView icon = holder.getView(R.id.dlg_icon);
                // When the icon path is empty, no image is loaded.
                if (!TextUtils.isEmpty(task.getIconPath())) {
                    Glide.with(icon).load(task.getIconPath()).into(icon);
                }
                holder.setText(R.id.dlg_title, task.getName());
                holder.setText(R.id.dlg_desc, task.getDescription());
            }
        };
        mAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener<GameAndTaskBean.ListBean>() {
            @Override
            public void onItemClick(View view, GameAndTaskBean.ListBean task, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("taskFastId", task.getTaskId());
                bundle.putString("senseCode", task.getSenseCode());
                // Marks this opening as a team task; the extend code goes along with it.
                bundle.putBoolean("fromTeamTask", true);
                bundle.putString("extendCode", mExtendCode);
                startActivity(FastTaskDetailActivity.class, bundle);
            }
        });
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
    }

    /**
     * Reloads on each return, so a task taken meanwhile leaves the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Map<String, Object> params = new HashMap<>();
        // The same recommendation call is sent with the scene set to team tasks.
        params.put("scene", "team_task");
        HzztHttpClient.getInstance().getService(MainHomeService.class).recPopupTask(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean resultBean) {
                        // A non-zero code is treated as no data, which also skips the filter
                        // below.
                        GameAndTaskBean bean = resultBean.getCode() == 0
                                ? resultBean.getJavaBean(GameAndTaskBean.class) : null;
                        List<GameAndTaskBean.ListBean> tasks = new ArrayList<>();
                        if (bean != null && bean.getList() != null) {
                            for (GameAndTaskBean.ListBean task : bean.getList()) {
                                // Only taskType "1" is kept: a list with types "1", "2", "1" shows
                                // two rows.
                                if (TextUtils.equals("1", task.getTaskType())) {
                                    tasks.add(task);
                                }
                            }
                        } else if (resultBean.getCode() != 0) {
                            showMessage(resultBean.getMsg());
                        }
                        show(tasks);
                    }

                    @Override
                    public void onFail(String message) {
                        // A transport failure shows the message and clears the list.
                        showMessage(message);
                        show(new ArrayList<GameAndTaskBean.ListBean>());
                    }
                });
    }

    private void show(List<GameAndTaskBean.ListBean> tasks) {
        mAdapter.replaceAll(tasks);
        // The list is never null here, since each caller passes a list it built.
        mTvEmpty.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
