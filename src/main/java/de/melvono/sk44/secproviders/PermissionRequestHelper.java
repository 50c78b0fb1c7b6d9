/*
 * Wraps the API 23 requestPermissions call in a method marked for that API level, so
 * MyMainActivity can call it inside its version check.
 */
package de.melvono.sk44.secproviders;

import android.annotation.TargetApi;
import android.os.Build;

public final class PermissionRequestHelper {
    @TargetApi(Build.VERSION_CODES.M)

    public static void request(MyMainActivity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }}
