/*
 * Asks an activity for runtime permissions and reports the results to the activity, which must
 * implement IPermissionsCallback. The builder writes straight into the PermissionsUtil it returns.
 * The activity keeps that object and forwards its onRequestPermissionsResult and onActivityResult
 * calls to it. Both of those methods filter on the stored request code, split the permissions into
 * granted and denied, and pass the two lists to report.
 */
package com.rennofen.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions for an activity that implements IPermissionsCallback:
 * PermissionsUtil.with(activity).requestCode(1).permissions(...).request() asks for the missing
 * ones and reports what was granted and what was denied.
 */
public class PermissionsUtil {

    public interface IPermissionsCallback {
        void onPermissionsGranted(int requestCode, String... perms);

        void onPermissionsDenied(int requestCode, String... perms);
    }

    private final Activity activity;
    private int requestCode;
    private boolean debug;
    /**
     * Starts as an empty array, so a request made without permissions() finds nothing missing and
     * at once reports an empty granted list.
     */
    private String[] permissions = new String[0];

    private PermissionsUtil(Activity activity) {
        this.activity = activity;
    }

    public static Builder with(Activity activity) {
        return new Builder(new PermissionsUtil(activity));
    }

    public static class Builder {
        private final PermissionsUtil util;

        private Builder(PermissionsUtil util) {
            this.util = util;
        }

        public Builder requestCode(int requestCode) {
            util.requestCode = requestCode;
            return this;
        }

        public Builder isDebug(boolean debug) {
            util.debug = debug;
            return this;
        }

        public Builder permissions(String... permissions) {
            util.permissions = permissions;
            return this;
        }

        /**
         * Reports at once when everything is granted, otherwise asks the system for the rest.
         */
        public PermissionsUtil request() {
            List<String> missing = util.missing();
            if (missing.isEmpty()) {
                // Reports the whole requested array, and does so before request() returns.
                util.callback().onPermissionsGranted(util.requestCode, util.permissions);
            } else {
                // The system answers later through the activity's onRequestPermissionsResult,
                // which has to be forwarded to the returned object.
                ActivityCompat.requestPermissions(util.activity, missing.toArray(new String[0]), util.requestCode);
            }
            return util;
        }
    }

    private List<String> missing() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Any state other than PERMISSION_GRANTED counts as missing.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private IPermissionsCallback callback() {
        // Throws ClassCastException when a result is reported and the activity does not implement
        // IPermissionsCallback.
        return (IPermissionsCallback) activity;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored, so two requests on one activity need
        // different codes.
        if (requestCode != this.requestCode) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Stops at the shorter array; empty arrays give two empty lists, and report then calls
        // neither callback.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        report(granted, denied);
    }

    /**
     * Back from the system settings with this request code: reports the permissions again.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) {
            return;
        }
        // Rechecks the live grant state instead of reading resultCode or data; with {A, B} and
        // only B now granted, denied is [A] and granted is [B].
        List<String> denied = missing();
        List<String> granted = new ArrayList<>();
        for (String permission : permissions) {
            if (!denied.contains(permission)) {
                granted.add(permission);
            }
        }
        report(granted, denied);
    }

    private void report(List<String> granted, List<String> denied) {
        if (debug) {
            MyLogUtils.d("permissions granted " + granted + ", denied " + denied);
        }
        // A callback is skipped when its list is empty; when both lists have entries, granted is
        // reported before denied.
        if (!granted.isEmpty()) {
            callback().onPermissionsGranted(requestCode, granted.toArray(new String[0]));
        }
        if (!denied.isEmpty()) {
            callback().onPermissionsDenied(requestCode, denied.toArray(new String[0]));
        }
    }
}
