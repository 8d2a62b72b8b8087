package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.task.sdk.HzztSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program under its host as Android would: the Application named in the manifest, then
 * the manifest's launcher activity (the splash ad), then each screen the app starts in turn, until
 * one starts no other. The channel info comes from the system property walle.channel.info; the
 * launcher's extras from start.isAuth and start.extendCode. Run with the README's start command; it
 * prints the screens it went through, the one it lands on and the texts that screen shows.
 */
@RunWith(AppRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        run(2000);
        HzztSdkHelper helper = HzztSdkHelper.getInstance();
        System.out.println("Started " + app.getClass().getName() + " (appid " + helper.getAppid()
                + ", style " + HzztSdk.getInstance().getAppStyle(app) + ", channel " + helper.getChannelId() + ")");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (String extra : new String[]{"isAuth", "extendCode"}) {
            if (System.getProperty("start." + extra) != null) {
                intent.putExtra(extra, System.getProperty("start." + extra));
            }
        }
        Activity screen = null;
        while (intent != null) {
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            System.out.println("Screen " + next.getName() + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
            screen = Robolectric.buildActivity(next, intent).setup().get();
            run(5000);
            intent = started();
        }
        System.out.println("Landed on " + screen.getClass().getName() + (screen.isFinishing() ? " (finishing)" : ""));
        Set<String> texts = new LinkedHashSet<>();
        shown(screen.getWindow().getDecorView(), texts);
        System.out.println("  shows: " + String.join(" | ", texts));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts.clear();
                shown(dialog.getWindow().getDecorView(), texts);
                System.out.println("  dialog: " + String.join(" | ", texts));
            }
        }
    }

    /**
     * Lets the app work for this long of its clock, with the server's answers coming in.
     */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * The next screen the app asked for that is its own (others, e.g. a chat app, only printed).
     */
    private static Intent started() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                return intent;
            }
            System.out.println("Asked for " + intent);
        }
        return null;
    }

    /**
     * The texts of the views on screen (shown and within the window).
     */
    private static void shown(View view, Set<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
