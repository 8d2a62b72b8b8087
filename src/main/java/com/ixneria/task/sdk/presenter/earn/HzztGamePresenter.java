/*
 * Fetches one page of game tasks for a game type from the earn-money service and builds the
 * RecyclerView adapters that draw each game row. getGameList maps each server result to one of
 * three view callbacks: a parsed list with the end flag false, a null list with the end flag true,
 * or an error message. Network failures go to onError instead. getAdapter and getGameOnlyAdapter
 * bind the same GameAndTaskBean.ListBean fields and the same status badge. The first adds a nested
 * horizontal tag list and a first-task block, and the game-only one adds a player description
 * line. Both rely on mContext, which the constructor sets, for drawables and layout managers.
 */
package com.ixneria.task.sdk.presenter.earn;

import android.content.Context;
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
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.IView.earn.IHzztGameTaskView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.http.EarnMoneyService;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HzztGamePresenter extends HzztBasePresenter {

    /**
     * Receives every result of getGameList; it is set once in the constructor and read later from
     * the asynchronous observer callbacks.
     */
    private IHzztGameTaskView mIHzztGameTaskView;

    public HzztGamePresenter(Context context, IHzztGameTaskView iHzztGameTaskView) {
        // mContext comes from the base presenter and must be set here, because the adapters below
        // read drawables and build layout managers through it rather than through their own
        // arguments.
        mContext = context;
        mIHzztGameTaskView = iHzztGameTaskView;
    }

    /**
     * 获取游戏列表
     */
    public void getGameList(int id, final int page) {
        // The service receives exactly two parameters, the game type id and the page number; page
        // is final so that the observer can read it when the response arrives.
        Map<String, Object> params = new HashMap<>();
        params.put("gameTypeId", id);
        params.put("page", page);
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                L.e("getGameList===",resultBean.toString());
                // A code of 0 is the only success path; the parsed bean goes to the view with the
                // end flag false.
                if(resultBean.getCode()==0){
                    GameAndTaskBean taskBean= resultBean.getJavaBean(GameAndTaskBean.class);
                    mIHzztGameTaskView.gameList(taskBean,false);
                }else if (page > 1 && 100005  == resultBean.getCode() && resultBean.getMsg().contains("没有数据")){
                    mIHzztGameTaskView.gameList(null,true);
                }else if(page==1 && 100005 == resultBean.getCode()){
                    mIHzztGameTaskView.gameList(null,true);
                }else{
                    mIHzztGameTaskView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String failReason) {
                // The base class handles the failure first, then the view gets the transport
                // failure reason through onError, kept apart from onRequestError for server-side
                // errors.
                super.onFail(failReason);
                mIHzztGameTaskView.onError(failReason);
            }
        };
        // The base presenter's execute subscribes the observer to the service call, so all results
        // arrive through the callbacks above.
        execute(getService(EarnMoneyService.class).getTaskGameList(params), observer);
    }

    /**
     * The context argument is used only for Glide image loading, while status drawables come from
     * mContext. layoutId must contain every view id looked up in convert.
     */
    public RVAdapter getAdapter(Context context,int layoutId) {
        return new RVAdapter<GameAndTaskBean.ListBean>(layoutId) {
            @Override
            protected void convert(ViewHolder holder, GameAndTaskBean.ListBean bean, int position) {
                ImageView imageView = holder.getView(R.id.iv_icon);
                ImageView taskStatusView = holder.getView(R.id.iv_task_status);
                holder.setText(R.id.tv_game_name, bean.getName());
                holder.setText(R.id.tv_game_effective_time, bean.getRemainDesc());
                holder.setText(R.id.tv_total_money, bean.getAmount());
                //圆角弧度为10
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                //加载
                Glide.with(context).load(bean.getIconPath()).apply(requestOptions).into(imageView);
                // Every bind installs a new adapter and a horizontal layout manager on the row's
                // nested list and then fills it with this game's tags, so a reused row never shows
                // another game's tags.
                RecyclerView tagRecyclerView = holder.getView(R.id.tag_recycle_view);
                setTagAdapter(bean.getTagList(),tagRecyclerView);

                TextView tvTaskDesc = holder.getView(R.id.tv_task_desc);
                // Rows are recycled, so each optional view is explicitly set to both VISIBLE and
                // GONE; leaving out either branch would let a previous game's state show.
                if(TextUtils.isEmpty(bean.getDescription())){
                    tvTaskDesc.setVisibility(View.GONE);
                }else{
                    tvTaskDesc.setVisibility(View.VISIBLE);
                    tvTaskDesc.setText(bean.getDescription());
                }
                LinearLayout llFirstTask = holder.getView(R.id.ll_first_task);
                LinearLayout llFirstPaymentTask = holder.getView(R.id.ll_first_payment_task);
                GameAndTaskBean.ListBean.TaskDescBean firstTask=bean.getFirstTask();
                GameAndTaskBean.ListBean.TaskDescBean firstPaymentTask=bean.getFirstPaymentTask();
                // A missing first task hides its whole block; otherwise the amount is shown with a
                // "¥ " prefix, so an amount of 5 reads "¥ 5".
                if(firstTask==null){
                    llFirstTask.setVisibility(View.GONE);
                }else{
                    llFirstTask.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_first_task_amount, "¥ " + firstTask.getAmount());
                    holder.setText(R.id.tv_first_task_desc, firstTask.getTaskDesc());
                }

                // The first-payment block follows the same rule as the first-task block.
                if(firstPaymentTask==null){
                    llFirstPaymentTask.setVisibility(View.GONE);
                }else{
                    llFirstPaymentTask.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_first_payment_amount, "¥ " + firstPaymentTask.getAmount());
                    holder.setText(R.id.tv_first_payment_desc, firstPaymentTask.getTaskDesc());
                }
                /*
                 * 任务状态：1：进行中；2：审核中；3：已完成；4：审核被拒绝
                 */

                String taskStatus = bean.getTaskStatus();
                // Status is compared as a string, so null or any value other than "1" to "4" takes
                // the last branch. That branch hides the badge with INVISIBLE, so the badge still
                // keeps its layout space.
                if (TextUtils.equals("1",taskStatus)){
                    taskStatusView.setVisibility(View.VISIBLE);
                    taskStatusView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_task_going));
                }else if (TextUtils.equals("2",taskStatus)){
                    taskStatusView.setVisibility(View.VISIBLE);
                    taskStatusView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_task_checking));
                }else if (TextUtils.equals("3",taskStatus)){
                    taskStatusView.setVisibility(View.VISIBLE);
                    taskStatusView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_task_completed));
                }else if (TextUtils.equals("4",taskStatus)) {
                    taskStatusView.setVisibility(View.VISIBLE);
                    taskStatusView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_task_reject));
                }else {
                    taskStatusView.setVisibility(View.INVISIBLE);
                }
            }
        };
    }

    /**
     * Builds the tag list for a single row; the adapter is created fresh, given to the
     * RecyclerView, and only then filled with tagList.
     */
    private void setTagAdapter(List<String> tagList,RecyclerView mTagRecyclerView) {
        RVAdapter tagAdapter = tagAdapter();
        LinearLayoutManager instanceLayout = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mTagRecyclerView.setAdapter(tagAdapter);
        mTagRecyclerView.setLayoutManager(instanceLayout);
        tagAdapter.replaceAll(tagList);
    }

    private RVAdapter tagAdapter() {

        RVAdapter rvAdapter = new RVAdapter<String>(R.layout.layout_tag_item) {
            @Override
            protected void convert(ViewHolder holder, String tagValue, int position) {
                TextView textView = holder.getView(R.id.tv_tag);
                textView.setText(tagValue);
                // Tag colour depends only on position: the first tag is red, the second blue, and
                // every later tag orange.
                if(position==0){
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.game_buble_red_shape));
                }else  if(position==1){
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.game_buble_blue_shape));
                }else{
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.game_buble_orange_shape));
                }
            }
        };
        return rvAdapter;
    }



    /**
     * This layout is fixed and has no tag list or first-task block, but it adds a player
     * description; images load through mContext.
     */
    public RVAdapter getGameOnlyAdapter() {
        return new RVAdapter<GameAndTaskBean.ListBean>(R.layout.item_game_only_layout) {
            @Override
            protected void convert(ViewHolder holder, GameAndTaskBean.ListBean bean, int position) {
                ImageView imageView = holder.getView(R.id.iv_icon);
                //圆角弧度为10
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                //加载
                Glide.with(mContext).load(bean.getIconPath()).apply(requestOptions).into(imageView);
                ImageView taskStatusView = holder.getView(R.id.iv_task_status);

                holder.setText(R.id.tv_game_name, bean.getName());
                holder.setText(R.id.tv_game_effective_time, bean.getRemainDesc());
                holder.setText(R.id.tv_total_money, bean.getAmount());
                GameAndTaskBean.ListBean.TaskDescBean firstPaymentTask=bean.getFirstPaymentTask();
                String playerDesc = bean.getPlayerDesc();
                TextView playView = holder.getView(R.id.tv_total_play);
                // An empty or null player description removes the line entirely with GONE.
                if(TextUtils.isEmpty(playerDesc)){
                    playView.setVisibility(View.GONE);
                }else{
                    playView.setVisibility(View.VISIBLE);
                    playView.setText(playerDesc);
                }

                TextView tvTaskDesc = holder.getView(R.id.tv_task_desc);
                if(TextUtils.isEmpty(bean.getDescription())){
                    tvTaskDesc.setVisibility(View.GONE);
                }else{
                    tvTaskDesc.setVisibility(View.VISIBLE);
                    tvTaskDesc.setText(bean.getDescription());
                }
                LinearLayout llFirstPaymentTask = holder.getView(R.id.ll_first_payment_task);

                // Only the first-payment reward is shown in this layout, with the same "¥ " prefix
                // and the same hiding rule as getAdapter.
                if(firstPaymentTask==null){
                    llFirstPaymentTask.setVisibility(View.GONE);
                }else{
                    llFirstPaymentTask.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_first_payment_amount, "¥ " + firstPaymentTask.getAmount());
                    holder.setText(R.id.tv_first_payment_desc, firstPaymentTask.getTaskDesc());
                }
                /*
                 * 任务状态：1：进行中；2：审核中；3：已完成；4：审核被拒绝
                 */

                String taskStatus = bean.getTaskStatus();
                // The badge mapping matches getAdapter, so any change to status values must be
                // made in both places.
                if (TextUtils.equals("1",taskStatus)){
                    taskStatusView.setVisibility(View.VISIBLE);
                    taskStatusView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_task_going));
                }else if (TextUtils.equals("2",taskStatus)){
                    taskStatusView.setVisibility(View.VISIBLE);
                    taskStatusView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_task_checking));
                }else if (TextUtils.equals("3",taskStatus)){
                    taskStatusView.setVisibility(View.VISIBLE);
                    taskStatusView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_task_completed));
                }else if (TextUtils.equals("4",taskStatus)) {
                    taskStatusView.setVisibility(View.VISIBLE);
                    taskStatusView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_task_reject));
                }else {
                    taskStatusView.setVisibility(View.INVISIBLE);
                }
            }
        };
    }
}
