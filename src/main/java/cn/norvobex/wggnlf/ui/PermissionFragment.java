/*
 * Requests runtime permissions through a headless fragment and reports one combined answer.
 * request checks every permission first and calls back at once when all are held. Otherwise it
 * adds a fragment that asks in onCreate, calls the listener when the result arrives and then
 * removes itself.
 */
package cn.norvobex.wggnlf.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Asks for permissions without a view of its own and reports the answer. */
public class PermissionFragment extends Fragment {
    public static final String TAG = "norvobex_permission";
    private static final int REQUEST_CODE = 1;
    private String[] permissions;
    private PermissionListener listener;

    public interface PermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public static void request(Activity activity, String[] permissions, PermissionListener listener) {
        // Starts true, so an empty array counts as granted; &= makes one missing permission deny
        // the whole set.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermissionGranted();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.listener = listener;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
        // Removed after the callback so the fragment does not linger in the activity.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
