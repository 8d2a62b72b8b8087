/*
 * Loads the list of game types and provides adapters that draw each type as a selectable entry in
 * a side list or as a blue pill. getGameType marks the first returned type as selected before
 * passing the bean to the view, so the first entry starts highlighted. Both adapters only read
 * each ListBean's select flag. To change the selection, update the flags and rebind the rows.
 */
package com.ixneria.task.sdk.presenter.earn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.IView.earn.IHzztGameTypeView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.TaskGameTypeBean;
import com.ixneria.task.sdk.http.EarnMoneyService;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

public class HzztGameTypePresenter extends HzztBasePresenter {
    /**
     * This is the log tag for failure messages from getGameType.
     */
    private static final String TAG = "GamePresenter";
    private IHzztGameTypeView mIHzztGameTypeView;

    public HzztGameTypePresenter(Context context, IHzztGameTypeView iHzztGameTypeView) {
        mContext = context;
        mIHzztGameTypeView = iHzztGameTypeView;
    }

    /**
     * 获取游戏类型列表
     */
    public void getGameType() {
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                if(resultBean.getCode()==0){
                    TaskGameTypeBean typeBean=resultBean.getJavaBean(TaskGameTypeBean.class);
                    // A success code with a null or empty list is still reported as a request
                    // error with the server's message, because there would be no type to select.
                    if(null!=typeBean&&null!=typeBean.getList()&&typeBean.getList().size()>0){
                        // Only the first entry is set to selected here; other entries keep
                        // whatever flag the parsed data gave them.
                        TaskGameTypeBean.ListBean listBean = typeBean.getList().get(0);
                        listBean.setSelect(true);
                        mIHzztGameTypeView.gameType(typeBean);
                    }else{
                        mIHzztGameTypeView.onRequestError(resultBean.getMsg());
                    }

                }else{
                    mIHzztGameTypeView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String failReason) {
                super.onFail(failReason);
                L.e(TAG, "onFail: " + failReason);
                mIHzztGameTypeView.onError(failReason);
            }
        };
        execute(getService(EarnMoneyService.class).getTaskGameType(), observer);
    }

    /**
     * Each entry shows either its text with a line indicator or, when an image path is present,
     * only the image loaded with the context argument. Selection then restyles the entry.
     */
    public RVAdapter getLeftAdapter(Context context ,int layoutId) {

        return new RVAdapter<TaskGameTypeBean.ListBean>(layoutId) {
            @Override
            protected void convert(ViewHolder holder, TaskGameTypeBean.ListBean listBean, int position) {
                RelativeLayout rlItem=holder.getView(R.id.fl_item);
                TextView textView = holder.getView(R.id.tv_left_value);
                textView.setText(listBean.getTypeName());
                View view = holder.getView(R.id.view_line);
                ImageView imageView = holder.getView(R.id.iv_game_type);
                // A text entry starts with the line visible, and an image entry starts with the
                // line gone; the selection branch below overrides the line in both cases.
                if(TextUtils.isEmpty(listBean.getImgPath())){
                    imageView.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                }else{
                    view.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                    Glide.with(context).load(listBean.getImgPath()).into(imageView);
                    imageView.setVisibility(View.VISIBLE);
                }
                // A selected entry gets a white background and bold dark text. An unselected one
                // gets a grey background, normal grey text and an invisible line. Text colour is
                // set even when the text is hidden.
                if (listBean.isSelect()) {
                    rlItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    textView.setTextColor(Color.parseColor("#ff201e1e"));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    // The line ends up visible only for a selected text entry. An image entry
                    // always ends with the line INVISIBLE, which keeps its space in the layout.
                    if(TextUtils.isEmpty(listBean.getImgPath())){
                        view.setVisibility(View.VISIBLE);
                    }else{
                        view.setVisibility(View.INVISIBLE);
                    }

                } else {
                    rlItem.setBackgroundColor(Color.parseColor("#F3F3F3"));
                    textView.setTextColor(Color.parseColor("#FF898585"));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    view.setVisibility(View.INVISIBLE);
                }
            }
        };
    }

    /**
     * The text comes from the type name, and the background switches between the blue and grey
     * shapes according to the select flag, loaded through mContext.
     */
    public RVAdapter getBlueTypeAdapter() {
        return new RVAdapter<TaskGameTypeBean.ListBean>(R.layout.item_blue_recycler_view_layout) {
            @Override
            protected void convert(ViewHolder holder, TaskGameTypeBean.ListBean listBean, int position) {
                holder.setText(R.id.tv_value, listBean.getTypeName());
                TextView textView = holder.getView(R.id.tv_value);
                if (listBean.isSelect()) {
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_blue_type_solid));
                } else {
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_gray_solid));
                }
            }
        };
    }
}
