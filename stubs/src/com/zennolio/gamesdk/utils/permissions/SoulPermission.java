/*
 * Stand-in for the SoulPermission runtime-permission library (repackaged into
 * com.zennolio.gamesdk.utils.permissions), which no package registry serves.
 * init(Application) tracks the current Activity; checkAndRequestPermissions checks the
 * permissions and asks the user for the missing ones through a headless Fragment added to that
 * Activity, then reports the answer to the listener.
 */
package com.zennolio.gamesdk.utils.permissions;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zennolio.gamesdk.utils.permissions.bean.Permission;
import com.zennolio.gamesdk.utils.permissions.bean.Permissions;
import com.zennolio.gamesdk.utils.permissions.callbcak.CheckRequestPermissionsListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SoulPermission {

    private static final int REQUEST_CODE = 0x50;

    private static SoulPermission instance;

    private Application application;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private SoulPermission() {
    }

    public static synchronized SoulPermission getInstance() {
        if (instance == null) {
            instance = new SoulPermission();
        }
        return instance;
    }

    public static void init(Application application) {
        final SoulPermission soul = getInstance();
        soul.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                soul.currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                soul.currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (soul.currentActivity.get() == activity) {
                    soul.currentActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        String[] names = permissions.getNames();
        Activity activity = currentActivity.get();
        Context context = activity != null ? activity : application;

        List<String> missing = new ArrayList<>();
        if (!PermissionTools.isOldPermissionSystem(context)) {
            for (String name : names) {
                if (context.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(name);
                }
            }
        }
        if (missing.isEmpty()) {
            listener.onAllPermissionOk(toPermissions(names));
            return;
        }
        if (activity == null || activity.isFinishing()) {
            // Nobody to ask: the missing permissions stay refused.
            listener.onPermissionDenied(toPermissions(missing.toArray(new String[0])));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.all = names;
        fragment.missing = missing.toArray(new String[0]);
        fragment.listener = listener;
        activity.getFragmentManager().beginTransaction()
                .add(fragment, RequestFragment.class.getName())
                .commitAllowingStateLoss();
    }

    private static Permission[] toPermissions(String[] names) {
        Permission[] result = new Permission[names.length];
        for (int i = 0; i < names.length; i++) {
            result[i] = new Permission(names[i], false);
        }
        return result;
    }

    /**
     * Asks for the missing permissions once it is attached, and removes itself after the answer.
     */
    public static class RequestFragment extends Fragment {
        String[] all;
        String[] missing;
        CheckRequestPermissionsListener listener;

        public RequestFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (missing == null) {
                // Re-created by the system without its request: nothing to do.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            List<Permission> refused = new ArrayList<>();
            if (grantResults.length == 0) {
                // The request was interrupted: nothing was granted.
                for (String name : missing) {
                    refused.add(new Permission(name, false));
                }
            }
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(new Permission(permissions[i], shouldShowRequestPermissionRationale(permissions[i])));
                }
            }
            CheckRequestPermissionsListener callback = listener;
            listener = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (refused.isEmpty()) {
                callback.onAllPermissionOk(toPermissions(all));
            } else {
                callback.onPermissionDenied(refused.toArray(new Permission[0]));
            }
        }
    }
}
