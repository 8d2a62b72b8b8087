/*
 * Builds a popup that cannot be cancelled. The type code passed at construction picks its layout:
 * 1, 2 and 3 each have their own layout, and any other value falls back to a default one. The same
 * code decides which view gets the read-video click listener. That is a RelativeLayout for types 1
 * and 2 and an ImageView for the rest. Callers set the reward text and listeners, then call
 * showDialog and disMissDialog. Both check the showing state, so repeated calls do nothing extra.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneria.core.widget.HzztCustomDialog;
import com.ixneria.task.sdk.R;

/**
 * <pre>
 *     desc   : 新人红包弹窗
 * </pre>
 */
public class HzztNewRedPaperDialog {

    //礼包类型--游戏
    public static final int GAME_TYPE = 1;

    //礼包类型--视频
    public static final int VIDEO_TYPE = 2;


    //礼包类型--小说页面
    public static final int NOVEL_TYPE = 3;

    private Context mContext;
    private View mContentView;
    private TextView mTvRedPaper;
    private ImageView mIvClose, mIvReadVideo;
    private RelativeLayout mRlReadVideo;
    private HzztCustomDialog mCustomDialog;
    /**
     * Fixed at construction. initView and setReadVideoListener both branch on it, so it must keep
     * matching the layout that was inflated.
     */
    private int selectType = 0;

    public HzztNewRedPaperDialog(Context context, int type) {
        this.mContext = context;
        mCustomDialog = new HzztCustomDialog(context);
        this.selectType = type;
        // For example, type 2 inflates layout_new_red_paper3, while 0 or 5 reach the final else
        // and get layout_new_red_paper.
        if (selectType == GAME_TYPE) {
            mContentView = View.inflate(context, R.layout.layout_new_red_paper2, null);
        } else if (selectType == VIDEO_TYPE) {
            mContentView = View.inflate(context, R.layout.layout_new_red_paper3, null);
        } else if (selectType == NOVEL_TYPE) {
            mContentView = View.inflate(context, R.layout.layout_new_red_paper4, null);
        } else {
            mContentView = View.inflate(context, R.layout.layout_new_red_paper, null);
        }
        mCustomDialog.setContentView(mContentView);
        mCustomDialog.setAttribute(0.82);
        // With both flags false, neither the back key nor an outside tap closes the popup. It
        // closes only when a caller's listener calls disMissDialog.
        mCustomDialog.setCancelable(false);
        mCustomDialog.setCanceledOnTouchOutside(false);
        initView();
    }


    /**
     * 初始化控件
     */
    private void initView() {
        mTvRedPaper = mContentView.findViewById(R.id.tv_red_paper_reward);
        mIvClose = mContentView.findViewById(R.id.iv_close);
        // Only one of mRlReadVideo and mIvReadVideo is looked up; the other stays null for the
        // life of the object.
        if (selectType == GAME_TYPE || selectType == VIDEO_TYPE) {
            mRlReadVideo = mContentView.findViewById(R.id.rl_read_video);
        } else {
            mIvReadVideo = mContentView.findViewById(R.id.iv_read_video);
        }
    }

    /**
     * 看视频按钮点击任务
     */
    public void setReadVideoListener(View.OnClickListener listener) {
        // Repeats the branch in initView, so the listener goes to the field that was actually
        // assigned.
        if (selectType == GAME_TYPE || selectType == VIDEO_TYPE) {
            mRlReadVideo.setOnClickListener(listener);
        } else {
            mIvReadVideo.setOnClickListener(listener);
        }
    }

    /**
     * 关闭红包弹窗
     */
    public void setRedPaperDialogCloseListener(View.OnClickListener listener) {
        // The listener is not wrapped, so the popup stays open unless the listener calls
        // disMissDialog.
        mIvClose.setOnClickListener(listener);
    }


    /**
     * 设置红包弹窗数据
     */
    public HzztNewRedPaperDialog setRedPaperDatas(String redPaperDatas) {
        // Returns this, so calls can chain, as in setRedPaperDatas(text).showDialog().
        mTvRedPaper.setText(redPaperDatas);
        return this;
    }


    /**
     * 弹窗显示
     */
    public void showDialog() {
        if (mCustomDialog != null && !mCustomDialog.isShowing())
            mCustomDialog.show();
    }


    /**
     * 弹窗消失
     */
    public void disMissDialog() {
        if (mCustomDialog != null && mCustomDialog.isShowing())
            mCustomDialog.dismiss();
    }
}
