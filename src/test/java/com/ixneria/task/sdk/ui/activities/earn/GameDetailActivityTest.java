/*
 * Drives the game-task detail screen against the test server. For an open game, the test checks
 * the details and the list of other games, then runs a download through the FileDownloader
 * service. It then checks the install prompt and the launch of the installed game. A closed game
 * is checked to refuse the download. downloaderRuns must be called before the screen starts a
 * download. The test sets TaskRoutes.gameDoneSeconds, and the @After method puts it back to zero.
 */
package com.ixneria.task.sdk.ui.activities.earn;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixneria.task.sdk.R;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

import host.AppRunner;
import server.Member;
import server.TaskRoutes;

import static com.ixneria.TestSupport.waitUntil;
import static com.ixneria.task.sdk.Screens.click;
import static com.ixneria.task.sdk.Screens.item;
import static com.ixneria.task.sdk.Screens.member;
import static com.ixneria.task.sdk.Screens.onServer;
import static com.ixneria.task.sdk.Screens.open;
import static com.ixneria.task.sdk.Screens.settle;
import static com.ixneria.task.sdk.Screens.shows;
import static com.ixneria.task.sdk.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class GameDetailActivityTest {

    @After
    public void gamesCompleteAtOnce() {
        TaskRoutes.gameDoneSeconds = 0;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Lets the downloader's service answer its binding, as the system would. */
    private static void downloaderRuns() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not start a service on bindService by itself: the service is built and
        // created here, and its binder is registered for its component, so the screen's binding
        // gets this instance.
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind)
                .create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));
    }

    @Test
    public void aGameIsShownDownloadedInstalledAndOpened() throws Exception {
        Member m = member();
        TaskRoutes.gameDoneSeconds = 3600;
        downloaderRuns();
        GameDetailActivity screen = open(GameDetailActivity.class, () -> true, "taskGameId", "201", "senseCode", "home");
        waitUntil(() -> "下载游戏".equals(text(screen, R.id.game_action)));
        assertEquals("消除乐园", text(screen, R.id.game_name));
        assertEquals("+3元", text(screen, R.id.game_amount));
        assertTrue(shows(screen, "通过第10关"));
        assertEquals(View.GONE, screen.findViewById(R.id.game_device_info).getVisibility());
        // other games, without the closed one; a tap opens that game
        RecyclerView others = screen.findViewById(R.id.game_rec_list);
        // The other-games list holds one entry, and tapping it starts a detail screen for game
        // "202".
        waitUntil(() -> others.getAdapter().getItemCount() == 1);
        click(item(others, 0));
        assertEquals("202", started().getStringExtra("taskGameId"));

        // the download shows its progress, then takes the task and asks to install
        // (the device has room for it)
        ShadowStatFs.registerStats(screen.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), 1000, 1000, 1000);
        click(screen.findViewById(R.id.game_action));
        // the downloader delivers its news with delays: let the clock run meanwhile
        waitUntil(() -> {
            settle();
            return "开始任务".equals(text(screen, R.id.game_action));
        });
        assertTrue(((ProgressBar) screen.findViewById(R.id.game_progress)).getProgress() > 50);
        waitUntil(() -> onServer(() -> TaskRoutes.state(m).games.containsKey("201")));
        // Before installing, the screen asks for the unknown-sources setting. The test grants the
        // install permission on the package manager, then returns the result, after which the
        // screen starts a view intent with the APK MIME type.
        ShadowActivity.IntentForResult allow = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.intent.getAction());
        ShadowPackageManager packages = shadowOf(screen.getPackageManager());
        packages.setCanRequestPackageInstalls(true);
        shadowOf(screen).receiveResult(allow.intent, Activity.RESULT_OK, null);
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // once installed, the game opens; the page shows the member's account in it
        ComponentName game = new ComponentName("com.example.xiaochu", "com.example.xiaochu.Main");
        packages.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(game, launcher);
        GameDetailActivity again = open(GameDetailActivity.class, () -> true, "taskGameId", "201", "senseCode", "home");
        waitUntil(() -> "打开游戏".equals(text(again, R.id.game_action))
                && again.findViewById(R.id.game_device_info).getVisibility() == View.VISIBLE);
        assertTrue(shows(again, "G" + m.memberId + "-201"));
        assertEquals("任务进行中", text(again, R.id.game_status));
        click(again.findViewById(R.id.game_action));
        assertEquals(game, started().getComponent());
    }

    @Test
    public void aClosedGameSaysSoAndCannotBeDownloaded() throws Exception {
        GameDetailActivity screen = open(GameDetailActivity.class, () -> true, "taskGameId", "203", "senseCode", "home");
        waitUntil(() -> "任务已下架".equals(text(screen, R.id.game_action)));
        assertEquals("该游戏任务已下架", text(screen, R.id.game_status));
        assertEquals("旧版农场", text(screen, R.id.game_name));
        click(screen.findViewById(R.id.game_action));
        // Game "203" is closed, so the action button starts nothing and no progress is shown.
        assertNull(started());
        assertFalse(screen.findViewById(R.id.game_progress).getVisibility() == View.VISIBLE);
    }
}
