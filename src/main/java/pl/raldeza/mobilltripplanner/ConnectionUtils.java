/*
 * Uses the activity's LocationManager to test two providers. Only if both are disabled does it
 * build an AlertDialog whose positive button starts the system location settings screen and whose
 * negative button just dismisses.
 */
package pl.raldeza.mobilltripplanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

class ConnectionUtils {

    /**
     * When neither GPS nor network location is on, offers the location settings.
     */
    static void showGpsTurnOnPopUp(Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // One enabled provider, GPS or network, is enough to skip the dialog.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // The messages are fixed strings, not resources, so they do not follow the device
            // language.
            new AlertDialog.Builder(activity)
                    .setMessage("Włącz lokalizację, aby wyznaczyć trasę z miejsca, w którym jesteś.")
                    .setPositiveButton("Ustawienia", (dialog, which) -> activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                    .setNegativeButton("Anuluj", null)
                    .show();
        }
    }
}
