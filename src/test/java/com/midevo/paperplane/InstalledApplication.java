package com.midevo.paperplane;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.midevo.paperplane.location.LocationHelper;
import com.segment.analytics.Analytics;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The app as a device installs it: with targetSdkVersion 22 the manifest's permissions are granted
 * at install, which the test host doesn't do by itself (Segment checks INTERNET at start). The
 * replacement server is started before the app so that its start-up calls reach it. A device
 * starts the app in a fresh process, the host reuses one: Segment's per-process clients and the
 * location helper's manager go first.
 * The device's media store is DeviceApps.MediaStoreProvider.
 */
public class InstalledApplication extends MyApplication {

    @Override
    public void onCreate() {
        TestServer.host();
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        try {
            Field instances = Analytics.class.getDeclaredField("INSTANCES");
            instances.setAccessible(true);
            ((List<?>) instances.get(null)).clear();
            Field singleton = Analytics.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
            for (String name : new String[] {"locationManager", "locationListener"}) {
                Field field = LocationHelper.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Robolectric.setupContentProvider(DeviceApps.MediaStoreProvider.class, "media");
        super.onCreate();
    }
}
