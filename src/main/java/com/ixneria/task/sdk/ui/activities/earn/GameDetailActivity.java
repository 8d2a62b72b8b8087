/*
 * Opens a game task from the taskGameId and senseCode in the intent, requests the recommended
 * games once in onCreate, and asks the presenter for the game's detail on every onResume. The
 * presenter answers through the IGameDetailView callbacks; gameDetailInfo then requests the
 * member's account info once the task has a status. The action button works in a fixed order: open
 * the game if its package is installed, else install the APK at mStringApkPath if that file
 * exists, else download it. mGameDetail, mDownloading and mClosed gate the button, and mClosed
 * stays set once the detail has failed.
 */
package com.ixneria.task.sdk.ui.activities.earn;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.widget.HzztToolBar;
import com.ixneria.task.sdk.IView.earn.IGameDetailView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.AccountInfo;
import com.ixneria.task.sdk.entity.earn.GameDetailBean;
import com.ixneria.task.sdk.entity.earn.RecGameBean;
import com.ixneria.task.sdk.presenter.earn.GameDetailPresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.utils.StringUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * A game task: the game and its reward steps, the member's account in it once taken, other games;
 * the bottom button downloads the game (with its progress), installs it, then opens it. The page
 * is read again each time it shows, so a game completed meanwhile shows as such.
 */
public class GameDetailActivity extends HzztBaseActivity implements IGameDetailView {
    /**
     * Built with the activity as both context and view, before initList, which takes two adapters
     * from it.
     */
    private GameDetailPresenter mPresenter;
    private String mTaskGameId, mSenseCode;
    /**
     * Null until the first detail arrives; until then the button ignores taps.
     */
    private GameDetailBean mGameDetail;
    /**
     * Set when a download starts or through setApkPath; read by apkDownloaded and
     * onActivityResult.
     */
    private String mStringApkPath;
    /**
     * mClosed is only ever set to true in this class, so after a failed detail the button stays
     * inert for the life of the screen; mDownloading is true from download start until the task's
     * finish listener runs.
     */
    private boolean mClosed, mDownloading;
    private ImageView mIvIcon;
    private TextView mTvName, mTvAmount, mTvDesc, mTvTags, mTvStatus, mTvAction;
    private View mLlDeviceInfo, mLlRecGame;
    private ProgressBar mProgressBar;
    private RVAdapter<GameDetailBean.SubTaskBean> mStepAdapter;
    /**
     * Raw adapters from the presenter; the click listener below casts recommended items to
     * RecGameBean.ListBean.
     */
    private RVAdapter mDeviceAdapter, mRecAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hzzt_activity_game_detail);
        mTaskGameId = getIntent().getStringExtra("taskGameId");
        mSenseCode = getIntent().getStringExtra("senseCode");
        mPresenter = new GameDetailPresenter(this, this);
        HzztToolBar toolBar = findViewById(R.id.title);
        toolBar.setTitle("游戏任务");
        mIvIcon = findViewById(R.id.game_icon);
        mTvName = findViewById(R.id.game_name);
        mTvAmount = findViewById(R.id.game_amount);
        mTvDesc = findViewById(R.id.game_desc);
        mTvTags = findViewById(R.id.game_tags);
        mTvStatus = findViewById(R.id.game_status);
        mLlDeviceInfo = findViewById(R.id.game_device_info);
        mLlRecGame = findViewById(R.id.game_rec);
        mProgressBar = findViewById(R.id.game_progress);
        mTvAction = findViewById(R.id.game_action);
        // initListener must follow initList, because it sets a listener on mRecAdapter, which
        // initList assigns.
        initList();
        initListener();
        showLoading();
        mPresenter.recGameList(mTaskGameId);
    }

    private void initList() {
        mStepAdapter = new RVAdapter<GameDetailBean.SubTaskBean>(R.layout.hzzt_item_game_step) {
            @Override
            protected void convert(ViewHolder holder, GameDetailBean.SubTaskBean step, int position) {
                holder.setText(R.id.game_step_title, step.getTitle());
                holder.setText(R.id.game_step_reward, "+" + StringUtils.conversion(step.getReward()) + "元");
                // Only status "1" reads as done; any other value, null included, shows as not
                // done.
                holder.setText(R.id.game_step_status, TextUtils.equals("1", step.getStatus()) ? "已完成" : "未完成");
            }
        };
        RecyclerView steps = findViewById(R.id.game_steps);
        steps.setLayoutManager(new LinearLayoutManager(this));
        steps.setAdapter(mStepAdapter);
        mDeviceAdapter = mPresenter.getAdapter();
        RecyclerView device = findViewById(R.id.game_device_list);
        device.setLayoutManager(new LinearLayoutManager(this));
        device.setAdapter(mDeviceAdapter);
        mRecAdapter = mPresenter.getRecAdapter();
        RecyclerView rec = findViewById(R.id.game_rec_list);
        rec.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rec.setAdapter(mRecAdapter);
    }

    private void initListener() {
        // A tapped recommendation opens another instance of this screen for that game.
        mRecAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                RecGameBean.ListBean game = (RecGameBean.ListBean) item;
                Bundle bundle = new Bundle();
                bundle.putString("taskGameId", game.getTaskGameId());
                bundle.putString("senseCode", game.getSenseCode());
                startActivity(GameDetailActivity.class, bundle);
            }
        });
        mTvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while closed, while downloading, or before any detail has
                // loaded.
                if (mClosed || mDownloading || mGameDetail == null) {
                    return;
                }
                String packageName = mGameDetail.getPackageName();
                // The installed check comes first, so an installed game opens even when its APK is
                // still on disk.
                if (mPresenter.isAPKinstall(GameDetailActivity.this, packageName)) {
                    mPresenter.startAnotherApp(packageName);
                } else if (apkDownloaded()) {
                    mPresenter.install(new File(mStringApkPath));
                } else {
                    download();
                }
            }
        });
        findViewById(R.id.game_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.jumpToJoinQQGroup(HzztSdkHelper.getInstance().getQQKey());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.gameInfo(mTaskGameId, mSenseCode);
    }

    private boolean apkDownloaded() {
        // A path whose file no longer exists counts as not downloaded, so the button falls back to
        // downloading.
        return !TextUtils.isEmpty(mStringApkPath) && new File(mStringApkPath).exists();
    }

    /**
     * Downloads the game's APK; the presenter's listener shows the progress, takes the task when
     * the download is complete and installs the game.
     */
    private void download() {
        String path = mPresenter.getDownLoadPath(mGameDetail.getAppName());
        // An empty path leaves all state unchanged, so the next tap tries again.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        mStringApkPath = path;
        // Set before the download starts, so a second tap during it is ignored.
        mDownloading = true;
        mProgressBar.setVisibility(View.VISIBLE);
        // The button becomes a plain progress label starting at 0%; the presenter's listener
        // updates it from here.
        mTvAction.setBackground(null);
        mTvAction.setTextColor(getResources().getColor(R.color.global_black_color));
        mTvAction.setText("0%");
        FileDownloader.setup(this);
        FileDownloader.getImpl().create(mGameDetail.getDownloadUrl())
                .setPath(path)
                .setListener(mPresenter.createLis(path, mProgressBar, mTvAction))
                .addFinishListener(new BaseDownloadTask.FinishListener() {
                    @Override
                    public void over(BaseDownloadTask task) {
                        // FileDownloader calls this when the task ends in any way, so the button
                        // accepts taps again even after an error.
                        mDownloading = false;
                    }
                })
                .start();
    }

    private void show(GameDetailBean bean) {
        mGameDetail = bean;
        // Glide is only called while this activity is still a valid context for it.
        if (!TextUtils.isEmpty(bean.getIconPath()) && isValidContextForGlide(this)) {
            Glide.with(this).load(bean.getIconPath()).into(mIvIcon);
        }
        mTvName.setText(bean.getName());
        mTvAmount.setText("+" + StringUtils.conversion(bean.getAmount()) + "元");
        mTvDesc.setText(bean.getDescription());
        // Tags are joined with two spaces; a null tag list shows empty text.
        mTvTags.setText(bean.getTagList() == null ? "" : TextUtils.join("  ", bean.getTagList()));
        mStepAdapter.replaceAll(bean.getSubTaskList());
    }

    @Override
    public void gameDetailInfo(GameDetailBean bean) {
        hideLoading();
        // A null detail only closes the loading indicator; the screen keeps what it showed.
        if (bean == null) {
            return;
        }
        show(bean);
        String status = bean.getTaskStatus();
        // Status "3" means done and an empty status means not yet taken; any other value, for
        // example "1", reads as in progress.
        mTvStatus.setText(TextUtils.equals("3", status) ? "任务已完成，奖励已发放"
                : TextUtils.isEmpty(status) ? "下载游戏即可领取任务" : "任务进行中");
        // Account info is only requested once the task has a status; before that the panel stays
        // hidden.
        if (TextUtils.isEmpty(status)) {
            mLlDeviceInfo.setVisibility(View.GONE);
        } else {
            mPresenter.gameDeviceInfo(mTaskGameId);
        }
        // While downloading, the label holds the progress percentage and is not overwritten.
        if (!mDownloading) {
            mTvAction.setText(mPresenter.isAPKinstall(this, bean.getPackageName()) ? "打开游戏"
                    : apkDownloaded() ? "安装游戏" : "下载游戏");
        }
    }

    @Override
    public void gameDetailInfoFail(String msg, GameDetailBean bean) {
        hideLoading();
        // Later reloads that succeed do not clear this flag, so the button stays inert.
        mClosed = true;
        if (bean != null) {
            show(bean);
        }
        mTvStatus.setText(msg);
        mTvAction.setText("任务已下架");
        // Disabling the button as well stops it from taking taps at all.
        mTvAction.setEnabled(false);
    }

    @Override
    public void gameDeviceInfo(AccountInfo info) {
        mLlDeviceInfo.setVisibility(View.VISIBLE);
        // The panel is shown even when the info is null.
        mDeviceAdapter.replaceAll(info == null ? null : info.getList());
    }

    @Override
    public void getDeviceInfoFail(String msg) {
        mLlDeviceInfo.setVisibility(View.GONE);
    }

    @Override
    public void recGameList(RecGameBean bean) {
        mRecAdapter.replaceAll(bean == null ? null : bean.getList());
        // The recommendation panel is hidden when no games are listed.
        mLlRecGame.setVisibility(mRecAdapter.getDataSize() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Kept so that the install can go on once the member allowed installing apps.
     */
    public void setApkPath(String path) {
        mStringApkPath = path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only once installing is allowed, or the settings page would open again.
        if (requestCode == 101 && !TextUtils.isEmpty(mStringApkPath)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || getPackageManager().canRequestPackageInstalls())) {
            // canRequestPackageInstalls is only called on O and later, where it exists; below O
            // the install goes ahead whenever a path is set.
            mPresenter.install(new File(mStringApkPath));
        }
    }

    @Override
    public void onError(String msg) {
        // Both error callbacks close the indicator, since either may answer the first request.
        hideLoading();
        showMessage(msg);
    }

    @Override
    public void onRequestError(String msg) {
        hideLoading();
        showMessage(msg);
    }
}
