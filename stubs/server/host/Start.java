package host;

import android.app.Application;

import com.ixneria.core.HzztSdkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program under its host as Android would: the Application named in the manifest. The
 * channel info comes from the system property walle.channel.info. Run with the README's start
 * command; it prints what started.
 */
@RunWith(AppRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        HzztSdkHelper helper = HzztSdkHelper.getInstance();
        System.out.println("Started " + app.getClass().getName()
                + " (appid " + helper.getAppid() + ", channel " + helper.getChannelId()
                + ", invite code " + helper.getInviteCode() + ")");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("  " + item.tag + ": " + item.msg);
        }
    }
}
