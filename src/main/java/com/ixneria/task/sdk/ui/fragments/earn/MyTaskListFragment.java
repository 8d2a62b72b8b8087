/*
 * Serves as the base for lists of the member's own tasks. A subclass picks the kind through
 * taskType, which chooses both the service call and the detail screen a tap opens. initView builds
 * the adapter with a row binder that loads the icon, formats the reward and maps the status code
 * to a label. load fetches page 1 only. It runs on the first showing, on each resume and on a
 * retry. A success code refills the list and sets the empty label, and any other code goes to the
 * error handling.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.http.EarnMoneyService;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.utils.CommonOperateUtil;
import com.ixneria.task.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One page of the member's own tasks, read again each time it shows; a task opens its detail.
 */
abstract class MyTaskListFragment extends HzztBaseFragment {
    private RVAdapter<GameAndTaskBean.ListBean> mAdapter;
    private TextView mTvEmpty;

    /**
     * "1" the fast (screenshot) tasks, "2" the games.
     */
    abstract String taskType();

    @Override
    protected int getLayoutId() {
        return R.layout.hzzt_fragment_my_task;
    }

    @Override
    protected void initView() {
        mTvEmpty = findViewById(R.id.my_task_empty);
        RecyclerView recyclerView = findViewById(R.id.my_task_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new RVAdapter<GameAndTaskBean.ListBean>(R.layout.hzzt_item_my_task) {
            @Override
            protected void convert(ViewHolder holder, GameAndTaskBean.ListBean item, int position) {
                ImageView icon = holder.getView(R.id.my_task_icon);
                // An empty or null icon path skips the Glide load entirely.
                if (!TextUtils.isEmpty(item.getIconPath())) {
                    Glide.with(icon).load(item.getIconPath()).into(icon);
                }
                holder.setText(R.id.my_task_name, item.getName());
                holder.setText(R.id.my_task_desc, item.getDescription());
                // The amount is passed through StringUtils.conversion and shown with a leading
                // plus sign and a currency suffix.
                holder.setText(R.id.my_task_reward, "+" + StringUtils.conversion(item.getAmount()) + "元");
                holder.setText(R.id.my_task_status, status(item.getTaskStatus()));
            }
        };
        mAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener<GameAndTaskBean.ListBean>() {
            @Override
            public void onItemClick(View view, GameAndTaskBean.ListBean item, int position) {
                // taskType also tells the detail helper which kind of screen to open, together
                // with the task's sense code and id.
                new CommonOperateUtil(mContext).startGameOrTaskDetail(taskType(), item.getSenseCode(), item.getTaskId());
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
    }

    /**
     * Codes "1", "2" and "3" each get their own label; any other value, null included, falls
     * through to the last label.
     */
    private static String status(String taskStatus) {
        if (TextUtils.equals("1", taskStatus)) {
            return "进行中";
        } else if (TextUtils.equals("2", taskStatus)) {
            return "审核中";
        } else if (TextUtils.equals("3", taskStatus)) {
            return "已完成";
        }
        return "未通过";
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        load();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        load();
    }

    @Override
    public void onClick(View v) {
        load();
    }

    private void load() {
        // Every load, including those on resume, shows the loading view first, and only a
        // successful answer hides it.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        EarnMoneyService service = HzztHttpClient.getInstance().getService(EarnMoneyService.class);
        // Type "1" uses the fast-task call; any other value, not only "2", uses the game call.
        Observable<ResultBean> call = TextUtils.equals("1", taskType())
                ? service.myFastTaskList(params) : service.myGameTaskList(params);
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean resultBean) {
                        hideLoading();
                        hideErrorView();
                        // Codes 0 and 100005 are both treated as a usable answer. The list is then
                        // refilled from the body, and null is passed when the body cannot be read
                        // as a GameAndTaskBean.
                        if (resultBean.getCode() == 0 || resultBean.getCode() == 100005) {
                            GameAndTaskBean bean = resultBean.getJavaBean(GameAndTaskBean.class);
                            mAdapter.replaceAll(bean == null ? null : bean.getList());
                            mTvEmpty.setVisibility(mAdapter.getDataSize() == 0 ? View.VISIBLE : View.GONE);
                        } else {
                            MyTaskListFragment.this.onRequestError(resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        MyTaskListFragment.this.onError(message);
                    }
                });
    }
}
