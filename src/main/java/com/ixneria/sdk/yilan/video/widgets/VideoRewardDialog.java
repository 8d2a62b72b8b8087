/*
 * Wraps a plain Dialog built from the shared common layout. The constructor sets the title, hides
 * the extra view and wires the buttons. The setters fill in the button text, reward type and gold,
 * which the claim callback later hands on. Both listeners live in fields and are read only when a
 * button or a cancel fires, so they may be set after the dialog is built. The claim path dismisses
 * and the close path cancels, which keeps a claim from also reaching the close listener.
 */
package com.ixneria.sdk.yilan.video.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixneria.sdk.yilan.video.R;

/**
 * "Gold earned" after a rewarded video or a share: the gold and a claim button. Claiming closes
 * the dialog and tells the claim listener the reward type and gold; closing it otherwise tells
 * the close listener.
 */
public class VideoRewardDialog {
    private final Activity mActivity;
    private final Dialog mDialog;
    private final TextView mTvGold;
    private final TextView mBtnGetGold;
    /**
     * Set together with the button text and handed back unchanged on claim; it is 0 until set.
     */
    private int mRewardType;
    private int mGold;
    private CloseSignDialogListener mCloseListener;
    private OnGetGoldRewardListener mGetGoldListener;

    /**
     * @param canClose whether the dialog has a close button and yields to the back key
     */
    public VideoRewardDialog(Activity activity, boolean canClose) {
        mActivity = activity;
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.hzzt_dlg_common);
        // When false, the back key and outside touches don't cancel, so the claim button is the
        // only way out.
        mDialog.setCancelable(canClose);
        ((TextView) mDialog.findViewById(R.id.dlg_title)).setText("恭喜获得");
        mDialog.findViewById(R.id.dlg_extra).setVisibility(View.GONE);
        mTvGold = mDialog.findViewById(R.id.dlg_desc);
        mBtnGetGold = mDialog.findViewById(R.id.dlg_ok);
        TextView close = mDialog.findViewById(R.id.dlg_cancel);
        close.setVisibility(canClose ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses cancel rather than dismiss so that the cancel listener, and through it
                // the close listener, runs.
                mDialog.cancel();
            }
        });
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCloseListener != null) {
                    mCloseListener.closeDialogListener();
                }
            }
        });
        mBtnGetGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the dialog before the claim listener runs.
                mDialog.dismiss();
                if (mGetGoldListener != null) {
                    mGetGoldListener.getGoldRewardListener(mRewardType, mGold);
                }
            }
        });
    }

    public void setBtnGetGoldRewardText(String text, int rewardType) {
        mBtnGetGold.setText(text);
        mRewardType = rewardType;
    }

    public void setTvGoldReward(int gold) {
        mGold = gold;
        mTvGold.setText("+" + gold + "金币");
    }

    public void show() {
        // Skips the show when the Activity is finishing, since its window may be gone, or when the
        // dialog is already up.
        if (!mActivity.isFinishing() && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void setOnCloseSignDialogListener(CloseSignDialogListener listener) {
        mCloseListener = listener;
    }

    public void setOnGetGoldRewardListener(OnGetGoldRewardListener listener) {
        mGetGoldListener = listener;
    }

    public interface CloseSignDialogListener {
        void closeDialogListener();
    }

    public interface OnGetGoldRewardListener {
        void getGoldRewardListener(int rewardType, int coinNum);
    }
}
