package pl.raldeza.mobilltripplanner;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

class PermissionUtils {

    /**
     * Asks for fine location unless it is granted, with request code 1; the result reaches the fragment.
     */
    static void askForGPSPermission(Fragment fragment) {
        if (ActivityCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }
}
