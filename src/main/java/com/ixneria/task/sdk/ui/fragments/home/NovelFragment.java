/*
 * Builds its YmWebView on first visibility and asks NovelPresenter for the red packet status.
 * Status "0" shows a dialog whose read button plays a rewarded video. The reward callback then
 * claims the packet, and a successful claim shows the reward amount saved in mRedPaperInfo. Failed
 * requests are ignored.
 */
package com.ixneria.task.sdk.ui.fragments.home;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.listener.HzztVideoRewardListener;
import com.ixneria.sdk.reward.video.adUtil.HzztRewardVideoUtil;
import com.ixneria.task.sdk.IView.INovelView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.home.RedPaperInfo;
import com.ixneria.task.sdk.presenter.NovelPresenter;
import com.ixneria.task.sdk.ui.widgets.HzztNewRedPaperDialog;
import com.ixneria.task.sdk.ui.widgets.NewPaperFinishDialog;
import com.iBookStar.views.YmWebView;

/**
 * Hosts the novel store web view inside fl_container, and offers the new-user red packet.
 */
public class NovelFragment extends HzztBaseFragment implements INovelView {
    private YmWebView mWv;
    private FrameLayout mFlContainer;
    private NovelPresenter mNovelPresenter;
    /**
     * Saved in newRedPaperSuccess so that getNewRedPaperSuccess can show the reward amount.
     */
    private RedPaperInfo mRedPaperInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_novel;
    }

    @Override
    protected void initView() {
        mFlContainer = findViewById(R.id.fl_container);
    }

    @Override
    protected void initData() {
        mNovelPresenter = new NovelPresenter(mContext, this);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        //初始化WebView
        mWv = new YmWebView(mContext);
        // Clearing the container first keeps a single web view in it.
        mFlContainer.removeAllViews();
        mFlContainer.addView(mWv);
        mWv.openBookStore();
        mNovelPresenter.newRedInfo();
    }

    /**
     * Status "0" (not claimed yet) offers the packet: a rewarded video claims it.
     */
    @Override
    public void newRedPaperSuccess(RedPaperInfo redPaperInfo) {
        // Any status other than "0" shows nothing.
        if (!TextUtils.equals("0", redPaperInfo.getStatus())) {
            return;
        }
        mRedPaperInfo = redPaperInfo;
        // A new dialog is built for each answer.
        final HzztNewRedPaperDialog dialog = new HzztNewRedPaperDialog(mContext, HzztNewRedPaperDialog.NOVEL_TYPE);
        dialog.setRedPaperDialogCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.disMissDialog();
            }
        });
        dialog.setReadVideoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.disMissDialog();
                HzztRewardVideoUtil.getInstance((Activity) mContext).setRewardVideoAdListener(new HzztVideoRewardListener() {
                    @Override
                    public void onReward() {
                        // The claim runs from the reward callback; closing the video does nothing
                        // here.
                        mNovelPresenter.getNewRedPaper();
                    }

                    @Override
                    public void onRewardVideoClose() {
                    }
                }).showAd();
            }
        });
        dialog.setRedPaperDatas(redPaperInfo.getReward()).showDialog();
    }

    @Override
    public void newRedPaperFail() {
    }

    @Override
    public void getNewRedPaperSuccess() {
        // Relies on mRedPaperInfo, which newRedPaperSuccess sets before a claim can start.
        new NewPaperFinishDialog(mContext, mRedPaperInfo.getReward()).show(true);
    }

    @Override
    public void getNewRedPaperFail() {
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view stays in the kept root view until the fragment itself goes.
        if (mWv != null) {
            mWv.destroy();
        }
    }

    @Override
    public void onClick(View v) {

    }

}
