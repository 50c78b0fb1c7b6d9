package de.melvono.sk44.secproviders;

import android.annotation.TargetApi;

/**
 * Wraps the API 23 requestPermissions call. Callers must check SDK_INT first.
 */
public final class PermissionRequestHelper {
    @TargetApi(23)

    public static void request(MyMainActivity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }}
