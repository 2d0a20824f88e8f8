package com.calletro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for run-time permissions and reports each one as granted or not. The request runs in a
 * headless fragment, so the asking activity needs no result handling of its own.
 */
public class PermissionsUtil {

    public interface PermissionRequestListener {
        void onPermissionResponse(Map<String, Boolean> permissionResults);
    }

    private static final String FRAGMENT_TAG = "PermissionsUtil";

    /**
     * Answers at once when all are granted. Otherwise the system asks, after the text of
     * rationaleKey when the user has refused before.
     */
    public static void requestPermission(final Activity activity, final String[] permissions, String rationaleKey,
                                         final PermissionRequestListener listener) {
        Map<String, Boolean> results = new HashMap<String, Boolean>();
        boolean allGranted = true;
        boolean showRationale = false;
        for (String permission : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            results.put(permission, granted);
            allGranted &= granted;
            showRationale |= !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (allGranted) {
            listener.onPermissionResponse(results);
        } else if (showRationale && StringUtil.hasTextForKey(rationaleKey)) {
            new AlertDialog.Builder(activity)
                    .setMessage(StringUtil.getTextFromKey(rationaleKey))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request(activity, permissions, listener);
                        }
                    })
                    .show();
        } else {
            request(activity, permissions, listener);
        }
    }

    private static void request(Activity activity, String[] permissions, PermissionRequestListener listener) {
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.listener = listener;
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionRequestListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // recreated without its request: nothing to ask or answer
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            Map<String, Boolean> results = new HashMap<String, Boolean>();
            for (int i = 0; i < names.length; i++) {
                results.put(names[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            listener.onPermissionResponse(results);
        }
    }
}
