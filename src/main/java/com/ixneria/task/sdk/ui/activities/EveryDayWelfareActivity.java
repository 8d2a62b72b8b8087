/*
 * Shows today's daily benefit rows and reloads them from the welfare service each time the screen
 * resumes. Each row's button follows its status string: "1" claims the reward through
 * getWelfareReward, "2" is disabled, and any other value passes the row's type and operater to
 * CommonOperateUtil. A successful claim calls welfareInfo again, so the row's new status comes
 * from the server and is never set locally. Both requests go through request, which runs the call
 * on the io scheduler and delivers the callbacks on the main thread, where they touch the adapter
 * and the loading view.
 */
package com.ixneria.task.sdk.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.widget.HzztToolBar;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.DailyBenefitsInfo;
import com.ixneria.task.sdk.http.WelfareService;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.utils.CommonOperateUtil;
import com.ixneria.task.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The daily benefits: today's list, each row leading to its task ("去完成") until it is done, then
 * claimed ("领取"); the list is read again on every return to the page.
 */
public class EveryDayWelfareActivity extends HzztBaseActivity {
    /**
     * Built once in onCreate; every load replaces its whole contents, not single rows.
     */
    private RVAdapter<DailyBenefitsInfo.ListBean> mAdapter;
    private CommonOperateUtil mCommonOperateUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hzzt_activity_every_day_welfare);
        HzztToolBar toolBar = findViewById(R.id.title);
        toolBar.setTitle("每日福利");
        // Used by rows that are not yet claimable, to start the operation that completes them.
        mCommonOperateUtil = new CommonOperateUtil(this);
        RecyclerView recyclerView = findViewById(R.id.welfare_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RVAdapter<DailyBenefitsInfo.ListBean>(R.layout.hzzt_item_every_day_welfare) {
            @Override
            protected void convert(ViewHolder holder, final DailyBenefitsInfo.ListBean item, int position) {
                holder.setText(R.id.welfare_title, item.getTitle());
                holder.setText(R.id.welfare_desc, item.getDescription());
                holder.setText(R.id.welfare_progress, item.getProgressDesc());
                holder.setText(R.id.welfare_reward, "+" + StringUtils.conversion(item.getReward()) + "元");
                TextView action = holder.getView(R.id.welfare_action);
                // Only status "2" disables the button, so claimable rows and unfinished rows both
                // take taps; a null or unknown status counts as unfinished and reads "去完成".
                action.setEnabled(!TextUtils.equals("2", item.getStatus()));
                action.setText(TextUtils.equals("1", item.getStatus()) ? "领取"
                        : TextUtils.equals("2", item.getStatus()) ? "已领取" : "去完成");
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The status is read when the tap happens, from the item this row was last
                        // bound to; rebinding sets a new listener with the new item.
                        if (TextUtils.equals("1", item.getStatus())) {
                            getWelfareReward(item);
                        } else if (!TextUtils.equals("2", item.getStatus())) {
                            mCommonOperateUtil.handleOperate(item.getType(), item.getOperater());
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate covers the first show as well as every return from
        // a task started through handleOperate, so progress and status are current.
        welfareInfo();
    }

    private void welfareInfo() {
        // Each callback below calls hideLoading, so the indicator closes on both success and
        // failure.
        showLoading();
        request(HzztHttpClient.getInstance().getService(WelfareService.class).welfareInfo(),
                new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean resultBean) {
                        hideLoading();
                        if (resultBean.getCode() == 0) {
                            DailyBenefitsInfo info = resultBean.getJavaBean(DailyBenefitsInfo.class);
                            // A code-0 response without a body passes null to replaceAll instead
                            // of skipping the call.
                            mAdapter.replaceAll(info == null ? null : info.getList());
                        } else {
                            // A non-zero code only shows the server's message; the list keeps its
                            // previous rows.
                            showMessage(resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        hideLoading();
                        showMessage("请稍后重试！");
                    }
                });
    }

    private void getWelfareReward(final DailyBenefitsInfo.ListBean item) {
        Map<String, Object> params = new HashMap<>();
        // The row's id is the only parameter of the claim.
        params.put("id", item.getId());
        showLoading();
        request(HzztHttpClient.getInstance().getService(WelfareService.class).getWelfareReward(params),
                new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean resultBean) {
                        hideLoading();
                        if (resultBean.getCode() == 0) {
                            // The amount in the message comes from the row already shown, not from
                            // the claim's response.
                            showMessage("领取成功，+" + StringUtils.conversion(item.getReward()) + "元");
                            // Reloading is what moves the claimed row to status "2" and disables
                            // its button.
                            welfareInfo();
                        } else {
                            showMessage(resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        hideLoading();
                        showMessage("请稍后重试！");
                    }
                });
    }

    /**
     * The observers update views, so their callbacks must run on the main thread, while the
     * network call runs on an io thread.
     */
    private void request(Observable<ResultBean> call, CommonObserver<ResultBean> observer) {
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
