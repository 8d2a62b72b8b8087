/*
 * Drives XXPermissions through Robolectric's shadows. request asks for permissions and records
 * each callback as a string in answers, answer plays the user's reply to the system permission
 * screen, and rationale marks a permission as still askable. A plain denial makes the listener
 * call request again for the denied ones only, so each test checks a sequence of answers in order.
 * The Host activity keeps the last denied list and, when its settings request code comes back,
 * re-checks those permissions into recheck.
 */
package com.ixneria.core.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AppRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class XXPermissionsTest {
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;
    /**
     * Extra keys of the system permission request intent: answer reads the asked names from the
     * first key and returns the results under both, as the system would.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private final List<String> answers = new ArrayList<>();
    private Host activity;

    /** A screen that, like the app's, re-checks the denied permissions on return from settings. */
    public static class Host extends FragmentActivity {
        /**
         * Stays -1 until a test stores the code returned by startPermissionActivity, so other
         * results never trigger the re-check.
         */
        int settingsCode = -1;
        List<String> denied;
        /**
         * Null until the settings result comes back, then the outcome of hasPermission on denied.
         */
        Boolean recheck;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The super call lets FragmentActivity pass results on to its fragments.
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == settingsCode) {
                recheck = XXPermissions.hasPermission(this, denied);
            }
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Host.class).setup().get();
    }

    /** Asks like the app does: a plain denial is asked again for the denied ones only. */
    private void request(String... permissions) {
        // Each call adds one answer line. On a denial that is not final, the listener calls
        // request again with just the denied permissions, so the next system screen asks only for
        // those.
        XXPermissions.with(activity).permission(permissions).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {
                answers.add("granted " + granted + " " + all);
            }

            @Override
            public void noPermission(List<String> denied, boolean never) {
                answers.add("denied " + denied + " " + never);
                activity.denied = denied;
                if (!never) {
                    request(denied.toArray(new String[0]));
                }
            }
        });
        // Runs what the request posted to the main looper, so the system screen has been started
        // before answer looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user answers the system's permission screen. */
    private void answer(String[] asked, int... results) {
        // Takes the pending system permission screen and checks that it asked for exactly the
        // permissions in asked, in that order.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertArrayEquals(asked, screen.intent.getStringArrayExtra(NAMES));
        // Only granted entries are granted in the shadow application, so later hasPermission
        // checks agree with the returned results.
        for (int i = 0; i < asked.length; i++) {
            if (results[i] == GRANTED) {
                app.grantPermissions(asked[i]);
            }
        }
        // The reply carries the same names with one result each, e.g. {LOCATION, PHONE} with
        // {GRANTED, DENIED}.
        Intent result = new Intent().putExtra(NAMES, asked).putExtra(RESULTS, results);
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, result);
        // Lets the callbacks, and any follow-up request they start, run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void rationale(String permission) {
        // Makes shouldShowRequestPermissionRationale true for the permission. In these tests, a
        // denied permission without this flag makes the denial final (never is true).
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
    }

    @Test
    public void allGranted() {
        request(LOCATION, PHONE);
        answer(new String[]{LOCATION, PHONE}, GRANTED, GRANTED);
        assertEquals(Arrays.asList("granted [" + LOCATION + ", " + PHONE + "] true"), answers);
        // After the answer, no helper fragment is left on the activity.
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());

        // granted already: answered at once, the system is not asked again
        request(LOCATION);
        assertEquals("granted [" + LOCATION + "] true", answers.get(1));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void someDeniedAreAskedAgainUntilGranted() {
        // PHONE stays askable, so its denial is not final and the listener asks again for PHONE
        // alone.
        rationale(PHONE);
        request(LOCATION, PHONE);
        answer(new String[]{LOCATION, PHONE}, GRANTED, DENIED);
        answer(new String[]{PHONE}, GRANTED);
        // Expected order: the partial grant (all false), then the denial, then the full grant from
        // the second round.
        assertEquals(Arrays.asList("granted [" + LOCATION + "] false", "denied [" + PHONE + "] false",
                "granted [" + PHONE + "] true"), answers);
    }

    @Test
    public void deniedForGoodOpensTheSettingsPageAndIsCheckedAgainOnReturn() {
        // Only LOCATION keeps the rationale flag, so the denied PHONE makes never true and the
        // listener does not ask again.
        rationale(LOCATION);
        request(LOCATION, PHONE);
        answer(new String[]{LOCATION, PHONE}, DENIED, DENIED);
        // one of them can no longer be asked for
        assertEquals(Arrays.asList("denied [" + LOCATION + ", " + PHONE + "] true"), answers);
        // denied holds both permissions, because neither was granted.
        assertFalse(XXPermissions.hasPermission(activity, activity.denied));

        // The returned request code lets Host recognise the result of the settings page.
        activity.settingsCode = XXPermissions.startPermissionActivity(activity, activity.denied);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), started.intent.getDataString());
        assertEquals(activity.settingsCode, started.requestCode);

        // Returning with nothing granted makes the re-check false.
        shadowOf(activity).receiveResult(started.intent, 0, null);
        assertEquals(false, activity.recheck);
        // After both are granted in the shadow, a second return from a fresh settings screen flips
        // recheck to true.
        app.grantPermissions(LOCATION, PHONE);
        activity.settingsCode = XXPermissions.startPermissionActivity(activity, activity.denied);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 0, null);
        assertEquals(true, activity.recheck);
        // The re-check itself starts no further screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
