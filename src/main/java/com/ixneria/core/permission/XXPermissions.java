/*
 * Builder for runtime-permission requests: with() takes the activity, permission() collects names,
 * and request() either answers at once or hands the list and callback to a PermissionFragment
 * committed to the activity. The fragment asks the system in onCreate. In
 * onRequestPermissionsResult it sorts the answer into granted and denied, removes itself and then
 * calls back. startPermissionActivity is the way out when a denial is permanent.
 */
package com.ixneria.core.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime-permission requests. The permissions not yet granted are asked for by a headless
 * fragment added to the activity, which reports the answer to an {@link OnPermission} and removes
 * itself.
 */
public class XXPermissions {
    /**
     * Request code of the app's settings page, matched by callers in onActivityResult.
     */
    private static final int SETTINGS_REQUEST_CODE = 1025;

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        // Calls append, so permission(a).permission(b) asks for both; a name given twice is asked
        // for and reported twice.
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Answers at once when everything is already granted; otherwise asks the system.
     */
    public void request(OnPermission callback) {
        // With no permissions at all, this check passes, so the callback gets an empty list with
        // all set to true.
        if (hasPermission(mActivity, mPermissions)) {
            callback.hasPermission(new ArrayList<>(mPermissions), true);
            return;
        }
        // The activity must be a FragmentActivity, because the fragment goes through its support
        // manager; the tag adds the fragment's hash code so that overlapping requests do not share
        // a tag.
        PermissionFragment fragment = new PermissionFragment();
        // The request travels in plain fields, not fragment arguments, so it is lost if the system
        // recreates the fragment; onCreate detects that case.
        fragment.mPermissions = mPermissions.toArray(new String[0]);
        fragment.mCallback = callback;
        ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.class.getName() + fragment.hashCode())
                .commitAllowingStateLoss();
    }

    /**
     * Opens the app's settings page for a result; returns the request code it was started with.
     */
    public static int startPermissionActivity(Activity activity, List<String> denied) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, SETTINGS_REQUEST_CODE);
        // Returns 1025, which differs from the fragment's 1024, so a caller's onActivityResult can
        // tell when the settings page returns.
        return SETTINGS_REQUEST_CODE;
    }

    public static boolean hasPermission(Context context, List<String> permissions) {
        for (String permission : permissions) {
            // Stops at the first permission that is not granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The headless fragment that makes one request.
     */
    public static final class PermissionFragment extends Fragment {
        private static final int REQUEST_CODE = 1024;
        private String[] mPermissions;
        private OnPermission mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mCallback == null) {
                // recreated by the system without its request
                remove();
                return;
            }
            requestPermissions(mPermissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || mCallback == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < mPermissions.length; i++) {
                String permission = mPermissions[i];
                // grantResults can be shorter than the request, for example empty when the dialog
                // was interrupted; such entries fall back to the permission's current state.
                boolean ok = i < grantResults.length
                        ? grantResults[i] == PackageManager.PERMISSION_GRANTED
                        : ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED;
                if (ok) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    // After a denial, false here means the system will not show the dialog again,
                    // for instance after the user chose not to be asked again.
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        never = true;
                    }
                }
            }
            OnPermission callback = mCallback;
            // Clearing the callback first makes any repeated result for this fragment return
            // early, so each outcome is delivered at most once.
            mCallback = null;
            remove();
            // A mixed answer calls both methods, granted first: asking for CAMERA and RECORD_AUDIO
            // with only CAMERA allowed gives hasPermission([CAMERA], false), then
            // noPermission([RECORD_AUDIO], never).
            if (!granted.isEmpty()) {
                callback.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.noPermission(denied, never);
            }
        }

        private void remove() {
            // The fragment manager is null once the fragment is detached, and then there is
            // nothing to remove it from.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
