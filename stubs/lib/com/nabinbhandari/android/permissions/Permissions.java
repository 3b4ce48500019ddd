// Stand-in for nabinbhandari's Android-Permissions: checks the grants and asks for missing ones through the activity.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class Permissions {

    /** Display options of the library; the app passes none. */
    public static class Options {
    }

    private Permissions() {
    }

    /**
     * Calls onGranted when every permission is held. Missing ones are asked for when the context
     * is a FragmentActivity that can still take a fragment; otherwise onDenied gets them.
     */
    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            if (!((FragmentActivity) context).isFinishing() && !fragmentManager.isStateSaved()) {
                RequestFragment fragment = new RequestFragment();
                fragment.permissions = missing.toArray(new String[0]);
                fragment.handler = handler;
                fragmentManager.beginTransaction().add(fragment, RequestFragment.class.getName()).commitNow();
                return;
            }
        }
        handler.onDenied(context, missing);
    }

    /** Headless fragment that asks for the permissions and reports the user's answer. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 6739;
        String[] permissions;
        PermissionHandler handler;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (handler == null) {
                // Recreated by the system without its caller: nobody waits for an answer.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] asked,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || handler == null) {
                return;
            }
            ArrayList<String> denied = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(asked[i]);
                }
            }
            Context context = requireActivity();
            PermissionHandler answer = handler;
            handler = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                answer.onGranted();
            } else {
                answer.onDenied(context, denied);
            }
        }
    }
}
