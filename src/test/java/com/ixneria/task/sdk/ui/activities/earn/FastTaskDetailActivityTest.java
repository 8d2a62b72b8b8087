/*
 * Exercises the fast-task detail screen against the in-process test server. Each test either seeds
 * a member's task state through TaskRoutes or reads it back, opens the screen with a task id, and
 * waits for the status button's label to settle. It then drives clicks and checks toasts, dialogs,
 * labels and the server's record. The helpers detail, button, taken, input and page share that
 * setup. Tests that move STORE's clock or set TaskRoutes.reviewSeconds depend on the @After method
 * to put both back to zero before the next test. Direct edits of server state are made while
 * holding STORE's monitor.
 */
package com.ixneria.task.sdk.ui.activities.earn;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixneria.core.widget.krv.HzztRecyclerView;
import com.ixneria.task.sdk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import host.AppRunner;
import server.Member;
import server.TaskAnswers;
import server.TaskRoutes;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.STORE;
import static com.ixneria.task.sdk.Screens.click;
import static com.ixneria.task.sdk.Screens.dialogWith;
import static com.ixneria.task.sdk.Screens.loading;
import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.onServer;
import static com.ixneria.task.sdk.Screens.open;
import static com.ixneria.task.sdk.Screens.settle;
import static com.ixneria.task.sdk.Screens.tap;
import static com.ixneria.task.sdk.Screens.toast;
import static com.ixneria.task.sdk.Screens.frameByFrameUntil;
import static com.ixneria.task.sdk.Screens.turns;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class FastTaskDetailActivityTest {

    @After
    public void clockBack() {
        // Tests shift the server clock forward by 61 minutes or two days; without this reset the
        // offset would carry into every later test in the run.
        STORE.clockOffsetMillis = 0;
        TaskRoutes.reviewSeconds = 0;
    }

    /**
     * Opens the screen for a task id and blocks until the status button shows the expected label,
     * which is how a caller knows the detail answer has arrived and been rendered.
     */
    private static FastTaskDetailActivity detail(String id, String button) throws Exception {
        FastTaskDetailActivity screen = open(FastTaskDetailActivity.class, () -> true, "taskFastId", id,
                "senseCode", "home");
        waitUntil(() -> button.equals(button(screen)));
        return screen;
    }

    private static String button(FastTaskDetailActivity screen) {
        return ((TextView) screen.findViewById(R.id.task_detail_btn_status)).getText().toString();
    }

    /**
     * Marks each id as already taken by the member: a fresh Fast record expiring one hour (3600000
     * ms) after the server's current time is put under the id. All ids are added under one hold of
     * STORE's monitor.
     */
    private static void taken(Member m, String... ids) {
        synchronized (STORE) {
            for (String id : ids) {
                TaskRoutes.Fast fast = new TaskRoutes.Fast();
                fast.expireTime = STORE.now() + 3600000;
                TaskRoutes.state(m).fast.put(id, fast);
            }
        }
    }

    /** The text box of the steps that ask for text. */
    private static EditText input(FastTaskDetailActivity screen) {
        // Measuring at an exact 1080-pixel width with an unspecified height, then laying out to
        // the measured height, makes the recycler create its rows now so their children can be
        // searched.
        ViewGroup list = ((HzztRecyclerView) screen.findViewById(R.id.recycle_view)).getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Returns the first visible text box; step rows that do not ask for text keep theirs
        // hidden, and if no row has one the test fails with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            EditText input = list.getChildAt(i).findViewById(R.id.task_step_input);
            if (input != null && input.getVisibility() == View.VISIBLE) {
                return input;
            }
        }
        throw new AssertionError("no text step");
    }

    @Test
    public void aTaskIsTakenItsStepsFilledInAndSubmitted() throws Exception {
        Member m = member();
        // A nonzero review delay is set for submitted tasks so the task is still awaiting review
        // when its state is read at the end; the @After method clears it.
        TaskRoutes.reviewSeconds = 3600;
        FastTaskDetailActivity screen = detail("102", "立即抢占任务");
        assertEquals("下载注册应用", ((TextView) screen.findViewById(R.id.task_detail_name)).getText().toString());
        assertEquals("+1.2元", ((TextView) screen.findViewById(R.id.task_detail_reward_money)).getText().toString());
        click(screen.findViewById(R.id.task_detail_btn_status));
        waitUntil(() -> "提交任务".equals(button(screen)));
        // Taking the task moves its server record to state 2.
        assertEquals(2, onServer(() -> TaskRoutes.state(m).fast.get("102").state).intValue());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.task_detail_count_desc).getVisibility());
        // The countdown begins just under thirty minutes, so its text starts with "0:29:" while
        // the test runs.
        assertTrue(((TextView) screen.findViewById(R.id.task_detail_count_down)).getText().toString().startsWith("0:29:"));

        // Submitting before every step is filled only raises a toast; the picture and text steps
        // are then completed one by one.
        click(screen.findViewById(R.id.task_detail_btn_status));
        assertEquals("还有步骤未完成，请补全资料提交任务", toast());

        // the picture step goes through the picker
        tap(screen, "上传截图");
        // The upload step starts PictureSelectActivity for a result; the test answers that request
        // itself with the path of an empty file it creates in the cache directory, passed as the
        // "picture_result" extra.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PictureSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        File picture = new File(screen.getCacheDir(), "shot.jpg");
        new FileOutputStream(picture).close();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("picture_result", picture.getPath()));

        // the text step asks for a phone number
        input(screen).setText("12345");
        click(screen.findViewById(R.id.task_detail_btn_status));
        assertEquals("请填写正确的手机号码！", toast());
        input(screen).setText("13800138000");
        click(screen.findViewById(R.id.task_detail_btn_status));
        waitUntil(() -> "待审核".equals(button(screen)));
        assertNotNull(dialogWith("任务已完成"));
        // After submission the record is in state 3 and the stored answers hold both the picture
        // path and the phone number.
        assertEquals(3, onServer(() -> TaskRoutes.state(m).fast.get("102").state).intValue());
        String answers = TaskAnswers.of(m, "102");
        assertTrue(answers, answers.contains(picture.getPath()) && answers.contains("13800138000"));
    }

    @Test
    public void theCountdownRunsOutAndTheTaskIsFreeAgain() throws Exception {
        FastTaskDetailActivity screen = detail("104", "立即抢占任务");
        click(screen.findViewById(R.id.task_detail_btn_status));
        waitUntil(() -> "提交任务".equals(button(screen)));
        // The server clock is moved 61 minutes ahead and the main looper idled for the same span,
        // so the screen's countdown ticks to its end and the server also sees the hold as expired,
        // past the roughly thirty minutes shown at the start.
        STORE.clockOffsetMillis = 61 * 60000L;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        waitUntil(() -> "立即抢占任务".equals(button(screen)));
        assertEquals("0:00:00", ((TextView) screen.findViewById(R.id.task_detail_count_down)).getText().toString());
    }

    @Test
    public void backOnATakenTaskOffersToGiveItUp() throws Exception {
        Member m = member();
        // Two tasks are seeded as taken so that "104" is still held after "101" is given up, for
        // the second half of this test.
        taken(m, "101", "104");
        FastTaskDetailActivity screen = detail("101", "提交任务");
        // Back on a taken task opens a dialog instead of leaving; choosing its give-up action
        // finishes the screen and removes the record on the server.
        screen.onBackPressed();
        tap(screen, "放弃任务");
        waitUntil(screen::isFinishing);
        assertFalse(onServer(() -> TaskRoutes.state(m).fast.containsKey("101")));

        // a task that cannot be given up says so, and back then leaves at once
        FastTaskDetailActivity other = detail("104", "提交任务");
        // Setting the server record to state 3 makes the give-up request fail with a toast; the
        // next back press then finishes the screen at once.
        synchronized (STORE) {
            TaskRoutes.state(m).fast.get("104").state = 3;
        }
        other.onBackPressed();
        tap(other, "放弃任务");
        waitUntil(() -> "当前任务不能放弃".equals(toast()));
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void takingIsRefusedPastThreeTasksAndForNewMembersOnly() throws Exception {
        Member m = member();
        // Three taken tasks fill the limit, so taking a fourth is refused with a toast.
        taken(m, "101", "102", "104");
        FastTaskDetailActivity screen = detail("103", "立即抢占任务");
        click(screen.findViewById(R.id.task_detail_btn_status));
        waitUntil(() -> "进行中的任务最多3个，请先完成".equals(toast()));
        // With the held tasks cleared and the server clock two days ahead, the only thing left to
        // refuse the take is the new-members-only rule, and the server still records nothing
        // taken.
        synchronized (STORE) {
            TaskRoutes.state(m).fast.clear();
            STORE.clockOffsetMillis = 2 * 86400000L;
        }
        click(screen.findViewById(R.id.task_detail_btn_status));
        waitUntil(() -> "该任务仅限新用户领取".equals(toast()));
        assertTrue(onServer(() -> TaskRoutes.state(m).fast.isEmpty()));
    }

    @Test
    public void theShareButtonSharesTheTasksLink() throws Exception {
        Member m = member();
        FastTaskDetailActivity screen = detail("102", "立即抢占任务");
        // The toolbar's right button opens the share dialog.
        click(screen.findViewById(R.id.hzzt_core_toolbar_right));
        View copy = dialogWith("复制链接").findViewById(R.id.dlg_share_copy);
        // The copy click is repeated inside the wait until its toast appears, so the test does not
        // depend on when the dialog starts taking clicks.
        waitUntil(() -> {
            click(copy);
            return "链接已复制".equals(toast());
        });
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link carries the task id and the member's invite code.
        assertEquals("http://h5.taskhost.example/task/share.html?taskFastId=102&inviteCode=" + m.inviteCode,
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The detail page, still to be opened, so that the test can also close it. */
    private static ActivityController<FastTaskDetailActivity> page(String id) throws Exception {
        // Creates the member first, then returns an unstarted controller so the test can drive the
        // lifecycle itself, including destroy.
        member();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastTaskDetailActivity.class)
                .putExtra("taskFastId", id).putExtra("senseCode", "home");
        return Robolectric.buildActivity(FastTaskDetailActivity.class, intent);
    }

    @Test
    public void theWelfareIconStopsTurningWhenThePageClosesAfterAReload() throws Exception {
        // frames come only as the test lets time pass (else each wait plays the wobble to its end)
        ShadowChoreographer.setPaused(true);
        try {
            // setup runs create, start and resume; with frames paused, frameByFrameUntil plays
            // frames one at a time until the icon appears.
            ActivityController<FastTaskDetailActivity> page = page("104").setup();
            FastTaskDetailActivity screen = page.get();
            View icon = screen.findViewById(R.id.iv_welfare_float_icon);
            frameByFrameUntil(() -> icon.getVisibility() == View.VISIBLE);
            // taking the task loads the detail again
            click(screen.findViewById(R.id.task_detail_btn_status));
            frameByFrameUntil(() -> "提交任务".equals(button(screen)));
            // The icon is turning after the detail reloads; after pause, stop and destroy it must
            // have stopped.
            assertTrue(turns(icon));
            page.pause().stop().destroy();
            assertFalse(turns(icon));
        } finally {
            ShadowChoreographer.setPaused(false);
            // Frames are unpaused and pending work drained even when an assertion fails, so later
            // tests run with a normal choreographer.
            settle();
        }
    }

    @Test
    public void aDetailThatArrivesAfterThePageClosedIsDropped() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // RxJava hands errors it cannot deliver to this handler; collecting them turns a late
        // answer that hits a destroyed screen into a failed assertion rather than a lost error.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // left before its window showed, so before any answer was handled
            page("102").create().start().resume().pause().stop().destroy();
            // Waits for the request to finish so its answer has been handled before checking that
            // nothing went wrong; reset in finally restores the default handler.
            waitUntil(() -> !loading());
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void theButtonOfATaskThatFailedToLoadDoesNothing() throws Exception {
        // Id "999" does not exist on the server, so the detail fails to load; pressing the button
        // afterwards leaves the same toast and the screen stays open.
        FastTaskDetailActivity screen = open(FastTaskDetailActivity.class, () -> true, "taskFastId", "999",
                "senseCode", "home");
        waitUntil(() -> "任务不存在".equals(toast()));
        click(screen.findViewById(R.id.task_detail_btn_status));
        assertEquals("任务不存在", toast());
        assertFalse(screen.isFinishing());
    }
}
