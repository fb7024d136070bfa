/*
 * Gets a single network-provider fix and stores it on the current user as a longitude, latitude
 * pair. startLocationUpdates lazily obtains the LocationManager and one shared listener. It
 * handles the last known fix at once if there is one, and otherwise requests updates.
 * handleLocation unregisters the listener and nulls the manager on the first fix, so a later start
 * call fetches the manager again. It then posts an empty activity-list bean on RxBus.
 */
package com.midevo.paperplane.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.network.graphQL.AcvityList;
import com.midevo.paperplane.utils.RxBus;

public class LocationHelper {

  private static LocationManager locationManager;
  private static LocationListener locationListener;

  public static void startLocationUpdates() {

    if (locationManager == null) {
      locationManager = (LocationManager) MyApplication.getInstance()
          .getSystemService(Context.LOCATION_SERVICE);
    }

    boolean isEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

    // The listener is created once and reused, so removeUpdates in handleLocation removes the same
    // object that was registered.
    if (locationListener == null) {
      locationListener = new LocationListener() {
        @Override public void onLocationChanged(Location location) {
          handleLocation(location);
        }

        @Override public void onStatusChanged(String s, int i, Bundle bundle) {
          System.out.println("status");
        }

        // Registers again when the provider is switched on, unless a fix has already cleared the
        // manager.
        @Override public void onProviderEnabled(String s) {
          System.out.println("provid");
          if (locationManager != null) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
          }
        }

        @Override public void onProviderDisabled(String s) {
          System.out.println("disable");
        }
      };
    }

    Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

    if (location != null) {
      handleLocation(location);
    }

    // If the last known fix was handled above, the manager is now null and no updates are
    // requested.
    if (locationManager != null) {
      // Zero time and distance thresholds deliver every fix, but the first one ends the updates.
      locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
          locationListener);
    }
  }

  private static void handleLocation(Location location) {
    Double lon = location.getLongitude();
    Double lat = location.getLatitude();
    System.out.println(lat);
    System.out.println(lon);

    locationManager.removeUpdates(locationListener);
    locationManager = null;
    // Longitude comes first: lon 116.4, lat 39.9 becomes {116.4, 39.9}.
    double[] xylocation = { lon, lat };

    // Without a user the fix is not stored, but the event below is still posted.
    if (MyApplication.getInstance().getUserInfo() != null) {
      MyApplication.getInstance().getUserInfo().setXylocation(xylocation);
    }

    AcvityList.ActivitylistBean locationBusEvent = new AcvityList.ActivitylistBean();
    RxBus.getInstance().post(locationBusEvent);
  }
}
