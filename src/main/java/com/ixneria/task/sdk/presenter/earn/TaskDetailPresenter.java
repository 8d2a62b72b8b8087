/*
 * Drives the fast-task detail page. getFastTaskInfo loads the task and hands it to the view, and a
 * successful take, a successful submit and the end of the countdown each call it again, so the
 * page redraws from fresh data. The step list is owned by the adapter that getAdapter creates. The
 * answers live beside it in two maps keyed by row index, filled as the member types or returns
 * from the picture picker via setIvSelectImagePath. upLoadTask reads both maps against the
 * adapter's rows, so getAdapter must have run first; clearSelectData drops all answers and the
 * pending picker row.
 */
package com.ixneria.task.sdk.presenter.earn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.utils.HzztToastUtil;
import com.ixneria.task.sdk.IView.earn.ITaskDetailView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.TaskDetailBean;
import com.ixneria.task.sdk.http.EarnMoneyService;
import com.ixneria.task.sdk.ui.activities.earn.PictureSelectActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Presenter of the fast-task detail: loads the task, takes it, keeps the step answers (picked
 * images and texts by step index), submits them, gives the task up, and counts its time down.
 */
public class TaskDetailPresenter extends HzztBasePresenter {
    /**
     * Request code of the picture picker; its result carries the path as "picture_result".
     */
    private static final int PICK_PICTURE = 21;
    /**
     * Serves as the Glide scope and as the launcher for links, QQ and the picker; the same object
     * is also stored as mContext.
     */
    private final Activity mActivity;
    private final ITaskDetailView mView;
    /**
     * The TreeMap keeps answers in step order. The keys are adapter positions, so a new step list
     * would pair old answers with new rows unless clearSelectData runs first.
     */
    private final Map<Integer, String> mImages = new TreeMap<>();
    /**
     * Holds trimmed texts keyed like mImages. An erased input stays as an empty string; its key is
     * not removed.
     */
    private final Map<Integer, String> mInputs = new TreeMap<>();
    /**
     * Set by getAdapter. upLoadTask reads its data, and setIvSelectImagePath refreshes one of its
     * rows.
     */
    private RVAdapter<TaskDetailBean.TaskFastStepListBean> mStepAdapter;
    /**
     * When set, its id takes precedence over mTaskFastId in the submit body.
     */
    private TaskDetailBean.TaskFastBean mTaskFastBean;
    private String mTaskFastSubId;
    /**
     * Remembered by getFastTaskInfo so that each reload after a take, a submit or the countdown
     * end asks for the same task.
     */
    private String mTaskFastId;
    private String mSenseCode;
    /**
     * Turns true after a successful take and is never reset in this class.
     */
    private boolean mObtainSuccess;
    /**
     * The row whose upload box was tapped last; -1 means none, and setIvSelectImagePath ignores
     * paths while it is -1.
     */
    private int mSelectPosition = -1;
    private CountDownTimer mCountDownTimer;

    public TaskDetailPresenter(Activity activity, ITaskDetailView view) {
        mContext = activity;
        mActivity = activity;
        mView = view;
    }

    /**
     * Each call overwrites the remembered id and sense code, even if the request later fails.
     */
    public void getFastTaskInfo(String taskFastId, String senseCode) {
        mTaskFastId = taskFastId;
        mSenseCode = senseCode;
        Map<String, Object> params = new HashMap<>();
        params.put("taskFastId", taskFastId);
        params.put("senseCode", senseCode);
        execute(getService(EarnMoneyService.class).taskFastDetail(params), new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                // Code 0 hands the parsed detail to the view. Any other code sends the server
                // message to onRequestError, and a transport failure goes to onError.
                if (resultBean.getCode() == 0) {
                    mView.taskDetailInfo(resultBean.getJavaBean(TaskDetailBean.class));
                } else {
                    mView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String message) {
                mView.onError(message);
            }
        });
    }

    /**
     * Takes the task; on success the detail is loaded again.
     */
    public void obtainFastTask(String taskFastId, String extendCode, String taskFastSubId) {
        // The body carries the ids passed in here, not the remembered ones; only the reload
        // afterwards uses mTaskFastId and mSenseCode.
        Map<String, Object> params = new HashMap<>();
        params.put("taskFastId", taskFastId);
        params.put("taskFastSubId", taskFastSubId);
        params.put("extendCode", extendCode);
        execute(getService(EarnMoneyService.class).obtainFastTask(params), new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                if (resultBean.getCode() == 0) {
                    // Set before the reload, so the view can already read isObtainSuccess as true
                    // when the new detail arrives.
                    mObtainSuccess = true;
                    getFastTaskInfo(mTaskFastId, mSenseCode);
                } else {
                    // A refusal is only shown as a message; the view gets no callback.
                    showMessage(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String message) {
                mView.onError(message);
            }
        });
    }

    public boolean isObtainSuccess() {
        return mObtainSuccess;
    }

    /**
     * Returns the live map, so any change the caller makes reaches the answers that upLoadTask
     * submits.
     */
    public Map<Integer, String> getUpLoadImageParams() {
        return mImages;
    }

    public Map<Integer, String> getInputContent() {
        return mInputs;
    }

    /**
     * Sends every step's picked image and text; on success the detail is loaded again.
     */
    public void upLoadTask() {
        // Example: with three steps, where only row 1 has a picked image and only row 2 has typed
        // text, the list gets three entries. Row 0 has an empty imgPath and empty content, row 1
        // has the image path, and row 2 has the text.
        List<Map<String, String>> steps = new ArrayList<>();
        // getAdapter must have run, because the steps are read from its adapter.
        List<TaskDetailBean.TaskFastStepListBean> data = mStepAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            Map<String, String> step = new HashMap<>();
            step.put("taskFastStepId", data.get(i).getTaskFastStepId());
            step.put("imgPath", mImages.containsKey(i) ? mImages.get(i) : "");
            step.put("content", mInputs.containsKey(i) ? mInputs.get(i) : "");
            steps.add(step);
        }
        Map<String, Object> params = new HashMap<>();
        // Prefers the id of the bean given through setTaskFastBean, and falls back to the id
        // passed to getFastTaskInfo.
        params.put("taskFastId", mTaskFastBean == null ? mTaskFastId : String.valueOf(mTaskFastBean.getTaskFastId()));
        // Null until setTaskFastSubId is called.
        params.put("taskFastSubId", mTaskFastSubId);
        params.put("stepList", steps);
        execute(getService(EarnMoneyService.class).upLoadFastTask(params), new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                if (resultBean.getCode() == 0) {
                    showMessage("提交成功，请等待审核");
                    // Answers stay in the maps after a successful submit; only clearSelectData
                    // drops them.
                    getFastTaskInfo(mTaskFastId, mSenseCode);
                } else {
                    showMessage(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String message) {
                mView.onError(message);
            }
        });
    }

    /**
     * A server refusal and a transport failure both go to abandonTaskFail, so the view handles
     * them the same way.
     */
    public void abandonFastTask(String taskFastId) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskFastId", taskFastId);
        execute(getService(EarnMoneyService.class).abandonFastTask(params), new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                if (resultBean.getCode() == 0) {
                    mView.abandonTaskSuccess();
                } else {
                    mView.abandonTaskFail(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String message) {
                mView.abandonTaskFail(message);
            }
        });
    }

    /**
     * The picture picked for the step whose upload box was tapped last.
     */
    public void setIvSelectImagePath(String path) {
        // Nothing is stored for an empty path, or when no upload box was tapped.
        if (TextUtils.isEmpty(path) || mSelectPosition < 0) {
            return;
        }
        // A second pick for the same row replaces the first.
        mImages.put(mSelectPosition, path);
        if (mStepAdapter != null) {
            // Only that row is redrawn, and bindStep then shows the new picture.
            mStepAdapter.notifyItemChanged(mSelectPosition);
        }
    }

    public void setTaskFastBean(TaskDetailBean.TaskFastBean taskFastBean) {
        mTaskFastBean = taskFastBean;
    }

    public void setTaskFastSubId(String taskFastSubId) {
        mTaskFastSubId = taskFastSubId;
    }

    /**
     * Images are not loaded while the list moves.
     */
    public void setIsScroll(boolean isScroll) {
        // Nothing is done once the activity is finishing.
        if (mActivity.isFinishing()) {
            return;
        }
        if (isScroll) {
            Glide.with(mActivity).pauseRequests();
        } else {
            Glide.with(mActivity).resumeRequests();
        }
    }

    /**
     * Counts the time left to finish the task down in tv (h:mm:ss); at the end the detail is
     * loaded again.
     */
    public void startCountTime(long millisLeft, final TextView tv) {
        // Any running timer is stopped first, so a repeated call replaces the timer instead of
        // adding a second one writing to tv.
        cancelCountDownTimer();
        // Negative time is clamped to 0, and ticks come every 1000 ms.
        mCountDownTimer = new CountDownTimer(Math.max(0, millisLeft), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                // Example: 3,725,000 ms left gives 3725 s, shown as 1:02:05 (3725/3600 = 1,
                // 3725/60 % 60 = 2, 3725 % 60 = 5). Hours do not wrap, so 100 hours shows as
                // 100:00:00.
                tv.setText(String.format(Locale.CHINA, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            }

            @Override
            public void onFinish() {
                tv.setText("0:00:00");
                // Reloading lets the server's new status replace the finished count.
                getFastTaskInfo(mTaskFastId, mSenseCode);
            }
        }.start();
    }

    /**
     * Does nothing when no timer is running. The field is cleared, so a later call is also a
     * no-op.
     */
    public void cancelCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * This page runs no welfare countdown of its own; nothing to stop.
     */
    public void cancelWelfareCountDownTimer() {
    }

    /**
     * Resets all answers and the pending picker row but does not redraw the adapter, so the rows
     * keep showing old values until they rebind.
     */
    public void clearSelectData() {
        mImages.clear();
        mInputs.clear();
        mSelectPosition = -1;
    }

    public void jumpToJoinQQGroup(String key) {
        try {
            // Opens QQ's join-group page with the key appended at the end of the link. If no app
            // can handle it, startActivity throws and the toast asks the member to install or
            // update QQ.
            Intent intent = new Intent();
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
            mActivity.startActivity(intent);
        } catch (Exception e) {
            HzztToastUtil.showCenterToast(mActivity, "您的QQ版本过低或您当前未安装QQ，请安装最新版QQ后再试");
        }
    }

    public RVAdapter tagAdapter() {
        return new RVAdapter<String>(R.layout.hzzt_item_task_tag) {
            @Override
            protected void convert(ViewHolder holder, String tag, int position) {
                holder.setText(R.id.task_tag, tag);
            }
        };
    }

    /**
     * A day without its own content is titled by its day number; for example, days 3 shows 第3天.
     */
    public RVAdapter getMoreDayAdapter() {
        return new RVAdapter<TaskDetailBean.TaskFastSubListBean>(R.layout.hzzt_item_task_more_day) {
            @Override
            protected void convert(ViewHolder holder, TaskDetailBean.TaskFastSubListBean day, int position) {
                holder.setText(R.id.task_day_title, TextUtils.isEmpty(day.getContent())
                        ? "第" + day.getDays() + "天" : day.getContent());
                // The reward goes through StringUtils.conversion, and then 元 is appended.
                holder.setText(R.id.task_day_reward, "+" + StringUtils.conversion(day.getReward()) + "元");
            }
        };
    }

    /**
     * Step rows: the row layout given holds the step's description, link, example image, the
     * box to upload a picture (when isUploadImg is 1) and the text input (when isUploadText is 1).
     */
    public RVAdapter getAdapter(int layoutId) {
        // Each call replaces the stored adapter, so upLoadTask and picture updates follow the last
        // adapter created.
        mStepAdapter = new RVAdapter<TaskDetailBean.TaskFastStepListBean>(layoutId) {
            @Override
            protected void convert(ViewHolder holder, final TaskDetailBean.TaskFastStepListBean step, final int position) {
                bindStep(holder, step, position);
            }
        };
        return mStepAdapter;
    }

    private void bindStep(RVAdapter.ViewHolder holder, final TaskDetailBean.TaskFastStepListBean step, final int position) {
        // Steps are numbered from 1, so row 0 shows 步骤1.
        holder.setText(R.id.task_step_desc, "步骤" + (position + 1) + "：" + (step.getStepDesc() == null ? "" : step.getStepDesc()));
        TextView link = holder.getView(R.id.task_step_link);
        // The listener is set even when the link is hidden. A URL that cannot be opened shows a
        // message instead of throwing.
        link.setVisibility(TextUtils.isEmpty(step.getUrl()) ? View.GONE : View.VISIBLE);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(step.getUrl())));
                } catch (Exception e) {
                    showMessage("无法打开链接");
                }
            }
        });
        ImageView example = holder.getView(R.id.task_step_example);
        example.setVisibility(TextUtils.isEmpty(step.getExampleImgPath()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(step.getExampleImgPath())) {
            Glide.with(mActivity).load(step.getExampleImgPath()).into(example);
        }
        View upload = holder.getView(R.id.task_step_upload);
        upload.setVisibility(step.getIsUploadImg() == 1 ? View.VISIBLE : View.GONE);
        ImageView image = holder.getView(R.id.task_step_image);
        // A picked path is drawn according to its prefix: one starting with http is loaded as a
        // URL, and any other as a local file. With no pick, the image is cleared so a recycled row
        // does not keep another step's picture.
        String picked = mImages.get(position);
        if (TextUtils.isEmpty(picked)) {
            image.setImageDrawable(null);
        } else if (picked.startsWith("http")) {
            Glide.with(mActivity).load(picked).into(image);
        } else {
            Glide.with(mActivity).load(new File(picked)).into(image);
        }
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is remembered before the picker opens, so the result that returns with
                // PICK_PICTURE can be stored for it through setIvSelectImagePath.
                mSelectPosition = position;
                mActivity.startActivityForResult(new Intent(mActivity, PictureSelectActivity.class), PICK_PICTURE);
            }
        });
        EditText input = holder.getView(R.id.task_step_input);
        input.setVisibility(step.getIsUploadText() == 1 ? View.VISIBLE : View.GONE);
        // A recycled view keeps its earlier row's watcher in the tag. That watcher is removed
        // before setText, or it would write this row's text under the other row's index.
        Object old = input.getTag();
        if (old instanceof TextWatcher) {
            input.removeTextChangedListener((TextWatcher) old);
        }
        // The text is restored before the new watcher is added, so restoring it does not itself
        // write to mInputs.
        input.setText(mInputs.containsKey(position) ? mInputs.get(position) : "");
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the trimmed text under this row's index on every change.
                mInputs.put(position, s.toString().trim());
            }
        };
        input.addTextChangedListener(watcher);
        // Kept in the tag so the next bind of this view can find and remove it.
        input.setTag(watcher);
    }
}
