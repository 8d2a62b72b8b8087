package com.ixneria.core.permission;

import java.util.List;

/**
 * Result of a runtime-permission request made through {@link XXPermissions}.
 */
public interface OnPermission {

    /**
     * Some or all of the permissions are granted; all is true when every one asked for is.
     */
    void hasPermission(List<String> granted, boolean all);

    /**
     * Some permissions are denied; never is true when the system will no longer ask for one of
     * them, so only the app's settings page can grant it.
     */
    void noPermission(List<String> denied, boolean never);
}
