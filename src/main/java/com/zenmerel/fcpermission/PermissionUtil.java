/*
 * Checks each requested permission and runs the callback at once if none is missing. Otherwise it
 * shows a dialog whose grid has one icon and name per distinct missing kind. The dialog's button
 * dismisses it, attaches a headless RequestFragment holding the request code, the full permission
 * array and the callback, and asks the system for the missing permissions through that fragment.
 * The fragment's result handler removes the fragment, then calls back only when the results are
 * non-empty and all are grants.
 */
package com.zenmerel.fcpermission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmerel.fcpermission.adapter.PermissionAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions: when some are missing, a dialog lists them (icon and name) and its
 * button starts the system request; the caller's callback runs once all are granted.
 */
public class PermissionUtil {
    /**
     * The camera plus both storage permissions; the two storage permissions share one entry in the
     * dialog.
     */
    public static final String[] CAMERA_STORAGE = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public interface OnPermissionsGranted {
        void onPermissionsGranted(int requestCode, List<String> permissions);
    }

    public static void requestPermission(final Activity activity, final int requestCode, final String[] permissions,
                                         final OnPermissionsGranted listener) {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When every permission is already granted there is no dialog, and the callback runs
        // synchronously with the whole original array.
        if (missing.isEmpty()) {
            listener.onPermissionsGranted(requestCode, Arrays.asList(permissions));
            return;
        }
        List<Integer> pictures = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String permission : missing) {
            // Any permission other than camera, call phone and fine location gets the storage
            // name.
            int name = permission.equals(Manifest.permission.CAMERA) ? R.string.p_camera
                    : permission.equals(Manifest.permission.CALL_PHONE) ? R.string.p_call_phone
                    : permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) ? R.string.p_access_fine_location
                    : R.string.p_external_storage;
            // Names are compared as strings, so permissions that map to the same name show once.
            // With CAMERA_STORAGE all missing, three permissions give two cells: camera and
            // storage.
            if (!names.contains(activity.getString(name))) {
                names.add(activity.getString(name));
                // An icon is added only alongside a new name, so pictures and names stay the same
                // length and index-matched for the adapter.
                pictures.add(name == R.string.p_camera ? R.mipmap.p_camera : name == R.string.p_call_phone ? R.mipmap.p_call_phone
                        : name == R.string.p_access_fine_location ? R.mipmap.p_access_fine_location : R.mipmap.p_external_storage);
            }
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_layout, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.app_name);
        ((TextView) view.findViewById(R.id.tv_message)).setText(R.string.prompt_we_need_camera);
        ((GridView) view.findViewById(R.id.GridView1)).setAdapter(new PermissionAdapter(activity, pictures, names));
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).show();
        view.findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The fields are set before the fragment is added, because its result handler
                // reads them.
                RequestFragment fragment = new RequestFragment();
                fragment.requestCode = requestCode;
                fragment.permissions = permissions;
                fragment.listener = listener;
                ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                        .add(fragment, "fcpermission").commitNowAllowingStateLoss();
                // The request goes through the fragment, so the answer reaches its
                // onRequestPermissionsResult. The synchronous commit above attaches the fragment
                // first, and the activity must be a FragmentActivity for that cast. Only the
                // missing permissions are asked for.
                fragment.requestPermissions(missing.toArray(new String[0]), requestCode);
            }
        });
    }

    /** Receives the system's answer for the activity and removes itself. */
    public static class RequestFragment extends Fragment {
        int requestCode;
        String[] permissions;
        OnPermissionsGranted listener;

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] asked, @NonNull int[] grantResults) {
            // The fragment is removed before the results are read, so it leaves on every outcome.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // An empty result array, as when the request is interrupted, ends here with no toast
            // and no callback.
            if (grantResults.length == 0) {
                return;
            }
            // A single denial is enough to show the toast and skip the callback.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getContext(), R.string.prompt_been_denied, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (listener != null) {
                // The stored requestCode and the full original array are passed on, not the
                // system's code or the subset that was asked for.
                listener.onPermissionsGranted(requestCode, Arrays.asList(permissions));
            }
        }
    }
}
