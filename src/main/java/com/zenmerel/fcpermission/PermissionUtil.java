package com.zenmerel.fcpermission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmerel.fcpermission.adapter.PermissionAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions behind a short explanation. When all the permissions are granted, the
 * callback runs at once. Otherwise a dialog (dialog_layout) shows the missing ones, an icon and a
 * name each; its button asks the system, and the callback runs once every one is granted (a
 * refusal is told in a toast).
 */
public class PermissionUtil {
    public static final String[] CAMERA_STORAGE = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public interface OnPermissionsGranted {
        void onPermissionsGranted(int requestCode, List<String> perms);
    }

    public static void requestPermission(final Activity activity, final int requestCode, final String[] permissions,
                                         final OnPermissionsGranted onGranted) {
        final List<String> missing = new ArrayList<>();
        List<Integer> pictures = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                boolean camera = permission.equals(Manifest.permission.CAMERA);
                pictures.add(camera ? R.mipmap.p_camera : permission.equals(Manifest.permission.CALL_PHONE) ? R.mipmap.p_call_phone
                        : permission.contains("LOCATION") ? R.mipmap.p_access_fine_location : R.mipmap.p_external_storage);
                names.add(activity.getString(camera ? R.string.p_camera : permission.equals(Manifest.permission.CALL_PHONE) ? R.string.p_call_phone
                        : permission.contains("LOCATION") ? R.string.p_access_fine_location : R.string.p_external_storage));
            }
        }
        if (missing.isEmpty()) {
            onGranted.onPermissionsGranted(requestCode, Arrays.asList(permissions));
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(R.string.prompt_we_need_camera);
        ((TextView) dialog.findViewById(R.id.tv_message)).setText(R.string.prompt_request_camara);
        ((GridView) dialog.findViewById(R.id.GridView1)).setAdapter(new PermissionAdapter(activity, pictures, names));
        dialog.findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                RequestFragment fragment = new RequestFragment();
                fragment.permissions = permissions;
                fragment.onGranted = onGranted;
                ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "fcpermission").commitNow();
                fragment.requestPermissions(missing.toArray(new String[0]), requestCode);
            }
        });
        dialog.show();
    }

    /** Receives the system's answer to one request, then removes itself. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        OnPermissionsGranted onGranted;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            boolean all = grantResults.length > 0;
            for (int result : grantResults) {
                all &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (all) {
                onGranted.onPermissionsGranted(requestCode, Arrays.asList(permissions));
            } else {
                Toast.makeText(getContext(), R.string.prompt_been_denied, Toast.LENGTH_SHORT).show();
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
